/*
 * Drives a screen that lets the user pick photos (PNG or JPEG) or PDF files from the device media
 * store, grouped by folder, and adds the checked ones to a selection kept in shared preferences. A
 * background task queries one media-store folder at a time and fills the displayed header list and
 * child map. It then copies them into an unfiltered snapshot. Searching rebuilds the displayed
 * collections from that snapshot in place and notifies whichever list or grid adapter was built
 * over them. Check toggles from the adapters validate each file, keep two counters in step and
 * enable the add button. Adding merges the checked snapshot items with the stored selection,
 * renames clashing names and saves the result; for photos it also converts non-JPEG files into the
 * send tray before the screen finishes.
 */
package jp.co.welrirel.printsystem.printsmash.view.filelist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.DebugLog;
import jp.co.welrirel.printsystem.FileInfoIF;
import jp.co.welrirel.printsystem.PhotoConverter;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.legacy.LegacySearchResultPresenter;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.custom.FoldersExpandableGridAdapter;
import jp.co.welrirel.printsystem.printsmash.view.custom.FoldersExpandableListAdapter;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.print.ErrorService;
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity;

public class FileListPresenter implements BasePresenter {
    private CountDownTimer animationDelay;
    private RelativeLayout addButton;
    /**
     * Last submitted search text. The no-argument displaySearchItems reapplies it only while
     * hasSearch is set.
     */
    private String searchQuery = "";
    private boolean isDelay = false;
    ExpandableListView expListView;
    private Dialog warningDialog;
    private static final String dateFormat = "yyyy/MM/dd HH:mm:ss";
    private ProgressDialog progressDialog;
    /**
     * True while the add-button countdown is ticking, so animateAdd restarts the running timer
     * instead of treating the call as a fresh start.
     */
    private boolean waitingForAnimation = false;
    RelativeLayout rl_filelist_main_layout;
    private FilePickerSharedPref filePickerSharedPref;
    private PrintSharedPref printSharedPref;
    private SettingsSharedPref settingsSharedPref;
    private FoldersExpandableListAdapter listAdapter;
    private FoldersExpandableGridAdapter gridAdapter;
    private File root;
    private ErrorService errorClass;
    /**
     * Folder paths currently shown, in display order; each one is a key into listDataChild. Search
     * and refresh change this list in place rather than replacing it, because the adapters are
     * created with this same list object.
     */
    private List<String> listDataHeader = new ArrayList<String>();
    private boolean isAddShown = false;
    /**
     * Set from GetFilesAsyncTask.onPreExecute until the load completes or is cancelled.
     * getListAdapter and switchDisplay do nothing while it is set, so a second load or a layout
     * switch cannot start mid-load.
     */
    private boolean isSearching = false;
    Toast toast = null;
    private String sortOrder = "";
    /**
     * Set by refresh for one load cycle. It makes showLoading and hideLoading use the modal
     * progress dialog instead of the inline loading panel, and it keeps displaySearchItems from
     * setting hasSearch. The load task clears it when it ends.
     */
    private boolean isRefreshed = false;
    /**
     * Number of items checked on this screen since the last refresh. displayAdd enables the add
     * button only while it is above zero.
     */
    private int checkedRow = 0;
    /**
     * Size of the stored selection plus the items checked here. customOnCheckedChange compares it
     * with the caps of 50 photos or 20 PDFs.
     */
    private int selectedRow = 0;
    /**
     * Messages for the warning dialog, recreated empty at the start of each add.
     */
    private ArrayList<String> errorList;
    private ArrayList<PrintSmashFileClass> listOfFiles = new ArrayList<>();
    private HashMap<String, List<PrintSmashFileClass>> listDataChild = new HashMap<>();
    private TextView addText;
    /**
     * True while a non-empty query filters the folders; onBack reads it to choose between
     * reapplying the filter and leaving the screen.
     */
    private boolean hasSearch = false;
    Snackbar snackbar;
    Snackbar.SnackbarLayout snackbarLayout;
    private FileListActivity fileListActivity;
    /**
     * Set by onPause so the next onResume keeps the loaded folders instead of querying again.
     */
    private boolean isPaused = false;
    private SearchView search;
    private LegacySearchResultPresenter legacySearchResultPresenter;
    protected CommonFunc cmnfnc;
    protected String Type = null;
    /**
     * Prefixing DISTINCT to the only projected column makes the generated SELECT return each
     * bucket_id once, so each folder is queried a single time.
     */
    private String[] photoProjection = {"DISTINCT bucket_id"};
    private String[] pdfProjection = {"DISTINCT bucket_id"};
    /**
     * Unfiltered snapshot of the loaded folders, filled at the end of each load. The displayed
     * collections are rebuilt from it on every search, and the add flow reads checks from it so
     * that items hidden by a filter still count.
     */
    private List<String> originalListDataHeader = new ArrayList<>();
    private HashMap<String, List<PrintSmashFileClass>> originalListDataChild = new HashMap<>();

    /**
     * Latest folder-loading task; the Cancel button of the refresh dialog cancels this one.
     */
    GetFilesAsyncTask getFilesAsyncTask;
    /**
     * Running conversion task. It is set from inside its own onPreExecute so that the Cancel
     * button built by showLoadingAsDelay can reach it.
     */
    private AsyncTask<Void, Void, Void> convertTask;
    CoordinatorLayout layout;

    /**
     * Only builds the preference stores and error helpers around the activity. Views and the
     * CommonFunc helper are looked up later, in onCreate and onResume.
     */
    public FileListPresenter(FileListActivity mFileListActivity) {
        this.fileListActivity = mFileListActivity;
        this.filePickerSharedPref = new FilePickerSharedPref(fileListActivity);
        this.printSharedPref = new PrintSharedPref(fileListActivity);
        this.root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        this.errorClass = new ErrorService(fileListActivity);
        this.settingsSharedPref = new SettingsSharedPref(fileListActivity);
        this.legacySearchResultPresenter = new LegacySearchResultPresenter(fileListActivity);
    }

    @Override
    public void onCreate() {
        Log.i("FileListPresenter", " onCreate ");
        // Without storage permission nothing is set up, and the user is sent back to the top
        // screen.
        if (PrintSmashUtil.isReadWriteExternalStoragePermitted(fileListActivity)) {
            expListView = (ExpandableListView) fileListActivity.findViewById(R.id.elv_file_list);

            // The null check makes helper creation and search view setup run only once per
            // presenter, even if onCreate runs again.
            if (cmnfnc == null) {
                cmnfnc = new CommonFunc(fileListActivity.getApplicationContext());
                cmnfnc.setPSApp((PrintSmashApplication) fileListActivity.getApplication());
                prepareSearchView();
            }
        } else {
            PrintSmashUtil.dueChangeStartTopScreen(fileListActivity);
        }
    }

    @Override
    public void onCreateView() {
        Log.i("FileListPresenter", " onCreateView ");
    }

