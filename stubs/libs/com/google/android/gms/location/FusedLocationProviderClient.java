// Stand-in for Play services' FusedLocationProviderClient (play-services-location): the last
// location is the newest last known location of Android's LocationManager, as a completed Task
// of play-services-tasks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** Succeeds with the newest location the device knows, or null when it knows none. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(newestKnown(context));
    }

    /** The newest last known location of the providers that are on, or null. */
    static Location newestKnown(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
