/*
 * Static API-level checks: each compares Build.VERSION.SDK_INT with one version code using >=, so
 * it returns true on that version and on every later one.
 */
package jp.co.welrirel.printsystem;

import android.os.Build;

/**
 * Tells whether the device runs at least a given Android version.
 */
public class CheckAPI {

    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isLOLLIPOP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
