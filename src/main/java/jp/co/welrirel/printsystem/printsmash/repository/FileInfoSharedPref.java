/*
 * Stores a list of FileInfoIF records as one JSON string in a private preferences file.
 * setFileInfo overwrites the whole list, getFileInfo rebuilds it, and resetFileInfo removes it.
 * Reading never returns null: a missing entry gives an empty list.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.welrirel.printsystem.FileInfoIF;

public class FileInfoSharedPref {
    private static final String SHARED_PREFERENCES_NAME = "file_info_shared_pref";
    private static final String SHARED_PREFERENCES_FILE_INFO = "file_info";

    private static final String TAG = "FISharedPref";
    private SharedPreferences sharedPreferencesFileInfo;
    private Context context;

    public FileInfoSharedPref(Context context) {
        this.sharedPreferencesFileInfo = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Replaces the whole stored list rather than adding to it. commit writes synchronously, so the
     * data is on disk when the method returns.
     */
    public void setFileInfo(ArrayList<FileInfoIF> listPrintFileInfo) {
        Log.i(TAG, "setFileInfo()");
        SharedPreferences.Editor prefsEditor = sharedPreferencesFileInfo.edit();

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(listPrintFileInfo);
        Log.i(TAG,"FileInfoSharedPref setFileInfo as "+json);
        prefsEditor.putString(SHARED_PREFERENCES_FILE_INFO,json);
        prefsEditor.commit();
    }

    public ArrayList<FileInfoIF> getFileInfo() {
        Log.i(TAG, "getFileInfo()");
        Gson gson = new Gson();
        String json = sharedPreferencesFileInfo.getString(SHARED_PREFERENCES_FILE_INFO, null);
        // The anonymous TypeToken keeps the generic type ArrayList<FileInfoIF>, so Gson builds a
        // list of that element type instead of generic maps.
        Type type = new TypeToken<ArrayList<FileInfoIF>>() {
        }.getType();
        // The JSON is parsed twice, once for the null test and once for the result. With no stored
        // entry, json is null, fromJson returns null, and an empty list is returned.
        if (gson.fromJson(json, type) != null) {

            return gson.fromJson(json, type);
        }
        else
            return new ArrayList<>();
    }

    public void resetFileInfo() {
        Log.i(TAG, "resetFileInfo()");
        SharedPreferences.Editor prefsEditor = sharedPreferencesFileInfo.edit();
        // Putting null removes the key in SharedPreferences, so the next getFileInfo returns an
        // empty list.
        prefsEditor.putString(SHARED_PREFERENCES_FILE_INFO, null);
        prefsEditor.commit();

    }

}
