/*
 * Starts the sign-in screen and gathers a phone-number hint and the device location alongside it.
 * onCreate builds and connects a location GoogleApiClient, launches the hint picker, asks a
 * LocationFetcher for coordinates and places SignInFragment in the container. Once the client
 * connects, requestLocationUpdates registers for updates and checks location settings. Both the
 * settings resolution and the hint picker return through onActivityResult. onResume repeats the
 * location request, and onDestroy releases the location client.
 */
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
import app.report.StockRequestState;
import app.report.DashboardFragment;

import app.location.CoordinatesResult;
import app.location.LocationFetcher;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import androidx.core.content.ContextCompat;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Hosts the sign-in fragment, offers a phone-number hint, and collects location. Latitude and
 * longitude are stored in StockRequestState.
 */
public class SignInSignUp extends AppCompatActivity implements LocationFetcher.LocationCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String AUTH_FRAGMENT_NAME = DashboardFragment.class.getName();
    private GoogleApiClient credentialsClient;
    /**
     * Public and static, set from the chosen hint credential so other classes can read them; they
     * keep their values across activity instances.
     */
    public static String phoneNumber = "";
    public static String password = "";
    private GoogleApiClient apiClient;
    private Location location;

    private void requestPhoneHint() {
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build();

            // This client is auto-managed under id 1 while the location client uses id 0;
            // auto-managed clients in one activity need distinct ids.
            credentialsClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.CREDENTIALS_API)
                    .enableAutoManage(this, 1, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                        }
                    })
                    .build();

            PendingIntent phoneHintIntent = Auth.CredentialsApi.getHintPickerIntent(
                    credentialsClient,
                    hintRequest);

            // Request code 101 routes the picked number to onActivityResult; any failure here is
            // only printed and sign-in continues without a hint.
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
        // Auto-management ties the client to this activity's lifecycle; connect() leads to
        // onConnected, which requests location updates.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        apiClient.connect();
    }

    @Override
    public void onLocationReceived(CoordinatesResult coordinates) {
        Log.d("locget", "getloc");
        // The coordinates are stored as strings in the approval and submit URL slots of
        // StockRequestState.
        StockRequestState.getInstance().setApprovalUrl(String.valueOf(coordinates.latitude));

        StockRequestState.getInstance().setSubmitUrl(String.valueOf(coordinates.longitude));
    }

    @Override
    public void onConnected(Bundle bundle) {
        /* Requesting location updates */
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /* Requesting location updates */
    public void requestLocationUpdates() {

        // Calls made while the client is not yet connected return here, which is why onConnected
        // calls this method again.
        if (apiClient == null || !apiClient.isConnected()) return;
        // Without fine location permission the method returns without requesting updates or
        // checking settings.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        location = LocationServices.FusedLocationApi.getLastLocation(apiClient);


        final LocationRequest locationRequest = new LocationRequest();

        // Updates are asked for every 1000 ms at high accuracy. Each call registers this activity
        // as the listener again, and its onLocationChanged does nothing.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder mLocationSettingsRequestBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks Play services to show the enable-location dialog whenever the
        // settings need resolving.
        mLocationSettingsRequestBuilder.setAlwaysShow(true);

        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);

        LocationServices.SettingsApi.checkLocationSettings(apiClient, mLocationSettingsRequestBuilder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();

                // SUCCESS re-reads the last known location after a fresh permission check,
                // RESOLUTION_REQUIRED opens the system dialog under request code 1, and any other
                // status is ignored.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        final int permissionLocation = ContextCompat.checkSelfPermission(SignInSignUp.this,
                                Manifest.permission.ACCESS_FINE_LOCATION);
                        Log.d("perloc", permissionLocation + "");
                        if (permissionLocation == PackageManager.PERMISSION_GRANTED) {

                            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);


                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                Log.d("getmylocation", "getmylocation");
                            }

                        }

                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // A failure to launch the dialog is swallowed, leaving the location
                            // settings unchanged.
                            status.startResolutionForResult(SignInSignUp.this, 1);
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
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Only an OK result is handled; the credential id holds the chosen number.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                credential.getId();
                if (credential.getId().contains("+91")) {
                }
                // Every +91 is removed from the id, so +91 followed by ten digits leaves just the
                // ten digits, which are written into SignInFragment's static phone field.
                phoneNumber = credential.getId().replace("+91", "");
                SignInFragment.phoneField.setText(phoneNumber);
                password = credential.getPassword();

            }
        } else if (requestCode == 1 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
            // Both accepting and cancelling the settings dialog re-run the request, so a declined
            // dialog can be offered again.
            requestLocationUpdates();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        buildApiClient();
        requestPhoneHint();

        // LocationFetcher reports through onLocationReceived, separately from the GoogleApiClient
        // path.
        LocationFetcher locationFetcher = new LocationFetcher(this, this);
        locationFetcher.requestLocation();

        SignInFragment signInFragment = new SignInFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.your_placeholder, signInFragment);
        fm.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops auto-management of the location client and disconnects it; the hint client is left
        // to its own auto-management.
        apiClient.stopAutoManage(this);
        apiClient.disconnect();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests on every resume; this does nothing until the client has connected.
        requestLocationUpdates();
    }
}
