// Stand-in for Google Maps' CameraUpdate: a change to apply to the map camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera change, made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
 */
public final class CameraUpdate {

    /** Turns the current camera position into the new one. */
    interface Change {
        CameraPosition applyTo(CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
