package com.talreza;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import app.fragments.SignInFragment;
import report.AppSession;
import app.report.DashboardFragment;

import geo.CoordinatesResult;
import geo.LocationFetcher;
import m7.d_2;
import m7.g_2;
import o6.f_2;
import o6.l_2;

/**
 * Hosts the sign-in fragment, offers a phone-number hint, and collects location. Latitude and
 * longitude are stored in AppSession.
 */
public class SignInSignUp extends AppCompatActivity implements LocationFetcher.LocationCallback, f_2.b_2, f_2.c_2, d_2 {

    private static final String AUTH_FRAGMENT_NAME = DashboardFragment.class.getName();
    private f_2 credentialsClient;
    /**
     * Static, so they are shared with SignInFragment and kept for the whole process.
     */
    public static String phoneNumber = "";
    public static String password = "";
    private f_2 apiClient;
    private Location location;

    private void requestPhoneHint() {
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .b(true)
                    .a();

            credentialsClient = new f_2.a_2(this)
                    .a(f6.a_2.f)
                    .f(this, 1, new f_2.c_2() {
                        @Override
                        public void m(n6.b_2 connectionResult) {
                        }
                    })
                    .e();

            PendingIntent phoneHintIntent = f6.a_2.i.a(
                    credentialsClient,
                    hintRequest);

            startIntentSenderForResult(phoneHintIntent.getIntentSender(),
                    101, null, 0, 0, 0);
        } catch (Exception  e) {
            e.printStackTrace();
        }

    }


    /**
     * Creating google api client object
     */
    private synchronized void buildApiClient() {
        apiClient = new f_2.a_2(this)
                .f(this, 0, this)
                .c(this)
                .d(this)
                .a(m7.e_2.c).e();
        apiClient.f();
    }

    @Override
    public void onLocationReceived(CoordinatesResult coordinates) {
        Log.d("locationlatittude", coordinates.latitude + "");
        Log.d("locationlongitude", coordinates.longitude + "");
        Log.d("locget", "getloc");
        // The coordinates are stored as strings in the approval and submit URL slots of
        // AppSession.
        AppSession.getInstance().setApprovalUrl(String.valueOf(coordinates.latitude));

        AppSession.getInstance().setSubmitUrl(String.valueOf(coordinates.longitude));
    }

    @Override
    public void o(Bundle bundle) {
        /* Requesting location updates */
        requestLocationUpdates();
    }

    @Override
    public void f(int i) {

    }

    @Override
    public void n(Location location) {
    }

    /* Requesting location updates */
    public void requestLocationUpdates() {

        // Returns early until the client is connected and fine location permission is granted. It
        // is called again on connect, on resume, and after the settings dialog.
        if (apiClient == null || !apiClient.o()) return;
        if (a0.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        location = m7.e_2.d.b(apiClient);


        final LocationRequest locationRequest = new LocationRequest();

        // Requests high-accuracy updates about once per second.
        locationRequest.R(1000);
        locationRequest.Q(1000);
        locationRequest.S(LocationRequest.PRIORITY_HIGH_ACCURACY);

        m7.f_2.a_2 mLocationSettingsRequestBuilder = new m7.f_2.a_2().a(locationRequest);
        // Passes true to c() on the settings request builder.
        mLocationSettingsRequestBuilder.c(true);

        m7.e_2.d.a(apiClient, locationRequest, this);

        m7.e_2.f.a(apiClient, mLocationSettingsRequestBuilder.b()).c(new l_2<g_2>() {
            @Override
            public void a(g_2 locationSettingsResult) {
                final Status status = locationSettingsResult.F();

                switch (status.P()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        final int permissionLocation = a0.a_2.a(SignInSignUp.this,
                                Manifest.permission.ACCESS_FINE_LOCATION);
                        Log.d("perloc", permissionLocation + "");
                        if (permissionLocation == PackageManager.PERMISSION_GRANTED) {

                            location = m7.e_2.d.b(apiClient);


                            if (Build.VERSION.SDK_INT < 19) {
                                Log.d("getmylocation", "getmylocation");
                            }

                        }

                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Request code 1 routes the result back to onActivityResult, which
                            // retries the updates.
                            status.T(SignInSignUp.this, 1);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void m(n6.b_2 connectionResult) {

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the phone hint request started in requestPhoneHint.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                credential.R();
                if (credential.R().contains("+91")) {
                }
                // Strips the +91 prefix wherever it appears. Numbers without it are kept as they
                // are. The text field is static on SignInFragment, so the fragment's view must
                // already exist.
                phoneNumber = credential.R().replace("+91", "");
                SignInFragment.phoneField.setText(phoneNumber);
                password = credential.T();

            }
        } else if (requestCode == 1 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
            requestLocationUpdates();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        // The client is connected here, and onConnected then starts the location updates.
        buildApiClient();
        requestPhoneHint();

        LocationFetcher locationFetcher = new LocationFetcher(this, this);
        locationFetcher.requestLocation();

        SignInFragment signInFragment = new SignInFragment();
        FragmentTransaction fm = getSupportFragmentManager().l();
        fm.q(R.id.your_placeholder, signInFragment);
        fm.i();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity before disconnecting. apiClient is always set in onCreate, so
        // it is non-null here.
        apiClient.s(this);
        apiClient.g();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestLocationUpdates();
    }
}
