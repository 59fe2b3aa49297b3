/*
 * Runs entirely inside onCreate. It starts one view intent, tries a second address only when no
 * activity handles the first, and then finishes.
 */
package com.talreza;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from a "PLAYSTORE" push notification: sends the user to the app's store page to update,
 * then closes itself. It has no layout of its own.
 */
public class RedirectNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The market scheme opens the store app; without one, the browser page is opened.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talreza")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talreza")));
        }
        // Finishing right after the start keeps this activity off the back stack, so leaving the
        // store does not return to an empty screen.
        finish();
    }
}