    @Override
    public void onResume() {
        Log.i("FileListPresenter", " onResume ");
        filePickerSharedPref.onLocaleChanged(fileListActivity);

        // The add button is looked up and bound on every resume. displayAdd then colours it from
        // checkedRow, which still holds any checks made before a pause.
        addButton = (RelativeLayout) fileListActivity.findViewById(R.id.rl_add_button_layout);
        addText = (TextView) fileListActivity.findViewById(R.id.add_button_text);
        addText.setText(R.string.toolbar_addbutton);
        addButton.setOnClickListener(fileListActivity);
        displayAdd();

        // selectedRow is reseeded from the stored selection size for the current print type, so
        // the caps count files chosen on earlier visits; a null or empty stored list gives 0.
        if (PrintSmashUtil.isReadWriteExternalStoragePermitted(fileListActivity)) {
            if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                if (filePickerSharedPref.getPhotoForSelection() != null && filePickerSharedPref.getPhotoForSelection().size() != 0) {
                    selectedRow = filePickerSharedPref.getPhotoForSelection().size();
                } else {
                    selectedRow = 0;
                }
            } else {
                if (filePickerSharedPref.getPDFForSelection() != null && filePickerSharedPref.getPDFForSelection().size() != 0) {
                    selectedRow = filePickerSharedPref.getPDFForSelection().size();
                } else {
                    selectedRow = 0;
                }
            }

            // The first resume loads the folders. A resume after onPause keeps the loaded data and
            // only clears any search filter.
            if (!isPaused) {
                getListAdapter();
                expandAllFolders();
            } else {
                resetSearch();
                isPaused = false;
            }


        } else {
            PrintSmashUtil.dueChangeStartTopScreen(fileListActivity);
        }
    }

    public void onPause() {
        Log.i("FileListPresenter", " onPause ");
        if (PrintSmashUtil.isReadWriteExternalStoragePermitted(fileListActivity)) {
            // Only recorded when storage is permitted, matching onResume, which does nothing but
            // redirect otherwise.
            isPaused = true;
        }
    }

    public void onBack() {
        Log.i("FileListPresenter", " onBack ");
        if (PrintSmashUtil.isReadWriteExternalStoragePermitted(fileListActivity)) {
            // Back is handled in three cases. With the search field focused, it collapses the
            // field and shows every folder. With a filter still applied, it calls
            // displaySearchItems, which reapplies the stored query. Otherwise the activity handles
            // Back normally. search is set in prepareSearchView, so onCreate must have run.
            if (search.hasFocus()) {
                Log.i("FileListPresenter", "search.hasFocus()");
                search.setIconified(true);
                hasSearch = false;
                resetSearch();
                search.clearFocus();
            } else if (hasSearch) {
                Log.i("FileListPresenter", "hasSearch");
                displaySearchItems();
            } else {
                Log.i("FileListPresenter", "else catch onBack");
                fileListActivity.onBackPressed();
            }
        }
    }

    public void resetSearch() {
        Log.i("FileListPresenter", " resetSearch ");
        // Clearing hasSearch first makes displaySearchItems take the empty-query path and restore
        // the full snapshot.
        hasSearch = false;
        displaySearchItems();
    }

    public boolean mustUpdateSearchFocus() {
        Log.i("FileListPresenter", " mustUpdateSearchFocus ");
        // Reports whether a search filter is currently applied.
        if (hasSearch) {
            Log.i("FileListPresenter", "return as TRUE ");
            return true;
        } else {
            Log.i("FileListPresenter", "return as FALSE ");
            return false;
        }
    }

    public void proceedToPrintWithFiles() {
        Log.i("FileListPresenter", " goToPrint ");
        // Collects, validates and saves the checked files. The screen finishes from inside that
        // flow, or after the warning dialog.
        getAllCheckedItemsFromAdapter();
    }

    public void returnToPrintWithoutFiles() {
        Log.i("FileListPresenter", " returnToPrintWithoutFiles ");
        // Finishes without saving anything, so checks made on this screen are dropped.
        fileListActivity.finish();
    }

    /**
     * Saves the checked non-JPEG photos as JPEG
     */
    public void addPNGFilesAsJPEG() {
        // Runs off the UI thread because conversion and copying can take a while. The screen
        // finishes whether the task completes or is cancelled.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.i("FileListPresenter", " onPreExecute ");
                // convertTask must be set before showLoadingAsDelay builds the Cancel button,
                // because that button's listener reads it.
                convertTask = this;
                showLoadingAsDelay(fileListActivity.getString(R.string.converting_png));
            }

            @Override
            protected Void doInBackground(Void... voids) {
                Log.i("FileListPresenter", " doInBackground ");

                // Read in the background and used later when each converted file is registered in
                // the send-tray list.
                Type = cmnfnc.getType();

                // Reads back the selection just saved by getAllCheckedItemsFromAdapter, so this
                // task has to start after that save. The rebuilt newlist replaces it: converted
                // files appear as new entries for their output files, and other entries are kept
                // with a reformatted date. Entries whose conversion fails or whose output name is
                // too long are dropped.
                ArrayList<PhotoClass> photoForSelection = filePickerSharedPref.getPhotoForSelection();
                ArrayList<PhotoClass> newlist = new ArrayList<>();

                for (PrintSmashFileClass psc : photoForSelection) {
                    // Cancelling returns before the rebuilt list is saved, so the stored selection
                    // stays as it was.
                    if (isCancelled()) return null;
                    File infile = new File(psc.getLocation());
                    String path = infile.getParent();
                    String fullname = infile.getAbsolutePath();
                    String fname = infile.getName();
                    long now = infile.length();
                    String mimeType = PrintSmashUtil.getMimeType(fullname);
                    long newLastModfied = infile.lastModified();

                    // Only checked files whose MIME type contains neither jpg nor jpeg are
                    // converted. For example, image/png goes through conversion, while image/jpeg
                    // is kept as it is.
                    if (psc.isChecked() && !(mimeType.contains("jpg") || mimeType.contains("jpeg"))) {
                        Log.i("FileListPresenter", "mimeType : " + mimeType);
                        Log.i("FileListPresenter", "(mimeType.contains(\"jpg\") || mimeType.contains(\"jpeg\")) : " + (mimeType.contains("jpg") || mimeType.contains("jpeg")));

                        if (mimeType.contains("jpg") || mimeType.contains("jpeg")) {
                            newlist.add((PhotoClass) psc);
                            break;
                        } else {
                            FileInfoIF fiif = new FileInfoIF();
                            fiif.setfLocalPath(path);
                            fiif.setFullName(fullname);
                            fiif.setSize(now);
                            fiif.setMimeType(mimeType);
                            fiif.setLastModified(newLastModfied);
                            fiif.setThumbPath("");
                            fiif.setAbsolutePath(infile.getAbsolutePath());
                            fiif.setFileName(fname);
                            fiif.setSelectFlg((byte) 1);
                            fiif.setSendFlg((byte) 1);

                            File input_file = new File(fiif.getFullName());
                            // The output keeps the source's base name but takes the JPEG extension
                            // returned by changeFileNameToJpg.
                            String fname1 = cmnfnc.changeFileNameToJpg(input_file.getName());

                            Log.i("FileListPresenter", "fname : " + fname1);

                            // If the helper reports too little memory for a file of this length,
                            // the whole task stops here without saving, and onPostExecute still
                            // finishes the screen.
                            if (!cmnfnc.availableMemoryCheckProc(input_file.length())) {
                                Log.i("FileListPresenter", "Not enough memory");
                                fileListActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(fileListActivity, "", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                Log.i("FileListPresenter", "legacy throw new CommonIFData.CopyException. But commented");
                                return null;
                            } else {
                                String outdir = null;
                                // Output goes into a PHOTO or PDF subfolder of the send tray,
                                // chosen by the current print type.
                                if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                                    outdir = CommonIFData.getSendTray() + "/PHOTO/";
                                } else {
                                    outdir = CommonIFData.getSendTray() + "/PDF/";
                                }

                                // makeSDFile builds the output file in that folder; its name
                                // length is checked next.
                                File output_file = cmnfnc.makeSDFile(outdir, fname1, true);

                                // The limit is 255 encoded bytes, not characters: a 100-character
                                // name made of three-byte characters is 300 bytes and is rejected.
                                // The legacy toast reports it, and this photo is left out of the
                                // new list.
                                if (output_file.getName().getBytes().length > 255) {
                                    fileListActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            legacySearchResultPresenter.dispToast(6);
                                        }
                                    });
                                } else {
                                    Log.i("FileListPresenter", "infile.getAbsolutePath() : " + input_file.getAbsolutePath());
                                    Log.i("FileListPresenter", "outfile.getAbsolutePath() : " + output_file.getAbsolutePath());
                                    Log.i("FileListPresenter", "!(infile == outfile) : " + !(input_file.getAbsolutePath().equalsIgnoreCase(output_file.getAbsolutePath())));

                                    /* Convert image, file copy */
                                    if (!(input_file.getAbsolutePath().equalsIgnoreCase(output_file.getAbsolutePath()))) {
                                        try {
                                            // PNG files are re-encoded as JPEG. JPEG files whose
                                            // Exif maker is samsung are re-encoded as well, and
                                            // anything else is copied with copyFile.
                                            if (cmnfnc.isPngFile(input_file.getName())) {
                                                PhotoConverter.convertPngToJpeg(input_file, output_file, fileListActivity);
                                            } else if ("samsung".equalsIgnoreCase(cmnfnc.getExifMaker(input_file.getPath()))) {
                                                PhotoConverter.recodeJpeg(input_file, output_file, fileListActivity);
                                            } else {
                                                cmnfnc.copyFile(input_file, output_file, true);
                                            }
                                            fiif.setSelectFlg((byte) 0);
                                            photoForSelection.remove(fiif.getFullName());

                                            // Registers the output file in the send-tray list
                                            // under the type read at the start of the task.
                                            cmnfnc.addNewSendTrayInfoList(output_file, FileListPresenter.this.Type);
                                        } catch (Exception e) {
                                            // A failed conversion deletes an output file left with
                                            // zero length and skips this photo, so it is missing
                                            // from the saved selection.
                                            Log.e("FileListPresenter", "Exception", e);
                                            if (output_file.length() == 0) {
                                                cmnfnc.deleteFolder(output_file);
                                            }
                                            continue;
                                        }
                                    } else {
                                        DebugLog.i("FileListPresenter", "fileCopy not executed, 'cause file==dstFile");
                                    }

                                    // The new entry describes the output file: its size, path and
                                    // pixel bounds, the source entry's date, checked, and flagged
                                    // as converted.
                                    Integer longToInt = PrintSmashUtil.safeLongToInt(output_file.length());
                                    String fileSize = "(" + Formatter.formatShortFileSize(fileListActivity.getApplicationContext(), output_file.length()) + ")";
                                    String fileDate;
                                    String filePath = output_file.getAbsolutePath();
                                    boolean checkBox = true;
                                    fileDate = psc.getDate();

                                    final BitmapFactory.Options options = new BitmapFactory.Options();
                                    // inJustDecodeBounds reads only the image header, filling
                                    // outWidth and outHeight without allocating pixels; both are
                                    // -1 if decoding fails.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(output_file.toString(), options);
                                    int height = options.outHeight;
                                    int width = options.outWidth;

                                    PhotoClass photo = new PhotoClass(output_file.getName(), fileDate, longToInt, fileSize, filePath, checkBox, width, height);
                                    photo.setConverted(true);
                                    newlist.add(photo);
                                }
                            }
                        }
                    } else {
                        // Entries that need no conversion keep their object, but their date is
                        // rewritten into the display format.
                        PhotoClass photo = (PhotoClass) psc;
                        photo.setDate(PrintSmashUtil.changeDateToFormat(psc.getDate(),fileListActivity));
                        newlist.add(photo);
                    }
                }

                // Saves the rebuilt list, which only happens when the loop ran to the end.
                filePickerSharedPref.addPhotoForSelection(newlist);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.i("FileListPresenter", " onPostExecute ");
                // Hides the conversion dialog, then leaves the screen.
                hideLoadingAsDelay();
                fileListActivity.finish();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                fileListActivity.finish();
            }
        }.execute();
    }

    public void getListAdapter() {
        Log.i("FileListPresenter", " getListAdapter ");
        // The list is hidden while loading, and setAdapterOfView shows it again. If a load is
        // already running, this call only hides the list, which reappears when that load finishes.
        expListView.setVisibility(View.GONE);
        if (!isSearching) {
            getFilesdoInbackground(fileListActivity);
        }
    }

    /**
     * Collects the checked items from the unfiltered snapshot, so items hidden by a search are
     * included. The stored selection is appended after the new items, so in a
     * name clash the new items get the higher suffixes. Checked files that no longer exist are
     * skipped silently.
     */
    private void getAllCheckedItemsFromAdapter() {
        Log.i("FileListPresenter", " getAllCheckedItemsFromAdapter ");
        errorList = new ArrayList<>();
        ArrayList<PrintSmashFileClass> listreceived = new ArrayList<>();
        List<String> header;
        HashMap<String, List<PrintSmashFileClass>> collections;
        if (filePickerSharedPref.isGrid() && printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            header = gridAdapter.getlistDataHeader();
            collections = gridAdapter.getlistDataChild();
        } else {
            header = listAdapter.getlistDataHeader();
            collections = listAdapter.getlistDataChild();
        }

        // Reads the snapshot rather than the displayed lists. Both hold the same item objects, so
        // a check made while a filter was applied is found here.
        for (String headerFolder : originalListDataHeader) {
            List<PrintSmashFileClass> resultsChild = originalListDataChild.get(headerFolder);
            for (PrintSmashFileClass psfc : resultsChild) {
                if (psfc.isChecked()) {
                    Calendar c = Calendar.getInstance();
                    // Each checked item is stamped with the current time, as the locale's medium
                    // date followed by a 24-hour time such as 14:05:09.
                    psfc.setDate((SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())).format(c.getTime())
                            + " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(c.getTime()));
                    File tempFile = new File(psfc.getLocation());
                    if (tempFile.exists()) {
                        listreceived.add(psfc);   //TODO indicate ERROR 'cause checked filewas deleted
                    }
                }
            }
        }

        // For PDFs, the merged list is renamed and saved, and the screen finishes only when no
        // error messages were collected.
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF) {
            if (filePickerSharedPref.getPDFForSelection() != null) {
                for (PDFClass pdfc : filePickerSharedPref.getPDFForSelection()) {
                    listreceived.add(pdfc);
                }
            }

            ArrayList<PDFClass> res = filterPDFErrorResults(listreceived);

            // When errors exist, the dialog's OK button decides whether to leave. The selection is
            // saved unless the list holds the size-limit message or the maximum-count message for
            // PDFs.
            if (errorList != null && errorList.size() > 0) {
                showWarningDialog(errorList);
                if (!(errorList.contains(fileListActivity.getString(R.string.file_sizes_more_than_limit)) ||
                        errorList.contains(fileListActivity.getString(R.string.max_num_of_files,fileListActivity.getString(R.string.string_pdf),CommonIFData.ADD_COUNT_PDF_MAX))
                )){
                    filePickerSharedPref.addPDFForSelection(res);
                }
            } else {
                filePickerSharedPref.addPDFForSelection(res);
                fileListActivity.finish();
            }

        } else if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            // The stored photo selection is appended after the newly checked items before
            // renaming.
            if (filePickerSharedPref.getPhotoForSelection() != null) {
                for (PhotoClass pc : filePickerSharedPref.getPhotoForSelection()) {
                    listreceived.add(pc);
                }
            }

            ArrayList<PhotoClass> res = filterPhotoErrorResults(listreceived);

            //Show warning dialog if result has error
            if (errorList != null && errorList.size() > 0) {
                showWarningDialog(errorList);
                if (!(errorList.contains(fileListActivity.getString(R.string.file_sizes_more_than_limit)) ||
                        errorList.contains(fileListActivity.getString(R.string.max_num_of_files,fileListActivity.getString(R.string.string_photo),CommonIFData.ADD_COUNT_PHOTO_MAX))
                )){
                    filePickerSharedPref.addPhotoForSelection(res);
                }
            } else {
                // Saving has to come before addPNGFilesAsJPEG, because that task reads the saved
                // selection back and finishes the screen itself.
                filePickerSharedPref.addPhotoForSelection(res);
                addPNGFilesAsJPEG();
            }
        }
    }

    /**
     * Renames items that share a file name, taken from each item's location, so that the names in
     * the list differ. For a name shared by n items, the lowest index gets suffix (n-1), the next
     * (n-2), and the last keeps the plain name: three a.jpg become a(2).jpg, a(1).jpg and a.jpg.
     * The suffix goes before the last dot, or at the end when there is none: two readme become
     * readme(1) and readme. Items whose display name already differs from their file name are not
     * renamed, but they still use up a number.
     */
    public void checkDuplicateandRename(ArrayList<PrintSmashFileClass> newlist) {
        ArrayList<String> names = new ArrayList<>();
        HashMap<String, ArrayList<Integer>> map = new HashMap<>();
        for (PrintSmashFileClass p : newlist) {
            File f = new File(p.getLocation());
            names.add(f.getName());
        }
        //remove duplicated names
        Set<String> hs = new HashSet<>();
        // The set keeps each distinct file name once. Its iteration order does not matter, because
        // each name is handled on its own.
        hs.addAll(names);
        names.clear();
        names.addAll(hs);

        // Records, for each name, the list indices holding it, in ascending order.
        for (String name : names) {
            ArrayList<Integer> sameNamePos = new ArrayList<>();
            for (int i = 0; i < newlist.size(); i++) {
                File f = new File(newlist.get(i).getLocation());
                if (name.equals(f.getName())) sameNamePos.add(i);
            }
            map.put(name, sameNamePos);
        }

        for (String name : names) {
            ArrayList<Integer> positions = map.get(name);
            int size = positions.size();
            for (Integer i : positions) {
                File f = new File(newlist.get(i).getLocation());
                if (name.equals(f.getName())) {
                    if (name.equals(newlist.get(i).getName())) {
                        if (size > 1) {
                            StringBuilder newName = new StringBuilder("");
                            if (name.contains(".")) {
                                newName.append(name.substring(0, name.lastIndexOf(".")));
                            } else {
                                newName.append(name);
                            }
                            newName.append("(" + (size - 1) + ")");
                            if (name.contains(".")) {
                                newName.append(name.substring(name.lastIndexOf("."), name.length()));
                            }
                            newlist.get(i).setName(newName.toString());
                        }
                    }
                }
                // size drops after every position, so the suffixes count down along the list.
                size--;
            }
        }
    }

    /**
     * Expects every item to be a PDFClass; any other type fails the cast. The same objects come
     * back, renamed in place by checkDuplicateandRename.
     */
    private ArrayList<PDFClass> filterPDFErrorResults(ArrayList<PrintSmashFileClass> listreceived) {
        ArrayList<PDFClass> resPDF = new ArrayList<>();
        for (PrintSmashFileClass psfc : listreceived) {
            resPDF.add((PDFClass) psfc);
        }
        ArrayList<PrintSmashFileClass> newlist = convertToPSC(null, resPDF);
        checkDuplicateandRename(newlist);
        resPDF = convertToPDF(newlist);
        return resPDF;
    }

    /**
     * Expects every item to be a PhotoClass. The same objects come back, renamed in place by
     * checkDuplicateandRename.
     */
    private ArrayList<PhotoClass> filterPhotoErrorResults(ArrayList<PrintSmashFileClass> listreceived) {
        ArrayList<PhotoClass> res = new ArrayList<>();
        for (PrintSmashFileClass psfc : listreceived) {
            res.add((PhotoClass) psfc);
        }
        ArrayList<PrintSmashFileClass> newlist = convertToPSC(res, null);
        checkDuplicateandRename(newlist);
        res = convertToPhoto(newlist);
        return res;
    }

    /**
     * Only the list matching the current print type is read, so that one must be non-null while
     * the other may be null. Items are added by reference to a new list.
     */
    public ArrayList<PrintSmashFileClass> convertToPSC(@Nullable ArrayList<PhotoClass> res, @Nullable ArrayList<PDFClass> resPDF) {
        ArrayList<PrintSmashFileClass> newlist = new ArrayList<PrintSmashFileClass>();
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            for (PhotoClass pc : res) {
                newlist.add(pc);
            }
        } else {
            for (PDFClass pdfc : resPDF) {
                newlist.add(pdfc);
            }
        }
        return newlist;
    }

    /**
     * Casts each item back to PhotoClass; any other type throws ClassCastException.
     */
    public ArrayList<PhotoClass> convertToPhoto(ArrayList<PrintSmashFileClass> newlist) {
        ArrayList<PhotoClass> photoClasses = new ArrayList<PhotoClass>();
        for (PrintSmashFileClass psfc : newlist) {
            photoClasses.add((PhotoClass) psfc);
        }
        return photoClasses;
    }

    /**
     * Casts each item back to PDFClass; any other type throws ClassCastException.
     */
    public ArrayList<PDFClass> convertToPDF(ArrayList<PrintSmashFileClass> newlist) {
        ArrayList<PDFClass> pdfClasses = new ArrayList<PDFClass>();
        for (PrintSmashFileClass psfc : newlist) {

            pdfClasses.add((PDFClass) psfc);
        }
        return pdfClasses;
    }

    /**
     * Finds the list view again, makes it visible after getListAdapter hid it, and attaches the
     * newly built adapter.
     */
    public void setAdapterOfView(BaseExpandableListAdapter listAdapter) {
        expListView = (ExpandableListView) fileListActivity.findViewById(R.id.elv_file_list);
        expListView.setVisibility(View.VISIBLE);
        expListView.setSmoothScrollbarEnabled(false);
        expListView.setAdapter(listAdapter);

        // Expand every group
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            expListView.expandGroup(i);
        }
    }

    /**
     * Multiplies by the display density, adds a fixed 10 pixels and truncates. At density 3.0, 35
     * gives 115 and 5 gives 25.
     */
    public int getDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = fileListActivity.getResources().getDisplayMetrics().density;

        return (int) (pixels * scale + 10f);
    }

    /**
     * Places the group indicator near the right edge and expands every group of the adapter chosen
     * by the grid setting. When that adapter has not been built yet, nothing is expanded.
     */
    private void expandAllFolders() {
        Log.i("FileListPresenter", " expandAllFolders ");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        fileListActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // On a 1080-pixel-wide screen at density 3.0, the indicator spans pixels 965 to 1055.
        expListView.setIndicatorBounds(width - getDipsFromPixel(35f), width - getDipsFromPixel(5f));

        if (!filePickerSharedPref.isGrid() && listAdapter != null) {
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                expListView.expandGroup(i);
            }
        } else if (filePickerSharedPref.isGrid() && gridAdapter != null) {
            for (int i = 0; i < gridAdapter.getGroupCount(); i++) {
                expListView.expandGroup(i);
            }
        }
    }

    public void showAddButton() {
        Log.i("FileListPresenter", " showAddButton() ");
    }

    public void hideAddButton() {
        Log.i("FileListPresenter", " slideDown ");
        // Dismisses the snackbar if one was created.
        if (snackbar != null) snackbar.dismiss();
    }

    /**
     * Delays the add-button update by 500 ms with 100 ms ticks. Only when the countdown runs out
     * does the button follow checkedRow, so several toggles within half a second lead to one
     * update.
     */
    private void animateAdd() {
        Log.i("FileListPresenter", " animateAdd ");
        int delay = 500;
        if (animationDelay == null) {
            // The timer is created once and reused. isAddShown stops showAddButton from being
            // called twice in a row.
            animationDelay = new CountDownTimer(delay, 100) {
                public void onTick(long millisUntilFinished) {
                    waitingForAnimation = true;
                }

                public void onFinish() {

                    Log.i("FileListPresenter", "Animation onFinish ");
                    Log.i("FileListPresenter", "selectedRow : " + selectedRow);
                    waitingForAnimation = false;
                    if (checkedRow > 0) {
                        if (!isAddShown) showAddButton();
                        isAddShown = true;
                    } else {
                        Log.i("FileListPresenter", "Animation default else");
                        hideAddButton();
                        isAddShown = false;
                    }
                }
            };
        }

        // A running countdown is cancelled and restarted, so the 500 ms are counted from the
        // latest call.
        if (waitingForAnimation) {

            Log.i("FileListPresenter", "animation cancel");
            animationDelay.cancel();
            animationDelay.start();

        } else {
            Log.i("FileListPresenter", "Start animation ");
            animationDelay.start();
        }
    }

    public int getselectedRow() {
        return selectedRow;
    }

    /**
     * Validates a check toggled in the list view and keeps selectedRow, checkedRow and the item's
     * checked flag in step. Checks run in order: count cap, name length, file size, then the file
     * content for the print type. The first failure unchecks the widget and the item and undoes
     * both increments. A file that passes only triggers the duplicate-name notice. buttonView may
     * be null; then only the item and the counters change.
     */
    public void customOnCheckedChange(CompoundButton buttonView,
                                      boolean isChecked, HashMap<String, List<PrintSmashFileClass>> resultsChild, List<String> resultsHeaders,
                                      int groupPosition, int childPosition) {
        Log.i("FileListPresenter", " customOnCheckedChange ");
        final ErrorService es = new ErrorService(fileListActivity);
        PrintSmashFileClass psfc = resultsChild.get(resultsHeaders.get(groupPosition)).get(childPosition);
        //this line of code is for debugging purpose

        Log.d("PDF","" + cmnfnc.checkPDFFile(psfc.getLocation()));


        if (isChecked) {
            selectedRow++;
            checkedRow++;
            psfc.setChecked(true);
            // && binds tighter than ||, so this means over 50 for photos or over 20 for PDFs. With
            // 49 photos stored, selectedRow starts at 49: the first check reaches 50 and passes,
            // and the next reaches 51 and is undone.
            if (selectedRow > 50 && printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO ||
                    selectedRow > 20 && printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF) {
                if(buttonView != null) {
                    buttonView.setChecked(false);
                }
                psfc.setChecked(false);
                selectedRow--;
                checkedRow--;
            } else if (!cmnfnc.checkFileLength(psfc.getName())) {
                if(buttonView != null) {
                    buttonView.setChecked(false);
                }
                psfc.setChecked(false);
                selectedRow--;
                checkedRow--;
            } else if (!es.isFileSizeValid(psfc)) {
                if(buttonView != null) {
                    buttonView.setChecked(false);
                }
                psfc.setChecked(false);
                selectedRow--;
                checkedRow--;
            } else {

                if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                    // Both checks run on every photo. The file is rejected when the JPEG check
                    // gives -1 and the PNG check gives -2. Otherwise the JPEG result decides when
                    // it is not -1, and the PNG result decides when it is.
                    int result = cmnfnc.checkJPEGFile(psfc.getLocation());
                    int result2 = cmnfnc.checkPNGFile(psfc.getLocation());

                    // -1: not a JPEG, -2: not a PNG
                    if (result == -1 && result2 == -2) {
                        if(buttonView != null) {
                            buttonView.setChecked(false);
                        }
                        psfc.setChecked(false);
                        selectedRow--;
                        checkedRow--;
                    } else {
                        if (result != -1) {

                            // -11: too many pixels, -12: too few pixels, -20: color space error
                            if (result == -11 || result == -12 || result == -20) {
                                if(buttonView != null) {
                                    buttonView.setChecked(false);
                                }

                                psfc.setChecked(false);
                                selectedRow--;
                                checkedRow--;
                            } else {
                                checkDuplicateAndDisplayMessage(psfc);
                            }

                        } else {
                            // PNG files are rejected only for the two pixel-count codes; the
                            // color-space code applies only to the JPEG result.
                            if (result2 == -11 || result2 == -12) {
                                if(buttonView != null) {
                                    buttonView.setChecked(false);
                                }
                                psfc.setChecked(false);
                                selectedRow--;
                                checkedRow--;
                            } else {
                                checkDuplicateAndDisplayMessage(psfc);
                            }
                        }
                    }
                } else if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF) {
                    int pdfResult = cmnfnc.checkPDFFile(psfc.getLocation());
                    // Any negative result from the PDF check rejects the file.
                    if (pdfResult < 0){
                        if(buttonView != null) {
                            buttonView.setChecked(false);
                        }
                        psfc.setChecked(false);
                        selectedRow--;
                        checkedRow--;
                    } else {
                        int pageLimit = es.isPageLimit(psfc);
                        // Either of these two codes from isPageLimit rejects the file; all other
                        // values pass.
                        if (pageLimit == -14 || pageLimit == -15) {
                            if(buttonView != null) {
                                buttonView.setChecked(false);
                            }
                            psfc.setChecked(false);
                            selectedRow--;
                            checkedRow--;
                        } else {
                            checkDuplicateAndDisplayMessage(psfc);
                        }
                    }
                }

            }
        } else {
            selectedRow--;
            checkedRow--;
            psfc.setChecked(false);
        }
        // The add button follows checkedRow after every toggle, rejected ones included.
        displayAdd();
    }

    /**
     * Grid-view version of the check handler, with the same counter rules. It reports each
     * rejection with a toast and shows or hides the item's selected overlay. It has no PDF branch,
     * because prepareAdapter builds the grid only for photos, and its cap of 50 does not check the
     * print type.
     */
    public void customOnCheckedChange(View view, boolean isChecked, ArrayList<PrintSmashFileClass> listDataChild,
                                      String headerFolder, int position) {
        Log.i("FileListPresenter", " customOnCheckedChange ");
        final ErrorService es = new ErrorService(fileListActivity);
        RelativeLayout selectedLayout = (RelativeLayout) view.findViewById(R.id.rl_selected_layout);
        PrintSmashFileClass psfc = listDataChild.get(position);

        if (isChecked) {
            selectedRow++;
            checkedRow++;
            psfc.setChecked(true);
            // The overlay is shown first and hidden again on any rejection below.
            selectedLayout.setVisibility(View.VISIBLE);
            if (selectedRow > 50) {
                Toast.makeText(fileListActivity.getApplicationContext(), R.string.no_file_can_be_added, Toast.LENGTH_SHORT).show();
                psfc.setChecked(false);
                selectedLayout.setVisibility(View.INVISIBLE);
                selectedRow--;
                checkedRow--;
            } else if (!cmnfnc.checkFileLength(psfc.getName())) {
                Toast.makeText(fileListActivity.getApplicationContext(), R.string.OverFileNameLength_add,
                        Toast.LENGTH_SHORT).show();
                psfc.setChecked(false);
                selectedLayout.setVisibility(View.INVISIBLE);
                selectedRow--;
                checkedRow--;
            } else if (!es.isFileSizeValid(psfc)) {
                Toast.makeText(fileListActivity.getApplicationContext(), R.string.file_size_more_than_limit,
                        Toast.LENGTH_SHORT).show();
                psfc.setChecked(false);
                selectedLayout.setVisibility(View.INVISIBLE);
                selectedRow--;
                checkedRow--;
            } else {


                if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                    int result = cmnfnc.checkJPEGFile(psfc.getLocation());
                    int result2 = cmnfnc.checkPNGFile(psfc.getLocation());

                    Log.d("FLP", "result  : " + result);
                    Log.d("FLP", "result2 : " + result2);

                    // Same codes as in the list handler: the file is rejected when the JPEG check
                    // gives -1 and the PNG check gives -2.
                    if (result == -1 && result2 == -2) {
                        Toast.makeText(fileListActivity.getApplicationContext(), R.string.brokenFileSelectFile, Toast.LENGTH_SHORT).show();
                        psfc.setChecked(false);
                        selectedLayout.setVisibility(View.INVISIBLE);
                        selectedRow--;
                        checkedRow--;
                    } else {
                        if (result != -1) {
                            if (result == -11) {
                                Toast.makeText(fileListActivity.getApplicationContext(), R.string.pixelOverSelectFile,
                                        Toast.LENGTH_SHORT).show();
                                psfc.setChecked(false);
                                selectedLayout.setVisibility(View.INVISIBLE);
                                selectedRow--;
                                checkedRow--;
                            } else if (result == -12) {
                                Toast.makeText(fileListActivity.getApplicationContext(), R.string.pixelUnderSelectFile,
                                        Toast.LENGTH_SHORT).show();
                                psfc.setChecked(false);
                                selectedLayout.setVisibility(View.INVISIBLE);
                                selectedRow--;
                                checkedRow--;
                            } else if (result == -20) {
                                Toast.makeText(fileListActivity.getApplicationContext(), R.string.checkColorSpaceErrorSelectFile,
                                        Toast.LENGTH_SHORT).show();
                                psfc.setChecked(false);
                                selectedLayout.setVisibility(View.INVISIBLE);
                                selectedRow--;
                                checkedRow--;
                            } else {
                                checkDuplicateAndDisplayMessage(psfc);
                            }

                        } else {

                            if (result2 == -11) {
                                Toast.makeText(fileListActivity.getApplicationContext(), R.string.pixelOverSelectFile,
                                        Toast.LENGTH_SHORT).show();
                                psfc.setChecked(false);
                                selectedLayout.setVisibility(View.INVISIBLE);
                                selectedRow--;
                                checkedRow--;
                            } else if (result2 == -12) {
                                Toast.makeText(fileListActivity.getApplicationContext(), R.string.pixelUnderSelectFile,
                                        Toast.LENGTH_SHORT).show();
                                psfc.setChecked(false);
                                selectedLayout.setVisibility(View.INVISIBLE);
                                selectedRow--;
                                checkedRow--;
                            } else {
                                checkDuplicateAndDisplayMessage(psfc);
                            }

                        }
                    }

                }
            }
        } else {
            selectedRow--;
            checkedRow--;
            selectedLayout.setVisibility(View.INVISIBLE);
            psfc.setChecked(false);
        }
        displayAdd();
    }

    /**
     * The adapter stores the group and child positions as view tags. They index the displayed,
     * possibly filtered, collections, which is what the adapter is showing.
     */
    public void customOnLongClick(View v) {
        Log.i("FileListPresenter", " customOnLongClick ");
        final int groupPosition = (Integer) v.getTag(R.string.groupPosition);
        final int childPosition = (Integer) v.getTag(R.string.childPosition);
        previewFile(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
    }

    public void customOnLongClick(PrintSmashFileClass psfc) {
        Log.i("FileListPresenter", " customOnLongClick ");
        previewFile(psfc);
    }

    /**
     * Opens the preview screen, passing the item's location and display name as the location and
     * name extras.
     */
    private void previewFile(PrintSmashFileClass psfc) {
        Intent previewIntent = new Intent(fileListActivity, PreviewActivity.class);
        String fileName = psfc.getName();
        String fileLoc = psfc.getLocation();
        previewIntent.putExtra("location", fileLoc);
        previewIntent.putExtra("name", fileName);
        Log.i("AddFileListAdapter: ", "Location : " + fileLoc);
        Log.i("AddFileListAdapter: ", "Name : " + fileName);
        fileListActivity.startActivity(previewIntent);
    }

    /**
     * Compares only display names with the stored selection for the current print type. A match
     * does not block the check; it shows a notice, and checkDuplicateandRename resolves the clash
     * when the files are added.
     */
    public void checkDuplicateAndDisplayMessage(PrintSmashFileClass psfc) {

        boolean isDuplicate = false;
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            if (filePickerSharedPref.getPhotoForSelection() != null) {
                for (PhotoClass pc : filePickerSharedPref.getPhotoForSelection()) {
                    if (pc.getName().equals(psfc.getName())) {
                        isDuplicate = true;
                    }
                }
            }
        } else {
            if (filePickerSharedPref.getPDFForSelection() != null) {
                for (PDFClass pc : filePickerSharedPref.getPDFForSelection()) {
                    if (pc.getName().equals(psfc.getName())) {
                        isDuplicate = true;
                    }
                }
            }
        }

        if (isDuplicate) {
            showToastFromBackground();
        }
    }

    /**
     * Posts the notice to the UI thread, so it can be called from any thread. It is skipped while
     * the previous notice is still visible, so rapid checks do not queue several toasts.
     */
    public void showToastFromBackground() {
        if (isToastNotRunning()) {
            fileListActivity.runOnUiThread(new Runnable() {
                public void run() {
                    toast = Toast.makeText(fileListActivity, fileListActivity.getResources().getString(
                            R.string.fileRenameInformation_add), Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    public boolean isToastNotRunning() {
        // True when no notice has been shown yet, or when the last one's view is no longer visible
        // in its window.
        return toast == null
                || toast.getView().getWindowVisibility() != View.VISIBLE;
    }

    /**
     * Flips the stored grid setting and rebuilds the adapter over the same collections; ignored
     * while a load is running. For PDFs the flip is stored, but prepareAdapter still uses the list
     * layout.
     */
    public void switchDisplay() {
        Log.i("FileListPresenter", " switchDisplay ");
        Log.i("FileListPresenter", "isGrid : " + filePickerSharedPref.isGrid());
        if (!isSearching) {
            filePickerSharedPref.setIsGrid();
            prepareAdapter();
        }
    }

    /**
     * Builds a new adapter each time over the shared listDataHeader and listDataChild. The grid is
     * used only for photos with the grid setting on, and the empty-state panel is updated
     * afterwards.
     */
    private void prepareAdapter() {
        Log.i("FileListPresenter", " prepareAdapter ");
        if (filePickerSharedPref.isGrid() && printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {

            gridAdapter = new FoldersExpandableGridAdapter(fileListActivity, listDataHeader, listDataChild, listOfFiles);
            setAdapterOfView(gridAdapter);
            Log.i("Notify", "gridAdapter");
        } else {
            listAdapter = new FoldersExpandableListAdapter(fileListActivity, listDataHeader, listDataChild, listOfFiles);
            setAdapterOfView(listAdapter);
            Log.i("Notify", "listAdapter");
        }
        showResultsMessage();
    }

    public void displaySearchItems() {
        Log.i("FileListPresenter", " displaySearchItems ");
        Log.i("FileListPresenter", "hasSearch : " + hasSearch);
        Log.i("FileListPresenter", "searchQuery : " + searchQuery);
        // Reapplies the stored query while a filter is active; otherwise shows every folder.
        if (hasSearch) displaySearchItems(searchQuery);
        else displaySearchItems("");
    }

    /**
     * Reloads all folders. Both the displayed collections and the snapshot are emptied, checkedRow
     * drops to 0, selectedRow is reseeded from the stored selection, and a new load starts.
     * isRefreshed switches the loading UI to the modal dialog and makes the load reapply the
     * current search when it ends.
     */
    public void refresh() {
        Log.i("FileListPresenter", " refresh ");
        hideAddButton();
        isRefreshed = true;
        originalListDataChild.clear();
        originalListDataHeader.clear();
        listDataChild.clear();
        listDataHeader.clear();
        checkedRow = 0;

        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            if (filePickerSharedPref.getPhotoForSelection() != null && filePickerSharedPref.getPhotoForSelection().size() != 0) {
                selectedRow = filePickerSharedPref.getPhotoForSelection().size();
            } else {
                selectedRow = 0;
            }
        } else {
            if (filePickerSharedPref.getPDFForSelection() != null && filePickerSharedPref.getPDFForSelection().size() != 0) {
                selectedRow = filePickerSharedPref.getPDFForSelection().size();
            } else {
                selectedRow = 0;
            }
        }
        getListAdapter();
    }

    /**
     * Sets selectedRow to the number of checked items in the displayed collections. The load task
     * calls it after a refresh that finished while the screen was paused.
     */
    private void updateSelectedInCollection() {
        Log.i("FileListPresenter", " updateSelectedInCollection ");
        int count = 0;
        for (String hL : listDataHeader) {
            List<PrintSmashFileClass> listDataChildHeader = listDataChild.get(hL);
            // Each header has a child list, because loading and searching always add the header
            // and its list together.
            for (PrintSmashFileClass psfc : listDataChildHeader) {
                if (psfc.isChecked()) count++;
            }
        }
        Log.i("FileListPresenter", "selectedRow : " + count);
        selectedRow = count;
    }

    /**
     * Filters the displayed folders by a case-insensitive substring of each item's full path, so a
     * query matching a folder name keeps every file in it. For example, dcim matches every item
     * under a DCIM directory. Folders left empty are dropped, and an empty query restores the full
     * snapshot. The collections change in place, the current adapter is notified, all groups are
     * expanded, and the empty-state panel is updated.
     */
    public void displaySearchItems(String query) {
        Log.i("FileListPresenter", " displaySearchItems(...) ");
        Log.i("FileListPresenter", "query : " + query);
        Log.i("FileListPresenter", "hasSearch : " + hasSearch);

        // getCurrentFocus is null when no view has focus, and then there is no keyboard to hide.
        if (fileListActivity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    fileListActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    fileListActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Only the query is lower-cased here; each location is lower-cased in the loop, so DCIM
        // and dcim match.
        query = query.toLowerCase();
        Log.i("FileListPresenter", "BEFORE listDataHeader.size : " + String.valueOf(listDataHeader.size()));
        Log.i("FileListPresenter", "BEFORE listDataChild.size : " + String.valueOf(listDataChild.size()));

        if (query.isEmpty()) {
            Log.i("FileListPresenter", "Query is empty");
            hasSearch = false;
            listDataChild.clear();
            listDataHeader.clear();
            listDataChild.putAll(originalListDataChild);
            listDataHeader.addAll(originalListDataHeader);
        } else {
            Log.i("FileListPresenter", "Query is not empty");
            // During a refresh, hasSearch is left as it was rather than set.
            if(!isRefreshed) hasSearch = true;
            List<String> newHeaderList = new ArrayList<>();
            // Filtered lists hold the same item objects as the snapshot, so checks made while
            // filtered are still there when the filter is cleared.
            listDataChild.clear();
            Log.i("FileListPresenter", "originalListDataHeader.size : " + originalListDataHeader.size());
            Log.i("FileListPresenter", "originalListDataChild.size : " + originalListDataChild.size());
            for(String folderDir : originalListDataHeader) {
                List<PrintSmashFileClass> originalChildInList = originalListDataChild.get(folderDir);
                List<PrintSmashFileClass> newList = new ArrayList<>();
                for(PrintSmashFileClass psfc : originalChildInList) {
                    String location = psfc.getLocation();
                    if(location.toLowerCase().contains(query)) {
                        newList.add(psfc);
                    }
                }
                if(!newList.isEmpty()) {
                    newHeaderList.add(folderDir);
                    listDataChild.put(folderDir, newList);
                    Log.i("FileListPresenter", "File Directory : " + folderDir);
                } else {
                    Log.i("FileListPresenter", "newList is empty for " + folderDir);
                }
            }
            listDataHeader.clear();
            listDataHeader.addAll(newHeaderList);
        }
        Log.i("FileListPresenter", "AFTER listDataHeader.size : " + String.valueOf(listDataHeader.size()));
        Log.i("FileListPresenter", "AFTER listDataChild.size : " + String.valueOf(listDataChild.size()));

        if (filePickerSharedPref.isGrid() && printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            Log.i("FileListPresenter", "GridView Notify");
            if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
        } else {
            Log.i("FileListPresenter", "ListView Notify");
            if (listAdapter != null) listAdapter.notifyDataSetChanged();
        }
        expandAllFolders();

        showResultsMessage();
    }

    /**
     * Shows the empty-state panel, with a photo or PDF icon by print type, only when no folder is
     * displayed. This covers both a device with no matching files and a search with no hits.
     */
    public void showResultsMessage() {
        RelativeLayout noResultContainer = (RelativeLayout) fileListActivity.findViewById(R.id.rl_no_result_container);
        noResultContainer.setVisibility(View.GONE);
        ImageView ivNoResultIcon = (ImageView) fileListActivity.findViewById(R.id.iv_no_result_icon);
        if (listDataHeader.size() > 0) {
            noResultContainer.setVisibility(View.GONE);
        } else {
            if(printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                ivNoResultIcon.setImageResource(R.drawable.alert_icon_error_photo);
            } else if(printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF) {
                ivNoResultIcon.setImageResource(R.drawable.alert_icon_error_pdf);
            }
            noResultContainer.setVisibility(View.VISIBLE);
        }
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Which loading UI appears depends on isRefreshed; see showLoading.
     */
    public void showProgressDialog(Context context) {
        showLoading();
    }

    public void finishProgressDialog() {
        hideLoading();
    }

    /**
     * Each call starts a new task; the field keeps the latest one so the refresh dialog can cancel
     * it.
     */
    public void getFilesdoInbackground(Context context) {
        rl_filelist_main_layout = (RelativeLayout) fileListActivity.findViewById(R.id.rl_filelist_main_layout);
        rl_filelist_main_layout.setVisibility(View.VISIBLE);
        getFilesAsyncTask = new GetFilesAsyncTask(context);
        getFilesAsyncTask.execute();
    }

    /**
     * The dialog and its texts are built only on the first call, from that call's list; later
     * calls show the existing dialog.
     */
    public void showWarningDialog(final ArrayList<String> errorTempList) {
        Log.i("FileListPresenter", " showWarningDialog ");
        if(warningDialog == null) {
            warningDialog = new Dialog(fileListActivity);
            warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            warningDialog.setContentView(R.layout.dialog_warning_add);

            ImageView warning_image = (ImageView) warningDialog.findViewById(R.id.iv_warning_image_photo);
            TextView warningText = (TextView) warningDialog.findViewById(R.id.tv_warning_text_large);
            TextView warningTextIncluded = (TextView) warningDialog.findViewById(R.id.tv_ff_included);
            RelativeLayout rl_files_cannot_be_added = (RelativeLayout) warningDialog.findViewById(R.id.rl_files_cannot_be_added);
            RelativeLayout rl_small_only_addable_files = (RelativeLayout) warningDialog.findViewById(R.id.rl_small_only_addable_files);
            if(printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                warning_image.setImageResource(R.drawable.alert_icon_error_photo);
            } else {
                warning_image.setImageResource(R.drawable.alert_icon_error_pdf);
            }

            TextView tv_errors = (TextView) warningDialog.findViewById(R.id.tv_errors);
            String tv_errors_string = "";
            // Messages are joined with line breaks and no break after the last, so a list of a and
            // b shows a on one line and b on the next.
            for (int i = 0; i < errorTempList.size(); i++) {
                if (i == errorTempList.size() - 1) {
                    tv_errors_string += errorTempList.get(i);
                } else {
                    tv_errors_string += errorTempList.get(i) + "\n";
                }
            }
            tv_errors.setText(tv_errors_string);

            if(errorTempList.size() > 0) {
                rl_files_cannot_be_added.setVisibility(View.VISIBLE);
                rl_small_only_addable_files.setVisibility(View.VISIBLE);
                warningText.setText(fileListActivity.getString(R.string.only_addable_files_included));
                warningTextIncluded.setText(fileListActivity.getString(R.string.ff_files_included));

            }

            // If the text contains the size-limit message or a maximum-count message, nothing is
            // added. The per-file sections are then hidden, and both headings say that no file can
            // be added.
            if(tv_errors_string.contains(fileListActivity.getString(R.string.file_sizes_more_than_limit)) ||
                    tv_errors_string.contains(fileListActivity.getString(R.string.max_num_of_files,fileListActivity.getString(R.string.string_photo),CommonIFData.ADD_COUNT_PHOTO_MAX)) ||
                    tv_errors_string.contains(fileListActivity.getString(R.string.max_num_of_files,fileListActivity.getString(R.string.string_pdf),CommonIFData.ADD_COUNT_PDF_MAX))) {
                rl_files_cannot_be_added.setVisibility(View.GONE);
                rl_small_only_addable_files.setVisibility(View.GONE);
                warningText.setText(fileListActivity.getString(R.string.no_file_can_be_added));
                warningTextIncluded.setText(fileListActivity.getString(R.string.no_file_can_be_added));
            }

            RelativeLayout ok_button = (RelativeLayout) warningDialog.findViewById(R.id.rl_ok_button_layout);
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first message is checked. When it is one of the blocking messages,
                    // the dialog closes and the user stays on this screen; otherwise the dialog
                    // closes and the screen finishes.
                    if (errorTempList.get(0).contains(fileListActivity.getString(R.string.file_sizes_more_than_limit)) ||
                            errorTempList.get(0).contains(fileListActivity.getString(R.string.max_num_of_files,fileListActivity.getString(R.string.string_photo),CommonIFData.ADD_COUNT_PHOTO_MAX)) ||
                            errorTempList.get(0).contains(fileListActivity.getString(R.string.max_num_of_files,fileListActivity.getString(R.string.string_pdf),CommonIFData.ADD_COUNT_PDF_MAX))) {
                        dismissWarningDialog();
                    } else {

                        if (errorTempList.size() > 0) {
                            dismissWarningDialog();
                            returnToPrintWithoutFiles();
                        }
                    }
                }
            });
        }

        warningDialog.show();
    }

    public void dismissWarningDialog() {
        Log.i("FileListPresenter", " dismissWarningDialog ");
        if (warningDialog!=null) warningDialog.dismiss();
    }

    private void prepareSearchView() {
        RelativeLayout filePickerToolbarSearchContainer = (RelativeLayout) fileListActivity.findViewById(R.id.rl_toolbar_file_search_container);
        filePickerToolbarSearchContainer.setVisibility(View.VISIBLE);

        search = (SearchView) fileListActivity.findViewById(R.id.sv_search);
        search.setQueryHint(fileListActivity.getResources().getString(R.string.search_hint));

        // Finds the framework's search icon by its android:id name so it can be tinted.
        // setImageTintList exists from API 21, so older devices keep the default colour.
        int magid = fileListActivity.getResources().getIdentifier("android:id/search_button", null, null);
        ImageView magImage = (ImageView) search.findViewById(magid);
        if(Build.VERSION.SDK_INT >= 21) {
            magImage.setImageTintList(ColorStateList.valueOf(fileListActivity.getResources().getColor(R.color.colorPrimary)));
        }
        search.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("FileListPresenter", "searchView onFocusChange");
                // Losing focus collapses the field and shows every folder again.
                if (!hasFocus) {
                    Log.i("FileListPresenter", "searchView !hasFocus");
                    search.setIconified(true);
                    resetSearch();
                }
            }
        });
        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.i("FileListPresenter", "searchView onClose");
                resetSearch();
                return false;
            }
        });
        // Filtering happens only on submit; typing does nothing. Returning false leaves the
        // SearchView's default handling in place.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                displaySearchItems(searchQuery);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });
    }

    /**
     * Adds one folder to the displayed collections. It queries the images of one bucket in the
     * configured order, keeps the PNG and JPEG entries, and files them under the parent directory
     * of the first kept file. A bucket with no kept images adds no folder. Called from the load
     * task's background thread.
     */
    public void getFilesAsPhoto(Context context, int bucketId) {
        Log.i("FileListPresenter", " getFilesAsPhoto ");
        ArrayList<PrintSmashFileClass> list = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Display order 1 sorts by date taken ascending, 2 and 3 by display name ascending and
        // descending, and any other value by date taken descending.
        if (settingsSharedPref.getDisplayOrder() == 1) {
            sortOrder = MediaStore.Images.Media.DATE_TAKEN + " ASC";
        } else if (settingsSharedPref.getDisplayOrder() == 2) {
            sortOrder = MediaStore.Images.Media.DISPLAY_NAME + " ASC";
        } else if (settingsSharedPref.getDisplayOrder() == 3) {
            sortOrder = MediaStore.Images.Media.DISPLAY_NAME + " DESC";
        } else {
            sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        }

        String[] projection = {
                "DISTINCT " + MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE
        };

        String[] parameters = {String.valueOf(bucketId)};
        // The bucket id goes in as a selection argument rather than being joined into the SQL
        // text.
        Cursor cursor = context.getContentResolver().query(uri, projection, MediaStore.Images.Media.BUCKET_ID + " =?", parameters, sortOrder);
        if (cursor != null) {
            try {
                int displayColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);

                while (cursor.moveToNext()) {
                    String mimeType = cursor.getString(mimeColumn);
                    String path = cursor.getString(dataColumn);
                    String fName = cursor.getString(displayColumn);
                    File file = new File(path);

                    Integer longToInt = PrintSmashUtil.safeLongToInt(file.length());
                    // Formatter gives a short human-readable size, wrapped in parentheses, for
                    // example (2.4 MB).
                    String fileSize = "(" + Formatter.formatShortFileSize(fileListActivity.getApplicationContext(), file.length()) + ")";

                    // The stored MIME type is compared, ignoring case, with the types MimeTypeMap
                    // gives for png, jpg and jpeg; other image types are left out.
                    if (mimeType.equalsIgnoreCase(MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"))
                            || mimeType.equalsIgnoreCase(MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg"))
                            || mimeType.equalsIgnoreCase(MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg"))) {
                        File file2 = new File(path);
                        // The shown date comes from the file's last-modified time on disk, not
                        // from the media-store columns.
                        String fileDate = (SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())).format(file2.lastModified())
                                + " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(file2.lastModified());

                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // Reads only the header to get the pixel size stored with each photo;
                        // width and height are -1 when the file cannot be decoded.
                        BitmapFactory.decodeFile(file2.toString(), options);
                        int height = options.outHeight;
                        int width = options.outWidth;

                        PhotoClass photo = new PhotoClass(fName, fileDate, longToInt, fileSize, path, false, width, height);
                        list.add(photo);
                    }
                }

                // The folder key is the parent directory of the first kept file.
                if (list.size() > 0) {
                    PrintSmashFileClass psfc = list.get(0);

                    String filePath = psfc.getLocation();
                    File parentFile = new File(filePath);
                    String parent = parentFile.getParent();

                    listDataHeader.add(parent);
                    listDataChild.put(parent, list);
                }
            } catch (Exception e) {
                // A failure during the query loses only this folder; the cursor is still closed in
                // finally.
                Log.i("FileListPresenter", "Exception : " + e.getCause(), e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * PDF counterpart of getFilesAsPhoto. It queries the external files table for one bucket,
     * limited to the MIME type MimeTypeMap gives for pdf, and files the results under the parent
     * directory of the first result.
     */
    public void getFilesAsPDF(Context context, int bucketId) {
        ArrayList<PrintSmashFileClass> list = new ArrayList<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        Log.i("FileListPresenter", "uri : " + uri.toString());

        // Order 1 sorts by date added ascending, 2 and 3 by title ascending and descending, and
        // any other value by date added descending.
        if (settingsSharedPref.getDisplayOrder() == 1) {
            sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " ASC";
        } else if (settingsSharedPref.getDisplayOrder() == 2) {
            sortOrder = MediaStore.Files.FileColumns.TITLE + " ASC";
        } else if (settingsSharedPref.getDisplayOrder() == 3) {
            sortOrder = MediaStore.Files.FileColumns.TITLE + " DESC";
        } else {
            sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        }
        Log.i("FileListPresenter", "sortOrder : " + sortOrder);
        String[] projection = {
                "DISTINCT " + MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA,
        };

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        String[] parameters = {String.valueOf(bucketId), mimeType};
        Cursor cursor = context.getContentResolver().query(uri, projection, "bucket_id =? AND " +
                MediaStore.Files.FileColumns.MIME_TYPE + "=?", parameters, sortOrder);
        Log.i("FileListPresenter", "cursor.getCount()              : " + cursor.getCount());
        Log.i("FileListPresenter", "cursor.getColumnCount()        : " + cursor.getColumnCount());

        if (cursor != null) {
            try {
                // The display name is the TITLE column with .pdf appended, so a stored title
                // report becomes report.pdf.
                int displayColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE);
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                int dataColumn2 = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);

                while (cursor.moveToNext()) {
                    String fName = cursor.getString(displayColumn);
                    fName += ".pdf";

                    // The size text comes from the SIZE column, not from the file on disk.
                    String fileSize = "(" + Formatter.formatShortFileSize(context, cursor.getInt(dataColumn)) + ")";
                    String path = cursor.getString(dataColumn2);
                    File file2 = new File(path);
                    String fileDate = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(file2.lastModified())
                            + " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(file2.lastModified());

                    // Each PDF entry starts unchecked.
                    PDFClass pdf = new PDFClass(fName, fileDate, fileSize, path, 0, 0, false);
                    list.add(pdf);
                }
                if (list.size() > 0) {
                    PrintSmashFileClass psfc = list.get(0);
                    String filePath = psfc.getLocation();
                    File parentFile = new File(filePath);
                    String parent = parentFile.getParent();
                    Log.i("FileListPresenter", "Folder Path: " + parent);

                    listDataHeader.add(parent);
                    listDataChild.put(parent, list);
                }
                cursor.close();
            } catch (Exception e) {
                Log.i("FileListPresenter", "Exception : " + e.getCause(), e);
            } finally {
                cursor.close();
            }
        }

    }

    /**
     * Lists the distinct image buckets and loads each one in turn through getFilesAsPhoto, so
     * folder order follows this query's sort. Orders 2 and 3 sort buckets by the file path column
     * rather than by name.
     */
    public void getFoldersAsPhoto(final Context context) {
        String[] projection = photoProjection;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        if (settingsSharedPref.getDisplayOrder() == 1) {
            sortOrder = MediaStore.Images.Media.DATE_TAKEN + " ASC";
        } else if (settingsSharedPref.getDisplayOrder() == 2) {
            sortOrder = MediaStore.Images.Media.DATA + " ASC";
        } else if (settingsSharedPref.getDisplayOrder() == 3) {
            sortOrder = MediaStore.Images.Media.DATA + " DESC";
        } else {
            sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        }

        // No selection is given, so buckets from every image in the external store are listed.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (cursor != null) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            while (cursor.moveToNext()) {
                int bucketId = cursor.getInt(dataColumn);
                getFilesAsPhoto(context, bucketId);
            }
            cursor.close();
        }
    }

    /**
     * Same as getFoldersAsPhoto for PDFs. It lists the distinct buckets among files whose MIME
     * type is the one MimeTypeMap gives for pdf, and loads each through getFilesAsPDF.
     */
    public void getFoldersAsPDF(final Context context) {
        String[] projection = pdfProjection;
        Uri uri = MediaStore.Files.getContentUri("external");

        // As for the photo folders, display order 1 sorts oldest first, and any other unlisted
        // value falls through to newest first.
        if (settingsSharedPref.getDisplayOrder() == 1) {
            sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " ASC";
        } else if (settingsSharedPref.getDisplayOrder() == 2) {
            sortOrder = MediaStore.Files.FileColumns.DATA + " ASC";
        } else if (settingsSharedPref.getDisplayOrder() == 3) {
            sortOrder = MediaStore.Files.FileColumns.DATA + " DESC";
        } else {
            sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        }
        Log.i("FileListPresenter", "Sort Order : " + sortOrder);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        String[] parameters = {mimeType};
        Cursor cursor = context.getContentResolver().query(uri, projection, MediaStore.Files.FileColumns.MIME_TYPE + "=?", parameters, sortOrder);
        Log.i("FileListPresenter", cursor.getCount() + " counts");
        Log.i("FileListPresenter", cursor.getColumnCount() + " Column counts");
        int dataColumn = cursor.getColumnIndexOrThrow("bucket_id");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int bucketId = cursor.getInt(dataColumn);
                getFilesAsPDF(context, bucketId);
            }
            cursor.close();
        }
    }

    /**
     * Loads all folders off the UI thread into the displayed collections, then copies them into
     * the snapshot. The snapshot is appended to, so it must be empty before a load; refresh clears
     * it, and the first load starts with empty fields.
     */
    public class GetFilesAsyncTask extends AsyncTask<Void, Void, Void> {
        Context context;

        public GetFilesAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("FileListPresenter", " getFilesAsyncTask.onPreExecute ");
            // From here until the task ends, isSearching blocks another load and a layout switch.
            isSearching = true;
            showProgressDialog(context) ;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i("FileListPresenter", " getFilesAsyncTask.doInBackground ");
            if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                getFoldersAsPhoto(context);
            } else {
                getFoldersAsPDF(context);
            }
            // Copies the headers and map entries into the snapshot. The per-folder child lists
            // themselves are shared by both collections.
            originalListDataChild.putAll(listDataChild);
            originalListDataHeader.addAll(listDataHeader);

            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isSearching = false;
            if(isRefreshed) {
                isRefreshed = false;
                expListView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            isSearching = false;
            if(isRefreshed) {
                isRefreshed = false;
                expListView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i("FileListPresenter", " getFilesAsyncTask.onPostExecute ");
            prepareAdapter();
            finishProgressDialog();
            if(isRefreshed) {
                displaySearchItems();
                if(isPaused) {
                    updateSelectedInCollection();
                    displayAdd();
                    isPaused = false;
                }
            }
            isSearching = false;
            if(isRefreshed) isRefreshed = false;
        }
    }

    /**
     * The first load shows the inline loading panel and removes the refresh button's click
     * listener. A refresh instead shows a modal dialog whose Cancel button cancels the load task.
     */
    private void showLoading() {
        if(!isRefreshed) {
            RelativeLayout loading_container = (RelativeLayout) fileListActivity.findViewById(R.id.rl_loading_container);
            ImageView refresh_button = (ImageView) fileListActivity.findViewById(R.id.iv_refresh_btn);

            loading_container.setVisibility(View.VISIBLE);
            refresh_button.setOnClickListener(null);
        } else {
            progressDialog = new ProgressDialog(fileListActivity);
            progressDialog.setProgress(0);
            progressDialog.setMessage(fileListActivity.getString(R.string.searching));
            progressDialog.setCancelable(false);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, fileListActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!getFilesAsyncTask.isCancelled()) {
                        getFilesAsyncTask.cancel(true);
                    }
                }
            });
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back on the refresh dialog only dismisses it, and the load keeps running.
                    // Returning false leaves the key unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            progressDialog.show();
        }
    }

    /**
     * Must see the same isRefreshed value as the matching showLoading. The inline path gives the
     * refresh button's clicks back to the activity.
     */
    private void hideLoading() {
        if(isRefreshed) {
            progressDialog.dismiss();
        } else {
            RelativeLayout loading_container = (RelativeLayout) fileListActivity.findViewById(R.id.rl_loading_container);
            ImageView refresh_button = (ImageView) fileListActivity.findViewById(R.id.iv_refresh_btn);

            loading_container.setVisibility(View.GONE);
            refresh_button.setOnClickListener(fileListActivity);
        }
    }

    private void showLoadingAsDelay() {
        showLoadingAsDelay("");
    }

    /**
     * Reuses an existing dialog, including one left from a refresh. The message is set only when
     * the dialog is first created, while the Cancel button is rebound on every call to cancel
     * convertTask.
     */
    private void showLoadingAsDelay(String string) {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(fileListActivity);
            progressDialog.setProgress(0);
            progressDialog.setMessage(string);
            progressDialog.setCancelable(false);
        }
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, fileListActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!convertTask.isCancelled()) {
                    convertTask.cancel(true);
                }
            }
        });
        progressDialog.show();
    }

    private void hideLoadingAsDelay() {
        hideLoadingAsDelay("");
    }

    /**
     * A non-empty message replaces the dialog text just before it is dismissed; null or empty
     * leaves the text as it is.
     */
    private void hideLoadingAsDelay(String msg) {
        if (progressDialog != null) {
            if(msg != null && msg.length() > 0) {
                progressDialog.setMessage(msg);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * The button looks enabled and is clickable while checkedRow is positive, and is grey and not
     * clickable at zero; a negative count leaves it unchanged. addButton must already have been
     * bound in onResume.
     */
    private void displayAdd() {
        if (checkedRow > 0) {
            addButton.setBackgroundDrawable(fileListActivity.getResources().getDrawable(R.drawable.state_permission_btn));
            addButton.setClickable(true);
        } else if (checkedRow == 0) {
            addButton.setBackgroundColor(fileListActivity.getResources().getColor(R.color.LTGRAY));
            addButton.setClickable(false);
        } else {
            Log.i("AddFilePresenter", "Handle as default. Do nothing. ");
        }
    }

}
