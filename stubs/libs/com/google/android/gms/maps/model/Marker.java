// Stand-in for Google Maps' Marker: a marker kept and drawn by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

/**
 * A marker on a map. Changes ask the owning map to redraw; remove takes it off the map.
 */
public final class Marker {

    /** What the owning map does for its markers. */
    public interface Owner {
        void remove(Marker marker);

        void redraw();
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private Object tag;
    private float zIndex;
    private boolean infoWindowShown;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.redraw();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        owner.redraw();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        owner.redraw();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        owner.redraw();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }
}
