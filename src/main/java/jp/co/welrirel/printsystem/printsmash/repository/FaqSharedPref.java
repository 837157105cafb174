/*
 * Stores FAQ data in the private preferences file named "faqs": one FaqClass object as JSON under
 * the key "notif", plus a float version, an int date and a location string. Each setter commits
 * synchronously, so the value is written when the call returns. getFaq returns null when nothing
 * has been saved, because Gson gives null for a null JSON string.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jp.co.welrirel.printsystem.printsmash.entity.FaqClass;

public class FaqSharedPref {


    private static final String SHARED_PREFERENCES_NAME = "faqs";

    private static final String TAG = "FSharedPref";
    private SharedPreferences faqs;


    public FaqSharedPref(Context context) {
        faqs = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setFaq(FaqClass notif) {
        Log.i(TAG, " setNotifications ");
        SharedPreferences.Editor prefsEditor = faqs.edit();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(notif);
        Log.i(TAG, "Notifications setNotifications as " + json);
        prefsEditor.putString("notif", json);
        prefsEditor.commit();
    }

    public FaqClass getFaq() {
        Log.i(TAG, " getFaq ");
        Gson gson = new Gson();
        String json = faqs.getString("notif", null);
        // The object is rebuilt from the stored JSON on every call, so changes to the returned
        // object are not stored until setFaq is called.
        FaqClass tc = gson.fromJson(json, FaqClass.class);
        return tc;
    }

    public Float getVersion() {
        Log.i(TAG, " getVersion ");
        // Returns 0f until a version has been saved.
        return faqs.getFloat("version", 0f);
    }

    public void setVersion(Float version) {
        SharedPreferences.Editor prefsEditor = faqs.edit();
        prefsEditor.putFloat("version", version);
        prefsEditor.commit();

    }
    public int getDate() {
        Log.i(TAG, " getdate ");
        // Returns -1 when no date has been saved.
        return faqs.getInt("date", -1);
    }

    public void setDate(int date) {
        SharedPreferences.Editor prefsEditor = faqs.edit();
        prefsEditor.putInt("date", date);
        prefsEditor.commit();

    }


    public String getLocation() {
        Log.i(TAG,"getLocation");
        // A fixed default name is returned until setLocation stores another value.
        return faqs.getString("location", "PrintSmashFaqs");
    }
    public void setLocation(String location) {
        SharedPreferences.Editor prefsEditor = faqs.edit();

        prefsEditor.putString("location",location);
        prefsEditor.commit();

    }

}
