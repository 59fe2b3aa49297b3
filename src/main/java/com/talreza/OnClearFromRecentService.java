/*
 * Unbound started service that empties the session's "dashboardcall" value when the app's task is
 * removed from recents and again when the service is destroyed. START_NOT_STICKY keeps the system
 * from restarting it after it is killed.
 */
package com.talreza;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import prefs.SessionManager;

public class OnClearFromRecentService extends Service {

    SessionManager session;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ClearFromRecentService", "Service Started");
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ClearFromRecentService", "Service Destroyed");
        notifyDashboard();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("ClearFromRecentService", "END");
        super.onTaskRemoved(rootIntent);
        notifyDashboard();
        // stopSelf leads to onDestroy, which writes the same empty value a second time.
        stopSelf();
    }

    public void notifyDashboard(){
        session = new SessionManager(OnClearFromRecentService.this);
        session.putString("dashboardcall", "");
    }
}
