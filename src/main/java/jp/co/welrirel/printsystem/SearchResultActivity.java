/*
 * Shows the files that match a search query, lets the user pick some, and copies the picks into
 * the send tray. onCreate reads the ACTION_SEARCH query and calls onPreExecute, which starts a
 * thread that runs the filtered search through ifFileFilteredCls. That thread rebuilds
 * folderInfoList, laCurrentFiles, folderList and imageList on the UI thread, then messages the
 * onPostExecute handler, which binds an adapter and closes the progress dialog. Photo type "10"
 * can switch between a row adapter and a tile adapter, converting the scroll row between their
 * numberings. The OK button starts copyFiles, whose result is handled by dismissProgress;
 * thumbnails load through BitmapWorkerTask tasks tied to each ImageView by AsyncDrawable.
 */
package jp.co.welrirel.printsystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity;
import jp.co.welrirel.printsystem.utils.SectionableAdapter;

/**
 * Search result screen class
 */
@SuppressLint("HandlerLeak")
public class SearchResultActivity extends ListSelectActivityBase implements View.OnClickListener {

    // Layout
    private Context mContext = null;
    /**
     * Enabled by checkFinishbutton_enable only while select_cnt is above zero; tapping it checks
     * free space and starts the copy thread.
     */
    private ImageButton buttonFinish = null;  // OK Button
    private ImageButton buttonCancel = null;  // Cancel Button
    private ImageButton buttonDisplayChange = null;  // Display Change Button
    /**
     * Background behind the OK button. It is colored primary while something is selected and in
     * the list color otherwise.
     */
    private RelativeLayout addButtonHolder = null;
    private TextView title = null;

    /**
     * Created in onCreate with the application handed over, but the tileOfListAdapter constructor
     * assigns a new CommonFunc built from the application context to this same field. After init()
     * runs, the activity's later calls therefore go to that second instance.
     */
    private CommonFunc cmnfnc;
    /**
     * Created in init() and asked in every onResume to apply locale changes.
     */
    private FilePickerSharedPref filePickerSharedPref;

    // search query
    private String SearchKey = null;

    /**
     * Monitor shared by the button, long-click and key handlers, so their bodies run one at a
     * time. It is static, so every instance of this activity locks the same object.
     */
    protected final static Object[] keyLock = new Object[0];


    // List
    private tileOfListAdapter tileoffilenamesAdapter;

    /**
     * Search service handle taken from CommonIFData in onCreate. It is static, so it outlives one
     * activity instance; the search thread and cancelSearch both call it.
     */
    private static IFFileFilteredClass ifFileFilteredCls;

    /**
     * Tile-view data with one inner list per folder, in folderInfoList order. An open folder
     * contributes its fileInfoLst and a closed one a one-element placeholder list. The position
     * conversions and the tile adapter all index into it.
     */
    private ArrayList<ArrayList<FileInfoIF>> imageList = new ArrayList<ArrayList<FileInfoIF>>();

    /**
     * Folder headers kept parallel to imageList, so index i in both lists refers to the same
     * folder.
     */
    private ArrayList<FileInfoIF> folderList = new ArrayList<FileInfoIF>();

    /**
     * Master search result, replaced by the search thread. The OK button sums the sizes of the
     * selected files in it, and copyFiles copies those same files.
     */
    private ArrayList<FolderInfo> folderInfoList = new ArrayList<FolderInfo>();

    // Thread
    private Thread doInBackground = null;

    /**
     * Current copy worker; cancelCopy raises its cancel flag through can().
     */
    private copyFiles copyThread = null;

    // screen orientation
    private static int saveOrientation = Configuration.ORIENTATION_UNDEFINED;

   //Progress
    private ProgressDialog searchDialog = null;
    /**
     * Set true when a search starts and false after the onPostExecute handler has run.
     * waitCancelClose polls it to know when the canceling dialog may close. It is static, so it is
     * shared by all instances.
     */
    private static boolean nowSearchingFlg = true;

    /**
     * Managed dialog id 1 (copy progress), created in onCreateDialog.
     */
    private ProgressDialog progressCopyDialog = null;
    /**
     * Managed dialog id 2, the "now canceling" progress shown after a search is cancelled.
     */
    private ProgressDialog progressDialog;
    /**
     * Passed to both search calls; onCreate sets it true for an ACTION_SEARCH intent.
     */
    private boolean dir_flg = false;

    private ListView lv=null;
    /**
     * List scroll state saved in onPause and reapplied in onResume after the adapter is rebound.
     */
    private Parcelable listState = null;

    /**
     * Set by the search thread on OutOfMemoryError. The onPostExecute handler then shows toast 0
     * instead of rebinding the list.
     */
    private boolean searchError = false;
    /**
     * Set by copyFiles on OutOfMemoryError. dismissProgress then shows toast 0 and keeps the
     * activity open.
     */
    private boolean memoryError = false;

    /**
     * Tiles per row, recomputed from the display width in onCreate and after each rotation; it is
     * 4 only until then.
     */
    private int numImageCount = 4;

    /**
     * Lets the thumbnail space dialog (id 3) appear once per search: onPreExecute resets it to
     * true, and BitmapWorkerTask clears it after showing the dialog.
     */
    private static boolean showThumbAlertFlg = true;
    /**
     * True while dialog 3 is on screen, so BitmapWorkerTask does not open it again. The dialog's
     * OK button clears it.
     */
    private static boolean isShowDialog = false;
    /**
     * Side of one tile in pixels: display width divided by numImageCount, e.g. 1080 / 3 = 360.
     */
    private static int width = 0;
    private static Display display = null;

    /**
     * Latest plain Dialog built by onCreateDialog for id 3, 7 or 8. The OK handlers of those
     * dialogs check and dismiss through this field.
     */
    private Dialog alertDialog;

    // for Dialog layout
    private TextView dialogTitle;
    /**
     * Like the other dialog view fields, this is reassigned each time onCreateDialog or
     * alertDialogShow inflates the dialog template, so it points at the most recently inflated
     * copy.
     */
    private TextView dialogMessage;
    private TextView dialogBorderedTextview;
    private TextView dialogUnderBorderedTextView;

    private ImageView errorImage;

    private RelativeLayout okButton;
    private RelativeLayout rlSlice;
    private RelativeLayout cancelButton;

    private TextView okButtonText;
    private TextView cancelButtonText;

    private RelativeLayout dialogMessageLayout;
    private RelativeLayout dialogBorderedTextviewLayout;
    private RelativeLayout dialogUnderBorderedTextViewLayout;
    private RelativeLayout dialogLayoutUnderBorderedTextview;
    /**
     * Container for the empty-result message, made visible at the end of each search.
     */
    private RelativeLayout noFile;

    /**
     * Log message labels used when catching throwables.
     */
    private static String EXCEPTION = "Exception";
    private static String OUT_OF_MEMORY = "OutOfMemoryError";
    private static String REMOTE_EXCEPTION = "RemoteException";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // laCurrentFiles is inherited. A fresh empty list here is what the row adapter reads until
        // a search fills it.
        laCurrentFiles=new ArrayList<>();

        TAG="SearchResultActivity";

        // Window features must be requested before content is set, so this comes ahead of init(),
        // which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// no title bar
        mContext = this.getApplicationContext();

        // get common function class
        if (cmnfnc == null) {
            // CommonFunc is created once per instance, and the application object is handed over
            // before any other use.
            cmnfnc = new CommonFunc(this.getApplicationContext());
            cmnfnc.setPSApp((PrintSmashApplication) getApplication());
        }

        // Without the SD card the screen closes at once, and none of the setup below runs.
        if (false == cmnfnc.connectCheckSDcard()) {
            DebugLog.d(TAG,"onCreate cmnfnc.connectCheckSDcard() == false");
            finish();
            return;
        }

        // Type is inherited; it decides photo ("10") versus PDF ("20") handling throughout the
        // screen.
        Type = cmnfnc.getType();

        // display and saveOrientation are static. onConfigurationChanged compares against
        // saveOrientation to detect a real rotation.
        display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Configuration config = getResources().getConfiguration();
        saveOrientation = config.orientation;
        if (Configuration.ORIENTATION_PORTRAIT == saveOrientation) {
            DebugLog.d(TAG,"init screen orientation=PORT");
        } else if (Configuration.ORIENTATION_LANDSCAPE == saveOrientation) {
            DebugLog.d(TAG,"init screen orientation=LAND");
        } else {
            DebugLog.d(TAG,"init screen orientation=OTHER");
        }

        // The column count and tile width must be known before init() builds the tile adapter with
        // numImageCount.
        numImageCount = culcImageNum(display.getWidth());
        width = display.getWidth() / numImageCount;

        searchError = false;
        select_cnt = 0;

        // Cleared here; dismissProgress sets it true after a copy ends other than for lack of
        // space.
        cmnfnc.setSearchResultFlag(false);
        cmnfnc.setThumbCreateFlg(true);
        isShowDialog = false;

        // init list
        selectedFileList = new ArrayList<String>();

        // init() inflates the layout and creates both adapters. The lists are cleared afterwards,
        // so the adapters start empty.
        init();
        laCurrentFiles.clear();
        folderList.clear();
        imageList.clear();
        SearchKey = "";
        Intent intent = getIntent();
        // Only an ACTION_SEARCH intent starts a search. Any other action leaves the empty list
        // unbound here; onResume binds it.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            SearchKey = intent.getStringExtra(SearchManager.QUERY);
            // A missing or empty query shows the empty list and runs no search.
            if (SearchKey == null || "".equalsIgnoreCase(SearchKey)) {
                showList();
                return;
            }

            // The query is substituted into the search_result format string to build the title.
            title.setText(String.format(getText(R.string.search_result).toString(), SearchKey));

            ifFileFilteredCls = CommonIFData.getIfFileFilteredCls();
            dir_flg = true;

