/*
 * Keeps a file picker's photo and PDF lists in a private preferences file as JSON, with a
 * selection list and a print list for each kind under separate keys, and stores the last locale
 * seen. Each add method overwrites the whole list for its key and commits it. Each list getter
 * returns an empty list when its key is missing. The grid display setting is passed on to
 * LegacySharedPref. On a locale change, dueChangeLangChangeDate rewrites each selection item's
 * date from the old locale's format into the new one and saves the lists again; the print lists
 * are not touched.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;

public class FilePickerSharedPref {

    private static final String SHARED_PREFERENCES_NAME = "files_for_print";
    private static final String SHARED_PREFERENCES_PDFS_FOR_PRINT = "pdfs_for_print";
    private static final String SHARED_PREFERENCES_PDFS_FOR_SELECTION = "pdfs_for_selection";
    private static final String SHARED_PREFERENCES_PHOTOS_FOR_PRINT = "photos_for_print";
    private static final String SHARED_PREFERENCES_PHOTOS_FOR_SELECTION = "photos_for_selection";
    private static final String SHARED_PREFERENCES_LAST_LOCALE = "lastLocale";

    private static final String TAG = "FPSharedPref";
    private SharedPreferences filePicker;
    /**
     * A separate store for the grid display flag; isGrid and setIsGrid only forward to it.
     */
    private LegacySharedPref legacySetting;
    private Context context;


    public FilePickerSharedPref(Context context) {
        this.filePicker = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        legacySetting = new LegacySharedPref(context);
        this.context = context;
    }


    /**
     * Replaces the stored selection list as a whole; nothing is appended.
     */
    public void addPhotoForSelection(ArrayList<PhotoClass> photoClassList) {
        Log.i(TAG, " addPhotoForSelection ");
        SharedPreferences.Editor prefsEditor = filePicker.edit();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(photoClassList);
        Log.i(TAG,"FilePickerSharedPref addPhotoForSelection as "+json);
        prefsEditor.putString(SHARED_PREFERENCES_PHOTOS_FOR_SELECTION, json);
        prefsEditor.commit();

    }

    public void addPhotoForPrint(ArrayList<PhotoClass> photoClassList) {
        Log.i(TAG, " addPhotoForPrint ");
        SharedPreferences.Editor prefsEditor = filePicker.edit();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(photoClassList);
        Log.i(TAG,"FilePickerSharedPref addPhotoForPrint as "+json);

        prefsEditor.putString(SHARED_PREFERENCES_PHOTOS_FOR_PRINT, json);
        prefsEditor.commit();

    }

    public ArrayList<PhotoClass> getPhotoForSelection() {
        Gson gson = new Gson();
        String json = filePicker.getString(SHARED_PREFERENCES_PHOTOS_FOR_SELECTION, null);
        Type type = new TypeToken<ArrayList<PhotoClass>>() {
        }.getType();
        // Parses twice: a missing key gives null JSON and a null result, so a new empty list is
        // returned.
        if (gson.fromJson(json, type) != null) {

            return gson.fromJson(json, type);
        } else
            return new ArrayList<PhotoClass>();
    }


    /**
     * Returns the stored JSON unparsed, or an empty string when the key is missing.
     * getPDFForSelectionAsString below does the same for PDFs.
     */
    public String getPhotoForSelectionAsString() {
        String json = filePicker.getString(SHARED_PREFERENCES_PHOTOS_FOR_SELECTION, null);
       if(json!=null)
        return json;
       else return "";
    }
    public String getPDFForSelectionAsString() {
        String json = filePicker.getString(SHARED_PREFERENCES_PDFS_FOR_SELECTION, null);
        if(json!=null)
            return json;
        else return "";    }



    public ArrayList<PhotoClass> getPhotoForPrint() {
        Gson gson = new Gson();
        String json = filePicker.getString(SHARED_PREFERENCES_PHOTOS_FOR_PRINT, null);
        Type type = new TypeToken<ArrayList<PhotoClass>>() {
        }.getType();
        if (gson.fromJson(json, type) != null) {

            return gson.fromJson(json, type);
        } else
            return new ArrayList<PhotoClass>();
    }

    /**
     * Putting null removes the key, so the next getPhotoForSelection returns an empty list.
     */
    public void resetPhotoForSelection() {
        Log.i(TAG, " resetPhotoForSelection ");
        SharedPreferences.Editor prefsEditor = filePicker.edit();
        prefsEditor.putString(SHARED_PREFERENCES_PHOTOS_FOR_SELECTION, null);
        prefsEditor.commit();
    }

    public void resetPhotoForPrint() {
        Log.i(TAG, " resetPhotoForPrint ");
        SharedPreferences.Editor prefsEditor = filePicker.edit();
        prefsEditor.putString(SHARED_PREFERENCES_PHOTOS_FOR_PRINT, null);
        prefsEditor.commit();

    }


    public void addPDFForSelection(ArrayList<PDFClass> pdfClassList) {
        Log.i(TAG, " addPDFForSelection ");
        SharedPreferences.Editor prefsEditor = filePicker.edit();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(pdfClassList);
        Log.i(TAG,"FilePickerSharedPref addPDFForSelection as "+json);

        prefsEditor.putString(SHARED_PREFERENCES_PDFS_FOR_SELECTION, json);
        prefsEditor.commit();
    }

    public void addPDFForPrint(ArrayList<PDFClass> pdfClassList) {
        Log.i(TAG, " addPDFForPrint ");
        SharedPreferences.Editor prefsEditor = filePicker.edit();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(pdfClassList);
        Log.i(TAG,"FilePickerSharedPref addPDFForPrint as "+json);
        prefsEditor.putString(SHARED_PREFERENCES_PDFS_FOR_PRINT, json);
        prefsEditor.commit();

    }


    public ArrayList<PDFClass> getPDFForSelection() {
        Gson gson = new Gson();
        String json = filePicker.getString(SHARED_PREFERENCES_PDFS_FOR_SELECTION, null);
        Type type = new TypeToken<ArrayList<PDFClass>>() {
        }.getType();
        // With no stored entry, this returns a new raw ArrayList, which is unchecked but always
        // empty.
        if (gson.fromJson(json, type) != null)
            return gson.fromJson(json, type);
        else return new ArrayList();
    }

    public ArrayList<PDFClass> getPDFForPrint() {
        Log.i(TAG, " getPDFForPrint ");

        Gson gson = new Gson();
        String json = filePicker.getString(SHARED_PREFERENCES_PDFS_FOR_PRINT, null);
        Type type = new TypeToken<ArrayList<PDFClass>>() {
        }.getType();

        if (gson.fromJson(json, type) != null)
            return gson.fromJson(json, type);
        else return new ArrayList();
    }

    public void resetPDFForSelection() {
        Log.i(TAG, " resetPDFForSelection ");
        SharedPreferences.Editor prefsEditor = filePicker.edit();
        prefsEditor.putString(SHARED_PREFERENCES_PDFS_FOR_SELECTION, null);
        prefsEditor.commit();

    }

    public void resetPDFForPrint() {
        Log.i(TAG, " resetPDFForPrint ");
        SharedPreferences.Editor prefsEditor = filePicker.edit();
        prefsEditor.putString(SHARED_PREFERENCES_PDFS_FOR_PRINT, null);
        prefsEditor.commit();

    }



    public boolean isGrid() {
        Log.e(TAG, " isGrid ");
        return legacySetting.isGrid();
    }

    public void setIsGrid() {
        Log.e(TAG, " setIsGrid ");
        legacySetting.setGrid();
    }
    /**
     * Gson's built-in Locale adapter writes the locale's toString form as a JSON string, for
     * example "ja_JP".
     */
    public void setLastLocale(Locale locale) {
        Log.e(TAG, " setLastLocale ");
        SharedPreferences.Editor prefsEditor = filePicker.edit();
        Gson gson = new Gson();
        String json = gson.toJson(locale);
        Log.e(TAG," JSON "+json);

        prefsEditor.putString(SHARED_PREFERENCES_LAST_LOCALE,json);
        prefsEditor.commit();
    }
    /**
     * On the first call nothing is stored, so the current configuration locale is saved and
     * returned. After that, the saved locale is returned until setLastLocale stores another one.
     */
    public Locale getLastLocale() {
        Log.e(TAG, " getLastLocale ");
        Gson gson = new Gson();
        String json = filePicker.getString(SHARED_PREFERENCES_LAST_LOCALE, null);
        Log.e(TAG," JSON "+json);
        Type type = new TypeToken<Locale>() {
        }.getType();
        if (gson.fromJson(json, type) != null) {
            return gson.fromJson(json, type);
        }
        else {
            setLastLocale(context.getResources().getConfiguration().locale);
            return context.getResources().getConfiguration().locale;

        }

    }
    /**
     * Compares toString forms, for example "en_US" against "ja_JP", and calls
     * PrintSmashUtil.onConfigurationChanged only when they differ. This method does not save the
     * new locale itself.
     */
    public void onLocaleChanged(Context mContext){
        Locale nuevoLocale = mContext.getResources().getConfiguration().locale;
        Locale lastLocale = getLastLocale();
        if(!lastLocale.toString().equals(nuevoLocale.toString())){
            PrintSmashUtil.onConfigurationChanged(nuevoLocale, mContext);
        }
    }
    /**
     * The old locale is the last one saved, or the configuration locale when nothing is saved yet.
     * Each item's date is parsed with that locale's default date format, then formatted again with
     * the new locale's format.
     */
    public void dueChangeLangChangeDate(Locale nuevoLocale){
        Locale viejoLocale;
        if(getLastLocale()==null) {
            viejoLocale = context.getResources().getConfiguration().locale;
        }
            else {
            viejoLocale = getLastLocale();
        }

        // PHOTOS FILES
        if(getPhotoForSelection()!=null && !getPhotoForSelection().isEmpty()) {
            ArrayList<PhotoClass> list = getPhotoForSelection();
            for(PhotoClass elem :  list){
                String date = elem.getDate();
                DateFormat oldDf = SimpleDateFormat.getDateInstance(DateFormat.DEFAULT, viejoLocale);
                try {
                    // DateFormat.parse(String) reads the date from the start of the string and
                    // ignores any text after it, so a trailing time does not cause a failure.
                    Date correctDate = oldDf.parse(date);
                    String[] aux = date.split(" ");
                    // The time is taken as the text after the last space and added back after the
                    // reformatted date. If parsing fails, date keeps its old value and is still
                    // written back unchanged.
                    String time = aux[aux.length-1];
                    date =  SimpleDateFormat.getDateInstance(DateFormat.DEFAULT, nuevoLocale).format(correctDate) + " "+time;
                }
                catch (Exception e){
                    Log.e(TAG," Exception",e);
                }
                elem.setDate(date);
            }
            addPhotoForSelection(list);
        }
        // PDF FILES
        if(getPDFForSelection()!=null && !getPDFForSelection().isEmpty()) {
            // Same conversion as for photos, applied to the PDF selection list and saved with
            // addPDFForSelection.
            ArrayList<PDFClass> list = getPDFForSelection();
            for(PDFClass elem :  list){
                String date = elem.getDate();
                DateFormat oldDf = SimpleDateFormat.getDateInstance(DateFormat.DEFAULT, viejoLocale);
                try {
                    Date correctDate = oldDf.parse(date);
                    String[] aux = date.split(" ");
                    String time = aux[aux.length-1];
                    date =  SimpleDateFormat.getDateInstance(DateFormat.DEFAULT, nuevoLocale).format(correctDate) + " "+time;
                }
                catch (Exception e){
                    Log.e(TAG," Exception",e);
                }
                elem.setDate(date);
            }
            addPDFForSelection(list);
        }
    }


}
