package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Gets the device's location once through the fused location provider and hands it, with the
 * street address found for it, to the callback. Nothing is asked for while the location
 * permission is not granted; the screens request it themselves.
 */
public class LocationFetcher {

    /**
     * Receives the location.
     */
    public interface LocationCallback {

        void onLocationReceived(CoordinatesResult result);
    }

    private final Context context;
    private final LocationCallback callback;

    public LocationFetcher(Context context) {
        this(context, null);
    }

    public LocationFetcher(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Asks for the last known location and, when there is none, for a fresh fix.
     */
    public void requestLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    deliver(location);
                } else {
                    client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location current) {
                            if (current != null) {
                                deliver(current);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks the address up on a worker thread, as the geocoder may wait on the network, and hands
     * the result to the callback on the main thread.
     */
    private void deliver(final Location location) {
        if (callback != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final CoordinatesResult result = new CoordinatesResult(location.getLatitude(), location.getLongitude(), addressOf(location));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLocationReceived(result);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The first address line the geocoder finds for the location, or null.
     */
    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
