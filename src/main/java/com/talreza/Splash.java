/*
 * Gates app start on a network connection and runtime permissions before opening the sign-in
 * screen. onCreate checks connectivity. With a connection on API 23 and up, it either asks for
 * permissions or, when the four checked permissions are held, starts SignInSignUp and finishes.
 * Without a connection it only shows a toast, and onResume hands the activity to AppController as
 * its connectivity listener so onNetworkConnectionChanged can rerun the same decision. Permission
 * answers arrive in onRequestPermissionsResult under request code 200, which proceeds, shows the
 * rationale sheet whose button asks again, or proceeds anyway.
 */
package com.talreza;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.Button_ipay;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.core.content.ContextCompat;

import prefs.SessionManager;

import androidx.core.app.ActivityCompat;

public class Splash extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    SessionManager session;
    BottomSheetDialog permissionDialog;

    View permissionView;
    Button_ipay confirmButton;
    /**
     * True only when fine location, accounts, phone call and phone state are all granted; coarse
     * location, which requestAllPermissions also asks for, is not checked here.
     */
    private boolean hasAllPermissions() {
        int coarseLocation = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int getAccounts = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
        int phoneCall = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        int readPhoneState = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        return
                coarseLocation == PackageManager.PERMISSION_GRANTED &&
                        getAccounts == PackageManager.PERMISSION_GRANTED &&
                        phoneCall == PackageManager.PERMISSION_GRANTED &&
                        readPhoneState == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Asks for five permissions at once under code 200; the answer arrives later in
     * onRequestPermissionsResult, which reads results by their position in this array.
     */
    private void requestAllPermissions() {
     ActivityCompat.requestPermissions(this,
             new String[]{
                             Manifest.permission.ACCESS_FINE_LOCATION,
                             Manifest.permission.GET_ACCOUNTS,
                             Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                             Manifest.permission.ACCESS_COARSE_LOCATION
                     },
             200);

    }

    /**
     * A null from getActiveNetworkInfo, meaning no active network, is treated as offline rather
     * than dereferenced.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnected();
    }

    public void showPermissionDialog(BottomSheetDialog permissionDialog) {
        if (permissionDialog != null) {
          permissionDialog.show();
        }
    }

    public void showNoInternetToast() {
        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splachscreen);

        Log.d("Splashcall", "calll");
        // The rationale sheet is built up front but kept hidden; onRequestPermissionsResult shows
        // it after a denial the system still allows asking about again.
        permissionDialog = new BottomSheetDialog(this);
        permissionView = getLayoutInflater().inflate(R.layout.permissionfile, null);
        permissionDialog.setContentView(permissionView);
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.hide();
        session = new SessionManager(Splash.this);
        confirmButton = permissionView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                // This re-request includes camera and omits accounts and coarse location, yet
                // reuses code 200, so the same handler reads its answer by position.
                String[] mPermission = {
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE
                };
                Splash.this.requestPermissions(mPermission, 200);
            }
        });


        // Without a connection the activity stays on the splash layout until a connectivity change
        // is reported.
        if (isNetworkConnected()) {

            // Below API 23 permissions are granted at install, so there is nothing to request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!hasAllPermissions()) {
                    requestAllPermissions();
                } else {

                        Intent i = null;
                        i = new Intent(this, SignInSignUp.class);

                    startActivity(i);
                    // Finishing removes the splash from the back stack, so Back from sign-in does
                    // not return here.
                    finish();
                }
            } else {
                    Intent i = null;
                i = new Intent(this, SignInSignUp.class);

                startActivity(i);
                finish();
            }
        } else {
            showNoInternetToast();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults means the request was interrupted; nothing happens and the splash
        // stays open.
        if (requestCode == 200 && grantResults.length > 0) {
            // Only positions 0, 1 and 3 are checked, so position 2 and, for the five-entry
            // request, position 4 never block navigation.
            boolean coarseLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean camera = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean readPhoneState = grantResults[3] == PackageManager.PERMISSION_GRANTED;
            if (coarseLocation && camera && readPhoneState) {

                Intent i = null;

                    i = new Intent(this, SignInSignUp.class);

                startActivity(i);
                finish();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The rationale flag is true after a plain denial, so the sheet offers another
                    // try; after a permanent denial both checks are false and the else branch
                    // runs.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showPermissionDialog(permissionDialog);
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                        showPermissionDialog(permissionDialog);
                    } else {
                        Intent i = null;
                        i = new Intent(this, SignInSignUp.class);

                        startActivity(i);
                        finish();
                    }

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with AppController on every resume, so it is the connectivity
        // listener while in front.
        AppController.getInstance().setConnectivityListener(this);
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // Repeats onCreate's decision, so a connection regained while the splash is open either
        // requests permissions or moves on to sign-in.
        if (isConnected) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!hasAllPermissions()) {
                    requestAllPermissions();
                } else {


                        Intent i = null;
                        i = new Intent(this, SignInSignUp.class);
                  startActivity(i);
                        finish();

                }
            } else {

                    Intent i = null;
                    i = new Intent(this, SignInSignUp.class);

                startActivity(i);
                finish();
            }
        } else {
            showNoInternetToast();
        }
    }
}
