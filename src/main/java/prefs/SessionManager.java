package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's session and settings store: the default SharedPreferences, which some screens also
 * read directly (the notification panel and cached lists). Every getter name reads the String
 * stored under a key ("" when the key is absent) and every put/save/set name writes one; a null
 * value removes the key. The static readers use the store of the last SessionManager built.
 */
public class SessionManager {

    private static SharedPreferences store;

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        store = preferences;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String get(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getPreference(String key) {
        return getString(key);
    }

    public String getSessionValue(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putValue(String key, String value) {
        putString(key, value);
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    /** Stores the signed-in member's userid and the sign-in's trans_id. */
    public void saveSession(String userid, String transId) {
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

    public void setIntValue(String key, int value) {
        putInt(key, value);
    }

    /** A flag stored with putBoolean; false when it was never set. */
    public static boolean getBoolean(String key) {
        return store.getBoolean(key, false);
    }

    public static boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public static boolean isFlagSet(String key) {
        return getBoolean(key);
    }

    public static boolean isLoggedIn(String key) {
        return getBoolean(key);
    }

    /** A number stored with putInt; 0 when it was never set. */
    public static int getInt(String key) {
        return store.getInt(key, 0);
    }

    public static String getGlobalString(String key) {
        return store.getString(key, "");
    }
}
