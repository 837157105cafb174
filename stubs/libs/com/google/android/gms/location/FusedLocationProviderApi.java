// Stand-in for Play services' FusedLocationProviderApi (play-services-location): update requests
// become requests to Android's LocationManager, for its best provider that is on, delivered on the
// main thread. Like the fused provider, a new request is first given the newest location the
// device knows.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    /** The LocationManager listener that hands updates on to each app listener. */
    private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return; // location is off: no updates until a new request
        }
        android.location.LocationListener relay = relays.get(listener);
        if (relay == null) {
            relay = listener::onLocationChanged;
            relays.put(listener, relay);
        }
        manager.requestLocationUpdates(provider, request.getInterval(), 0f, relay, Looper.getMainLooper());
        Location newest = FusedLocationProviderClient.newestKnown(context);
        if (newest != null) {
            final android.location.LocationListener registered = relay;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (relays.get(listener) == registered) {
                    listener.onLocationChanged(newest);
                }
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = relays.remove(listener);
        if (relay != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(relay);
        }
    }
}
