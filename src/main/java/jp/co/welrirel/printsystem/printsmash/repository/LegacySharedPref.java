/*
 * Reads and writes app flags kept in three separate preference files: the EULA state in
 * "Preference Name", the grid/list toggle in "Preference Mode", and the delete-after-upload and
 * auto-connect settings in the SP_NAME file. Each method opens its file through the stored Context
 * on every call. Each write commits synchronously. SettingsSharedPref wraps this class, so several
 * of these keys are also reached through it.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.welrirel.printsystem.DebugLog;

public class LegacySharedPref {
    private static final String TAG = "LegacySharedPref";
    private Context context;
    private static final String SHAREDPREFERENCES_ISEULAUPDATE = "isEulaUpdate";
    private static final String AUTO_CONNECT = "AUTO_CONNECT";
    // shared preference for default settings
    private static final String SP_NAME = "ARIESCVS_PREF";
    public static final String PREFERENCE_NAME = "Preference Name";

    public LegacySharedPref(Context context) {
        this.context = context;
    }

    public void setEULAState(boolean state){
        setState(state);
    }

    public boolean getEULAState(){
        return getState();
    }

    /**
     * Writes two keys in two separate synchronous commits and stores isEulaUpdate as the inverse
     * of InitState. The read defaults are getState false and isUpdateEULA true, so an untouched
     * install reads as not accepted and needing an update, which matches that inverse.
     */
    public void setState(Boolean bool) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
        sp.edit().putBoolean("InitState",bool).commit();
        sp.edit().putBoolean(SHAREDPREFERENCES_ISEULAUPDATE,!bool).commit();
        DebugLog.d(TAG,"setState = " +bool);
    }

    public Boolean getState(){
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
        return sp.getBoolean("InitState",false);
    }

    public Boolean isUpdateEULA() {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(SHAREDPREFERENCES_ISEULAUPDATE, true);
    }

    /**
     * Defaults to true, so grid mode is on until setGrid is first called.
     */
    public Boolean isGrid(){
        SharedPreferences sp = context.getSharedPreferences("Preference Mode",Context.MODE_PRIVATE);
        return sp.getBoolean("TileModeState",true);
    }

    /**
     * Toggles rather than sets. On a fresh install isGrid reads true, so the first call stores
     * false and the second stores true.
     */
    public void setGrid(){
        SharedPreferences sp = context.getSharedPreferences("Preference Mode",Context.MODE_PRIVATE);
        boolean tile = isGrid();
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("TileModeState",(!tile));
        ed.commit();
    }

    // default settings
    public boolean getDeleteAfterUploaded() {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("delete_after_uploaded", false);
    }

    public void setDeleteAfterUpload(boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("delete_after_uploaded", value);
        editor.commit();
    }

    /**
     * Off until it is turned on in the settings.
     */
    public boolean getAutoConnect() {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(AUTO_CONNECT, false);
    }

    public void setAutoConnect(boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(AUTO_CONNECT, value).commit();
    }
}
