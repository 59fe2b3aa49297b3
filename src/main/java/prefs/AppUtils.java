/*
 * Helpers that pull single values, arrays and objects out of a JSON response by key, build a
 * URL-encoded form body from a parameter map, read a picture's EXIF orientation, show or hide a
 * layout and show toasts. Every JSON reader parses the whole text again through parse, so reading
 * three keys from one response parses it three times, and none of them keeps any state. The public
 * static fields are shared by all screens with nothing guarding them, so each holds one app-wide
 * value at a time until some screen overwrites or clears it.
 */
package prefs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.talreza.Utils.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that read a server response given as JSON text (key first, JSON text second) and
 * the values screens hand to each other. A missing key or text that is not a JSON object gives
 * null.
 */
public class AppUtils {

    /** Version code of this build, sent with every request as "appversioncode". */
    public static final String appVersionCode = "6";

    /** Keys of the settings switches, stored with SessionManager.putBoolean. */
    public static final String SHOW_CONTACT = "showcontact";
    public static final String SHOW_NOTIFICATION = "shownotification";

    /** Device id sent as "deviceid"; null when none is known. */
    public static String deviceId;
    public static String deviceToken;
    public static String fcmToken;

    /*
     * Values one screen leaves for another: the flags are set before going back ("update", "check",
     * "group", "price", "SEARCH") and cleared by the screen that acts on them; the plan amount and
     * contact number picked in a list go back to the recharge form.
     */
    public static String refreshAction = "";
    public static String refreshFlag = "";
    public static String reloadFlag = "";
    public static String returnScreen = "";
    public static String pendingAction = "";
    public static String selectedAmount = "";
    public static String selectedNumber = "";
    public static String searchResult = "";
    public static String lastSearch = "";

    /** Some screens keep an instance; every helper here is static. */
    public AppUtils(Context context) {
    }

    /**
     * Turns text that is not a JSON object, such as the array text "[1]", into null instead of an
     * exception, so every reader below treats bad text the same way as a missing key.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * optString with a null fallback gives null for an absent key, and it turns numbers and
     * booleans into their text, so {"status":1} read with key "status" gives "1".
     */
    public static String getJsonValue(String key, String json) {
        JSONObject object = parse(json);
        return object == null ? null : object.optString(key, null);
    }

    /** Writes the value under the key to the debug log. */
    public static void logValue(String key, String json) {
        // String.valueOf turns a null result into the text "null", so the log line is written even
        // when the key is missing.
        Log.d(key, String.valueOf(getJsonValue(key, json)));
    }

    /** True when the value is "1", the server's success code. */
    public static boolean isActionOk(String key, String json) {
        // Compares text, so a JSON number 1 also counts because getJsonValue turns it into "1",
        // while "01" or 1.0 (read as "1.0") do not.
        return "1".equals(getJsonValue(key, json));
    }

    /**
     * Null both for unparseable text and when the key holds something other than an array.
     */
    public static JSONArray getJsonArray(String key, String json) {
        JSONObject object = parse(json);
        return object == null ? null : object.optJSONArray(key);
    }

    /**
     * Null both for unparseable text and when the key holds something other than an object.
     */
    public static JSONObject getJsonObject(String key, String json) {
        JSONObject object = parse(json);
        return object == null ? null : object.optJSONObject(key);
    }

    /** The object at the index, or null when there is none. */
    public static JSONObject getJsonObject(JSONArray array, int index) {
        // The array itself must not be null; an index out of range or an element that is not an
        // object gives null.
        return array.optJSONObject(index);
    }

    /** The parameters as a form body: key=value pairs, URL-encoded, joined with '&'. */
    public static String toPostData(HashMap<String, String> params) {
        // Pairs come out in HashMap iteration order, not in the order they were put; for example
        // {"q":"a b&c"} gives "q=a%20b%26c", since Uri.encode escapes spaces and '&' so they
        // cannot split the body.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes only between pairs, so an empty map gives a body with no
            // characters at all.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return body.toString();
    }

    /** The EXIF orientation tag of the image file (ExifInterface.ORIENTATION_*). */
    public static int getImageOrientation(String path) {
        try {
            // A picture with no orientation tag gives ORIENTATION_NORMAL through the default
            // argument.
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // An unreadable file also counts as normal orientation, so callers never have to
            // handle the exception.
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    public static void expand(LinearLayout layout) {
        // VISIBLE puts the layout back into the flow, undoing collapse.
        layout.setVisibility(View.VISIBLE);
    }

    public static void collapse(LinearLayout layout) {
        // GONE, unlike INVISIBLE, also frees the space the layout took.
        layout.setVisibility(View.GONE);
    }

    public static void setErrorColor(TextInputLayout layout, int color) {
        // valueOf builds a list with one colour for every state, so the error text keeps that
        // colour whether the field is focused or not.
        layout.setErrorTextColor(ColorStateList.valueOf(color));
    }

    /** Shows a server message as a toast. */
    public static void showMessage(String message) {
        // Uses the application object from AppController as context, so it can be called without
        // an Activity, but like any toast it must be called on a thread with a Looper.
        Toast.makeText(AppController.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
