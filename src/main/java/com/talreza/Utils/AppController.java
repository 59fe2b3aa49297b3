/*
 * Application subclass that holds process-wide singletons and tracks which activity is in front.
 * onCreate stores the instance, then registers lifecycle callbacks and starts the connectivity
 * receiver, the chat SDK, Firebase and the security provider update. The callbacks record the
 * activity when it is started or resumed and clear it when it is paused or destroyed. They also
 * keep a second, static record that is set on create and resume and is never cleared. The
 * callbacks dereference controllerInstance, so it must be set before they are registered.
 */
package com.talreza.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.talreza.R;

import com.google.firebase.FirebaseApp;

import androidx.multidex.MultiDex;
import im.crisp.sdk.Crisp;
import com.google.android.gms.security.ProviderInstaller;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static AppController appInstance;
    protected static AppController controllerInstance;

    /**
     * Keeps the last created or resumed activity even after that activity pauses or is destroyed.
     */
    public static Activity currentActivity2;

    public static synchronized AppController getInstance() {
        return appInstance;
    }

    /**
     * Set on start and resume and cleared on pause, so it is null between one activity pausing and
     * the next one starting.
     */
    private Activity currentActivity;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that classes in secondary dex files can be loaded by
        // everything that runs afterwards.
        MultiDex.install(this);
    }


    public Activity getActivity() {
        return currentActivity;

    }


    /**
     * The listener is stored in a static field of the receiver, so only one listener exists per
     * process and each call replaces the previous one.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }

    public static Activity getCurrentActivity() {
        return currentActivity2;
    }


    public void setActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * Clears only when the given activity is still the recorded one. For example, if A is
     * destroyed after B has resumed, B stays recorded.
     */
    private void clearCurrentActivity(Activity activity) {

        if (activity.equals(controllerInstance.getActivity()))
            controllerInstance.setActivity(null);
    }


    public void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity , Bundle savedInstanceState) {

                // Any exception is printed and creation continues. If the orientation or title
                // call throws, the activity is not recorded here, but start and resume still
                // record it.
                try {
                    // Every activity in the app is locked to portrait.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    activity.setTitle(getResources().getString

                            (
                            R.string.app_name));
                    controllerInstance.setActivity(activity);
                    currentActivity2 = activity;
                    // The soft keyboard is kept hidden whenever an activity first opens.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                            .SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                    clearCurrentActivity(activity);
                }



                @Override
            public void onActivityPaused(Activity activity) {

                clearCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

                controllerInstance.setActivity(activity);
                currentActivity2 = activity;

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                controllerInstance.setActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {


            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        // Must come before registerLifecycleCallbacks, because every callback dereferences
        // controllerInstance.
        controllerInstance=(AppController)getApplicationContext();
        registerLifecycleCallbacks();
        // From Android 7 the manifest entry no longer receives network changes, so the receiver
        // is registered here for the whole process as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        Log.d("calling","Appcontrol");

        Crisp.initialize(this);
        Crisp.getInstance().setWebsiteId("YOUR_APP_ID");
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FirebaseApp.initializeApp(appInstance);
        try {
            // Updates the security provider through Play services. Any failure is printed and
            // startup carries on.
            ProviderInstaller.installIfNeeded(this);
        }catch (Exception e){
           e.printStackTrace();
        }
    }



}
