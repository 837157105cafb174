/*
 * Central settings store. Most values live in the "settings" preference file, while
 * delete-after-print, the EULA state and Wi-Fi auto connect are forwarded to LegacySharedPref and
 * live in its files. Getters mostly log and then read with a fixed default. Setters commit
 * synchronously, except the two guidance flags, which use apply. isJapanLocale depends on a locale
 * already having been stored through setLocale.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import jp.co.welrirel.printsystem.R;

public class SettingsSharedPref {

    private static final String sharedPreferences_name = "settings";

    /**
     * Built from the same Context as setting. Values written through it go to the files of
     * LegacySharedPref, not to "settings".
     */
    private LegacySharedPref legacySetting;
    private SharedPreferences setting;
    private Context context;

    private static final String KEY_SHOW_WIFI_GUIDANCE = "ShowWiFiGuidance";
    private static final String KEY_SHOW_QR_GUIDANCE = "ShowQrGuidance";

    public SettingsSharedPref(Context context) {
        this.context = context;
        this.legacySetting = new LegacySharedPref(context);
        this.setting = context.getSharedPreferences(sharedPreferences_name,Context.MODE_PRIVATE);
    }

    /**
     * Stored as the delete_after_uploaded key of LegacySharedPref, so getDelAfterPrint and
     * LegacySharedPref.getDeleteAfterUploaded read the same value.
     */
    public void setDelAfterPrint(boolean value){
        Log.i("SSharedPref", " setDelAfterPrint ");
        legacySetting.setDeleteAfterUpload(value);
    }

    public void setShowInMap(boolean value){
        Log.i("SSharedPref", " setShowInMap ");
        SharedPreferences.Editor editor = this.setting.edit();
        Log.i("SSharedPref", "Setting showInMap as false");
        editor.putBoolean("showInMap", value);
        editor.commit();
    }

    /**
     * If value is null or empty, the currently stored version is written back, so nothing changes.
     * If no version was stored, that write is of null, which removes the key.
     */
    public void setVersion(String value){
        Log.i("SSharedPref", " setVersion ");
        Log.i("SSharedPref", "version : " + value);
        SharedPreferences.Editor editor = this.setting.edit();
        String temp = getVersion();
        if (value!=null && value.length()>0) {
            Log.i("SSharedPref", "Setting version as " + value);
            editor.putString("version", value);
        } else{
            Log.i("SSharedPref", "Setting version as temp(default) " + temp);
            editor.putString("version", temp);
        }
        editor.commit();
    }

    /**
     * Same rule as setVersion. With "en" stored, setLocale(null) rewrites "en", while
     * setLocale("ja") replaces it.
     */
    public void setLocale(String value){
        Log.i("SSharedPref", " setLocale ");
        Log.i("SSharedPref", "locale : " + value);
        SharedPreferences.Editor editor = this.setting.edit();
        String temp = getLocale();
        if (value!=null && value.length()>0) {
            Log.i("SSharedPref", "Setting locale as " + value);
            editor.putString("locale", value);
        } else{
            Log.i("SSharedPref", "Setting locale as temp(default) " + temp);
            editor.putString("locale", temp);
        }
        editor.commit();
    }

    /**
     * Toggles the splash flag. getSplash defaults to true, so the first call on a fresh install
     * stores false.
     */
    public void setSplash(){
        Log.i("SSharedPref", " setSplash ");
        SharedPreferences.Editor editor = this.setting.edit();
        if (getSplash()) {
            Log.i("SSharedPref", "Setting splash as FALSE");
            editor.putBoolean("splash", false);
        }else {
            Log.i("SSharedPref", "Setting splash as TRUE as default");
            editor.putBoolean("splash", true);
        }
        editor.commit();
    }

    public void setSplash(boolean status){
        Log.i("SSharedPref", " setSplash() ");
        SharedPreferences.Editor editor = this.setting.edit();
        editor.putBoolean("splash", status);
        editor.commit();
    }

    public void setTutorial(boolean status){
        Log.i("SSharedPref", " setTutorial() ");
        SharedPreferences.Editor editor = this.setting.edit();
        editor.putBoolean("tutorial", status);
        editor.commit();
    }

    /**
     * One-way. Once firstTime is false, later calls commit an editor with no changes, and no
     * method here sets the flag back to true.
     */
    public void setFirstTime(){
        Log.i("SSharedPref", " setFirstTime ");
        SharedPreferences.Editor editor = this.setting.edit();
        if (isFirstTime()) {
            editor.putBoolean("firstTime", false);
        }
        editor.commit();
    }


    public void setTextCopyFirstTime(boolean isFirstTime){
        Log.d("SSharedPref", " setTextCopyFirstTime " + isFirstTime);
        SharedPreferences.Editor editor = this.setting.edit();
        editor.putBoolean("textCopyFirstTime", isFirstTime);
        editor.commit();
    }


    public boolean getDelAfterPrint(){
        Log.d("SSharedPref", " getDelAfterPrint ");
        return legacySetting.getDeleteAfterUploaded();
    }

    /**
     * Defaults to true until setShowInMap stores a value.
     */
    public boolean getShowInMap(){
        Log.d("SSharedPref", " getShowInMap ");
        return this.setting.getBoolean("showInMap", true);
    }

    public String getVersion(){
        Log.i("SSharedPref", " getVersion ");
        Log.i("SSharedPref", "version : " + this.setting.getString("version",null));
        return this.setting.getString("version",null);
    }

    public String getLocale(){
        Log.i("SSharedPref","getLocale");
        Log.i("SSharedPref", "locale = " + this.setting.getString("locale",null));
        return this.setting.getString("locale",null);
    }

    public boolean getSplash(){
        Log.i("SSharedPref", " getSplash ");
        Log.i("SSharedPref", "splash : " + this.setting.getBoolean("splash",true));
        return this.setting.getBoolean("splash",true);
    }

    /**
     * Writes only the EULA state, through LegacySharedPref.setEULAState, which also updates the
     * isEulaUpdate flag that isUpdateEULA reads.
     */
    public void setEula(boolean status){
        Log.i("SSharedPref", " getSplash ");
        Log.i("SSharedPref", "splash : " + this.setting.getBoolean("splash",true));
        legacySetting.setEULAState(status);
    }

    /**
     * Returns the InitState value of LegacySharedPref, which is false until a state has been set.
     */
    public boolean getEULA(){
        Log.i("SSharedPref", " getEULA ");
        Log.i("SSharedPref", "splash : " + this.setting.getBoolean("eula",false));
        return legacySetting.getEULAState();
    }

    /**
     * Returns the isEulaUpdate value of LegacySharedPref, which is true until setEula is called
     * and afterwards the inverse of the status passed.
     */
    public boolean isUpdateEULA() {
        Log.i("SSharedPref", " isUpdateEULA ");
        Log.i("SSharedPref", "splash : " + this.setting.getBoolean("eula", true));
        return legacySetting.isUpdateEULA();
    }

    public boolean getTutorial(){
        Log.i("SSharedPref", " getTutorial ");
        Log.i("SSharedPref", "splash : " + this.setting.getBoolean("tutorial",false));
        return this.setting.getBoolean("tutorial",false);
    }

    public boolean isFirstTime(){
        Log.i("SSharedPref", " isFirstTime ");
        Log.i("SSharedPref", "isFirstTime : " + this.setting.getBoolean("firstTime",true));

        return this.setting.getBoolean("firstTime",true);
    }

    public boolean isTextCopyFirstTime(){
        // Defaults to true until setTextCopyFirstTime stores false.
        boolean isFirstTime = this.setting.getBoolean("textCopyFirstTime",true);
        Log.d("SSharedPref", "isTextCopyFirstTime : " + isFirstTime);
        return isFirstTime;
    }

    /**
     * Matches the stored locale case-insensitively against either of two locale resources.
     * getLocale returns null when no locale is stored, and calling equalsIgnoreCase on that throws
     * NullPointerException.
     */
    public boolean isJapanLocale() {
        Log.i("SSharedPref", "isJapanLocale");
        return getLocale().equalsIgnoreCase(context.getResources().getString(R.string.LOCALE_JAPAN)) || getLocale().equalsIgnoreCase(context.getResources().getString(R.string.LOCALE_JAPAN2));
    }

    public boolean wasFromBackground(){
        Log.i("SSharedPref", " wasFromBackground ");
        Log.i("SSharedPref", "locale = " + this.setting.getString("locale",null));
        return this.setting.getBoolean("fromBackground",false);
    }

    public void setFromBackground(boolean value){
        Log.i("SSharedPref", " setFromBackground ");
        SharedPreferences.Editor editor = this.setting.edit();
        editor.putBoolean("fromBackground", value);
        editor.commit();
    }

    public void setLastLocale(String lastLocale){
        Log.i("SSharedPref", " setLastLocale ");
        SharedPreferences.Editor editor = this.setting.edit();
        editor.putString("lastlocale", lastLocale );
        editor.commit();
    }

    /**
     * Returns "" rather than null when no last locale was stored, unlike getLocale.
     */
    public String getLastLocale(){
        Log.i("SSharedPref", " getLastLocale ");
        return this.setting.getString("lastlocale","");
    }

    /**
     * Defaults to false until setPermissionTap stores true.
     */
    public boolean isPermissionTap() {
        return setting.getBoolean("tapPermissionOkButton", false);
    }

    public void setPermissionTap(boolean value) {
        SharedPreferences.Editor editor = this.setting.edit();
        editor.putBoolean("tapPermissionOkButton", value);
        editor.commit();
    }

    /**
     * apply updates the in-memory value immediately and saves to disk in the background, unlike
     * the commit used by most setters here.
     */
    public void setShowWiFiGuidance(boolean isChecked) {
        SharedPreferences.Editor editor = this.setting.edit();
        editor.putBoolean(KEY_SHOW_WIFI_GUIDANCE, isChecked);
        editor.apply();
    }

    public void setShowQrGuidance(boolean isChecked) {
        SharedPreferences.Editor editor = this.setting.edit();
        editor.putBoolean(KEY_SHOW_QR_GUIDANCE, isChecked);
        editor.apply();
    }

    /**
     * Both guidance flags default to true, so guidance shows until it is switched off.
     */
    public boolean isShowWiFiGuidance() {
        return setting.getBoolean(KEY_SHOW_WIFI_GUIDANCE, true);
    }

    public boolean isShowQrGuidance() {
        return setting.getBoolean(KEY_SHOW_QR_GUIDANCE, true);
    }

    /**
     * Sort order of the file list: 0 newest first (the default), 1 oldest first, 2 name A to Z,
     * 3 name Z to A.
     */
    public int getDisplayOrder() {
        return setting.getInt("displayOrder", 0);
    }

    /**
     * Auto connect to the printer's Wi-Fi; stored through LegacySharedPref like the
     * delete-after-print setting.
     */
    public boolean getConnectWifiAuto() {
        return legacySetting.getAutoConnect();
    }

    public void setConnectWifiAuto(boolean value) {
        legacySetting.setAutoConnect(value);
    }

}