            // With no search service the screen only shows the empty list. Otherwise app status
            // 240 is set, and the search thread and onPostExecute check that status before using
            // the results.
            if(CommonIFData.getIfFileFilteredCls()!=null){
                CommonIFData.setAppStatus(240);
                onPreExecute();
                return;
            }
            showList();
        }
    }

    /**
     * Initialization
     *
     */
    protected void init() {
        DebugLog.d(TAG, "init start");
        // Shared-preferences helper; onResume relies on it existing, so init() must run before the
        // first resume.
        filePickerSharedPref = new FilePickerSharedPref(mContext);
        // Set layout
        if(cmnfnc.getType().equalsIgnoreCase("10")){
            setContentView(R.layout.search_result_photo);
        }else{
            setContentView(R.layout.search_result);
        }

        title = (TextView) findViewById(R.id.title_search_result);
        // The title is written here only when a query is already known, for example when init()
        // runs again. On first creation onCreate writes it after reading the intent.
        if(SearchKey != null && !"".equalsIgnoreCase(SearchKey)){
            title.setText(String.format(getText(R.string.search_result).toString(), SearchKey));
        }
        buttonFinish = (ImageButton)findViewById(R.id.buttonFinish);
        buttonCancel = (ImageButton)findViewById(R.id.buttonCancel);
        buttonDisplayChange = (ImageButton)findViewById(R.id.buttonDisplayChange);
        addButtonHolder = (RelativeLayout)findViewById(R.id.rl_add_button_holder);

        DebugLog.d(TAG, "init select_cnt=" + select_cnt);
        // The OK button must reflect select_cnt as soon as the button views exist.
        checkFinishbutton_enable();

        noFile = (RelativeLayout) findViewById(R.id.rl_no_result_container);

        ImageView errorImage = (ImageView) findViewById(R.id.iv_no_result_icon);
        if(cmnfnc.getType().equalsIgnoreCase("10")){
            errorImage.setImageResource(R.drawable.alert_icon_photo);
        }else{
            errorImage.setImageResource(R.drawable.alert_icon_pdf);
        }

        // For photos the display-change button is enabled according to the item count; for other
        // types it is hidden.
        if(cmnfnc.getType().equalsIgnoreCase("10")){
            displayChangeSetButtonState();
        }
        else{
            buttonDisplayChange.setVisibility(View.INVISIBLE);
        }

        lv = getListView();
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // filenamesAdapter is the inherited row adapter. Both adapters are created here, and
        // showList chooses which one to bind.
        filenamesAdapter = new SearchResultActivity.ListAdapter(this);

        tileoffilenamesAdapter = new tileOfListAdapter(this, getLayoutInflater(), R.layout.tile_row,
                R.id.layout_directory, R.id.bookRow_itemHolder, R.id.folder_path, getApplicationContext(), numImageCount);

        // remaincnt caps how many files may be selected; setSelectFlg compares it with select_cnt
        // before each new selection.
        if(cmnfnc.getType().equalsIgnoreCase("10")){
            remaincnt = cmnfnc.getPhotoRemainCountOfSendTray();
        }else{
            remaincnt = cmnfnc.getPDFRemainCountOfSendTray();
        }

        lv.setOnItemClickListener(listViewClickListener);
        lv.setOnItemLongClickListener(listViewLongClickListener);

        lv.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView views, int firstVisibleItem, int visibleItemCount, int totalItemCount){
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The scroll state is passed to CommonFunc first. When scrolling stops, both
                // adapters are refreshed so rows drawn during the scroll get rebuilt.
                cmnfnc.onScrollStateCheck(scrollState);
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    try {
                        filenamesAdapter.notifyDataSetChanged();
                        tileoffilenamesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e(TAG, EXCEPTION, e);
                    }
                }
            }
        });

        /** Cancel Button Click */
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.d(TAG, "buttonCancel tapped");
                // Taps that isAllowedTap(1000) refuses are dropped.
                if (!isAllowedTap(1000)) {
                    return;
                }
                //  UI control
                synchronized (keyLock) {
                    // Raising the thumbnail cancel flag makes pending BitmapWorkerTask work return
                    // null before the screen closes.
                    cmnfnc.setThumbCancelFlg(true);
                    finish();
                }
            }
        });

        /** OK Button Click */
        buttonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.d(TAG, "buttonFinish tapped");
                if (!isAllowedTap(1000)) {
                    return;
                }
