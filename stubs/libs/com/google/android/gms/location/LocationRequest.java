// Stand-in for Play services' LocationRequest (play-services-location): how often updates are
// wanted. Android's LocationManager takes the interval; the fastest interval and the priority
// have nothing there to go to (every provider that is on is used).
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /** Play services' default interval: one hour. */
    private long interval = 3_600_000L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    long getInterval() {
        return interval;
    }
}
