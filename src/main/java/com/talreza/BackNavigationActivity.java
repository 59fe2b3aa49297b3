/*
 * Hosts one full-screen fragment, picked by the "view_type" intent extra, under a toolbar whose
 * title and colours come from the intent and from SessionManager settings. A fragment that
 * registers itself gets asked first on each back press, and that answer decides whether the whole
 * activity closes. On every resume the activity registers itself with AppController as the
 * connectivity listener, and a lost connection brings up an indefinite snackbar whose RETRY action
 * checks the network again.
 */
package com.talreza;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.google.android.material.snackbar.Snackbar;

import app.fragments.BeneficiaryTransferFragment;
import app.fragments.SettingsFragment;

import prefs.SessionManager;

public class BackNavigationActivity extends AppCompatActivity implements BackHandledFragment.BackHandlerInterface, ConnectivityReceiver.ConnectivityListener {

    private FragmentManager fragmentManager;
    /**
     * Holds the latest fragment passed to registerFragment; while it is null, back presses fall
     * straight to the default behaviour.
     */
    private BackHandledFragment navigationGuard;
    TextView titleView;
    String title = "";
    String viewType;
    Bundle extras;
    View separatorView;
    Fragment currentFragment;
    RelativeLayout coordinatorLayout;
    Toolbar toolbar;

    SessionManager settingsStore;

    @Override
    public void registerFragment(BackHandledFragment frag) {
        // Only one fragment is held, so a later registration replaces an earlier one.
        navigationGuard = frag;

    }

    /**
     * Goes through onBackPressed so the registered fragment is still consulted, and always reports
     * the request as handled.
     */
    public boolean handleBackRequest() {

        onBackPressed();
        return true;
    }

    void applyTheme() {
        // Both colours are parsed in one try block, so a missing or malformed font colour also
        // skips the toolbar colour and leaves the layout defaults in place.
        try {
            String themeColor = settingsStore.getString("color");
            String themeFontColor = settingsStore.getString("fontcolor");
            titleView.setTextColor(Color.parseColor(themeFontColor));

            // A stored value equal to the literal "color" leaves the toolbar background unchanged.
            if (!themeColor.equals("color"))
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
        } catch (Exception ignored) {

        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null here, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void setTitleText(String t) {
        titleView.setText(t);

    }

    public void showNoInternetSnackbar() {
        // LENGTH_INDEFINITE keeps the bar up until it is dismissed or its RETRY action is pressed.
        Snackbar snack = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new RetryClickListener());
        snack.setActionTextColor(Color.RED);
        snack.show();
    }

    @Override
    public void onBackPressed() {

        if (navigationGuard != null) {
            // True from the fragment closes the whole activity, while false lets the default
            // handling pop the back stack or finish.
            if (navigationGuard.handleBackPressed()) {
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_navigation);
        toolbar = findViewById(R.id.toolbar1);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        separatorView = findViewById(R.id.view);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fragmentManager = getSupportFragmentManager();
        viewType = getIntent().getStringExtra("view_type");
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        toolbar.setVisibility(View.VISIBLE);
        settingsStore = new SessionManager(this);
        FragmentTransaction ft;
        // The "view_type" extra must be present, or equals throws a NullPointerException, and any
        // value other than the two handled ones leaves the fragment container empty.
        if (viewType.equals("new_beneficiary")) {

            if (getIntent().getExtras() != null) {
                try {
                    // A missing "type" extra throws inside this try, which only logs it and leaves
                    // the title unset.
                    if (getIntent().getStringExtra("type").equals("transfer")) {
                        titleView.setText("Fund Transfer");
                    } else {
                        titleView.setText("Add New Beneficiary");
                    }
                } catch (Exception e) {
                    Log.e("Error ", "Error    " + e.toString());
                }

                // The five intent strings are copied under the same keys into the fragment's
                // arguments.
                extras = new Bundle();
                extras.putString("type", getIntent().getStringExtra("type"));
                extras.putString("totalamount", getIntent().getStringExtra("totalamount"));
                extras.putString("remaininglimit", getIntent().getStringExtra("remaininglimit"));
                extras.putString("moneytype", getIntent().getStringExtra("moneytype"));
                extras.putString("mobile", getIntent().getStringExtra("mobile"));


                currentFragment = new BeneficiaryTransferFragment();
                ft = fragmentManager.beginTransaction();
                currentFragment.setArguments(extras);
                ft.replace(R.id.fragment_container, currentFragment).commit();
            }
        } else if (viewType.equals("security_setting")) {
            titleView.setText("Security & Settings");
            currentFragment = new SettingsFragment();
            ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, currentFragment).commit();
        }

        // Runs after the title is chosen, so only the title's colour and not its text depends on
        // the stored theme.
        applyTheme();
    }

    @Override
    protected void onResume() {
        // Registering on each resume makes this instance the one that receives connectivity
        // callbacks after returning from another screen.
        super.onResume();
        // register connection status listener
        AppController.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a loss of connection is acted on, and regaining it does not dismiss a snackbar that
        // is already showing.
        if (!isConnected) {
            showNoInternetSnackbar();
        }
    }

    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Still offline shows a fresh snackbar, because pressing the action dismisses the
            // current one.
            if (!isNetworkAvailable()) {
                showNoInternetSnackbar();
            }
        }
    }
}
