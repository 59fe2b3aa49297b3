package com.talreza;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Receives push messages; the picture value is read but not used further.
 */
public class MyGcmListenerService extends GcmListenerService {

    /**
     * Called when a message is received.
     *
     * @param from sender of the message.
     * @param data Data bundle containing message data as key/value pairs.
     */
    @Override
    public void  onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        String image;
        // getString returns null when the bundle has no "main_picture" key.
        image           = data.getString("main_picture");
    }
}
