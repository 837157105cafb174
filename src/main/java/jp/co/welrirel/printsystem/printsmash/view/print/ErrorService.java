/*
 * Runs validation checks on files being added: image pixel bounds, name length in bytes, size of
 * one file, total size, file count, and filtering of a PDF list. Limits that depend on the print
 * type read it from PrintSharedPref on each call, so a change in that preference applies at once.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;

public class ErrorService {

    private PrintSharedPref printSharedPref;

    private final int MIN_WIDTH = 320;
    private final int MAX_WIDTH = 8500;
    private final int MAX_FILE_NAME = 200;

    public ErrorService(Context context) {
        printSharedPref = new PrintSharedPref(context);
    }

    public boolean isSmall(PrintSmashFileClass printSmashFileClass) {
        // The argument must be a PhotoClass or the cast throws ClassCastException; the longer side
        // is compared, so a 300x200 image gives 300, which is below 320 and counts as small.
        PhotoClass photoClass = (PhotoClass)printSmashFileClass;
        int dimension = (photoClass.getWidth() > photoClass.getHeight()) ? photoClass.getWidth() : photoClass.getHeight();
        return dimension < MIN_WIDTH;
    }

    public boolean isLarge(PrintSmashFileClass printSmashFileClass) {
        PhotoClass photoClass = (PhotoClass)printSmashFileClass;
        // Uses the longer side as well: 9000x4000 gives 9000, which is over 8500 and counts as
        // large.
        int dimension = (photoClass.getWidth() > photoClass.getHeight()) ? photoClass.getWidth() : photoClass.getHeight();
        return dimension > MAX_WIDTH;
    }

    public boolean isFileNameValid(PrintSmashFileClass printSmashFileClass) {
        // Counts bytes in the platform default charset, not characters, and the limit is strict:
        // 199 bytes pass and 200 fail.
        return printSmashFileClass.getName().getBytes().length < MAX_FILE_NAME;
    }

    public boolean isFileSizeValid(PrintSmashFileClass printSmashFileClass) {
        // File.length returns 0 for a missing file, so a bad location passes this check.
        File f = new File(printSmashFileClass.getLocation());
        // 30 MiB is 31,457,280 bytes, and a file of exactly that size passes.
        final double MAX_SIZE_DOUBLE = 30 * 1024 * 1024;
        return (double)f.length() <= MAX_SIZE_DOUBLE;
    }

    public boolean isFilesSizeValid(List<PrintSmashFileClass> printSmashFileClasses) {
        double sumDouble = 0.0;
        for(PrintSmashFileClass printSmashFileClass: printSmashFileClasses) {
            File f = new File(printSmashFileClass.getLocation());
            sumDouble += (double)f.length();
        }
        // The sum of all files must be at most 100 MiB (104,857,600 bytes), and missing files add
        // 0.
        final double MAX_SIZE_DOUBLE = 100 * 1024 * 1024;
        return sumDouble <= MAX_SIZE_DOUBLE;
    }


    public int isPageLimit(PrintSmashFileClass file) {
        return 0;
    }

    public boolean isFullFiles(List<PrintSmashFileClass> files) {
        if(printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            // The comparison is strict, so a list holding exactly the maximum number of files is
            // not full.
            return files.size() > CommonIFData.ADD_COUNT_PHOTO_MAX;
        } else {
            return files.size() > CommonIFData.ADD_COUNT_PDF_MAX;
        }
    }

    public ArrayList<PrintSmashFileClass> isPageLimitList(ArrayList<PrintSmashFileClass> files) {
        ArrayList<PrintSmashFileClass> validFiles = new ArrayList<>();
        // For PDF printing this returns a new list holding every input file in order; for any
        // other type it logs and returns an empty list.
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF) {
            for(PrintSmashFileClass psfc: files) {
                validFiles.add(psfc);
            }
        } else {
            Log.i("ErrorService", "isPageLimitList");
            Log.i("ErrorService", "isPageLimitList must only be used for checking PDF");
        }
        return validFiles;
    }

}
