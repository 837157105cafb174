/*
 * Caches a list of StoreClass entries as one JSON string, and the user's last latitude and
 * longitude as strings, all in the "stores" preference file. getStoresPref seeds an empty list
 * when nothing is stored, so its callers get a list rather than null. getStoresPrefAsString
 * returns the raw string, or null.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.printsmash.entity.StoreClass;

public class StoreListSharedPref {

    private static final String sharedPreferences_name = "stores";
    private static final String sharedPreferences_stores = "store_list";
    private static final String sharedPreferences_user_lat = "user_lat";
    private static final String sharedPreferences_user_long = "user_long";

    private SharedPreferences storeList;

    public StoreListSharedPref(Context context) {
        this.storeList = context.getSharedPreferences(sharedPreferences_name,Context.MODE_PRIVATE);
    }

    /**
     * HTML escaping is off, so characters such as < > & and = in store data stay literal in the
     * stored JSON. The whole list replaces whatever was stored before.
     */
    public void addStoresPref(ArrayList<StoreClass> list){
        Log.i("StoreListSharedPref", " addStoresPref ");
        SharedPreferences.Editor editor = this.storeList.edit();

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(list);
        Log.d("StoreListSharedPref","addStoresPref " + json);
        editor.putString(sharedPreferences_stores,json);
        editor.commit();
    }

    /**
     * When the key is missing, it first commits "[]" through addStoresPref, so the parse yields an
     * empty ArrayList. After resetStoresPref, the next call does this again.
     */
    public ArrayList<StoreClass> getStoresPref(){
        Log.i("StoreListSharedPref"," getStoresPref ");
        Gson gson = new Gson();
        if(storeList.getString(sharedPreferences_stores,null)==null){
            addStoresPref(new ArrayList<StoreClass>());
        }
        return gson.fromJson(storeList.getString(sharedPreferences_stores,null), new TypeToken<ArrayList<StoreClass>>(){}.getType());
    }

    public String getStoresPrefAsString(){
        return this.storeList.getString(sharedPreferences_stores,null);
    }

    public void resetStoresPref(){
        Log.i("StoreListSharedPref", " resetStoresPref ");
        SharedPreferences.Editor editor = this.storeList.edit();
        // A null value removes the key, so getStoresPrefAsString returns null afterwards.
        editor.putString(sharedPreferences_stores,null);
        editor.commit();
    }

    /**
     * Uses apply, so both coordinates change in memory together and are saved in the background,
     * whereas clearLocationPref commits synchronously.
     */
    public void storeUserLocation(String lat, String lon){
        Log.i("StoreListSharedPref", " storeUserLocation ");
        Log.d("TopScreenPresenter", "lat : " + lat);
        Log.d("TopScreenPresenter", "long : " + lon);

        SharedPreferences.Editor editor = this.storeList.edit();
        editor.putString(sharedPreferences_user_lat, lat);
        editor.putString(sharedPreferences_user_long, lon);
        editor.apply();
    }

    public void clearLocationPref() {
        Log.i("StoreListSharedPref", " clearLocationPref ");
        SharedPreferences.Editor editor = this.storeList.edit();
        // Null removes both keys, so getUserLat and getUserLong return null afterwards, the same
        // as before any location was stored.
        editor.putString(sharedPreferences_user_lat, null);
        editor.putString(sharedPreferences_user_long, null);
        editor.commit();
    }

    public String getUserLat(){
        return this.storeList.getString(sharedPreferences_user_lat,null);
    }

    public String getUserLong(){
        return this.storeList.getString(sharedPreferences_user_long,null);
    }


}
