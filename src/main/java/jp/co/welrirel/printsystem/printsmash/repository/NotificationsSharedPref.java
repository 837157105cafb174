/*
 * Keeps notification state in the single "notifications" preference file, opened once in the
 * constructor. It holds the latest NotificationClass as a JSON string, version text, dialog and
 * seen flags, and several counters. Writes commit synchronously. resetLatestNotifications clears
 * every key of this file at once, so the version, the flags and the stored notification all return
 * to their defaults, not just the counters.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jp.co.welrirel.printsystem.printsmash.entity.NotificationClass;

public class NotificationsSharedPref {

    private static final String TAG = "NSharedPref";
    private static final String SHAREDPREFERENCES_NAME = "notifications";
    private static final String NEW_NOTIFICATION = "newNotification";

    private SharedPreferences notifications;

    public NotificationsSharedPref(Context context) {
        this.notifications = context.getSharedPreferences(SHAREDPREFERENCES_NAME,Context.MODE_PRIVATE);
    }

    public void setNotifications(NotificationClass notif){
        Log.i(TAG, " setNotifications ");
        SharedPreferences.Editor editor = notifications.edit();

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(notif);
        Log.i(TAG, "Notifications setNotifications as " + json);
        editor.putString("notif",json);
        editor.commit();
    }

    /**
     * Returns null when no notification has been stored, because the string defaults to null and
     * Gson returns null for null input.
     */
    public NotificationClass getNotifications(){
        Log.i(TAG, " getNotifications ");

        Gson gson = new Gson();
        String json =  notifications.getString("notif", null);
        return gson.fromJson(json, NotificationClass.class);
    }

    public String getVersion(){
        Log.i(TAG, " getVersion ");

        return notifications.getString("version","");
    }

    public void setVersion(String version){

        SharedPreferences.Editor editor = notifications.edit();
        editor.putString("version", version);
        editor.commit();
    }

    public String getVersionDate(){
        Log.i(TAG, " getVersion ");

        return notifications.getString("versionDate","");
    }

    public void setVersionDate(String versionDate){

        SharedPreferences.Editor editor = notifications.edit();
        editor.putString("versionDate", versionDate);
        editor.commit();
    }

    public boolean isDialogShowing(){
        return notifications.getBoolean("isShowing",false);
    }

    public void setDialogShowing(boolean isShowing){
        SharedPreferences.Editor editor = notifications.edit();
        editor.putBoolean("isShowing",isShowing);
        editor.commit();
    }

    public boolean isVersionLooked(){
        return notifications.getBoolean("isVersionLooked",false);
    }

    public void setVersionLooked(boolean isVersionLooked){
        SharedPreferences.Editor editor = notifications.edit();
        editor.putBoolean("isVersionLooked",isVersionLooked);
        editor.commit();
    }


    /**
     * Returns -1 when nothing has been stored, which tells "no number yet" apart from any stored
     * number.
     */
    public int getLatestNotificationNumber(){
        return notifications.getInt("notifNumber",-1);
    }

    /**
     * The Integer argument is unboxed for putInt, so passing null throws NullPointerException.
     */
    public void setLatestNotificationNumber(Integer newNumber){
        SharedPreferences.Editor editor = notifications.edit();
        editor.putInt("notifNumber",newNumber);
        editor.commit();
    }

    public void setLatestNotificationsCount(int number){
        Log.i(TAG, " setlatestNotificationsCount ");
        SharedPreferences.Editor editor = notifications.edit();
        editor.putInt("latestNotificationsCount",number);
        editor.commit();
    }

    public int getLatestNotificationsCount(){
        Log.i(TAG, " getlatestNotificationsCount ");
        return notifications.getInt("latestNotificationsCount",0);
    }

    /**
     * Clears the whole file, not only the counters. Afterwards getVersion and getVersionDate
     * return "", getNotifications returns null, and the flags read false.
     */
    public void resetLatestNotifications(){
        Log.i(TAG, " resetLatestNotifications ");
        SharedPreferences.Editor editor = notifications.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Reads the NEW_NOTIFICATION key, which is 0 both when unset and after resetNewNotifications.
     */
    public int getNewNotificationsCount(){
        Log.i(TAG, " getNewNotificationsCount ");

        Log.i(TAG, " newNotification : " +  notifications.getInt("newNotification",0));

        return notifications.getInt("newNotification",0);
    }

    public void resetNewNotifications(){
        Log.i(TAG, " resetNewNotifications ");

        SharedPreferences.Editor editor = notifications.edit();
        editor.putInt(NEW_NOTIFICATION,0);
        editor.commit();
    }





}
