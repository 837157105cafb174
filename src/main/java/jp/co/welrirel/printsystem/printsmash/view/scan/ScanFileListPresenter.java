/*
 * Drives the scanned-file list screen. It loads the scan files through ScanDataTask, sorts them,
 * and keeps a running count of checked rows, which feeds the select-all toggle, the selected-count
 * text and the delete button in the fragment. setFragment must run first, because every other
 * method reaches the fragment, its ScanActivity and CommonFunc through the fields it sets. Each
 * row's actions open a menu whose choice goes back to the fragment, send the file to the system
 * document picker for saving, build a FileProvider URI to view or send it with another app, or
 * preview photos inside the app.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.scan.ScanDataManager;
import jp.co.welrirel.printsystem.printsmash.usecase.scan.ScanDataTask;
import jp.co.welrirel.printsystem.printsmash.usecase.shareapp.ShareApp;
import jp.co.welrirel.printsystem.printsmash.view.custom.ArrayAdapterWithIcon;
import jp.co.welrirel.printsystem.printsmash.view.custom.ScanFileListAdapter;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity;
import jp.co.welrirel.printsystem.utils.PrintSmashFileComparator;

public class ScanFileListPresenter implements BasePresenter {

    private static final String TAG = "ScanFileListPresenter";
    /**
     * Authority passed to every FileProvider.getUriForFile call here. It has to match a provider
     * declared for the app, or getUriForFile throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY_ID = "jp.co.welrirel.printsystem.printsmash.fileprovider";

    /**
     * Rows in displayed sorted order; the positions the fragment passes in index into this list.
     * It is replaced on each load and after deletion.
     */
    private ArrayList<PrintSmashFileClass> listOfFiles;
    /**
     * Number of checked rows. prepareCheckItem recounts it from scratch, and each checkbox tap
     * moves it by one.
     */
    private int checkedRow = 0;
    /**
     * Set by prepareSelectOrUnSelectText when every row counts as checked. checkOrUncheckAll uses
     * it to decide whether to check or clear every row.
     */
    private boolean isAllChecked = false;
    private ScanFileListFragment scanFileListFragment;
    private ScanActivity scanActivity;

    private CommonFunc commonFunc;

    /**
     * The cast assumes the fragment is attached and hosted by ScanActivity. Without this call, the
     * first lifecycle or click method fails on a null field.
     */
    public void setFragment(ScanFileListFragment scanFileListFragment) {
        this.scanFileListFragment = scanFileListFragment;
        this.scanActivity = (ScanActivity) scanFileListFragment.getActivity();
        commonFunc = new CommonFunc(scanFileListFragment.getContext());
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onResume() {
        scanFileListFragment.inflateView();
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
    }

    /**
     * The list starts empty so later taps never see null. With no scan data the list is hidden at
     * once; otherwise the task loads the files and hands them to showScanList through its
     * callback.
     */
    void inflateListOfFiles() {
        Log.i(TAG, " " + "inflateListOfFiles");
        listOfFiles = new ArrayList<>();
        if (ScanDataManager.isScanDataEmpty()) {
            scanFileListFragment.switchShowScanList(false);
        } else {
            ScanDataTask dataTask = new ScanDataTask(scanActivity.getApplicationContext());
            dataTask.setCallback(new ScanDataTask.ScanDataTaskCallback() {
                @Override
                public void callback(List<PrintSmashFileClass> photoList) {
                    // The cast assumes the task returns an ArrayList.
                    showScanList((ArrayList<PrintSmashFileClass>) photoList);
                }
            });
            dataTask.execute(new String[]{"ScanList"});
        }
    }

    private void showScanList(ArrayList<PrintSmashFileClass> fileList) {
        if (fileList.isEmpty()) {
            scanFileListFragment.switchShowScanList(false);

        } else {
            // Sorting happens before the list is stored and handed to the adapter, so fragment
            // positions and listOfFiles refer to the same order.
            Collections.sort(fileList, new PrintSmashFileComparator(true));
            listOfFiles = fileList;
            scanFileListFragment.setAdapter(fileList);
            scanFileListFragment.switchShowScanList(true);
            // The count is rebuilt from the items' own checked flags, because loaded items may
            // already be checked. It must come before the text and delete-button updates, which
            // read checkedRow.
            prepareCheckItem();
            prepareSelectOrUnSelectText();
            //when the adapter is created and any rows checked , prepareDeleteButton
            scanFileListFragment.prepareDeleteButton(checkedRow);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  checkBox selection
    ///////////////////////////////////////////////////////////////////////////
    public void onClickListener(boolean value, int position) {
        // The count changes by one per call, so it matches the flags only while each call reports
        // a real change of that row's state.
        listOfFiles.get(position).setChecked(value);
        if (value) {
            checkedRow++;
        } else {
            checkedRow--;
        }
        scanFileListFragment.prepareDeleteButton(checkedRow);
        prepareSelectOrUnSelectText();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  item menu
    ///////////////////////////////////////////////////////////////////////////
    public void onClickListener(int position) {
        showScanFileMenu(position);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  share button for item
    ///////////////////////////////////////////////////////////////////////////
    public void onClickShareBtn(int position) {
        copyFile(position);
    }


    ///////////////////////////////////////////////////////////////////////////
    //  item menu
    ///////////////////////////////////////////////////////////////////////////
    private void showScanFileMenu(int position) {
        // Array order fixes the index handed to pushMenu: 0 save, 1 cooperation, 2 preview, 3
        // return.
        String[] listMenu = new String[]{
                scanFileListFragment.getString(R.string.popup_file_save),
                scanFileListFragment.getString(R.string.popup_file_cooperation),
                scanFileListFragment.getString(R.string.popup_preview),
                scanFileListFragment.getString(R.string.popup_return)
        };

        ArrayAdapterWithIcon adapter = new ArrayAdapterWithIcon(scanActivity, listMenu, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(scanActivity);
        // Touching outside does not close the dialog; the key listener below closes it on the back
        // key.
        builder.setCancelable(false);
        builder.setTitle(null);
        builder.setAdapter(adapter, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                scanFileListFragment.pushMenu(id, position);
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                // Returning false still lets the back event go on to default handling after the
                // dismiss.
                return false;
            }
        });
        builder.show();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  selected count text
    ///////////////////////////////////////////////////////////////////////////
    private void prepareSelectedCountText() {
        scanFileListFragment.prepareSelectedCountText(checkedRow);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  toggle - check selectOrUnSelect
    ///////////////////////////////////////////////////////////////////////////
    public void checkOrUncheckAll() {
        // Uses the flag from the last text update. If 5 of 5 rows were checked, all are cleared;
        // if 2 of 5 were, all 5 become checked. The recount afterwards brings checkedRow back in
        // line.
        for (PrintSmashFileClass listFile : listOfFiles) {
            listFile.setChecked(!isAllChecked);
        }
        scanFileListFragment.updateList();
        prepareCheckItem();
        prepareSelectOrUnSelectText();
        scanFileListFragment.prepareDeleteButton(checkedRow);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  checbox preparation
    ///////////////////////////////////////////////////////////////////////////
    private void prepareCheckItem() {
        checkedRow = 0;
        for (PrintSmashFileClass listFile : listOfFiles) {
            if (listFile.isChecked()) {
                checkedRow += 1;
            }
        }
    }

    private void prepareSelectOrUnSelectText() {
        // Compares against the fragment's list size rather than listOfFiles. With 3 of 3 checked
        // the toggle offers unselect-all; with zero rows and zero checked it also offers
        // unselect-all.
        if (checkedRow == scanFileListFragment.getListSize()) {
            scanFileListFragment.setSelectOrUnSelectText(R.string.unselectAll);
            isAllChecked = true;
        } else {
            scanFileListFragment.setSelectOrUnSelectText(R.string.selectall);
            isAllChecked = false;
        }
        prepareSelectedCountText();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  For delete process
    ///////////////////////////////////////////////////////////////////////////
    public void pushDeleteButton() {
        scanFileListFragment.showDeleteDialog();
    }

    /**
     * Builds a new list of the unchecked items and removes each checked item's file through
     * ScanDataManager. checkedRow is not recounted here.
     */
    void deleteScanFileFromList(ScanFileListAdapter adapter) {
        Log.i(TAG, " " + "deleteScanFileFromList");
        //get the not checked files, delete the files checked in the storage
        ArrayList<PrintSmashFileClass> tempListOfFiles = new ArrayList();
        Iterator<PrintSmashFileClass> it = listOfFiles.iterator();
        while (it.hasNext()) {
            PrintSmashFileClass listOfFile = it.next();
            if (!listOfFile.isChecked()) {
                tempListOfFiles.add(listOfFile);
            } else {
                Log.d("PATH to delete", listOfFile.getLocation());
                ScanDataManager.deleteScanData(listOfFile.getLocation());
            }
        }

        // Recreate the listOfFiles with the rest of the files
        listOfFiles = tempListOfFiles;
        adapter.notifyDataSetChanged();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  to move to next tab
    ///////////////////////////////////////////////////////////////////////////
    public void proceedToNextTab() {
        scanActivity.getScanPresenter().proceedToNextTab();
    }

    //Copy the file to chosen location in the filesystem
    public void copyFile(int position) {
        // A position past the end of the list returns without any feedback.
        if(listOfFiles.size() <= position){
            return;
        }
        PrintSmashFileClass item = listOfFiles.get(position);
        if(item == null){
            return;
        }
        File file = new File(item.getLocation());
        if (!file.exists()) {
            return;
        }

        boolean copySuccess = true;
        // Only PNG, JPEG and PDF can be saved. When getMimeType gives null for the file, the
        // unsupported-file alert below is shown instead of the picker.
        String[] mimeType = {"image/png", "image/jpeg", "application/pdf"};
        String copyMimeType = PrintSmashUtil.getMimeType(item.getLocation(), mimeType);

        if( copyMimeType != null ) {
            final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(copyMimeType);
            intent.putExtra(Intent.EXTRA_TITLE, file.getName());
            // The source file is stored on the scan presenter before the picker starts, so it is
            // still available when the result for SCAN_FILE_COPY_REQUEST_CODE comes back.
            scanActivity.getScanPresenter().copySrcFile = file;
            scanActivity.startActivityForResult(intent, ScanActivity.SCAN_FILE_COPY_REQUEST_CODE);
        }else{
            copySuccess= false;
        }

        if(!copySuccess) {
            Log.e(TAG,"copy application failed");
            scanFileListFragment.alertDialogShow(
                    scanActivity.getString(R.string.error_unsupported_save_file));
            return;
        }

    }

    //Preview - for PDF, jpg, png- using applications available
    public void shareFile(int position, String action) {
        // Same guards as copyFile: bad position, null item, missing file, or no URI all return
        // silently.
        if(listOfFiles.size() <= position){
            return;
        }
        PrintSmashFileClass item = listOfFiles.get(position);
        if(item == null){
            return;
        }

        File file = new File(item.getLocation());
        if(!file.exists()){
            return;
        }
        Uri uri = getUriFromFile(file);
        if(uri == null){
            return;
        }

        openShareFileApp(uri, action);
    }

    //Preview - for PDF, jpg, png- using applications available
    private void openShareFileApp(Uri uri, String action) {
        // The MIME type comes from the URI's extension, for example ".../scan.pdf" gives "pdf" and
        // then "application/pdf". An unknown extension gives null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent intent = new Intent();
        intent.setAction(action);
        intent.setDataAndType(uri, mimeType);
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            Intent targetIntent = intent;
            // SEND is wrapped in a chooser that leaves out this app; other actions such as VIEW
            // start directly. Any exception, such as no app handling the type, shows the
            // no-application alert.
            if (Objects.equals(action, "android.intent.action.SEND")) {
                ShareApp shareApp = new ShareApp();
                Context context = scanActivity.getApplicationContext();
                targetIntent = shareApp.createChooserWithoutOwnApp(context, intent, null);

            }
            scanActivity.startActivity(targetIntent);
        } catch (Exception e) {
            Log.e(TAG, "share application failed", e);
            scanFileListFragment.alertDialogShow(
                    scanActivity.getString(R.string.no_pdf_application));
            return;
        }
    }

    // Create an Uri with FileProvider
    @Nullable
    private Uri getUriFromFile(File file) {
        Uri uri;
        Context appContext = scanActivity.getApplicationContext();

        // In case of removable storage
        if (Environment.isExternalStorageRemovable(file)) {
            // Copy the file to the app's exclusive directory using CommonFunc:cacheFileCopy
            file = commonFunc.cacheFileCopy(appContext, file);
        }

        // IllegalArgumentException means the path is outside the provider's roots, so the file is
        // copied to the cache and the URI is built again. That retry sits outside the try, so a
        // second failure propagates to the caller.
        try {
            // Generate URI with FileProvider
            uri = FileProvider.getUriForFile(appContext, FILE_PROVIDER_AUTHORITY_ID, file);
        } catch (IllegalArgumentException e) {
            //If the FileProvider can't serve the path, copy to the cache and retry
            Log.d(TAG, "FileProvider.getUriForFile IllegalArgumentException : " + e);
            File emulCacheFile = commonFunc.cacheFileCopy(appContext, file);
            uri = FileProvider.getUriForFile(appContext, FILE_PROVIDER_AUTHORITY_ID,
                                             emulCacheFile);
        }catch (Exception e2) {
            //Other exceptions such as SecurityException
            Log.d(TAG, "FileProvider.getUriForFile ANOTHER Exception : " + e2);
            scanFileListFragment.alertDialogShow(
                    scanActivity.getString(R.string.no_pdf_application));
            // Null tells shareFile to stop; the alert has already been shown.
            return null;
        }
        return uri;
    }

    //Photos are previewed in the app, other files with an external viewer
    public void previewFile(int position) {
        // Photos with a size below 1 are ignored. Photos open in PreviewActivity; every other file
        // type goes to an external viewer through ACTION_VIEW.
        PrintSmashFileClass photo = listOfFiles.get(position);
        if (photo.isPhoto()) {
            if (photo.getSize() < 1) {
                return; // validate photo contents
            }
            String photoName = photo.getName();
            String location = photo.getLocation();
            Log.i(TAG, "Location : "  +  location);
            Log.i(TAG, "Name : "  + photoName);
            displayPhoto(photoName, location);
        } else {
            // PDF
            shareFile(position, Intent.ACTION_VIEW);
        }
    }

    private void displayPhoto(String name, String location) {
        Intent intent = new Intent(scanActivity, PreviewActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("name", name);
        PrintSharedPref prefs = new PrintSharedPref(scanActivity);
        // The print type is saved as photo in shared preferences before the preview screen opens.
        prefs.setTypeOfPrint(PrintSharedPref.PRINT_PHOTO);
        scanActivity.startActivity(intent);
    }
}
