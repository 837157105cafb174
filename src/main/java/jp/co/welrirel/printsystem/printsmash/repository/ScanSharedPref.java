/*
 * Stores the name of the scan data file in the "scan" preference file, which it shares with the
 * session id of ScanSessionIdSharedPref. Writes use apply, so the in-memory value changes at once
 * and the disk write happens in the background.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;

public class ScanSharedPref {
    private static final String SHARED_PREFERENCES_SCAN_DATA_FILE_NAME = "scanDataFileName";

    private static final String SHARED_PREFERENCES_SCAN_NAME = "scan";

    private SharedPreferences scan;

    public ScanSharedPref(Context context) {
        this.scan = context.getSharedPreferences(SHARED_PREFERENCES_SCAN_NAME,Context.MODE_PRIVATE);
    }

    public void setScanDataFileName(String name){
        if(scan==null) return;
        SharedPreferences.Editor editor = this.scan.edit();
        editor.putString(SHARED_PREFERENCES_SCAN_DATA_FILE_NAME, name);
        editor.apply();
    }

    public String getScanDataFileName(){
        // Returns null when no name has been stored.
        if(scan==null) return null;
        return this.scan.getString(SHARED_PREFERENCES_SCAN_DATA_FILE_NAME, null);
    }

}
