/*
 * Records which server environment the app targets, production, QA or development, as an int in
 * the "server" preference file. The setter commits synchronously and accepts only the three MODE
 * constants.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ServerSelectionSharedPref {

    public static final int MODE_PROD = 1000;
    public static final int MODE_QA = 2000;
    public static final int MODE_DEV = 3000;

    private static final String sharedPreferences_name = "server";
    private static final String sharedPreferences_serverLocation = "server_location";

    private SharedPreferences server;

    public ServerSelectionSharedPref(Context context) {
        this.server = context.getSharedPreferences(sharedPreferences_name,Context.MODE_PRIVATE);
    }

    public void setServerLocation(int location){
        Log.i("SSSharedPref", " setTypeOfPrint ");
        // Any other value is logged and ignored, keeping the stored location unchanged.
        if(location == MODE_PROD || location == MODE_QA || location == MODE_DEV){
            Log.d("SSSharedPref", "serverLocation : " + location);
            SharedPreferences.Editor editor = server.edit();
            editor.putInt(sharedPreferences_serverLocation,location);
            editor.commit();
        }else{
            Log.d("SSSharedPref", "You can only set type as MODE_PROD, MODE_QA, MODE_DEV.");
        }
    }

    /**
     * Falls back to MODE_PROD when nothing is stored, so isDevMode is false on a fresh install and
     * stays false until MODE_DEV is set.
     */
    public int getServerLocation(){
        return server.getInt(sharedPreferences_serverLocation,MODE_PROD);
    }

    public boolean isDevMode() {
        return getServerLocation() == MODE_DEV;
    }

}
