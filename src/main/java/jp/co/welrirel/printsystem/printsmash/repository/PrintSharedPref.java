/*
 * Stores which kind of print job is active, photo or PDF, as an int in the "printing" preference
 * file, and derives a two-character file type code from it. setTypeOfPrint accepts only the two
 * constants, and both getters read that same key.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrintSharedPref {

    public static final int PRINT_PHOTO = 1000;
    public static final int PRINT_PDF = 2000;

    private static final String sharedPreferences_name = "printing";
    private static final String sharedPreferences_typeOfPrint = "type_of_print";

    private SharedPreferences print;

    public PrintSharedPref(Context context) {
        this.print = context.getSharedPreferences(sharedPreferences_name,Context.MODE_PRIVATE);
    }

    public void setTypeOfPrint(int type){
        Log.i("PSharedPref", " setTypeOfPrint ");
        // Any other value is logged and dropped, leaving the previously stored type in place.
        if(type == PRINT_PDF || type == PRINT_PHOTO){
            Log.d("PSharedPref", "typeOfPrint : " + type);
            SharedPreferences.Editor editor = print.edit();
            editor.putInt(sharedPreferences_typeOfPrint,type);
            editor.commit();
        }else{
            Log.d("PSharedPref", "You can only set type as PRINT_PHOTO or PRINT_PDF.");
        }
    }

    public int getTypeOfPrint(){
        return print.getInt(sharedPreferences_typeOfPrint,0);
    }

    /**
     * Only PRINT_PDF maps to "20". PRINT_PHOTO, the unset default 0 and any other stored value all
     * map to "10".
     */
    public String getFileTypeString() {
        int type = this.print.getInt(sharedPreferences_typeOfPrint,0);
        String fileTypeString = "";

        if(type == PRINT_PDF) {
            fileTypeString = "20";
        }
        else {
            fileTypeString = "10";
        }

        return fileTypeString;
    }

}
