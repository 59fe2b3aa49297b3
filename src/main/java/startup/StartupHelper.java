/*
 * Makes sure the default FirebaseApp exists before any Firebase call, so it can be called on every
 * start.
 */
package startup;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Sets up what the app needs before it talks to Firebase: the default FirebaseApp (push
 * messages and the device token). Calling it again does nothing.
 */
public class StartupHelper {

    public static void initialize(Context context) {
        // getApps lists the apps already set up; only when there are none is the default one built
        // from the app's resources.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
    }
}
