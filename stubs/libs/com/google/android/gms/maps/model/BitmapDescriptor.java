// Stand-in for Google Maps' BitmapDescriptor: the image a marker is drawn with.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Holds the marker image; the stand-in map draws it.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image, or null when none was given. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
