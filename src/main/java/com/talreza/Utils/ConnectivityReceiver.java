/*
 * Each broadcast checks the current active network and passes a yes or no result to the single
 * static listener, if one is set. The same check is public and static, so other code can poll it
 * without a broadcast.
 */
package com.talreza.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screen registered through AppController.setConnectivityListener when the network
 * comes or goes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * One listener for the whole process; setting another replaces it, and null makes broadcasts
     * do nothing.
     */
    public static ConnectivityListener connectivityListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = isConnected(context);
        if (connectivityListener != null) {
            connectivityListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; no active network at all gives
        // false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
