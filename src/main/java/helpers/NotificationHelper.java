/*
 * Stores the Context passed to the constructor in a final field, fixed for the helper's lifetime.
 */
package helpers;

import android.content.Context;

/**
 * Holds the context the push notifications of a received message are posted from.
 */
public class NotificationHelper {

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }
}