//  UI control
                synchronized (keyLock) {
                    // The card is checked again because it may have been removed after onCreate.
                    if (false == cmnfnc.connectCheckSDcard()) {
                        DebugLog.d(TAG,
                                "buttonFinish.setOnClickListener cmnfnc.connectCheckSDcard() == false");
                        finish();
                        return;
                    }
                    cmnfnc.setThumbCancelFlg(true);

                    // Adds up the sizes of every selected file across all folders. For example,
                    // selected files of 2 MB and 3 MB ask availableMemoryCheckProc for 5 MB, and a
                    // refusal shows dialog 7 instead of copying.
                    long fileSize = 0;
                    for (FolderInfo fInfo : folderInfoList) {
                        if (fInfo == null) {
                            continue;
                        }
                        for(FileInfoIF fiif : fInfo.fileInfoLst) {
                            if (fiif == null || fiif.getSelectFlg() != 1) {
                                continue;
                            }
                            fileSize = fileSize + fiif.getSize();
                        }
                    }

                    if (!cmnfnc.availableMemoryCheckProc(fileSize)) {
                        showDialog(7);
                        return;
                    }

                    // Shows copy dialog 1 and starts copyFiles; the outcome arrives in
                    // dismissProgress.
                    dispProgress();
                }
            }
        });
        // Only photos can switch between row and tile display.
        if (cmnfnc.getType().equalsIgnoreCase("10")){

            /** ListViewと TileListViewの選択   */
            buttonDisplayChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.d(TAG, "buttonCancel tapped");
                    // This toggle uses a shorter tap guard of 300 ms.
                    if (!isAllowedTap(300)) {
                        return;
                    }
                    synchronized (keyLock) {
                        long internalMemory = 0;

                        try {
                            internalMemory = cmnfnc.getAvailableInternalMemorySize();
                            DebugLog.d(TAG, "internalMemory = "+internalMemory);
                            // Less than 5*1024*1024 bytes of internal memory, or a failure reading
                            // the size, shows dialog 3 and leaves the display mode unchanged.
                            if( internalMemory < (5*1024*1024) ) {
                                DebugLog.d(TAG, "internalMemory = 5MB");
                                showDialog(3);
                                isShowDialog = true;
                                return;
                            }
                        }
                        catch (Exception e) {
                            Log.e(TAG, EXCEPTION, e);
                            showDialog(3);
                            isShowDialog = true;
                            return;
                        }

                        // The first visible row and its pixel offset are captured before the
                        // adapter is swapped, so the same item can be scrolled back into view
                        // afterwards.
                        int save_position = -1;
                        int save_first = -1;
                        if (lv != null) {
                            save_position = lv.getFirstVisiblePosition();
                            if (lv.getChildCount() > 0) {
                                save_first = lv.getChildAt(0).getTop();
                            }
                        }

                        int return_position = save_position;
                        // A true display mode means tile mode. The new mode is stored before
                        // showList because showList reads it to choose the adapter; the saved row
                        // is then converted to the new adapter's numbering.
                        if (cmnfnc.getDispModeState(mContext)) {
                            try {
                                cmnfnc.setDispModeState(mContext, false);

                                showList();
                                return_position = changePosition_TileToList(save_position, numImageCount);

                            }catch (Exception e){
                                Log.e(TAG, "buttonDisplayChange.setOnClickListener Exception", e);
                            }
                        } else {
                            try{
                                cmnfnc.setDispModeState(mContext, true);
                                showList();
                                return_position = changePosition_ListToTile(save_position, numImageCount);
                            } catch (Exception e){
                                Log.e(TAG, "buttonDisplayChange.setOnClickListener Exception", e);
                            }
                        }
                        // setSelectionFromTop reuses the captured top offset. When no child view
                        // existed, the converted row number itself is passed as the offset.
                        if(lv != null){
                            if(save_first != -1){
                                lv.setSelectionFromTop(return_position, save_first);
                                lv.clearChildFocus(lv.getChildAt(save_first));
                            }else{
                                lv.setSelectionFromTop(return_position, return_position);
                                lv.clearChildFocus(lv.getChildAt(return_position));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Long press on a row of the row adapter. The position indexes laCurrentFiles directly, so a
     * folder row returns false and leaves the event unconsumed. A file that no longer exists
     * starts a fresh search instead of a preview.
     */
    private AdapterView.OnItemLongClickListener listViewLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (!isAllowedTap(1000)) {
                return false;
            }
            synchronized (keyLock) {
                DebugLog.d(TAG, "onCreate onItemLongClick position=" + position + "id=" + id);
                FileInfoIF fiif = laCurrentFiles.get(position);

                if (false == fiif.isFile) {
                    return false;
                }
                File file = new File(fiif.getfLocalPath());

                if (!file.exists()) {
                    researchList();
                    return true;
                }
                sub_long_click(file, fiif);
                return true;
            }
        }
    };

    /**
     * Only regular files are previewed. A thumbnail path of "-2" is treated as an error and shows
     * toast 2 instead.
     */
    private void sub_long_click (File file, FileInfoIF fiif) {
        if (file.isFile()) {
            DebugLog.d(TAG, "onCreate onListItemLongClick and file is File, file=" + file.getPath());
            if("-2".equalsIgnoreCase(fiif.getThumbPath())) {
                // True error
                dispToast(2);
            } else {
                DebugLog.d(TAG, "onDlgClick and file is File, file=" + file.getPath());
                previewFile(fiif);
            }
        }
    }

    /**
     * Photos open PreviewActivity with the path under "location" and the name under "name"; PDFs
     * go to displayDetail. Any other type does nothing.
     */
    private void previewFile(FileInfoIF fiif) {
        if(Type.equalsIgnoreCase("10")) {
            Log.i(TAG, "previewFile: Print Photo");
            Intent intent = new Intent(this, PreviewActivity.class);
            String name = fiif.getFullName();
            String location = fiif.getfLocalPath();
            intent.putExtra("location", location);
            intent.putExtra("name", name);
            Log.i(TAG, "Location : " + location);
            Log.i(TAG, "Name : " + name);
            startActivity(intent);
        } else if(Type.equalsIgnoreCase("20")) {
            Log.i(TAG, "previewFile: Print PDF");
            displayDetail(fiif);
        }
    }

    /**
     * Asks any installed viewer to open the file URI as application/pdf. If no activity accepts
     * it, startActivity throws and the no-PDF-application message is shown instead.
     */
    private void displayDetail(FileInfoIF fiif) {
        Uri uri = Uri.fromFile(new File(fiif.getfLocalPath()));
        DebugLog.d(TAG, "displayDetail filePath=" + fiif.getfLocalPath());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            alertDialogShow(getString(R.string.no_pdf_application));
            Log.e(TAG, "no PDF application", e);
        }
    }

    /**
     * tile → list
     *
     * @param position
     * @param columns
     * @return list row
     */
    public int changePosition_TileToList(int position, int columns) {
        // Row 0 maps to row 0 in both layouts, so no walk is needed.
        if (position == 0) {
            return position;
        }

        // Walks the sections in order. A section takes (rb_count - 1) / columns + 1 tile rows,
        // where rb_count is its file count when open and 0 when closed (integer division gives 0 +
        // 1 = 1 row). Sections wholly above the tile row add their files to the list row. In the
        // target section, the list row adds i headers, its own header and realNumber full tile
        // rows of files.
        int count = 0;
        int blockCount = 0;
        int return_position = 0;
        FolderInfo fi = null;

            count = imageList.size();

            /** section count loop */
            for (int i = 0; i < count; i++) {
                int rb_mod = 0;
                int rb_count = 0;

                fi = (FolderInfo) folderList.get(i);
                if (fi == null || true == fi.isOpen()) {
                    rb_count = imageList.get(i).size();
                }

                rb_mod = (rb_count - 1) / columns + 1;

                if (position > blockCount + (rb_mod - 1)) {
                    blockCount = blockCount + rb_mod;
                    if (fi == null || true == fi.isOpen()) {
                        return_position = return_position + rb_count;
                    }
                    continue;
                }
                // Example with columns 4 and open sections of 6 and 3 files. Tile row 1 stays in
                // section 0 with realNumber 1, giving 0 + 1*4 + 0 + 1 = 5, the fifth file. Tile
                // row 2 passes section 0 (blockCount 2, return 6) and reaches section 1 with
                // realNumber 0, giving 6 + 1 = 7, the header of section 1.
                int realNumber = position - blockCount;
                if (realNumber > 0) {
                    return_position = return_position + realNumber * columns + i + 1;
                } else {
                    return_position = return_position + i;
                }
                break;
            }
        return return_position;
    }

    /**
     * list → tile
     *
     * @param position
     * @param columns
     * @return tile row
     */
    public int changePosition_ListToTile(int position, int columns) {
        // Row 0 maps to row 0 in both layouts.
        if (position == 0) {
            return position;
        }

        // The first loop counts the sections that reach the list row: target drops by each passed
        // section's file count, while i supplies the headers already passed. The second loop sums
        // the tile rows of the earlier sections into blockCount and removes each one's files plus
        // header from position. For the last section it steps past the header and divides by
        // columns.
        int count_target = 0;
        int blockCount = 0;
        int return_position = 0;
        FolderInfo fi = null;

            /** find the number of sections up to the row */
            int target = position;
            int count = imageList.size();
            for (int i = 0; i < count; i++) {
                int rb_count = 0;
                fi = (FolderInfo) folderList.get(i);
                if (fi == null || true == fi.isOpen()) {
                    rb_count = imageList.get(i).size();
                }

                if (target <= i + rb_count) {
                    count_target = count_target + 1;
                    break;
                }

                if (fi == null || true == fi.isOpen()) {
                    target = target - rb_count;
                }
                count_target = count_target + 1;
            }

            // Example with columns 4 and open sections of 6 and 3 files. List row 7 (header of
            // section 1) gives count_target 2; section 0 adds 2 tile rows and leaves 7 - 7 = 0,
            // then 0 - 1 = -1, so the result is blockCount 2. List row 5 stays in section 0: 5 - 1
            // = 4, and 4 / 4 = 1.
            for (int i = 0; i < count_target; i++) {
                int rb_count = 0;
                fi = (FolderInfo) folderList.get(i);
                if (fi == null || true == fi.isOpen()) {
                    rb_count = imageList.get(i).size();
                }

                if (i < count_target - 1) { /** last is same section */
                    blockCount = blockCount + (rb_count - 1) / columns + 1;
                    position = position - (rb_count + 1);
                } else {
                    position = position - 1;
                    if (position >= 0) {
                        return_position = blockCount + position / columns;
                    } else {
                        return_position = blockCount;
                    }
                }
            } /* for(int i = 0; i < count_target; i++) */
        return return_position;
    }

    /**
     * Set the status of OK button
     */
    @Override
    protected void checkFinishbutton_enable() {
        // select_cnt above zero enables the OK button and colors its holder primary; zero or less
        // disables it.
        if (select_cnt > 0) {
            buttonFinish.setEnabled(true);
            addButtonHolder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            buttonFinish.setEnabled(false);
            addButtonHolder.setBackgroundColor(getResources().getColor(R.color.LIST_BACK_COLOR));
        }
    }

    /**
     * Modal dialog
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Called the first time showDialog(id) is used for an id, and again only after
        // removeDialog(id). The template is inflated on every call and its views stored in the
        // shared fields before the switch configures them. An unknown id returns null.
        DebugLog.d(TAG, "getFileListThread onCreateDialog start");
        Dialog dialog = null;

        View dialogView = View.inflate(this, R.layout.dialog_template_transmission, null);

        dialogTitle = (TextView) dialogView.findViewById(R.id.tv_transmission_text_title);
        dialogMessage = (TextView) dialogView.findViewById(R.id.tv_transmission_message_text);
        dialogBorderedTextview = (TextView) dialogView.findViewById(R.id.tv_transmission_message_in_box_text);
        errorImage = (ImageView) dialogView.findViewById(R.id.iv_transmission_image_photo);
        dialogUnderBorderedTextView = (TextView) dialogView.findViewById(R.id.tv_transmission_message_under_box);

        okButton = (RelativeLayout) dialogView.findViewById(R.id.rl_ok_button_layout);
        rlSlice = (RelativeLayout) dialogView.findViewById(R.id.rl_transmission_action_slice);
        cancelButton = (RelativeLayout) dialogView.findViewById(R.id.rl_cancel_button_layout);

        okButtonText = (TextView) okButton.findViewById(R.id.tv_ok_button2_text);
        cancelButtonText = (TextView) cancelButton.findViewById(R.id.tv_cancel2_button_text);

        dialogMessageLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_transmission_message_text);
        dialogBorderedTextviewLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_transmission_message_in_box_text);
        dialogLayoutUnderBorderedTextview = (RelativeLayout) dialogView.findViewById(R.id.rl_transmission_message_under_box);

        switch(id) {
            case 0:
                // An existing search dialog is returned as it is, not rebuilt.
                if (searchDialog != null) {
                    return searchDialog;
                }
                searchDialog = new ProgressDialog(this);
                searchDialog = cmnfnc.createDialogInit(searchDialog, id);
                searchDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.button_cancel),
                        new cancelSearch());

                // The Search key is swallowed, and Back runs the same cancel path as the dialog's
                // Cancel button.
                searchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent keyEvent) {
                        DebugLog.d(TAG, "onKey, and key=" + keyEvent.getKeyCode());

                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            DebugLog.d(TAG, "onKey, and KEYCODE_BACK");
                            new SearchResultActivity.cancelSearch().onClick(arg0, arg1);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                dialog = searchDialog;
                break;
            case 1:
                // Copy progress dialog; its Cancel button flags the copy thread through
                // cancelCopy.
                progressCopyDialog = new ProgressDialog(this);
                progressCopyDialog = cmnfnc.createDialogInit(progressCopyDialog, id);
                progressCopyDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.button_cancel),
                        new cancelCopy());
                dialog = progressCopyDialog;
                break;
            case 2:
                // Non-cancelable-looking progress with only the canceling message;
                // cancelCloseExecute or the ME0016 handler close it.
                progressDialog = new ProgressDialog(this);
                progressDialog = cmnfnc.createDialogInit(progressDialog, id);
                progressDialog.setMessage(getText(R.string.now_canceling).toString());
                dialog = progressDialog;
                break;
            case 3:
                // Thumbnail space alert, opened from BitmapWorkerTask and from the display-change
                // button. Its OK button also clears isShowDialog so the alert can be shown again.
                dialogTitle.setText(R.string.SD_No_Space_Thumb);
                String msg3 = String.format(getText(R.string.SD_No_Space_Thumb).toString());
                alertDialog = new Dialog(this);
                errorImage.setImageResource(R.drawable.alert_icon07);
                dialogMessage.setText(msg3);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(dialogView);
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(false);

                okButtonText.setText(getText(R.string.button_ok));

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertDialog.isShowing()) {
                            isShowDialog = false;
                            alertDialog.dismiss();
                        }
                    }
                });

                // The Search key is consumed so it cannot act over the dialog. Other keys,
                // including Back, keep default handling, and Back cancels because the dialog is
                // cancelable.
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent keyEvent) {
                        DebugLog.d(TAG, "onKey, and key=" + keyEvent.getKeyCode());

                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                // Only the message block and a single OK button are shown; the boxed texts, slice
                // and Cancel button are hidden.
                dialogMessageLayout.setVisibility(View.VISIBLE);
                dialogBorderedTextviewLayout.setVisibility(View.GONE);
                dialogLayoutUnderBorderedTextview.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                rlSlice.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                dialog = alertDialog;
                break;
            case 7:
                // Not enough space. Shown by the OK button when the selected size does not fit,
                // and by dismissProgress when a copy stopped with -2.
                dialogTitle.setText(R.string.SD_No_Space_Remain2);
                alertDialog = new Dialog(this);

                errorImage.setImageResource(R.drawable.alert_icon07);
                dialogMessage.setText(R.string.SD_No_Space_Remain2);

                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(dialogView);
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(false);
                okButtonText.setText(getText(R.string.button_ok));

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });

                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent keyEvent) {
                        DebugLog.d(TAG, "onKey, and key=" + keyEvent.getKeyCode());

                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                dialogMessageLayout.setVisibility(View.VISIBLE);
                dialogBorderedTextviewLayout.setVisibility(View.GONE);
                dialogLayoutUnderBorderedTextview.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                rlSlice.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                dialog = alertDialog;
                break;
            case 8:
                // Shown by setSelectFlg when select_cnt has reached remaincnt. It uses the same
                // layout as id 7 with a different icon.
                dialogTitle.setText(R.string.SD_No_Space_Remain2);
                alertDialog = new Dialog(this);
                errorImage.setImageResource(R.drawable.alert_icon04);
                dialogMessage.setText(R.string. SD_No_Space_Remain2);

                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(dialogView);
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(false);
                okButtonText.setText(getText(R.string.button_ok));

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });

                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent keyEvent) {
                        DebugLog.d(TAG, "onKey, and key=" + keyEvent.getKeyCode());

                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                dialogMessageLayout.setVisibility(View.VISIBLE);
                dialogBorderedTextviewLayout.setVisibility(View.GONE);
                dialogLayoutUnderBorderedTextview.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                rlSlice.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                dialog = alertDialog;
                break;
            default:
                break;

        }
        return dialog;
    }

    protected void dispProgress() {
        DebugLog.d(TAG, "dispProgress start");

        // Dialog 1 is shown before the thread starts, so it is on screen before any completion
        // message can reach dismissProgress.
        showDialog(1);
        copyThread = new copyFiles();
        copyThread.start();
    }

    private void showList() {
        DebugLog.d(TAG, "showList start ");

        checkFinishbutton_enable();

        if(lv != null){
            // Uses the tile adapter for photos in tile mode and the row adapter otherwise. Setting
            // the adapter redraws the list from the current laCurrentFiles or imageList.
            if(Type.equalsIgnoreCase("10") && cmnfnc.getDispModeState(mContext)) {
                try{
                    lv.setAdapter(tileoffilenamesAdapter);
                } catch (Exception e){
                    Log.e(TAG, EXCEPTION, e);
                }
            }
            else{
                try{
                    lv.setAdapter(filenamesAdapter);
                } catch(Exception e) {
                    Log.e(TAG, EXCEPTION, e);
                }
            }
        }

        DebugLog.d(TAG, "showList end");

        // The display-change button follows the current item count.
        displayChangeSetButtonState();

        // Clearing the thumbnail cancel flag lets getView and BitmapWorkerTask start thumbnail
        // work again.
        cmnfnc.setThumbCancelFlg(false);
    }

    //***************************************************************
    // expand event.
    //***************************************************************
    @Override
    public void onTapFolderPath(View v) {
        try {
            DebugLog.e(TAG, "Click FolderPath");
            if(v == null){
                return;
            }

            // The header view's tag holds its FolderInfo, which is passed to updateInfoAndList
            // with false.
            FolderInfo targetInfo = (FolderInfo) v.getTag();
            updateInfoAndList(targetInfo, false);
        } catch(Exception e){
            Log.e(TAG, EXCEPTION, e);
        }
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Locale changes made while paused are applied before the list is redrawn.
        filePickerSharedPref.onLocaleChanged(this);

        // The card may have been removed while paused; without it the screen closes.
        if (false == cmnfnc.connectCheckSDcard()) {
            DebugLog.d(TAG,"onResume cmnfnc.connectCheckSDcard() == false");
            finish();
            return;
        }
        cmnfnc.setThumbCancelFlg(false);

        DebugLog.i(TAG, "onResume start after super()");

        // Rebinding the adapter resets the scroll, so the state saved in onPause is restored after
        // it.
        showList();

        lv.clearChildFocus(lv.getChildAt(-1));

        if ( !(listState==null)) {
            lv.onRestoreInstanceState(listState);
        }
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.i(TAG, "onPause start");

        if(lv!=null) {
            // Captures the scroll state that onResume restores.
            listState = lv.onSaveInstanceState();
        }
    }

    /**
     * onSaveInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        DebugLog.i(TAG, "onSaveInstanceState start after super(bundle2)");
    }

    /**
     * onRestoreInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        DebugLog.i(TAG, "onRestoreInstanceState start after super(bundle2)");
        // When the app status reads 0 after a restore, the type is cleared and restartApp runs
        // instead of showing this screen.
        if (CommonIFData.getAppStatus() == 0) {
            cmnfnc.setType("");
            DebugLog.d(TAG, "startMenu start Activity");
            restartApp();
        }
    }

    private void release() {
        DebugLog.d(TAG, "release()");
        try {
            // Drops drawables from the whole view tree, then detaches the adapter and listeners so
            // the finishing activity holds fewer references.
            cleanupView(findViewById(android.R.id.content));
            if( lv != null ) {
                lv.setAdapter(null);
                lv.setOnItemClickListener(null);
                lv.setOnItemLongClickListener(null);
                lv.setOnScrollListener(null);
            }
            lv = null;
            title = null;

            if (buttonDisplayChange != null) {
                buttonDisplayChange.setOnClickListener(null);
                buttonDisplayChange = null;
            }

            if (buttonFinish != null) {
                buttonFinish.setOnClickListener(null);
                buttonFinish = null;
            }

            if (buttonCancel != null) {
                buttonCancel.setOnClickListener(null);
                buttonCancel = null;
            }

            filenamesAdapter = null;
            tileoffilenamesAdapter = null;
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
    }
    /**
     * Release UI
     *
     */
    public static final void cleanupView(View view) {
        // Recursive. ImageButton is tested first even though it is also an ImageView; SeekBar
        // progress and thumb drawables are cleared, and every view loses its background before its
        // children are visited.
        if (view instanceof ImageButton) {
            ((ImageButton) view).setImageDrawable(null);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof SeekBar) {
            SeekBar s = (SeekBar) view;
            s.setProgressDrawable(null);
            s.setThumb(null);
        }
        view.setBackgroundDrawable(null);
        if (view instanceof ViewGroup) {
            for (int i = 0, count = ((ViewGroup) view).getChildCount(); i < count; i++) {
                cleanupView(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * OnDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.i(TAG, "onDestroy start after super()");
        // Only a finishing activity releases its views and lists. selectedFileList is nulled in
        // both cases.
        if(isFinishing()){
        	release();

        	laCurrentFiles = null;
            imageList = null;
            folderList = null;
        }
    	selectedFileList = null;
    }

    /**
     * KeyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
    	// Keys that isAllowedTap(1000) refuses return false, unhandled.
    	if (!isAllowedTap(1000)) {
    		return false;
    	}
    	
    	synchronized (keyLock) {
            // Back raises the thumbnail cancel flag and finishes; the Search key is consumed;
            // every other key goes to the base class.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                cmnfnc.setThumbCancelFlg(true);
                finish();
                return false;
            }
            else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
                return true;
            }
            else{
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The tile count before the change is needed to convert the tile row once the count is
        // recomputed.
        int before = numImageCount;

        // The scroll position and top pixel offset are read before super and the list rebuild
        // change them.
        int position = -1;
        int firstVisible = -1;
        if( lv != null) {
            position = lv.getFirstVisiblePosition();
            if ( lv.getChildCount() > 0 ) {
                firstVisible = lv.getChildAt(0).getTop();
            }
        }

        DebugLog.i(TAG, "onConfigurationChanged and lvFirstVisiblePosition=" + position + ", lvGetTop=" + firstVisible
                + ", select_cnt=" + select_cnt);

        super.onConfigurationChanged(newConfig);

        DebugLog.d(TAG, "onConfigurationChanged start after super()");

        int rotation = newConfig.orientation;
        // Only a real orientation change, compared with the static saveOrientation, rebuilds the
        // list. Other configuration changes only log.
        if (saveOrientation != rotation) {
            DebugLog.i(TAG, "onConfigurationChanged and orientation changed");

            // A new width gives a new column count and tile side, e.g. 1920 px with 300 px tiles
            // gives 6 columns of 320 px.
            numImageCount = culcImageNum(display.getWidth());
            width = display.getWidth() / numImageCount;

            showList();

            // In tile mode the row number depends on the column count, so it is converted through
            // listRowChange. Row-adapter positions do not depend on width.
            if(Type.equalsIgnoreCase("10") && cmnfnc.getDispModeState(mContext)) {
                position = listRowChange(before, numImageCount, position);
            }

            if( lv != null ) {
                if(firstVisible != -1) {
                    lv.setSelectionFromTop(position, firstVisible);
                    lv.clearChildFocus(lv.getChildAt(firstVisible));
                }
                else{
                    lv.setSelectionFromTop(position, position);
                    lv.clearChildFocus(lv.getChildAt(position));
                }
            }

            DebugLog.i(TAG, "onConfigurationChanged and orientation changed, resources reloaded select_cnt="
                    + select_cnt);

            // saveOrientation is updated last, so the next change is compared with this one.
            saveOrientation = rotation;
            title.requestFocus();
        }

        if (Configuration.ORIENTATION_PORTRAIT == rotation) {
            DebugLog.d(TAG,"onConfigurationChanged screen orientation=PORT");
        } else if (Configuration.ORIENTATION_LANDSCAPE == rotation) {
            DebugLog.d(TAG,"onConfigurationChanged screen orientation=LAND");
        } else {
            DebugLog.d(TAG,"onConfigurationChanged screen orientation=OTHER");
        }
    }

    /**
     * Change list row when screen is changed to landscape or portrait from
     *
     * @param before the number of images per tile row before screen is changed
     * @param after the number of images per tile row after screen is changed
     * @param position position of row before screen is changed
     *
     * @return position position of row after screen is changed
     */
    int listRowChange(int before, int after, int position) {
        // Converts a tile row under before columns into the list row of the item it starts with,
        // then into a tile row under after columns. imageList sizes are used directly, so a closed
        // folder counts its one placeholder.
        int realPosition = 0;
        int section = 0;
        int temp = 0;

        DebugLog.v(TAG, "listRowChange position = " + position + " before = " + before + " after = " + after);

        int rows = imageList.size();
        for (int i = 0; i < rows; i++) {
            int rb_count = imageList.get(i).size();

            // A non-empty section holds (rb_count - 1) / before + 1 tile rows, and temp
            // accumulates the rows of sections passed. On a hit, realPosition gets the files of
            // earlier sections, before times the rows into this section, and i + 1 headers.
            // section records the 1-based section number and stays 0 when the row is not found,
            // which makes the result 0.
            if (rb_count > 0 && position <= (rb_count - 1) / before + temp) {
                realPosition = realPosition + ((position - temp) * before) + (i + 1);
                section = i + 1;
                break;
            }
            else if (rb_count > 0) {
                temp = temp + (rb_count - 1) / before + 1;
            }
            realPosition = realPosition + rb_count;
        }

        DebugLog.v(TAG, "listRowChange realPosition = " + realPosition + " section = " + section);

        // Same walk as changePosition_ListToTile, with after columns. Example with sections of 6
        // and 3, before 4, after 2 and position 2: the first loop passes section 0 (temp 2,
        // realPosition 6) and hits section 1 with realPosition 6 + 0 + 2 = 8. Here section 0 adds
        // 5 / 2 + 1 = 3 rows and leaves 8 - 7 = 1, so row 0 gives 3 + 0 = 3.
        int return_position = 0;
        temp = 0;
        int return_rows = section;

        /** previous sections loop */
        for (int i = 0; i < return_rows; i++) {
            int rb_count = imageList.get(i).size();

            if (i < return_rows - 1) {
                temp = temp + (rb_count - 1) / after + 1;
                realPosition = realPosition - (rb_count + 1);
            }
            else {
                int row = realPosition - 1;
                if (row >= 0) {
                    return_position = temp + row / after;
                }
                else {
                    return_position = temp;
                }
                break;
            }
        }

        DebugLog.v(TAG, "listRowChange return_position = " + return_position);

        return return_position;
    }

    /**
     * Show alert dialog
     *
     * @param message display message
     */
    private void alertDialogShow(String message) {
        // Builds a one-off dialog from the same template as onCreateDialog, with message as both
        // title and body. It reassigns the shared dialog view fields to this new copy.
        final Dialog dialog = new Dialog(this);

        DebugLog.d(TAG, "AlertDialogShow start Message=" + message);

        View dialogView = View.inflate(this, R.layout.dialog_template_transmission, null);
        dialogTitle = (TextView) dialogView.findViewById(R.id.tv_transmission_text_title);
        dialogMessage = (TextView) dialogView.findViewById(R.id.tv_transmission_message_text);
        dialogBorderedTextview = (TextView) dialogView.findViewById(R.id.tv_transmission_message_in_box_text);
        errorImage = (ImageView) dialogView.findViewById(R.id.iv_transmission_image_photo);
        dialogUnderBorderedTextView = (TextView) dialogView.findViewById(R.id.tv_transmission_message_under_box);

        okButton = (RelativeLayout) dialogView.findViewById(R.id.rl_ok_button_layout);
        rlSlice = (RelativeLayout) dialogView.findViewById(R.id.rl_transmission_action_slice);
        cancelButton = (RelativeLayout) dialogView.findViewById(R.id.rl_cancel_button_layout);

        okButtonText = (TextView) okButton.findViewById(R.id.tv_ok_button2_text);
        cancelButtonText = (TextView) cancelButton.findViewById(R.id.tv_cancel2_button_text);

        dialogMessageLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_transmission_message_text);
        dialogBorderedTextviewLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_transmission_message_in_box_text);
        dialogLayoutUnderBorderedTextview = (RelativeLayout) dialogView.findViewById(R.id.rl_transmission_message_under_box);

        dialogTitle.setText(message);
        errorImage.setImageResource(R.drawable.alert_icon07);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);

        dialogMessage.setText(message);
        // OK only dismisses. Back cancels the dialog because it is cancelable, and the Search key
        // is consumed.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent keyEvent) {
                DebugLog.d(TAG, "onKey, and key=" + keyEvent.getKeyCode());

                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Same visibility set as the managed alerts: message and a single OK button.
        rlSlice.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        dialogMessage.setVisibility(View.VISIBLE);
        dialogBorderedTextviewLayout.setVisibility(View.GONE);
        dialogLayoutUnderBorderedTextview.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);

        dialog.show();

        DebugLog.d(TAG, "AlertDialogShow end");
    }

    /**
     * Cancel button event of progress dialog FilesListSelect()->cancelFilesListSelect()
     *
     */
    protected class cancelSearch implements DialogInterface.OnClickListener{
		
        @Override
        public void onClick(DialogInterface dialog, int which) {
            DebugLog.d(TAG, "cancel search and redisplay progressDialog");
            try {
                // Waits 100 ms, then asks the search service to cancel. Any exception, including
                // an interrupted sleep, is only logged, and the dialog swap below still runs.
                Thread.sleep(100);
                ifFileFilteredCls.cancelFilesListSelect();
            } catch (Exception e) {
                Log.e(TAG, EXCEPTION, e);
            }
            if (searchDialog != null) {
                if (searchDialog.isShowing()) {
                    try {
                        // removeDialog, not just dismiss, so the next search builds a new dialog
                        // 0.
                        removeDialog(0);
                    } catch (Exception e) {
                        Log.e(TAG, EXCEPTION, e);
                    }
                }
                searchDialog = null;
            }
            // Shows "now canceling" dialog 2 and starts waitCancelClose, which closes it once the
            // search thread's completion message has been handled.
            showDialog(2);

            new Thread(waitCancelClose).start();
            DebugLog.d(TAG, "cancel search and redisplay progressDialog end");
        }
    }

    protected void onPreExecute() {
        DebugLog.d(TAG, "getFileListThread onPreExecute start");

        // A new search resets both thumbnail flags, so thumbnail creation and the one-time space
        // alert are allowed again.
        cmnfnc.setThumbCreateFlg(true);
        showThumbAlertFlg = true;

        // A search dialog left from an earlier run is dismissed and removed so showDialog(0)
        // builds a new one.
        if (searchDialog != null) {
            if (searchDialog.isShowing()) {
                selfDismissDialog(0);
                removeDialog(0);
            }
            searchDialog = null;
        }
        nowSearchingFlg = true;
        showDialog(0);

        // The search itself runs on a plain thread. researchList calls this method to repeat the
        // search with the same query.
        doInBackground =new Thread(runnable);
        doInBackground.start();
    }

    /**
     * Background search for matching files
     */
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.d(TAG, "getFileListThread doInBackground start");
            // Runs off the UI thread. A RemoteException is only logged; an OutOfMemoryError sets
            // searchError, which skips the list rebuild and makes the handler show toast 0.
            searchError = false;
            try {
                // API levels below 11 search from the SD card root directory; newer levels use
                // filesListSelectEx.
                if (Build.VERSION.SDK_INT < 11) {
                    ifFileFilteredCls.filesListSelect(CommonIFData.getSdcardRootDir(), dir_flg, SearchKey);
                } else {
                    ifFileFilteredCls.filesListSelectEx(dir_flg, SearchKey);
                }
                folderInfoList = (ArrayList<FolderInfo>) ifFileFilteredCls.getMasterData();
            }catch(RemoteException e){
                Log.e(TAG, REMOTE_EXCEPTION, e);
            }catch(OutOfMemoryError e1){
                searchError = true;
                Log.e(TAG, OUT_OF_MEMORY, e1);
            }

            // The search status is sent as a string under "finish". If reading it fails, the key
            // stays unset and the handler takes its null-status branch.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            try{
                bundle.putString("finish",String.valueOf(ifFileFilteredCls.getFilesListSelectStatus()));
            } catch (RemoteException e) {
                Log.e(TAG, REMOTE_EXCEPTION, e);
            }catch(OutOfMemoryError e1){
                searchError = true;
                Log.e(TAG, OUT_OF_MEMORY, e1);
            }
            // The lists are rebuilt only while the app status is still 240 and no memory error
            // occurred. count only decides whether createShowList runs; laCurrentFiles is cleared
            // either way.
            if (CommonIFData.getAppStatus() == 240 && (searchError == false) ) {
                FileInfoIF[] fiArray = null;
                int count = 0;
                try {
                    fiArray = ifFileFilteredCls.getFilesListSelect();
                    count = (fiArray == null) ? 0 : fiArray.length;
                } catch (RemoteException e) {
                    Log.e(TAG, REMOTE_EXCEPTION, e);
                }

                // The lists the adapters read are replaced on the UI thread, before onPostExecute.
                final int found = count;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        laCurrentFiles.clear();

                        if (found == 0) {
                            select_cnt = 0;
                        } else {
                            createShowList();

                            DebugLog.d(TAG, "onPostExecute setPhotoSearched(true), laCurrentFiles.size="
                                    + laCurrentFiles.size());
                            select_cnt = 0;
                        }
                    }
                });
            }

            msg.setData(bundle);
            onPostExecute.sendMessage(msg);
        }
    };

	/**
	 * Thread to display (end processing of the background)
	 */
    private final Handler onPostExecute = new Handler() {
        // Runs on the UI thread after the search thread ends. A memory error shows toast 0 and
        // rebinds nothing; otherwise the OK button is disabled and the list is rebound, and a
        // non-null status additionally requires app status 240. The search dialog is then removed,
        // nowSearchingFlg drops so waitCancelClose can finish, and the no-result container is
        // shown.
        public void handleMessage(Message msg) {
            DebugLog.d(TAG, "onPostExecute close progressDialog");

        String status = msg.getData().getString("finish");

        if (searchError) {
            dispToast(0);
        }
        else if (status != null) {
            if (CommonIFData.getAppStatus() == 240) {
                buttonFinish.setEnabled(false);
                addButtonHolder.setBackgroundColor(getResources().getColor(R.color.LIST_BACK_COLOR));
                showList();
            }
        }
        else {
            select_cnt = 0;
            buttonFinish.setEnabled(false);
            addButtonHolder.setBackgroundColor(getResources().getColor(R.color.LIST_BACK_COLOR));

            showList();
        }

        if (searchDialog != null) {
            if (searchDialog.isShowing()) {
                selfDismissDialog(0);
                removeDialog(0);
            }
            searchDialog = null;
        }

        nowSearchingFlg = false;

        noFile.setVisibility(View.VISIBLE);
        }
    };

    protected Runnable waitCancelClose = new Runnable() {
        @Override
        public void run() {
            DebugLog.d(TAG, "waitCancelClose start");
            // Sleeps in 30 ms steps on its own thread until the search handler clears
            // nowSearchingFlg. The message goes to cancelCloseExecute on the UI thread, which does
            // not read the 999 status.
            while (true) {
                if (nowSearchingFlg) {
                    try {
                        DebugLog.d(TAG, "Thread.sleep(30);");
                        Thread.sleep(30);
                    } catch (Exception e) {
                        Log.e(TAG, EXCEPTION, e);
                    }
                } else {
                    break;
                }
            }

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("finish",String.valueOf(999));
            msg.setData(bundle);
            cancelCloseExecute.sendMessage(msg);
        }
    };

    private final Handler cancelCloseExecute = new Handler() {
        public void handleMessage(Message msg) {
            DebugLog.d(TAG, "cancelCloseExecute close progressDialog");

            // Closes dialog 2 only if it still exists and is showing.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    selfDismissDialog(2);
                }
            }
        }
    };

    /**
     * Shows the memory error dialog on ME0016
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AlertDialog dialog = new AlertDialog.Builder(SearchResultActivity.this).create();
            DebugLog.d(TAG, "handler start");
            lv.clearFocus();
            dialog.setCancelable(true);
            dialog.setIcon(android.R.drawable.ic_dialog_alert);

            String status = msg.getData().getString("finish");
            // A "finish" status of ME0016 closes dialog 2 if showing and shows the error_me0016
            // alert; any other status only logs.
            if (!"".equalsIgnoreCase(status) && status.equalsIgnoreCase("ME0016")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    selfDismissDialog(2);
                }
                alertDialogShow((String) getText(R.string.error_me0016));
                DebugLog.d(TAG, "memory size over error2");
            }
            DebugLog.d(TAG, "handler end");
        }
    };

    /**
     * Cancel button event of the copy progress dialog
     *
     */
    protected class cancelCopy implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Message msg = new Message();
            Bundle bundle = new Bundle();

            DebugLog.i(TAG, "cancel Copy and close progressDialog");
            try{
            	// can() sets the thread's flag to 999. 999 is also posted to dismissProgress at
            	// once, so the dialog closes without waiting; the thread stops at its next flag
            	// check and later posts its own result, so dismissProgress runs a second time.
            	copyThread.can();
            }
            catch( Exception e ) {
                Log.e(TAG, EXCEPTION, e);
            }
            bundle.putString("finish",String.valueOf(999));
            msg.setData(bundle);
            dismissProgress.sendMessage(msg);

            DebugLog.d(TAG, "cancel Copy and close progressDialog end");
        }
    }

    protected class copyFiles extends Thread{
        /**
         * 1 while running, 888 after a full run (fin), 999 after a cancel (can), -2 when space ran
         * out and -1 on other errors. An OutOfMemoryError leaves it unchanged and sets memoryError
         * instead.
         */
        private int executeFlg = 0;

        public copyFiles() {
            DebugLog.i(TAG, "copyFiles init");
            executeFlg = 1;
        }
        public void fin() {
            DebugLog.i(TAG, "copyFiles finish");
            executeFlg = 888;
        }
        public void can() {
            DebugLog.i(TAG, "copyFiles cancel");
            executeFlg = 999;
        }
        @Override
        public void run() {
            Message msg = new Message();
            DebugLog.i(TAG, "copyFiles start");
            Bundle bundle = new Bundle();

            try {
            	memoryError = false;
                File file;
                // The cancel flag is checked before each folder and each file, so a cancel takes
                // effect between files, not in the middle of a copy.
                for (FolderInfo fInfo : folderInfoList) {
                    if (999 == executeFlg) {
                        break;
                    }
                    if (fInfo == null) {
                        continue;
                    }
                    for(FileInfoIF fiif : fInfo.fileInfoLst) {

                        if (999 == executeFlg) {
                            break;
                        }
                        // Only files with a nonzero select flag are copied.
                        if (fiif == null || fiif.getSelectFlg() == 0) {
                            continue;
                        }
                        file = new File(fiif.getfLocalPath());

                        // The destination name comes from changeFileNameToJpg, the same conversion
                        // setSelectFlg uses when checking the send tray for duplicates.
                        String fileName = cmnfnc.changeFileNameToJpg(file.getName());

                        // Space for each file is checked just before it is copied. A refusal
                        // throws CopyException(-2), which ends the whole loop and reports -2.
                        if (!cmnfnc.availableMemoryCheckProc(file.length())) {
                            throw new CommonIFData.CopyException(-2);
                        }

                        File dstFile= null;
                        String sendTrayFilePath = null;
                        // Photos go under the send tray's PHOTO folder and everything else under
                        // PDF.
                        if (Type.equalsIgnoreCase("10")) {
                            sendTrayFilePath = CommonIFData.getSendTray() + "/PHOTO/";
                        } else {
                            sendTrayFilePath = CommonIFData.getSendTray() + "/PDF/";
                        }

                        dstFile = cmnfnc.makeSDFile(sendTrayFilePath, fileName, true);
                        String dstFileName = dstFile.getName();

                        // the file name length is checked in bytes
                        if (dstFileName.getBytes().length > 255) {
                            dispToast(6);
                            continue;
                        }

                        // Source and destination paths are compared ignoring case; equal paths
                        // skip the copy.
                        if (!file.getAbsolutePath().equalsIgnoreCase(dstFile.getAbsolutePath())) {
                            try {
                                // PNG sources are converted to JPEG. JPEGs whose EXIF maker
                                // matches the string checked here are re-encoded, and everything
                                // else goes through copyFile.
                                if (cmnfnc.isPngFile(file.getName())) {
                                    PhotoConverter.convertPngToJpeg(file, dstFile, mContext);
                                }
                                else if ("samsung".equalsIgnoreCase(cmnfnc.getExifMaker(file.getPath()))) {
                                    PhotoConverter.recodeJpeg(file, dstFile, mContext);
                                }
                                else {
                                    cmnfnc.copyFile(file, dstFile, true);
                                }
                                // After a successful write the file is deselected and its
                                // converted name leaves selectedFileList, keeping select_cnt in
                                // step with the flags.
                                fiif.setSelectFlg((byte) 0);
                                selectedFileList.remove(cmnfnc.changeFileNameToJpg(fiif.getFullName()));
                                select_cnt--;

                                if(Type.equalsIgnoreCase("10")){
                                    cmnfnc.setThumbCopyFlg(true);
                                    // Photos need a thumbnail of the source. A "-2" result skips
                                    // registering this copy in the send tray list and the outbox.
                                    String photoThumb = cmnfnc.getThumbIdOrPath(file, true, false);
                                    if("-2".equalsIgnoreCase(photoThumb)) {
                                        cmnfnc.setThumbCopyFlg(false);
                                        continue;
                                    }
                                }
                                cmnfnc.addNewSendTrayInfoList(dstFile, Type);
                                if(Type.equals("10")){
                                    DebugLog.d(TAG,"photo outbox");
                                    cmnfnc.addPhotoToOutbox(mContext,dstFile);
                                }else{
                                    DebugLog.d(TAG,"pdf outbox");
                                    cmnfnc.addPDFToOutbox(mContext,dstFile);
                                }
                            }catch(Exception e){
                                Log.e(TAG, EXCEPTION, e);

                                // A failed write that left an empty destination is deleted; a
                                // partly written destination is kept.
                                if(dstFile.length() == 0) {
                                    cmnfnc.deleteFolder(dstFile);
                                }
                            }
                        }
                        else {
                            DebugLog.i(TAG, "fileCopy not executed, 'cause file==dstFile");
                        }
                    }
                }

                // a cancelled copy keeps its cancel flag
                if( 999 != executeFlg ) {
                    fin();
                }
            }
            catch(CommonIFData.CopyException e){
                Log.e(TAG, "CopyException", e);
                // Only a CopyException of type -2 reports the space case; any other type, like any
                // other Exception, reports -1.
                if (e.getErrorType() != -2) {
                    executeFlg = -1;
                } else {
                    executeFlg = -2;
                }
            }
            catch(Exception e){
                executeFlg = -1;
                Log.e(TAG, EXCEPTION, e);
            }
            catch(OutOfMemoryError e1){
                Log.e(TAG, OUT_OF_MEMORY, e1);
                memoryError = true;
            }

            // The final flag travels as a string, e.g. "888" after a full run or "-2" when space
            // ran out.
            bundle.putString("finish",String.valueOf(executeFlg));
            msg.setData(bundle);
            dismissProgress.sendMessage(msg);
        }
    };

    private final Handler dismissProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DebugLog.i(TAG, "dismissProgress close progressDialog");
            // Runs on the UI thread at the end of a copy, and once more right away after a cancel.
            String finish = msg.getData().getString("finish");

            if (progressCopyDialog != null) {
                if (progressCopyDialog.isShowing()) {
                    selfDismissDialog(1);
                }
            }

            // finished, or ended for any reason other than a lack of space
            if ((finish.equalsIgnoreCase(String.valueOf(888)))
                    || (!finish.equalsIgnoreCase(String.valueOf(-2)))) {
                // Any status other than -2 finishes the activity with the search-result flag set,
                // unless memoryError is set, which shows toast 0 and keeps the screen.
                if (memoryError) {
                    dispToast(0);
                    return;
                }
                cmnfnc.setSearchResultFlag(true);

                finish();
            } else {
                // Status -2 keeps the screen and shows space dialog 7; the files copied before the
                // failure stay copied and deselected.
                showDialog(7);
            }
        }
    };

    private void selfDismissDialog(final int id) {
        DebugLog.d(TAG, "selfDismissDialog call");

        try {
            // dismissDialog throws for an id that was never shown; the exception is logged and
            // ignored.
            dismissDialog(id);
        }
        catch( Exception e ) {
            Log.e(TAG, "selfDismissDialog Exception", e);
        }
    }

    /**
     * Row adapter over laCurrentFiles, which holds folder header rows (entries whose isFile is
     * false, cast to FolderInfo) followed by their files.
     */
    private class ListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (laCurrentFiles != null) {
                return laCurrentFiles.size();
            }
            return 0;
        }

        /**
         * Returns the position itself rather than the entry; callers that need the entry read
         * laCurrentFiles.
         */
        @Override
        public Object getItem(int position) {
            if (laCurrentFiles == null) {
                return null;
            }
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every row is enabled at adapter level while the list is non-empty; getView disables the
         * header row's own view instead.
         */
        @Override
        public boolean isEnabled(int position) {
            if (laCurrentFiles == null) {
                return false;
            }
            return laCurrentFiles.size() != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                // A recycled view carries its ViewHolder in its tag, so the findViewById lookups
                // run only for newly inflated rows.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.listadd_textview, null);
                    holder = new ViewHolder();
                    holder.tvLayoutFile = (LinearLayout) convertView.findViewById(R.id.layout_file);
                    holder.tvCheck = (ImageView) convertView.findViewById(R.id.file_selected);
                    holder.imageView = (ImageView)convertView.findViewById(R.id.icon_image);
                    holder.tvFullName = (TextView) convertView.findViewById(R.id.sdtext1);
                    holder.tvUpdateDate = (TextView) convertView.findViewById(R.id.sdtext2);
                    holder.tvLayoutDirectory = (LinearLayout) convertView.findViewById(R.id.layout_directory);
                    holder.tvPath = (TextView) convertView.findViewById(R.id.folder_path);
                    holder.arrowImage = (ImageView) convertView.findViewById(R.id.folder_arrow);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (laCurrentFiles == null || position >= laCurrentFiles.size()) {
                    return convertView;
                }

                FileInfoIF fiif=laCurrentFiles.get(position);
                if(fiif==null) {
                    return  convertView;
                }
                File file=new File((fiif.getfLocalPath()));
                // Header rows show the folder path and an up or down arrow for the open state, and
                // hide the file layout.
                if (!fiif.isFile) {
                    if (((FolderInfo)fiif).isOpen())
                        holder.arrowImage.setImageResource(R.drawable.select_library_nav_arrow_up);
                    else
                        holder.arrowImage.setImageResource(R.drawable.select_library_nav_arrow_down);
                    holder.tvPath.setText(fiif.getfLocalPath());
                    holder.tvLayoutFile.setVisibility(View.GONE);
                    holder.tvLayoutDirectory.setVisibility(View.VISIBLE);
                    convertView.setEnabled(false);
                } else {

                    // Selection is drawn through the selected state of the row layout and the
                    // check image, driven by a select flag of 1.
                    boolean isVisibleCheck = (fiif.getSelectFlg() == 1) ? true : false;
                    holder.tvLayoutFile.setSelected(isVisibleCheck);
                    holder.tvCheck.setSelected(isVisibleCheck);

                    String fileNameWithExtension = fiif.getFullName();
                    // The suffix is everything after the last dot, e.g. "a.b.JPG" gives "JPG".
                    // With no dot, lastIndexOf is -1 and the whole name is used.
                    String suffix = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf(".") + 1);

                    int fileIconId = cmnfnc.extensionSearch(suffix);

                    // Unknown, TIFF and PDF icons, and files of size zero or less, get the plain
                    // icon and no thumbnail.
                    if( fileIconId == R.drawable.ic_file_unknown || fileIconId == R.drawable.ic_file_tiff
                            || fileIconId == R.drawable.ic_file_pdf || fiif.getSize() <= 0L ) {
                        holder.imageView.setImageResource(fileIconId);
                    } else {
                        if("-2".equalsIgnoreCase(fiif.getThumbPath()))
                        {
                            DebugLog.d(TAG,"getView thumbPath = -2");
                            holder.imageView.setImageResource(fileIconId);
                        }
                        else {
                            String thumbPath = fiif.getThumbPath();
                            DebugLog.d(TAG,"getView position=" + position + "filePath" + thumbPath);

                            File thumbFile = new File(thumbPath);

                            Bitmap image = cmnfnc.loadBitmap(thumbFile,96,96);
                            // An existing thumbnail file is shown directly. Otherwise the icon
                            // stands in, and unless thumbnail work is cancelled, BitmapWorkerTask
                            // builds the thumbnail, with the file path tagged on the ImageView.
                            if (thumbFile.exists()) {
                                DebugLog.d(TAG,"thumbfile exit");
                                holder.imageView.setImageBitmap(image);
                            } else {
                                holder.imageView.setImageResource(fileIconId);

                                if (false == cmnfnc.getThumbCancelFlg()) {
                                    try {
                                        DebugLog.d(TAG,"getView makeThumbnail");
                                        holder.imageView.setTag(fiif.getfLocalPath());
                                        Bitmap iconImage = BitmapFactory.decodeResource(mContext.getResources(),fileIconId);
                                        loadBitmap(mContext, fiif, holder.imageView, iconImage);
                                    }
                                    catch(OutOfMemoryError e2 ){
                                        Log.e(TAG, OUT_OF_MEMORY, e2);
                                        holder.imageView.setImageResource(fileIconId);
                                    }
                                    catch (Exception e3) {
                                        Log.e(TAG, EXCEPTION, e3);
                                        holder.imageView.setImageResource(fileIconId);
                                    }
                                }
                            }
                        }
                    }

                    // Icon (left)
                    holder.imageView.setPadding(2, 1, 2, 0);
                    holder.tvFullName.setText(fiif.getFullName());
                    setFileInfoText(holder.tvUpdateDate,file.lastModified(),laCurrentFiles.get(position));

                    holder.tvLayoutFile.setVisibility(View.VISIBLE);
                    holder.tvLayoutDirectory.setVisibility(View.GONE);
                    convertView.setEnabled(true);
                }
                // The holder is stored at the end, so a freshly inflated view returned early
                // carries no holder.
                convertView.setTag(holder);
            }
            catch(OutOfMemoryError e) {
                Log.e(TAG,OUT_OF_MEMORY,e);
                dispToast(0);
                return convertView;
            }
            catch (Exception e) {
                Log.e(TAG,EXCEPTION, e);
                return convertView;
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout tvLayoutFile;
            ImageView tvCheck;
            ImageView imageView;
            TextView tvFullName;
            TextView tvUpdateDate;
            LinearLayout tvLayoutDirectory;
            TextView tvPath;
            ImageView arrowImage;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Grid adapter for photo tile mode, built on SectionableAdapter. Sections are the imageList
     * entries with headers from folderList, and positions are flat indexes across the items of all
     * sections.
     */
    public class tileOfListAdapter extends SectionableAdapter implements View.OnClickListener, View.OnLongClickListener {

        public tileOfListAdapter(Activity context, LayoutInflater layoutInflater, int headerResId,
                                 int headerFolderPathId, int childResId, int imagePath, Context context1, int numImage) {
            super(layoutInflater, headerResId, headerFolderPathId, childResId, imagePath, numImage);
            // This assigns the enclosing activity's cmnfnc field, replacing the instance onCreate
            // set up.
            cmnfnc = new CommonFunc(context1);
        }

        /**
         * Maps a flat position to an item by subtracting section sizes, e.g. with sizes 6 and 3,
         * position 7 is index 1 of section 1. A position past the end gives null.
         */
        @Override
        public Object getItem(int position) {
            DebugLog.d(TAG, "getItem");
            int rb_count = 0;
            int count_all = imageList.size();
            int index = position;
            int i;
            for (i = 0; i < count_all; i++) {
                rb_count = imageList.get(i).size();
                if (index < rb_count) {
                    return imageList.get(i).get(index);
                }
                index = index - rb_count;
            }
            return null;
        }

        /**
         * Total items over all sections; a closed folder counts its one placeholder.
         */
        protected int getDataCount() {
            DebugLog.d(TAG, "getDataCount");
            int rb_count = 0;
            int count_all = imageList.size();
            for (int i = 0; i < count_all; i++) {
                rb_count += imageList.get(i).size();
            }
            return rb_count;
        }

        protected int getSectionsCount() {
            DebugLog.d(TAG, "getSectionCount = " + imageList.size());
            return imageList.size();
        }

        protected int getCountInSection(int section) {
            DebugLog.d(TAG, "getCountInSection = " + imageList.get(section).size());
            return imageList.get(section).size();
        }

        /**
         * Returns the section index that contains position, e.g. with 6 and 3 items, positions 0
         * to 5 give 0, 6 to 8 give 1, and anything beyond gives -1.
         */
        protected int getTypeFor(int position) {
            DebugLog.d(TAG, "getTypeFor");
            int rb_count = 0;
            int count_all = imageList.size();
            for (int i = 0; i < count_all; i++) {
                rb_count = rb_count + imageList.get(i).size();
                if (position < rb_count) {
                    return i;
                }
            }
            return -1;

        }

        protected FileInfoIF getHeaderForSection(int section) {
            DebugLog.d(TAG, "getHeaderForSection :" + section);
            return folderList.get(section);
        }

        protected String getHeaderFolderPath(FileInfoIF fi) {
            DebugLog.d(TAG, "getHeaderForSection");
            return fi.getfLocalPath();
        }

        /**
         * Binds one tile: a square of side width, the selected state from the select flag, an icon
         * or thumbnail chosen as in the row adapter, and the flat position stored as the tag that
         * onClick and onLongClick read back.
         */
        protected void bindView(View view, int position) {
            DebugLog.d(TAG,"bindView");

            FileInfoIF fiif = (FileInfoIF) getItem(position);
            if (fiif == null) {
                return;
            }

            String filePath = fiif.getfLocalPath();
            File file = new File(filePath);
            String filename = file.getName();
            String suffix = filename.substring(filename.lastIndexOf(".") + 1);
            int resourceID = cmnfnc.extensionSearch(suffix);

            ImageView imageView = (ImageView) view.findViewById(R.id.icon_image);

            boolean isVisibleCheck = (fiif.getSelectFlg() == 1) ? true : false;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width, Gravity.CENTER);
            imageView.setLayoutParams(params);

            view.setSelected(isVisibleCheck);
            // The same icon rule as the row adapter: unknown, TIFF, PDF, empty files and "-2"
            // thumbnails get the plain icon.
            if(resourceID == R.drawable.ic_file_unknown || resourceID == R.drawable.ic_file_tiff
                    || resourceID == R.drawable.ic_file_pdf || fiif.getSize() <= 0L ) {
                imageView.setImageResource(resourceID);
            } else if("-2".equalsIgnoreCase(fiif.getThumbPath())) {
                DebugLog.d(TAG,"getView thumbPath = -2");
                imageView.setImageResource(resourceID);
            } else {
                makeThumbnail(fiif, position, resourceID, imageView);
            }

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            view.setTag(position);
        }

        /**
         * Sets the icon image to width display width modulo numImageCount (e.g. 1080 % 3 = 0),
         * height width, and a black background.
         */
        protected void bindView2(View view, int position) {
            DebugLog.d(TAG,"bindView2");

            ImageView imageView = (ImageView) view.findViewById(R.id.icon_image);
            int sub_width = display.getWidth()%numImageCount;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sub_width, width, Gravity.CENTER);
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.BLACK);
        }

        /**
         * Tile tap. A file that no longer exists starts a new search; otherwise the selection
         * toggles, and the tile and OK button follow the new flag.
         */
        @Override
        public void onClick(android.view.View view) {
            DebugLog.d(TAG, "onClick = " + view.getTag());

            int position = (int) view.getTag();
            FileInfoIF file = (FileInfoIF) getItem(position);
            if (file == null) {
                return;
            }

            File file1 = new File(file.getfLocalPath());
            if (!file1.exists()) {
                researchList();
                return;
            }
            setSelectStatus(position);
            boolean isVisibleCheck = (file.getSelectFlg() == 1) ? true : false;
            view.setSelected(isVisibleCheck);
            checkFinishbutton_enable();
        }

        /**
         * Same preview path as the row long click; every path returns true, so the event is
         * consumed.
         */
        @Override
        public boolean onLongClick(android.view.View view) {
            DebugLog.d(TAG, "onLongClick position = " + view.getTag());

            FileInfoIF fiif = (FileInfoIF) getItem((int) view.getTag());
            if (fiif == null) {
                return true;
            }
            File file = new File(fiif.getfLocalPath());

            if (!file.exists()) {
                researchList();
                return true;
            }
            sub_long_click(file, fiif);
            return true;
        }

        /**
         * An existing thumbnail file is decoded at 96x96 and shown. Otherwise the resource icon
         * stays, and BitmapWorkerTask is started unless thumbnail work is cancelled; errors fall
         * back to the icon.
         */
        ImageView makeThumbnail(FileInfoIF fiif, int position, int resourceID, ImageView imageView) {
            String thumbPath = fiif.getThumbPath();
            File thumbFile = new File(thumbPath);

            DebugLog.d(TAG,"getView position=" + position + "thumbfilePath" + thumbPath);

            if (thumbFile.exists()) {
                Bitmap image = cmnfnc.loadBitmap(thumbFile,96,96);
                DebugLog.d(TAG,"thumbfile exit");
                imageView.setImageBitmap(image);
            } else {
                DebugLog.d(TAG,"thumbfile not exit");
                imageView.setImageResource(resourceID);

                if (false == cmnfnc.getThumbCancelFlg()) {
                    try {
                        DebugLog.d(TAG,"getView makeThumbnail");
                        imageView.setTag(fiif.getfLocalPath());

                        Bitmap iconImage = BitmapFactory.decodeResource(mContext.getResources(),resourceID);

                        loadBitmap(mContext, fiif, imageView, iconImage);
                    } catch(OutOfMemoryError e2) {
                        Log.e(TAG, OUT_OF_MEMORY, e2);
                        imageView.setImageResource(resourceID);
                    } catch (Exception e3) {
                        Log.e(TAG, EXCEPTION, e3);
                        imageView.setImageResource(resourceID);
                    }
                }
            }
            return imageView;
        }

        /**
         * Finds the section and index for position the same way getItem does, then toggles through
         * setSelectFlg.
         */
        void setSelectStatus(int position) {
            DebugLog.d(TAG, "TEST setSelectStatus  position = " + position);

            int rb_count = 0;
            int count_all = imageList.size();
            int index = position;

            for (int i = 0; i < count_all; i++) {
                rb_count = imageList.get(i).size();
                if (index < rb_count) {
                    imageList = setSelectFlg(imageList, i, index);

                    break;
                }
                index = index - rb_count;
            }
        }

        /**
         * Deselects a selected file. A new selection is refused with dialog 8 once select_cnt
         * reaches remaincnt (e.g. remaincnt 3 with 3 picked), with the toast checkFileError names
         * unless it returns -1, and silently when isThisFileCopyPossible returns neither 1 nor 0.
         */
        ArrayList<ArrayList<FileInfoIF>> setSelectFlg(ArrayList<ArrayList<FileInfoIF>> imageList, int section, int index) {
            FileInfoIF fiif = imageList.get(section).get(index);
            if (fiif == null) {
                return imageList;
            }

            File file = new File(fiif.getfLocalPath());

            if (fiif.isFile) {
                DebugLog.d(TAG, "onCreate onListItemClick and file is File, file=" + file.getPath());

                if (1 == fiif.getSelectFlg()) {
                    offChangeSelectflg(imageList, section, index);
                }
                else {
                    if (remaincnt <= select_cnt) {
                        DebugLog.d(TAG, " no space in sendtray, remaincnt = " + select_cnt);
                        showDialog(8);
                        return imageList;
                    }

                    // convert error handling
                    int errorChk = cmnfnc.checkFileError(fiif, cmnfnc.getType());
                    if (-1 != errorChk) {
                        dispToast(errorChk);
                        return imageList;
                    }

                    String filePath = cmnfnc.changeFileNameToJpg(fiif.getFullName());

                    int iRetSameFile = cmnfnc.isThisFileCopyPossible(filePath);

                    // Result 1 selects with toast 12. Result 0 selects too, showing toast 13 when
                    // the converted name is already in selectedFileList.
                    if (1 == iRetSameFile || 0 == iRetSameFile) {
                        // SendTray same file name exists exceptions
                        if (1 == iRetSameFile) {
                            dispToast(12);
                        } else {
                            if (cmnfnc.isSameFileNameExist(selectedFileList, filePath)) {
                                dispToast(13);
                            }
                        }

                        onChangeSelectflg(imageList, section, index);
                    }
                }
            }
            return imageList;
        }

        /**
         * Keeps selectedFileList and select_cnt in step with the flag. Names are stored after
         * changeFileNameToJpg so they match send-tray names.
         */
        private void offChangeSelectflg(ArrayList<ArrayList<FileInfoIF>> imageList, int section, int index) {
            // off
            imageList.get(section).get(index).setSelectFlg((byte) 0);
            String offString = cmnfnc.changeFileNameToJpg(imageList.get(section).get(index).getFullName());
            selectedFileList.remove(offString);
            select_cnt--;
        }

        /**
         * The counterpart of offChangeSelectflg. Each call adds one name and one count, so a
         * repeated name appears twice in selectedFileList.
         */
        private void onChangeSelectflg(ArrayList<ArrayList<FileInfoIF>> imageList, int section, int index) {

            imageList.get(section).get(index).setSelectFlg((byte) 1);
            String onString = cmnfnc.changeFileNameToJpg(imageList.get(section).get(index).getFullName());
            selectedFileList.add(onString);
            select_cnt++;
        }

        /**
         * Cells take their taps through the listeners set in bindView, so the list rows themselves
         * are not selectable.
         */
        public boolean isEnabled(int position) {
            return false;
        }
    }

    public int getTextView() {
        return 0;
    }

    /**
     * Same choice as showList: the tile adapter only for photos in tile mode.
     */
    protected BaseAdapter getShowingAdapter() {
        if (Type.equalsIgnoreCase("10")
                && cmnfnc.getDispModeState(mContext)) {
            return tileoffilenamesAdapter;
        }
        else{
            return filenamesAdapter;
        }
    }

    /**
     * Base-class hook that rebuilds the display lists from folderInfoList.
     */
    protected void createList() {
        createShowList();
    }

    /**
     * Rebuilds the three display lists from folderInfoList, reusing the existing lists or creating
     * new ones when onDestroy has nulled them. It runs on the UI thread because the adapters read
     * these lists.
     */
    private void createShowList() {
        if (laCurrentFiles!=null)
            laCurrentFiles.clear();
        else
            laCurrentFiles = new ArrayList<>();

        if(folderList!=null)
            folderList.clear();
        else
            folderList = new ArrayList<>();

        if(imageList!=null)
            imageList.clear();
        else
            imageList = new ArrayList<>();
        // The flat row list comes from CommonFunc's conversion of the folders into header and file
        // entries.
        laCurrentFiles.addAll(Arrays.asList(cmnfnc.createFileInfoIF(folderInfoList)));

        // A single placeholder list shared by every closed folder, so a closed section still has
        // one cell and one tile row.
        ArrayList<FileInfoIF> temp = new ArrayList<>();
        temp.add(new FileInfoIF());
        for (FolderInfo fi : folderInfoList) {
            folderList.add(fi);
            if (fi.isOpen()) {
                imageList.add(fi.fileInfoLst);
            }
            else {
                imageList.add(temp);
            }
        }
    }

    /**
     * When research the folder
     *
     */
    protected void researchList() {
        // Repeats the search with the current SearchKey and dir_flg, showing a new search dialog.
        onPreExecute();
    }

    public void displayChangeSetButtonState() {
        // PDF type has no display-change button to update.
        if (cmnfnc.getType().equalsIgnoreCase("20") )  {
            return;
        }
        if ((laCurrentFiles == null) || (laCurrentFiles.size() == 0)) {
            buttonDisplayChange.setEnabled(false);
        }
        else {
            buttonDisplayChange.setEnabled(true);
        }
    }

    protected void updateInfoAndList(FolderInfo targetInfo) {
        updateInfoAndList(targetInfo, false);
    }

    /**
     * Counts how many tile sides fit in width, with a minimum of one. With width 1080 and a side
     * of 300, the loop subtracts to 780, 480 and 180 and returns 3; a width below one side still
     * gives 1.
     */
    private int culcImageNum(int width) {
        int count = 0;

        do{
            count++;
            width -= CommonIFData.getTile_side_px();
        } while(width >= CommonIFData.getTile_side_px());

        return count;
    }

    public void loadBitmap(Context context, FileInfoIF fiif, ImageView imageView, Bitmap iconImage) {
        // Puts an AsyncDrawable showing the icon into the ImageView, holding a weak link to a new
        // BitmapWorkerTask, then runs the task. This is skipped when cancelPotentialWork reports
        // that the same file is already loading into this view.
        if (cancelPotentialWork(fiif, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(context.getResources(), iconImage, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(fiif);
        }
    }

    public boolean cancelPotentialWork(FileInfoIF fiif, ImageView imageView) {
        // Compares the file of a task already bound to this ImageView with the requested one.
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            if (bitmapWorkerTask.mFilePath.equals(fiif.getfLocalPath()))
            {
                // The same work is already in progress.
                return false;
            }
            else
            {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            }
        }
        // No task associated with the ImageView, or an existing task was cancelled
        return true;
    }

    /**
     * A task is found only through an AsyncDrawable currently set on the view; any other drawable
     * means there is no task.
     */
    private BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
       if (imageView != null) {
           final Drawable drawable = imageView.getDrawable();
           if (drawable instanceof AsyncDrawable) {
               final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
               return asyncDrawable.getBitmapWorkerTask();
           }
       }
        return null;
    }

    /**
     * Decodes a 96x96 thumbnail for one file, creating the thumbnail first when it is missing. The
     * result is set on the ImageView only if that view still points to this task.
     */
    class BitmapWorkerTask extends AsyncTask<FileInfoIF, Void, Bitmap> {
        private final WeakReference<ImageView> mImageViewReference;
        String mFilePath;

        public BitmapWorkerTask(ImageView imageView) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            mImageViewReference = new WeakReference<ImageView>(imageView);
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(FileInfoIF... params) {
            Bitmap image = null;
            FileInfoIF imageID = params[0];
            // mFilePath is set only when the background work begins.
            mFilePath = imageID.getfLocalPath();

            // Every task locks the same application context object, so thumbnail work runs one
            // task at a time.
            synchronized (mContext) {
            try {
                DebugLog.d(TAG,"doInBackground try");
                // Each stage returns null early when the activity is finishing or the thumbnail
                // cancel flag is raised.
                if (isFinishing() == true) {
                    return null;
                } else {
                    if (cmnfnc.getThumbCancelFlg() == true) {
                        return null;
                    }

                    File file = new File(imageID.getfLocalPath());
                    DebugLog.d(TAG,"doInBackground try file = " + file.toString());
                    // Non-files and entries already marked "-2" get no thumbnail.
                    if (file.isFile() == false || ("-2").equalsIgnoreCase(imageID.getThumbPath())) {
                        return null;
                    }

                    DebugLog.d(TAG,"makethumb");
                    File thumbFile = new File(imageID.getThumbPath());
                    if (!thumbFile.exists()) {
                        DebugLog.d(TAG,"doInBackground !thumbFile.exists()");
                        // Creating a thumbnail requires 4*1024 bytes of free space. Otherwise the
                        // create flag is cleared, which makes onPostExecute show dialog 3 once per
                        // search.
                        if (!cmnfnc.availableMemoryCheckProc(4*1024)) {
                            cmnfnc.setThumbCreateFlg(false);
                            DebugLog.v(TAG,"cmnfnc.setThumbCreateFlg(false)");
                        }
                        else {
                            // Create JPEG thumbnail
                            cmnfnc.setThumbCreateFlg(true);
                            imageID.setThumbPath(cmnfnc.getThumbIdOrPath(file, true, true));
                        }
                    } else {
                        DebugLog.v(TAG,"thumb exist");
                    }

                    if (cmnfnc.getThumbCancelFlg() == true) {
                        return null;
                    }

                    // Rebuilt from the thumbnail path, which thumbnail creation may have just
                    // replaced.
                    thumbFile = new File(imageID.getThumbPath());
                    if (thumbFile.exists()) {
                        image = cmnfnc.loadBitmap(thumbFile, 96, 96);
                    }
                }
                if (cmnfnc.getThumbCancelFlg() == true) {
                    return null;
                }
            } catch(OutOfMemoryError e2) {
                Log.e(TAG, OUT_OF_MEMORY, e2);
                if (image != null) {
                    image.recycle();
                }
                return null;
            } catch (Exception e3) {
                Log.e(TAG,EXCEPTION, e3);
                if (image != null) {
                    image.recycle();
                }
                return null;
            }
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            DebugLog.d(TAG,"BitmapWorkerTask onPostExecute");

            // A cancelled task discards its bitmap but still runs the space-alert check.
            if (isCancelled()) {
                image = null;
            }

            if (isFinishing() == false) {
                if (cmnfnc.getThumbCreateFlg() == false) {
                    // Shown at most once per search (showThumbAlertFlg) and not while it is
                    // already open (isShowDialog).
                    if (showThumbAlertFlg == true && isShowDialog == false) {

                        try {
                            showDialog(3);
                            isShowDialog = true;
                            showThumbAlertFlg = false;
                        }
                        catch (Exception e) {
                            Log.e(TAG, "BitmapWorkerTask showDialog Error", e);
                        }
                    }
                }
            }

            if (image != null && mImageViewReference != null) {
                ImageView imageView = mImageViewReference.get();
                if (imageView != null) {
                    final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
                    // Change bitmap only if this process is still associated with it
                    if (this == bitmapWorkerTask) {
                        try {
                            imageView.setImageBitmap(image);
                        }
                        catch(Exception e) {
                            Log.e(TAG, EXCEPTION, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Placeholder bitmap drawable with a weak reference to the task loading the real image, so the
     * ImageView's drawable identifies its pending task without keeping that task alive.
     */
    static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;
        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }
        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }
}
