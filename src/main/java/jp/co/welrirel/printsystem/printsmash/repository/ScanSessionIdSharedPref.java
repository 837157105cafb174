/*
 * Static holder for a scan session id, kept in the "scan" preference file that ScanSharedPref also
 * uses under a different key. setNewInstance must supply a Context before the first getSessionId
 * or setSessionId call. The SharedPreferences handle is then created once and cached, so later
 * setNewInstance calls do not change which handle is used.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ScanSessionIdSharedPref {
    private static final String SHARED_PREFERENCES_SCAN_SESSION_ID = "scanSessionId";
    private static final String SHARED_PREFERENCES_SCAN_NAME = "scan";

    private static Context context;
    private static SharedPreferences sharedPref;

    public static void setNewInstance(Context context){
        ScanSessionIdSharedPref.context = context;
    }

    private ScanSessionIdSharedPref(){
        throw new IllegalStateException("Utility class");
    }

    private static SharedPreferences getPreferences(){
        if(sharedPref == null){
            sharedPref = context.getSharedPreferences(SHARED_PREFERENCES_SCAN_NAME, Context.MODE_PRIVATE);
        }
        return sharedPref;
    }

    private static SharedPreferences.Editor getEditor(){
        return getPreferences().edit();
    }

    public static void setSessionId(String sessionId){
        SharedPreferences.Editor editor = getEditor();
        editor.putString(SHARED_PREFERENCES_SCAN_SESSION_ID, sessionId);
        editor.apply();
    }

    /**
     * Creates and stores a random UUID on the first read, so the result is never null. Storing
     * null removes the key, and the next read then makes a fresh id.
     */
    public static String getSessionId(){
        String result = getPreferences().getString(SHARED_PREFERENCES_SCAN_SESSION_ID, null);
        if(result==null){
            result = UUID.randomUUID().toString();
            setSessionId(result);
        }
        return result;
    }

}
