/*
 * Stores push notifications in a one-table SQLite database and returns them as JSON.
 * saveNotification inserts a row, getNotifications reads every row in id order, and
 * deleteNotification removes one row by id. Ids come from AUTOINCREMENT, so id order is insertion
 * order. SQLiteOpenHelper opens the database on first use, calling onCreate then and onUpgrade
 * when DATABASE_VERSION rises.
 */
package imageUrl2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the received push notifications on the device, oldest first.
 */
public class NotificationDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "notifications.db";
    /**
     * Raising this number runs onUpgrade, which discards every stored notification.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "notifications";

    public NotificationDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "message TEXT, " +
                "date TEXT, " +
                "type TEXT, " +
                "image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: the old table and its rows are dropped, and the schema is built
        // again empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void saveNotification(String message, String date, String type, String image) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("date", date);
        values.put("type", type);
        values.put("image", image);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Every stored notification as {"id", "message", "date", "type", "image"}, all strings.
     */
    public JSONArray getNotifications() {
        JSONArray notifications = new JSONArray();
        // Sorting by id gives the oldest row first, because AUTOINCREMENT ids only grow.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "message", "date", "type", "image"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                JSONObject notification = new JSONObject();
                // The id is turned into a string so every value in the object is text, the same
                // form deleteNotification takes back.
                notification.put("id", String.valueOf(cursor.getLong(0)));
                notification.put("message", valueOf(cursor.getString(1)));
                notification.put("date", valueOf(cursor.getString(2)));
                notification.put("type", valueOf(cursor.getString(3)));
                notification.put("image", valueOf(cursor.getString(4)));
                notifications.put(notification);
            }
        } catch (JSONException e) {
            // A JSONException ends the loop, and the rows added before it are still returned.
            e.printStackTrace();
        } finally {
            // Runs on every path, so the cursor is closed even after an exception.
            cursor.close();
        }
        return notifications;
    }

    public void deleteNotification(String id) {
        // Deleting an id that is not in the table changes nothing.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    private static String valueOf(String text) {
        // Null columns become empty strings; JSONObject.put removes a key given null, so this
        // keeps all five keys in each object.
        return text == null ? "" : text;
    }
}
