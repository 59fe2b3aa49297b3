/*
 * Wraps the app's default SharedPreferences. Instance methods read and write through the
 * preferences of that instance, while the static readers go through store, which each constructor
 * overwrites; because every instance opens the same default file, both paths see the same values.
 * Until one SessionManager has been built, store is null, so build one before any static reader is
 * called. Writes use apply, which updates memory at once and writes the disk later, so a read
 * straight after a put already sees the new value.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's session and settings store: the default SharedPreferences, which some screens also
 * read directly (the notification panel and cached lists). getString reads the String stored
 * under a key ("" when the key is absent) and putString writes one; a null value removes the key. The static readers use the store of the last SessionManager built.
 */
public class SessionManager {

    /**
     * Set by every constructor; the static readers below depend on it.
     */
    private static SharedPreferences store;

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Every instance points this at the same default file, so the last one built is as good as
        // any other.
        store = preferences;
    }

    public String getString(String key) {
        // An absent key reads as the empty-string default rather than null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply does not report disk errors; the value is in memory right away either way.
        preferences.edit().putString(key, value).apply();
    }

    /** Stores the signed-in member's userid and the sign-in's trans_id. */
    public void saveSession(String userid, String transId) {
        // Two separate apply calls, so the two keys are not written as one step.
        putString("userid", userid);
        putString("trans_id", transId);
    }

    public void saveToken(String token) {
        putString("token", token);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** A flag stored with putBoolean; false when it was never set. */
    public static boolean getBoolean(String key) {
        // Reads through store, which the constructor sets.
        return store.getBoolean(key, false);
    }

    /** A number stored with putInt; 0 when it was never set. */
    public static int getInt(String key) {
        return store.getInt(key, 0);
    }

    public static String getGlobalString(String key) {
        // Same result as the instance getString, but through the static store.
        return store.getString(key, "");
    }
}
