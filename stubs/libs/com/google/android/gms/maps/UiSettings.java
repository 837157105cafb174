// Stand-in for Google Maps' UiSettings: the map's on-screen control switches.
package com.google.android.gms.maps;

/**
 * Holds the map's control switches; the stand-in map draws no controls.
 */
public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
