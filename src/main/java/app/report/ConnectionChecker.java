/*
 * Passes the context straight to ConnectivityReceiver.isConnected and returns its answer
 * unchanged.
 */
package app.report;

import android.content.Context;

import com.talreza.Utils.ConnectivityReceiver;

/**
 * Answers whether a network is available.
 */
public class ConnectionChecker {

    public static boolean isConnected(Context context) {
        return ConnectivityReceiver.isConnected(context);
    }
}
