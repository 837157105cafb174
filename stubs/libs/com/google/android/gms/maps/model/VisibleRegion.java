// Stand-in for Google Maps' VisibleRegion: the part of the world the map view shows.
package com.google.android.gms.maps.model;

/**
 * The visible part of the map, as the rectangle that holds it.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
