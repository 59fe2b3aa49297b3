/*
 * Profile screen that shows the user's name, role and logo from the session above a tabbed pager
 * of profile fragments. It also starts two location sources. The first is a LocationFetcher, whose
 * coordinates are written to the StockRequestState singleton. The second is an auto-managed
 * GoogleApiClient: once connected, and again on every resume, requestLocationUpdates registers
 * fused updates and checks the device's location settings. If the settings need changing, a
 * resolution dialog opens with request code 1; its answer comes back in onActivityResult, which
 * retries and records a cancel in settingsDeclined so the dialog is not offered again.
 */
package com.talreza;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragments.BusinessInfoFragment;
import app.fragments.ChangePasswordFragment;
import app.fragments.KycFragment;
import app.fragments.PersonalSettingsFragment;
import app.fragments.ProfileFragment2;

import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.location.CoordinatesResult;
import app.location.LocationFetcher;

import prefs.SessionManager;

import app.report.StockRequestState;

public class MyAccounts extends AppCompatActivity implements TabLayout.OnTabSelectedListener, LocationFetcher.LocationCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    ArrayList<String> tabTitles;
    ViaTextViewBold businessNameText;
    FontTextView dealerCodeText, fullNameText, userTypeText;
    SessionManager session;
    ImageView backButton,userImage;

    RelativeLayout topLayout;
    private Location lastLocation;
    private GoogleApiClient locationClient;
    /**
     * Set only when the settings dialog is cancelled and never reset, so the dialog is offered at
     * most until the first cancel in this activity instance.
     */
    private boolean settingsDeclined;


    /**
     * enableAutoManage ties the client's connection to this activity's lifecycle. A successful
     * connect arrives in onConnected, which requests updates.
     */
    private synchronized void initLocationClient()
    {
        locationClient = new GoogleApiClient.Builder(MyAccounts.this).enableAutoManage(this, 0, this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        locationClient.connect();
    }

    /**
     * Adds four fixed tabs, plus "Personal Settings" unless the singleton's error message is
     * exactly "false". For example, null or "true" shows five tabs and "false" shows four.
     * Fragments must be added before setAdapter, because the pager reads the count from it.
     */
    private void setupViewPager(ViewPager viewPager)
    {

        try
        {
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new ProfileFragment2(), "My Profile");
            adapter.addFragment(new BusinessInfoFragment(), "Business Info");
            adapter.addFragment(new KycFragment(), "KYC Details");
            adapter.addFragment(new ChangePasswordFragment(), "Change Password");
            if(StockRequestState.getInstance().getErrorMessage()==null||!StockRequestState.getInstance().getErrorMessage().equals("false")){
                adapter.addFragment(new PersonalSettingsFragment(), "Personal Settings");
            }
            viewPager.setAdapter(adapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Latitude is stored through setUserName and longitude through setUserRole, each as a decimal
     * string. A null result leaves the earlier values unchanged.
     */
    @Override
    public void onLocationReceived(CoordinatesResult result)
    {
        if (result != null)
        {
            Log.d("locget", "getloc");
            StockRequestState.getInstance().setUserName(String.valueOf(result.latitude));
            StockRequestState.getInstance().setUserRole(String.valueOf(result.longitude));
        }
        else
        {
            Log.d("locnotget", "getloc");
        }
    }

    /**
     * Tab switching needs no handling here, because setupWithViewPager links the tabs to the
     * pager.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location)
    {

    }

    /**
     * Each colour is applied only when its session value is non-empty. A malformed font colour
     * throws before the background is set, so that step is skipped too.
     */
    void applyTheme()
    {

        try
        {
            String fontColorString = session.getString("fontcolor");
            if ((fontColorString != null) && (fontColorString.length() > 0))
            {
                fullNameText.setTextColor(Color.parseColor(fontColorString));
                userTypeText.setTextColor(Color.parseColor(fontColorString));
                businessNameText.setTextColor(Color.parseColor(fontColorString));
            }
            String backgroundColorString = session.getString("color");
            if ((backgroundColorString != null) && (backgroundColorString.length() > 0))
            {
                topLayout.setBackgroundColor(Color.parseColor(backgroundColorString));
                tabLayout.setBackgroundColor(Color.parseColor(backgroundColorString));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the client is connected or without fine-location permission. onResume may
     * run before the connection completes, which is why onConnected calls this method again.
     */
    public void requestLocationUpdates() {
        if (locationClient != null && locationClient.isConnected())
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;

            FusedLocationProviderApi locationApi = LocationServices.FusedLocationApi;
            // Keeps the provider's cached fix, which may be null when no location is known yet.
            lastLocation = locationApi.getLastLocation(locationClient);
            LocationRequest locRequest = new LocationRequest();
            // Asks for high-accuracy fixes about once a second.
            locRequest.setInterval(1000);
            locRequest.setFastestInterval(1000);
            locRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locRequest);
            builder.setAlwaysShow(true);
            // Updates are registered before the settings check and are delivered to
            // onLocationChanged, which ignores them.
            locationApi.requestLocationUpdates(locationClient, locRequest, this);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(locationClient, builder.build());

            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {

                    final Status status = locationSettingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // Permission is checked again before lastLocation is refreshed with
                            // the fix now available.
                            int loc = ContextCompat.checkSelfPermission(MyAccounts.this, Manifest.permission.ACCESS_FINE_LOCATION);
                            Log.d("perloc", loc + "");
                            if (loc == PackageManager.PERMISSION_GRANTED) {
                                lastLocation = LocationServices.FusedLocationApi.getLastLocation(locationClient);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    Log.d("getmylocation", "getmylocation");
                                }
                            }
                            break;

                        // Request code 1 here must match the code checked in onActivityResult.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result
                                // in onActivityResult().
                                if (!settingsDeclined) status.startResolutionForResult(MyAccounts.this, 1);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are only passed on to the superclass.
        Log.d("requestcodr", requestCode + "");
        Log.d("requestcodr12", resultCode + "");
        // Either answer to the settings dialog retries; after a cancel the dialog is not shown
        // again, and updates are requested with whatever settings are active.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                settingsDeclined = true;
            }
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                requestLocationUpdates();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_new);

        userImage=(ImageView)findViewById(R.id.img_user);

        session = new SessionManager(getApplicationContext());

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // The listener and tab mode are set twice in this method; the scrollable mode set after
        // setupWithViewPager is the one that stays.
        tabLayout.setOnTabSelectedListener(this);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        setupViewPager(viewPager);
        tabTitles = new ArrayList<String>();

        // Both location mechanisms start here. The fetcher reports to onLocationReceived, while
        // the client's connection leads to requestLocationUpdates.
        initLocationClient();
        LocationFetcher fetcher = new LocationFetcher(this, this);
        fetcher.requestLocation();

        tabTitles.add("My Profile");
        tabTitles.add("Business Info");

        backButton=(ImageView)findViewById(R.id.img_back);
        topLayout=(RelativeLayout)findViewById(R.id.top);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        businessNameText = (ViaTextViewBold) findViewById(R.id.business_name);
        dealerCodeText = (FontTextView) findViewById(R.id.dealer_code);
        fullNameText = (FontTextView) findViewById(R.id.full_name);
        userTypeText = (FontTextView) findViewById(R.id.user_type);

        dealerCodeText.setVisibility(View.GONE);

        tabLayout.setOnTabSelectedListener(this);

        // Builds the tabs from the adapter's getPageTitle values, so the pager must already have
        // its adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        businessNameText.setText(session.getString("shop_name"));

        fullNameText.setText(session.getString("name"));
        userTypeText.setText(session.getString("rolename")+"-"+session.getString("userid"));

        // Loads the logo URL from the session when one is stored, otherwise a bundled placeholder
        // image.
        if(session.getString("logo") != null && session.getString("logo").length() > 0)
        {
            Picasso.get().load(session.getString("logo")).into(userImage);
        }
        else {
            Picasso.get().load(R.drawable.ic_boy_smile).into(userImage);
        }

        applyTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Auto-management is released before the client is disconnected, so the connection is not
        // restarted for this activity.
        locationClient.stopAutoManage(this);
        locationClient.disconnect();
    }


    @Override
    protected void onResume() {
        super.onResume();
        requestLocationUpdates();
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i of each belongs to the same
     * tab. addFragment is the only way to add to them, which keeps the two lists the same length.
     */
    class TabPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }
    }

}
