/*
 * Shows the device's photos grouped by folder, either as a flat list with folder rows or as a
 * sectioned tile grid, lets the user mark files up to a limit, and copies the marked files into
 * the send tray's PHOTO folder. onResume picks the data source: a fresh query to the file filter
 * service (showDirectory, then onPreExecute and the runnable thread), the cached folder info read
 * by readDataThread, or the in-memory CommonIFData photo list rebuilt by CreateFileInfoListThread.
 * Worker threads report back through Handlers that close progress dialogs and rebuild the adapters
 * with showList. laCurrentFiles holds the flat rows for the list adapter, while folderList and
 * imageList hold the per-folder headers and file sections for the tile adapter. The position
 * helpers translate a scroll position between the two layouts, and BitmapWorkerTask builds
 * thumbnails lazily, tied to each ImageView through an AsyncDrawable.
 */
package jp.co.welrirel.printsystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.SearchView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity;
import jp.co.welrirel.printsystem.utils.DisplayInfoManager;
import jp.co.welrirel.printsystem.utils.SectionableAdapter;

/**
 * The Handler fields are anonymous inner classes created during construction on the UI thread, so
 * they bind to its looper and messages sent from worker threads are handled there; the lint
 * warning about them is suppressed.
 */
@SuppressLint("HandlerLeak")
public class PhotoSelectActivity extends ListSelectActivityBase implements
		OnKeyListener {

	private static String EXCEPTION = "Exception";
	private static String REMOTE_EXCEPTION = "RemoteException";
	private static String OUT_OF_MEMORY = "OutOfMemoryError";

	/**
	 * Tile-mode data: one inner list per folder section, index-aligned with folderList. When built
	 * by createShowList, a closed folder's section is a shared list holding one placeholder entry.
	 */
	private ArrayList<ArrayList<FileInfoIF>> imageList = null;
	/**
	 * Folder header entries, one per section of imageList; getHeaderForSection returns null for
	 * any section past its end.
	 */
	private ArrayList<FileInfoIF> folderList = null;

	private Thread doInBackground = null;
	private copyFiles copyThread = null;
	/**
	 * Set by cancelSearch and read by runnable before it queries the service. It is static, so it
	 * is shared by every instance of this activity; showDirectory's task resets it to false when
	 * it starts a new query.
	 */
	private static boolean cancelFlag = false;

	private ProgressDialog progressDialog;
	private ProgressDialog progressDialogCancel = null;
	private ProgressDialog searchDialog         = null;
	private ProgressDialog progressDialogReadData = null;

	/**
	 * True from onPreExecute until the onPostExecute handler finishes; waitCancelClose polls it to
	 * know when the canceling dialog may close.
	 */
	private static boolean nowSearchingFlg = true;

	private static Display display = null;

	private String startRoot = null;
	/**
	 * Passed to the service query; showDirectory sets it true once the service is connected.
	 */
	private boolean dir_flg = false;

	/**
	 * Keeps service queries from overlapping: set in the showDirectory task's onPreExecute,
	 * cleared by the onPostExecute handler, by a connection timeout, or when the wait is
	 * interrupted.
	 */
	private boolean flfl_executing_flg = false;

	private ListView lv = null;

	private Context mContext = null;

	private CommonFunc cmnfnc;

	private ImageButton buttonSearch = null;
	private ImageButton buttonUpdate = null;
	private ImageButton buttonFinish = null;
	private ImageButton buttonCancel = null;
	private ImageButton buttonDisplayChange = null;

	private RelativeLayout addButtonHolder = null;

	private TextView title = null;

	/**
	 * Last orientation seen; onConfigurationChanged recomputes the tile count only when the new
	 * orientation differs from it.
	 */
	private static int saveOrientation;

	/**
	 * Set by the copy thread and the query runnable on OutOfMemoryError; the result handlers then
	 * show toast 0 instead of their usual outcome.
	 */
	private boolean memoryError = false;

	private static IFFileFilteredClass ifFileFilteredCls = null;

	private tileOfListAdapter tileoffilenamesAdapter;

	/**
	 * Tiles per row, from culcImageNum; the static width below is the pixel side of one tile, the
	 * display width divided by this count.
	 */
	private int numImageCount = 4;
	private static int width;

	/**
	 * Result codes carried under "finish" by the cache-read and list-rebuild threads to
	 * onPostExecuteReadCache.
	 */
	private final int noCurrentFiles = 0;
	private final int exitCurrentFiles = 1 ;

	/**
	 * Scroll position saved by showPreviewImageActivity before opening the preview
	 * (onConfigurationChanged also stores the row). onResume applies it once when showPreviewFlg
	 * is set, then resets all three to their defaults.
	 */
	private static int preview_lvFirstVisiblePosition = -1;
	private static int preview_lvGetTop = -1;
	private static boolean showPreviewFlg  = false;
	
	/**
	 * showThumbAlertFlg allows the thumbnail-space alert (dialog 3) once per list load;
	 * isShowDialog is true while that alert is up, and its OK button clears it.
	 */
	private static boolean showThumbAlertFlg = true;
	private static boolean isShowDialog;

	/**
	 * ListView state saved in onPause and restored at the end of onResume.
	 */
	private Parcelable listState = null;

	/**
	 * Set by onUserLeaveHint and cleared in onResume; while true, onCreateDialog builds nothing
	 * and returns null.
	 */
	private static boolean isBackGround = false;

	/**
	 * Long press on a list-mode row. It returns false unhandled when isAllowedTap(1000) refuses
	 * the tap or the row is a folder. If the file has disappeared from storage the whole photo
	 * list is queried again; otherwise sub_long_click shows the preview or a toast.
	 */
	private AdapterView.OnItemLongClickListener listViewLongClickListener = 
			new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			
			if (!isAllowedTap(1000))
				return false;

			// keyLock serializes this handler with the button and key handlers that take the same
			// lock.
			synchronized (keyLock) {

				DebugLog.d(TAG, "onCreate onItemLongClick position=" + position
						+ "id=" + id);
				
				// position indexes laCurrentFiles directly, the same rows the list adapter draws.
				FileInfoIF	fiif = laCurrentFiles.get(position);
				File file = new File(fiif.getfLocalPath());
				if (!fiif.isFile)
					return false;

				if (!file.exists()) {
					cmnfnc.setPhotoSearched(false);
					refreshList_re_search();

					return true;
				}

				sub_long_click(file, fiif);
	
				return true;
			}
		}
	};

	private Dialog alertDialog;
	private RelativeLayout okButton;
	private TextView okButtonText;
	private RelativeLayout cancelButton;
	private TextView cancelButtonText;
	private TextView dialogTitle;
	private TextView dialogMessage;
	private TextView dialogBorderedTextview;
	private TextView dialogUnderBorderedTextView;
	private ImageView errorImage;
	private RelativeLayout rlSlice;

	private RelativeLayout dialogMessageLayout;
	private RelativeLayout dialogBorderedTextviewLayout;
	private RelativeLayout dialogLayoutUnderBorderedTextview;

	AsyncTask asyncTask;
	private Intent intent;
	private RelativeLayout noFile;

	private PrintSharedPref printSharedPref;
	private SettingsSharedPref settingsSharedPref;
	private FilePickerSharedPref filePickerSharedPref;
	private Button searchDismiss;
	private SearchView searchView;
	private String searchViewCurrentText;

	/**
	 * Exits at once when the SD card check fails. Otherwise it converts the 90 dp tile side to
	 * pixels, derives the tile count and side from the display width, resets the thumbnail and
	 * dialog flags, creates the shared-preference wrappers and builds the views in init.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		TAG = "PhotoSelectActivity";

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DebugLog.d(TAG, "onCreate start after super()");

		mContext = getApplicationContext();

		if (cmnfnc == null) {
			cmnfnc = new CommonFunc(getApplicationContext());
			cmnfnc.setPSApp((PrintSmashApplication)getApplication());
		}

		if (!cmnfnc.connectCheckSDcard()) {
			DebugLog.d(TAG, "onCreate cmnfnc.connectCheckSDcard() == false");
			finish();
			return;
		}

		Type = cmnfnc.getType();
		
		DebugLog.d(TAG, "onCreate after getType()=" + Type);

		// Must run before culcImageNum, which measures the display width in multiples of this
		// side.
		CommonIFData.setTile_side_px(cmnfnc.changeDensityToPixel((float)90.0, mContext));
		
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

		saveOrientation = getResources().getConfiguration().orientation;
		if (saveOrientation == Configuration.ORIENTATION_PORTRAIT){
			DebugLog.d(TAG, "init screen orientation=PORT");
		} else if (saveOrientation == Configuration.ORIENTATION_LANDSCAPE){
			DebugLog.d(TAG, "init screen orientation=LAND");
		} else {
			DebugLog.d(TAG, "init screen orientation=OTHER");
		}

		// Example: a 1080 px wide display with a 270 px tile side gives 4 tiles, so width is 1080
		// / 4 = 270.
		numImageCount = culcImageNum(display.getWidth());
        width = display.getWidth()/numImageCount;

		memoryError = false;
		// Allows thumbnail creation; BitmapWorkerTask clears this flag when free storage runs
		// short.
		cmnfnc.setThumbCreateFlg(true);

		isShowDialog = false;

		selectedFileList = new ArrayList<String>();

		filePickerSharedPref = new FilePickerSharedPref(getApplicationContext());

		printSharedPref = new PrintSharedPref(getApplicationContext());

		settingsSharedPref = new SettingsSharedPref(getApplicationContext());

		init();
	}

	/**
	 * Builds the layout, binds the toolbar buttons and sets their initial enabled state, then
	 * wires the ListView listeners. remaincnt is how many more photos may be picked: 50 minus
	 * those already stored for selection, so 12 stored leaves 38.
	 */
	protected void init() {

		DebugLog.d(TAG, "init()");

			setContentView(R.layout.tile_of_add);


			searchView = (SearchView) findViewById(R.id.searchView);
			searchDismiss = (Button)findViewById(R.id.searchDismiss);

			title = (TextView) findViewById(R.id.title_add);

			buttonSearch = (ImageButton) findViewById(R.id.buttonSearch);
			buttonUpdate = (ImageButton) findViewById(R.id.buttonUpdate);
			buttonFinish = (ImageButton) findViewById(R.id.buttonFinish);
			buttonCancel = (ImageButton) findViewById(R.id.buttonCancel);
			buttonDisplayChange = (ImageButton) findViewById(R.id.buttonDisplayChange);

			addButtonHolder = (RelativeLayout) findViewById(R.id.rl_add_button_holder);

			// Both state checks need the buttons bound just above; the display-change button stays
			// disabled while laCurrentFiles is null or empty.
			checkFinishbutton_enable();
			displayChangeSetButtonState();

		noFile = (RelativeLayout) findViewById(R.id.rl_no_result_container);
		 ImageView iconImage = (ImageView) findViewById(R.id.iv_no_result_icon);
		 iconImage.setImageResource(R.drawable.alert_icon_photo);

		DisplayInfoManager.getDpiValue(mContext);

		lv = getListView();
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		remaincnt = 50 - filePickerSharedPref.getPhotoForSelection().size();

		lv.setOnItemClickListener(listViewClickListener);
		lv.setOnItemLongClickListener(listViewLongClickListener);

		// When scrolling stops, both adapters are refreshed so rows drawn during the fling are
		// rebound. An exception from either, such as a null adapter before showList has run, is
		// only logged.
		lv.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				cmnfnc.onScrollStateCheck(scrollState);
				if (scrollState == SCROLL_STATE_IDLE) {
					try {
						filenamesAdapter.notifyDataSetChanged();
						tileoffilenamesAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						Log.e(TAG , EXCEPTION , e);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}

		});

		init_clickListener();
	}

	/**
	 * Enables the finish button and colors its holder only while at least one file is selected.
	 */
	protected void checkFinishbutton_enable() {

		if(select_cnt > 0) {
			buttonFinish.setEnabled(true);
			addButtonHolder.setBackgroundColor(getResources().getColor(R.color.colorPrimary ));
		} else {
			buttonFinish.setEnabled(false);
			addButtonHolder.setBackgroundColor(getResources().getColor(R.color.LIST_BACK_COLOR));
		}

	}

	/**
	 * Opens the detail preview for a regular file, except when its thumbnail path is the "-2"
	 * marker, in which case toast 2 is shown. Directories do nothing.
	 */
	private void sub_long_click(File file, FileInfoIF fiif) {
		if (file.isFile()) {

			DebugLog.d(TAG, "onCreate onListItemLongClick and file is File, file=" + file.getPath());

			if ("-2".equalsIgnoreCase(fiif.getThumbPath())) {

				dispToast(2);
			} else {
				DebugLog.d(TAG, "onDlgClick and file is File, file=" + file.getPath());

				displayDetail(fiif);
			}
		}
	}

	/**
	 * Every handler gates on isAllowedTap before taking keyLock; the Update handler first raises
	 * the thumbnail cancel flag and returns early while CommonIFData reports busy.
	 */
	private void init_clickListener() {
		DebugLog.d(TAG, "init_clickListener()");

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugLog.d(TAG, "buttonCancel tapped");
				if (!isAllowedTap(1000))
					return;

				synchronized (keyLock) {

					// Raising the thumbnail cancel flag makes running BitmapWorkerTasks return
					// null instead of setting their bitmaps.
					cmnfnc.setThumbCancelFlg(true);

					finish();
				}
			}
		});

		buttonFinish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugLog.d(TAG, "buttonFinish tapped");
				if (!isAllowedTap(1000))
					return;

				synchronized (keyLock) {

					if (!cmnfnc.connectCheckSDcard()) {
						DebugLog.d(TAG, "buttonFinish.setOnClickListener cmnfnc.connectCheckSDcard() == false");
						finish();

						return;
					}

					// Thumbnail tasks check this flag and return null, so none add work while the
					// copy runs.
					cmnfnc.setThumbCancelFlg(true);

					// Totals the sizes of every selected file over all folders of CommonIFData,
					// skipping null entries, so free space is checked once before copying starts;
					// copyFiles checks each file again. Example: selections of 2 MB and 3 MB
					// require 5 MB.
					long	copyFilesSize = 0;

					for (FolderInfo folderInfo: CommonIFData.getPhotoInfoLst()) {

						if (null == folderInfo)
							continue;

						for (FileInfoIF fiif: folderInfo.fileInfoLst) {

							if (null == fiif)
								continue;
							if (1 == fiif.getSelectFlg()) {
								copyFilesSize += fiif.getSize();
							}
   					 	}
					}

					// Too little space shows storage alert 7 and copies nothing.
					if (!cmnfnc.availableMemoryCheckProc(copyFilesSize)) {
						showDialog(7);

						return;
					}

					dispProgress();
				}
			}
		});

		buttonUpdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DebugLog.d(TAG, "buttonUpdate tapped");

				cmnfnc.setThumbCancelFlg(true);

				if (CommonIFData.getmBusy())
					return;

				if(!isAllowedTap(1000))
					return;

				synchronized (keyLock) {

					if(!cmnfnc.connectCheckSDcard()) {

						DebugLog.d(TAG, "buttonUpdate.setOnClickListener cmnfnc.connectCheckSDcard() == false");
						finish();

						return;
					}

					// Clearing the searched flag and the selected-name list makes
					// refreshList_re_search run a fresh service query from the root.
					cmnfnc.setPhotoSearched(false);
					selectedFileList.clear();
					refreshList_re_search();
				}
			}
		});

		buttonSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.d(TAG, "buttonSearch tapped");

				if (!isAllowedTap(300))
					return;

				synchronized (keyLock) {
					showSearchView();
				}
			}
		});

		buttonDisplayChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.d(TAG, "buttonDisplayChange tapped");
				if (!isAllowedTap(300)) {
					return;
				}

				synchronized (keyLock) {

					// Under 5 MB (5,242,880 bytes) of free internal memory, or when the size
					// cannot be read, alert 3 is shown and the display mode is left unchanged.
					try {
						long internalMemory = cmnfnc.getAvailableInternalMemorySize();

						DebugLog.d(TAG, "internalMemory = " + internalMemory);
						if (internalMemory < 5 * 1024 * 1024) {

							DebugLog.d(TAG, "internalMemory = 5MB");
							showDialog(3);
							isShowDialog = true;

							return;
						}
					} catch (Exception e) {

						showDialog(3);
						Log.e(TAG, EXCEPTION, e);

						isShowDialog = true;

						return;

					}

					// Captures the first visible row and its pixel offset before the adapter is
					// replaced, so the same content can be scrolled back into view.
					int lvFirstVisiblePosition = -1;
					int lvGetTop = -1;

					if (lv != null) {

						lvFirstVisiblePosition = lv.getFirstVisiblePosition();

						if (lv.getChildCount() > 0) {
							lvGetTop = lv.getChildAt(0).getTop();
						}
					}
					// true means tile mode: switch to the list and convert the tile row to a list
					// position; otherwise switch to tiles and convert the other way.
					if (cmnfnc.getDispModeState(mContext)) {

						try {
							cmnfnc.setDispModeState(mContext, false);

							showList();

							lvFirstVisiblePosition = changePosition_TileToList(lvFirstVisiblePosition, numImageCount);
						} catch (Exception e) {
							Log.e(TAG, "buttonDisplayChange.setOnClickListener Exception", e);
						}
					} else {

						try {
							cmnfnc.setDispModeState(mContext, true);

							showList();

							lvFirstVisiblePosition = changePosition_ListToTile(lvFirstVisiblePosition, numImageCount);
						} catch (Exception e) {
							Log.e(TAG, "buttonDisplayChange.setOnClickListener Exception", e);
						}
					}

					// With no child to measure, lvFirstVisiblePosition is also passed as the pixel
					// offset.
					if (lv != null){
						if (lvGetTop != -1) {
							lv.setSelectionFromTop(lvFirstVisiblePosition, lvGetTop);
							lv.clearChildFocus(lv.getChildAt(lvGetTop));
						} else {
							lv.setSelectionFromTop(lvFirstVisiblePosition, lvFirstVisiblePosition);
							lv.clearChildFocus(lv.getChildAt(lvFirstVisiblePosition));
						}
					}
				}
			}
		});
	}

	/**
	 * Converts a tile row index into the list position of that row's first entry. Each open
	 * section of size files takes (size - 1) / n + 1 tile rows; sections wholly above the row add
	 * their file count, and i adds one list row per earlier folder header. Example with sections
	 * of 5 and 3 files, n = 4: row 2 skips section 0 (2 rows, 5 files) and lands on section 1 at
	 * offset 0, returning 5 + 1 = 6; row 1 lands in section 0 and returns 0 + 1 * 4 + 1 = 5.
	 */
	public int changePosition_TileToList(int lvPosition, int numImageCount) {

		if (lvPosition == 0)
			return lvPosition;

		int i = 0;
		int j = 0;

		int rows = 0;
		int return_position = 0;

		for (i = 0; i < imageList.size(); i++) {

			FolderInfo folderInfo = (FolderInfo) folderList.get(i);

			boolean isOpen = true;

			if (folderInfo != null) {
				isOpen = folderInfo.isOpen();
			}

			int size = 0;

			if (isOpen) {
				size = imageList.get(i).size();
			}

			// For a closed folder size is 0, and (0 - 1) / n truncates toward zero in Java, so it
			// still counts as one row.
			if (lvPosition > rows + (size - 1) / numImageCount) {

				rows += (size - 1) / numImageCount + 1;

				int  end = size;

				if (folderInfo != null && !isOpen) {
					end = 0;
				}

				// Counts one list row per file of the skipped section, none when the folder is
				// closed.
				for (j = 0; j < end; j++) {

					return_position++;
				}

			} else {

				// use_position is the row inside the target section; offset 0 maps to the folder
				// header itself, whose list position is the file count so far plus i.
				int use_position = lvPosition - rows;
				if (use_position > 0) {
					return_position += i +  use_position * numImageCount + 1;
				} else {
					return_position += i;
				}

				break;
			}
		}

		DebugLog.v("" , "rows = " +  rows);

		return return_position;
	}

	public int changePosition_ListToTile(int lvPosition, int numImageCount) {

		if (lvPosition == 0)
			return lvPosition;

		// working copy used to find the section; lvPosition itself is used afterwards
		int save_lvPosition = lvPosition;

		int i = 0;
		int rows = 0;
		int return_position = 0;
		int line = 0;

		for (i = 0; i < imageList.size(); i++) {

			FolderInfo folderInfo = (FolderInfo) folderList.get(i);

			boolean isOpen = true;

			if (folderInfo != null) {
				isOpen = folderInfo.isOpen();
			}

			int size = 0;

			if (isOpen){
				size = imageList.get(i).size();
			}

			if (save_lvPosition <= size + i) {

				line++;
				break;
			}

			if (isOpen)
				save_lvPosition -= size;

			line++;
		}
		for (i = 0; i < line; i++) {

			FolderInfo folderInfo = (FolderInfo) folderList.get(i);

			boolean isOpen = true;

			if (folderInfo != null) {
				isOpen = folderInfo.isOpen();
			}

			int size = 0;
			if (isOpen) {
				size = imageList.get(i).size();
			}

			if (i < line - 1) {
				rows += (size - 1) / numImageCount + 1;
				lvPosition -= size + 1;
			} else {

				if (lvPosition -1 >= 0) {
				return_position=rows + (lvPosition -1) / numImageCount;
				} else {
					return_position=rows;
				}

			}
		}

		return return_position;
	}

	public void displayChangeSetButtonState() {

		if (laCurrentFiles == null || laCurrentFiles.size() == 0) {
			buttonDisplayChange.setEnabled(false);
		} else {
			buttonDisplayChange.setEnabled(true);
		}
	}

	/**
	 * Builds the managed dialog for id: 0 search progress, 1 copy progress, 2 the canceling
	 * notice, 4 the reading notice, 9 the service-start spinner, 3 the thumbnail-space alert, and
	 * 7 or 8 the storage alert. A fresh template is inflated on each call and bound to the shared
	 * view fields, so the latest alert owns them. Activity caches the returned dialog per id until
	 * removeDialog, so later showDialog calls with the same id reuse it.
	 */
	protected Dialog onCreateDialog(int id) {
		if (isBackGround) {
			return null;
		}
		View alertDialogTemplate = View.inflate(PhotoSelectActivity.this, R.layout.dialog_template_transmission, null);

		dialogTitle = (TextView) alertDialogTemplate.findViewById(R.id.tv_transmission_text_title);
		dialogMessage = (TextView) alertDialogTemplate.findViewById(R.id.tv_transmission_message_text);
		dialogBorderedTextview = (TextView) alertDialogTemplate.findViewById(R.id.tv_transmission_message_in_box_text);
		errorImage = (ImageView) alertDialogTemplate.findViewById(R.id.iv_transmission_image_photo);
		dialogUnderBorderedTextView = (TextView) alertDialogTemplate.findViewById(R.id.tv_transmission_message_under_box);
		okButton = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_ok_button_layout);
		rlSlice = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_transmission_action_slice);
		cancelButton = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_cancel_button_layout);
		okButtonText = (TextView) okButton.findViewById(R.id.tv_ok_button2_text);
		cancelButtonText = (TextView) cancelButton.findViewById(R.id.tv_cancel2_button_text);

		dialogMessageLayout = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_transmission_message_text);
		dialogBorderedTextviewLayout = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_transmission_message_in_box_text);
		dialogLayoutUnderBorderedTextview = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_transmission_message_under_box);

		errorImage.setImageResource(R.drawable.alert_icon_error_photo);

		Dialog myDialog = null;

		DebugLog.d(TAG, "getFileListThread onCreateDialog start id=" + String.valueOf(id));

		switch (id) {
		case 0:
			searchDialog = new ProgressDialog(this);
			searchDialog = cmnfnc.createDialogInit( searchDialog , id );
			searchDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getText(R.string.button_cancel), new cancelSearch());
			// Each dialog's key listener consumes the search key so it cannot open system search
			// over the dialog.
			searchDialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
						if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
							return true;
						} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							DebugLog.d(TAG, "onKey, and KEYCODE_BACK");
							// Back behaves exactly like the Cancel button.
							new cancelSearch().onClick(dialog, keyCode);
							return true;
						} else {
							return false;
						}
					}
				});
			myDialog = searchDialog;

			break;
		case 1:
			progressDialog = null;
			progressDialog = new ProgressDialog(this);
			progressDialog = cmnfnc.createDialogInit( progressDialog , id );
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
									    getText(R.string.button_cancel), new cancelCopy());

			progressDialog.setOnKeyListener(new OnKeyListener() {
										@Override
										public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						                 			DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
										   
											if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
											
												return true;
											   
											} else {	
												return false;
											}
										}
			            });

			myDialog = progressDialog;

			break;
		case 2:

			progressDialogCancel = new ProgressDialog(this);
			progressDialogCancel = cmnfnc.createDialogInit(progressDialogCancel,id);
			progressDialogCancel.setMessage(getText(R.string.now_canceling).toString());
			myDialog = progressDialogCancel;
			break;
		case 3:
			String remain = String.format(getText(R.string.SD_No_Space_Thumb).toString());
			alertDialog = new Dialog(PhotoSelectActivity.this);

			dialogTitle.setText(R.string.SD_No_Space_Thumb);
			dialogMessage.setText(remain);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(alertDialogTemplate);
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(false);
			okButtonText.setText(getText(R.string.button_ok));

			okButton.setOnClickListener(new RelativeLayout.OnClickListener() {
					@Override
					public void onClick(View v) {
							// Clearing isShowDialog lets BitmapWorkerTask show this alert again on
							// a later load, once showThumbAlertFlg has been reset.
							if (alertDialog.isShowing()) {
								isShowDialog = false;
								alertDialog.dismiss();
							}
						}
				});

			alertDialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
						if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
							return true;
						} else {
							return false;
						}
					}
				});

			cancelButton.setVisibility(View.GONE);

			dialogMessageLayout.setVisibility(View.VISIBLE);
			dialogBorderedTextviewLayout.setVisibility(View.GONE);
			dialogLayoutUnderBorderedTextview.setVisibility(View.GONE);

			okButton.setVisibility(View.VISIBLE);
			rlSlice.setVisibility(View.GONE);

			myDialog = alertDialog;

			break;
		case 4:
			progressDialogReadData = null;

			progressDialogReadData = new ProgressDialog(this);
			progressDialogReadData = cmnfnc.createDialogInit(progressDialogReadData,id);
			progressDialogReadData.setMessage(getText(R.string.now_reading).toString());

			myDialog = progressDialogReadData;

			break;
		// Both ids build the same storage alert.
		case 7:
		case 8:

			alertDialog = new Dialog(PhotoSelectActivity.this);

			dialogTitle.setText(R.string.SD_No_Space_Remain2);
			dialogMessage.setText(R.string.SD_No_Space_Remain2);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(alertDialogTemplate);
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(false);
			okButtonText.setText(this.getString(R.string.button_ok));

			okButton.setOnClickListener(new RelativeLayout.OnClickListener() {
					@Override
					public void onClick(View v) {
							if (alertDialog.isShowing()) {
								alertDialog.dismiss();
							}
						}
				});

			alertDialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
						if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
							return true;
						} else {
							return false;
						}
					}
				});

			cancelButton.setVisibility(View.GONE);

			dialogMessageLayout.setVisibility(View.VISIBLE);
			dialogBorderedTextviewLayout.setVisibility(View.GONE);
			dialogLayoutUnderBorderedTextview.setVisibility(View.GONE);

			okButton.setVisibility(View.VISIBLE);
			rlSlice.setVisibility(View.GONE);

			myDialog = alertDialog;

			break;

		// Shown while showDirectory's task waits for the file filter service. Back dismisses it
		// and calls cancel(true), which interrupts the waiting thread, whose catch clears
		// flfl_executing_flg; a cancelled AsyncTask gets onCancelled instead of onPostExecute.
		case 9:
			progressDialog = null;
			progressDialog = new ProgressDialog(this);

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getText(R.string.service_start_message).toString());

			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
						    getText(R.string.button_cancel), new cancelSearch());

			progressDialog.setIndeterminate(true);

			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
						DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
						if (KeyEvent.KEYCODE_SEARCH == event.getKeyCode()) {
							return true;
						}else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							selfDismissDialog(9);
							asyncTask.cancel(true);
							return true;
						} else {
							return false;
						}
					}
				});

			myDialog = progressDialog;

			break;
		}

		return myDialog;
	}

	/**
	 * Starts a photo query from folderPath when no search result is held. The task shows dialog 9,
	 * waits on a worker thread up to 120 one-second tries for the file filter service, then on the
	 * UI thread either reports a startup failure or stores the service handle and calls the
	 * activity's onPreExecute to run the query. execute runs the task's onPreExecute
	 * synchronously, which empties laCurrentFiles, imageList and folderList unless a query is
	 * already running, so the setList and showList that follow show that state until the query's
	 * handler rebuilds the adapters.
	 */
	private void showDirectory(final String folderPath) {

		DebugLog.d(TAG, "showDirectory start folderPath=" + folderPath);
		asyncTask = new AsyncTask() {

			int retrycnt = 0;
			boolean alreadyRunning = false;

			@Override
			protected void onPreExecute() {
				// Dialog 9 is shown even when another query is running; the task's onPostExecute
				// dismisses it either way.
				showDialog(9);
				if (flfl_executing_flg) {
					// A second request while a query runs only shows and dismisses the dialog; the
					// running query is left alone.
					alreadyRunning = true;
					return;
				} else {
					flfl_executing_flg = true;
					cancelFlag = false;
				}

				laCurrentFiles = null;
				laCurrentFiles = new ArrayList<FileInfoIF>();
				imageList = null;
				imageList = new ArrayList<ArrayList<FileInfoIF>>();
				folderList = null;
				folderList = new ArrayList<FileInfoIF>();

				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				DebugLog.d(TAG, "onCreate SD\u30ab\u30fc\u30c9\u306e\u9001\u4fe1\u5bfe\u8c61file\u30ea\u30b9\u30c8\uff08\u5199\u771f or PDF\uff09\u3092\u53d6\u5f97 start");

				if (null == CommonIFData.getIfFileFilteredCls()) {

					cmnfnc.svc_connect_fil();

					// wait up to 120 seconds for the file filter service to connect
					try{
						while (null == CommonIFData.getIfFileFilteredCls() && retrycnt < 120) {

							Thread.sleep(1000);
							retrycnt++;
						}
					}catch(InterruptedException e) {
						// The interrupt comes from cancel(true); the flag is cleared so a later
						// request can start, and the interrupt status is restored.
						Log.e(TAG, "InterruptedException", e);
						flfl_executing_flg = false;

						Thread.currentThread().interrupt();
					}
				}else {

					ifFileFilteredCls = CommonIFData.getIfFileFilteredCls();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {

				selfDismissDialog(9);
				if (alreadyRunning) {
					return;
				}


				// retrycnt reaches 120 only when the service never connected within the wait.
				if (retrycnt >= 120) {

					DebugLog.d(TAG, "svc_connect_fil retry over");

					alertDialogShow(getString(R.string.Service_Startup_Failed));

					flfl_executing_flg = false;
				} else {

					ifFileFilteredCls = CommonIFData.getIfFileFilteredCls();

					startRoot = folderPath;
					dir_flg = true;

					// The activity's own onPreExecute, not the AsyncTask's, starts the query
					// thread.
					PhotoSelectActivity.this.onPreExecute();

					DebugLog.d(TAG, "svc_connect_fil end");
				}
			}
		};

		cmnfnc.setThumbCreateFlg(true);
		showThumbAlertFlg = true;
		
		if(!cmnfnc.getPhotoSearched())
			asyncTask.execute();

		setList();
		showList();
	}


	/**
	 * Dialog 1 is shown before the thread starts; cancelCopy, bound to its Cancel button, needs
	 * copyThread set here.
	 */
	protected void dispProgress() {
		DebugLog.d(TAG, "dispProgress start");

		showDialog(1);

		copyThread = new copyFiles();
		copyThread.start();
	}

	/**
	 * Copies each selected file into the send tray's PHOTO folder on its own thread and reports
	 * the outcome to dismissProgress as the "finish" string. executeFlg is 1 while running, 888
	 * when every file was visited, 999 after can(), -2 when storage ran out and -1 on any other
	 * failure; an OutOfMemoryError leaves it unchanged and sets memoryError.
	 */
	protected class copyFiles extends Thread {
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
			Bundle bundle = null;
			DebugLog.i(TAG, "copyFiles start");
			bundle = new Bundle();

			try {

				File	    file    = null;
				File	    dstFile = null;
				String sendTrayPhotoDir = null;

				memoryError = false;

				for (FolderInfo folderInfo: CommonIFData.getPhotoInfoLst()) {

					// Checked at both loop levels, so can() stops the loop before the next file; a
					// copy already under way completes.
					if (999 == executeFlg) {
						break;
					}
					if (null == folderInfo)
						continue;

					for (FileInfoIF fiif: folderInfo.fileInfoLst) {

						if (999 == executeFlg) {
							break;
						}
						if (null == fiif)
							continue;
						if (0 == fiif.getSelectFlg()){
							continue;
						}

						file = new File(fiif.getfLocalPath());

						String fullName =cmnfnc.changeFileNameToJpg(file.getName());
						sendTrayPhotoDir = CommonIFData.getSendTray() + "/PHOTO/";

						// A file larger than the remaining space aborts the whole loop with error
						// type -2, which the handler turns into alert 7.
						if(!cmnfnc.availableMemoryCheckProc(file.length())){
							throw new CommonIFData.CopyException(-2);
						}

						dstFile = cmnfnc.makeSDFile(sendTrayPhotoDir ,fullName , true);

						// Length is measured in bytes of the default charset, so a name of 90
						// three-byte characters (270 bytes) is skipped with toast 6 even though it
						// has fewer than 255 characters.
						if(dstFile.getName().getBytes().length > 255 ){
							dispToast(6);
							continue;
						}

						// Copying a file onto itself is skipped, and the file keeps its selection.
						if (file.getAbsolutePath().equalsIgnoreCase(dstFile.getAbsolutePath())) {
							DebugLog.i(TAG, "fileCopy not executed, 'cause file==dstFile");
						}else {
							try {

								cmnfnc.setThumbCopyFlg(true);

								// A "-2" result skips the file and leaves it selected.
								String thumbPath = cmnfnc.getThumbIdOrPath(file, true , false);

								if("-2".equalsIgnoreCase(thumbPath)){
									cmnfnc.setThumbCopyFlg(false);
									continue;
								}

								// PNGs are converted to JPEG, JPEGs whose EXIF maker is samsung
								// are re-encoded, and any other file is copied with copyFile.
								if (cmnfnc.isPngFile(file.getName())) {
									PhotoConverter.convertPngToJpeg(file, dstFile , mContext);
								} else if ("samsung".equalsIgnoreCase(cmnfnc.getExifMaker(file.getPath()))) {
									PhotoConverter.recodeJpeg(file, dstFile , mContext);
								} else {
									cmnfnc.copyFile(file ,dstFile , true);
								}

								// Only after a successful copy: unselect, drop its name key (built
								// with changeFileNameToJpg, as when it was selected), decrement
								// select_cnt, and register the new file with the send tray list
								// and outbox.
								fiif.setSelectFlg( (byte)0 );
								selectedFileList.remove(cmnfnc.changeFileNameToJpg(fiif.getFullName()));
								select_cnt--;
								cmnfnc.addNewSendTrayInfoList(dstFile , "10");

								cmnfnc.addPhotoToOutbox(mContext, dstFile);

							}catch (Exception e) {
								// A zero-length destination left by the failure is deleted; the
								// loop continues with the next file.
								if (dstFile.length() == 0) {
									cmnfnc.deleteFolder(dstFile);
								}
								Log.e(TAG, EXCEPTION, e);
							}

						}
					}
				}

				// fin() marks completion only when not cancelled, so the handler can tell 888 from
				// 999.
				if (999 != executeFlg) {
					fin();
				}

			}catch(CommonIFData.CopyException e) {
				Log.e(TAG,"CopyException", e);
				if (e.getErrorType() != -2) {
					executeFlg = -1;
				}else {
					executeFlg = -2;
				}
			} catch (Exception e) {
				Log.e(TAG,EXCEPTION, e);
				executeFlg = -1;
			} catch (OutOfMemoryError e) {
				Log.e(TAG, OUT_OF_MEMORY, e);
				memoryError = true;
			}
			// Sent after success, cancellation or any caught failure, so dialog 1 is closed in
			// each of those cases.
			bundle.putString("finish", String.valueOf(executeFlg));
			msg.setData(bundle);
			dismissProgress.sendMessage(msg);
		}
	}

	/**
	 * Stops the copy loop and immediately sends 999 to dismissProgress, which closes dialog 1 and
	 * finishes the activity without waiting for the thread. If copyThread is null the exception is
	 * logged and the message is still sent.
	 */
	protected class cancelCopy implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {

			Message msg = new Message();
			Bundle bundle = new Bundle();

			DebugLog.i(TAG, "cancel Copy and close progressDialog");
			try {
				copyThread.can();
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
			}
			bundle.putString("finish", String.valueOf(999));
			msg.setData(bundle);
			dismissProgress.sendMessage(msg);

			DebugLog.d(TAG, "cancel Copy and close progressDialog end");
		}
	}

	/**
	 * Closes dialog 1 if showing, then: 888 finishes the activity unless memoryError is set; -2
	 * shows storage alert 7 and stays; any other value finishes unless memoryError is set, in
	 * which case toast 0 is shown and the screen remains.
	 */
	private final Handler dismissProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			DebugLog.i(TAG, "dismissProgress close progressDialog");
			Bundle bundle = msg.getData();
			String val = bundle.getString("finish");

			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					selfDismissDialog(1);
				}
			}

			if (val.equalsIgnoreCase(String.valueOf(888))) {
				if (memoryError) {
					dispToast(0);
				}
				else {
					finish();
				}
			} else if (val.equalsIgnoreCase(String.valueOf(-2))) {
				showDialog(7);
			} else {
				if (memoryError) {
					dispToast(0);
					return;
				}

				finish();
			}
		}
	};

	/**
	 * Creates fresh tile and list adapters and attaches the one matching the saved display mode.
	 * Both adapters read laCurrentFiles, imageList and folderList from the activity on every call,
	 * so this must run after those lists are rebuilt. It also clears the thumbnail cancel flag so
	 * new rows may request thumbnails.
	 */
	private void showList() {

		tileoffilenamesAdapter = null;
		// The tile adapter's constructor replaces the activity's cmnfnc with a new CommonFunc.
		tileoffilenamesAdapter = new tileOfListAdapter(this, this.getLayoutInflater(), R.layout.tile_row, R.id.layout_directory, R.id.bookRow_itemHolder, R.id.folder_path, getApplicationContext(), numImageCount);

		filenamesAdapter = null;
		filenamesAdapter = new ListAdapter(this);

		if (null != lv) {
			if (cmnfnc.getDispModeState(mContext)) {
			    lv.setAdapter(tileoffilenamesAdapter);

			} else {
				lv.setAdapter(filenamesAdapter);
			}
		}

		cmnfnc.setThumbCancelFlg(false);

		displayChangeSetButtonState();
	}

	/**
	 * A re-search always restarts from the root path.
	 */
	private void refreshList_re_search() {

		 String rootPath = "/";
		 showDirectory(rootPath);

	}

	/**
	 * Regroups the flat laCurrentFiles into folderList and imageList: each directory entry starts
	 * a new section and the files after it fill that section; scanning stops at the first entry
	 * with a null or empty path. Example: [dirA, f1, f2, dirB, f3] gives folders [dirA, dirB] and
	 * sections [[f1, f2], [f3]]. A directory at index 0 pushes no empty section before it.
	 */
	public void setList() {

		if (null != laCurrentFiles) {

			ArrayList <FileInfoIF> currentTrayFolderList   = new ArrayList<FileInfoIF> ();
			ArrayList currentTrayImageList = new ArrayList<FileInfoIF> ();

			imageList = null;
			imageList = new ArrayList<ArrayList<FileInfoIF>>();
			folderList = null;
			folderList = new ArrayList<FileInfoIF>();

			clearFolderList();
			clearImageList();

			for (int i = 0; i < laCurrentFiles.size(); i++) {

				if (null == laCurrentFiles.get(i).getfLocalPath() ||
						"".equalsIgnoreCase(laCurrentFiles.get(i).getfLocalPath()))
						break;

				if ((new File(laCurrentFiles.get(i).getfLocalPath())).isDirectory()) {
					currentTrayFolderList.add(laCurrentFiles.get(i));

					DebugLog.d(TAG, "showlist Folder laCurrentFiles.get(i).fLocalPath ="
							+laCurrentFiles.get(i).getfLocalPath());

					if(i!=0){
						DebugLog.d(TAG,	"showlist filenamesAdapter.setImageList(laCurrentFilesList)");
						imageList.add(currentTrayImageList);

						currentTrayImageList = new ArrayList<FileInfoIF>();
					}

				} else {
					DebugLog.d(TAG, "showlist File laCurrentFiles.get(i).fLocalPath ="
							+laCurrentFiles.get(i).getfLocalPath());
					currentTrayImageList.add(laCurrentFiles.get(i));
				}
			}

			folderList.addAll(currentTrayFolderList);

			imageList.add(currentTrayImageList);
		}
	}

	/**
	 * Chooses how to fill the screen: a pending search result finishes at once; no held search
	 * starts a fresh query; rows in memory are reshown with the preview scroll restored; otherwise
	 * folder info is read from the cache when nothing is in memory and no re-sort is pending, or
	 * rebuilt from CommonIFData, sorted if a re-sort was requested. The app status 150 set here is
	 * what the query thread checks before replacing the list.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		DebugLog.d(TAG, "onResume start after super()");

		// The search view is reopened after 100 ms with the text saved in onPause; otherwise the
		// saved text is dropped.
		if (searchView.getVisibility() == View.VISIBLE) {

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
					searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
					searchView.onActionViewExpanded();
					searchView.setQuery(searchViewCurrentText, false);
				}
			}, 100);
		} else {
			searchViewCurrentText  = "";
		}

		filePickerSharedPref.onLocaleChanged(this);

		if(!cmnfnc.connectCheckSDcard()) {
			DebugLog.d(TAG, "onResume cmnfnc.connectCheckSDcard() == false");
			finish();

			return;
		}

		// Clears the busy and thumbnail cancel flags so Update and thumbnail loading work again
		// after returning.
		CommonIFData.setmBusy(false);
		cmnfnc.setThumbCancelFlg(false);

		showThumbAlertFlg = true;
		
		isBackGround = false;

		if (cmnfnc.getSearchResultFlag()) {
			cmnfnc.setSearchResultFlag(false);
			finish();
			return;
		}

		CommonIFData.setAppStatus(150);

		cmnfnc.setThumbCreateFlg(true);

		if(!cmnfnc.getPhotoSearched()){
			final String rootPath = "/";
			showDirectory(rootPath);
			return;
		}

		if (laCurrentFiles != null) {
			DebugLog.d(TAG, "laCurrentFiles exists, count=" + laCurrentFiles.size());

			showList();

			// The saved row and offset are applied once, then reset.
			if(showPreviewFlg){
				if (-1 != preview_lvGetTop) {
					lv.setSelectionFromTop(preview_lvFirstVisiblePosition, preview_lvGetTop);
					lv.clearChildFocus(lv.getChildAt(preview_lvGetTop));
				} else {
					lv.setSelectionFromTop(preview_lvFirstVisiblePosition, preview_lvFirstVisiblePosition);
					lv.clearChildFocus(lv.getChildAt(preview_lvFirstVisiblePosition));
				}
				showPreviewFlg           = false;
				preview_lvFirstVisiblePosition = -1;
				preview_lvGetTop         = -1;
			}
		}
		else {
			// Nothing in memory and no re-sort pending: the cache is the only source left.
			if ( CommonIFData.getPhotoReSort() == false
					&& CommonIFData.getPhotoInfoLst().size() == 0) {

				onPreExecuteReadCache();
				return;
			}

			// The re-sort flag is consumed here so the next resume does not sort again.
			boolean is_sort = false;
			is_sort = CommonIFData.getPhotoReSort();
			CommonIFData.setPhotoReSort(false);
			onPreExecuteCreateFileInfoList(is_sort);
		}

		lv.clearChildFocus(lv.getChildAt(-1));

		if (listState != null) {
			lv.onRestoreInstanceState(listState);
		}
	}

	/**
	 * With folder info in memory, shows reading dialog 4 and rebuilds the lists on a thread; with
	 * none, starts a fresh query through researchList.
	 */
	protected void onPreExecuteCreateFileInfoList(boolean is_sort) {

		if (CommonIFData.getPhotoInfoLst().size() != 0) {

			showDialog(4);

			new CreateFileInfoListThread(is_sort).start();
		}else {
			researchList();
		}
	}

	/**
	 * Runs createShowList off the UI thread and reports exitCurrentFiles, or noCurrentFiles on an
	 * exception, to onPostExecuteReadCache. The finally block sends the message in every case, so
	 * dialog 4 is always closed.
	 */
	protected class CreateFileInfoListThread extends Thread {

		private boolean isSort = false;

		public CreateFileInfoListThread(boolean isSort) {

			this.isSort = isSort;
		}

		@Override
		public void run() {

			Bundle bundle = new Bundle();

			try {

				long startTime = System.currentTimeMillis(), finTime, runtime;
				// keep the progress dialog visible for at least this long
				final long MIN_MILLS_TIME = 500;

				createShowList(isSort);

				finTime = System.currentTimeMillis();
				runtime = finTime - startTime;
				// Example: a rebuild that took 120 ms sleeps another 380 ms.
				if (runtime < MIN_MILLS_TIME) {
					Thread.sleep(MIN_MILLS_TIME - runtime);
				}

				bundle.putInt("finish", exitCurrentFiles);
			}catch(Exception e) {

				Log.e(TAG, EXCEPTION, e);
				bundle.putInt("finish", noCurrentFiles);
			}finally {
				Message msg = new Message();
				msg.setData(bundle);
				onPostExecuteReadCache.sendMessage(msg);
			}
		}
	}

	/**
	 * Loads folder info from the cache and rebuilds the lists; sends noCurrentFiles when the cache
	 * yields nothing or throws, exitCurrentFiles otherwise.
	 */
	protected Runnable readDataThread = new Runnable() {

		@Override
		public void run() {

			Message msg = null;
			Bundle bundle = null;
			int finish_flg = exitCurrentFiles;
			try {

				DebugLog.v(TAG, "readDataThread start");

				laCurrentFiles = null;
				laCurrentFiles = readCurrentFilesFromCache();

				if (laCurrentFiles == null) {

					bundle = new Bundle();
					bundle.putInt("finish", noCurrentFiles);

					msg = new Message();
					msg.setData(bundle);
					onPostExecuteReadCache.sendMessage(msg);

					DebugLog.v(TAG, "readDataThread laCurrentFiles == null");

					return;
				}

				// A successful read clears the selected-name list and marks the search as done, so
				// the next onResume reuses these rows.
				selectedFileList.clear();

				DebugLog.d(TAG, "readCurrentFilesFromCache laCurrentFiles, and size="
						+ laCurrentFiles.size());

				cmnfnc.setPhotoSearched(true);
			} catch (Exception e) {
				Log.e(TAG, "writeCasheThread failed", e);

				finish_flg = noCurrentFiles;
			}

			bundle = new Bundle();
			bundle.putInt("finish", finish_flg);

			msg = new Message();
			msg.setData(bundle);
			onPostExecuteReadCache.sendMessage(msg);
		}
	};

    protected void onPreExecuteReadCache() {
    	DebugLog.d(TAG,"onPreExecuteReadCache() start");
	    showDialog(4);

	    new Thread(readDataThread).start();
	}

    /**
     * Closes dialog 4 and makes the no-result container visible, then either attaches adapters
     * over the rebuilt lists or, when nothing was read, starts a fresh query from the root.
     */
    private final Handler onPostExecuteReadCache = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DebugLog.d(TAG, "onPostExecute close progressDialog");
			Bundle bundle = msg.getData();
			int val = bundle.getInt("finish");
			noFile.setVisibility(View.VISIBLE);
			if (val != noCurrentFiles) {
				showList();
				if (progressDialogReadData != null) {
					if (progressDialogReadData.isShowing()) {
						selfDismissDialog(4);
					}
				}
				lv.clearChildFocus(lv.getChildAt(-1));

			} else {
				if (progressDialogReadData != null) {
					if (progressDialogReadData.isShowing()) {
						selfDismissDialog(4);
					}
				}
				 // The searched flag is cleared just before showDirectory so its task executes,
				 // and set again after it returns.
				 cmnfnc.setPhotoSearched(false);
				 String rootPath = "/";
				 showDirectory(rootPath);

				 lv.clearChildFocus(lv.getChildAt(-1));

				 cmnfnc.setPhotoSearched(true);
			}
		}
	};

	/**
	 * Fresh folderList and imageList are handed to readFolderInfoToCache. When it returns folders,
	 * they become CommonIFData's photo list and createShowList rebuilds everything from them,
	 * sorted. Returns null for an absent cache or an empty folder list.
	 */
	public ArrayList<FileInfoIF> readCurrentFilesFromCache() {

		folderList = new ArrayList<FileInfoIF>();
		imageList  = new ArrayList<ArrayList<FileInfoIF>>();

		ArrayList<FolderInfo> folderInfo = null;

		folderInfo = cmnfnc.readFolderInfoToCache(imageList, folderList);

		if(null != folderInfo){
			CommonIFData.setPhotoInfoLst(folderInfo);

			if(folderInfo.size() > 0) {
				createShowList(true);
				return laCurrentFiles;
			}
		}
		return null;
	}

	/**
	 * Rebuilds laCurrentFiles from CommonIFData's flattened photo list and aligns folderList with
	 * imageList per folder. The three lists are cleared in place when they exist. Open sections
	 * are the folders' own fileInfoLst objects, so selection flags set through imageList change
	 * the same entries the Finish handler and copyFiles read from CommonIFData.
	 */
	private void createShowList(boolean is_sort) {

		if (null != laCurrentFiles) {
			laCurrentFiles.clear();
		}else {
			laCurrentFiles = new ArrayList<FileInfoIF>();
		}
		if (null != folderList) {
			folderList.clear();
		}else {
			folderList = new ArrayList<FileInfoIF>();
		}
		if (null != imageList) {
			imageList.clear();
		}else {
			imageList = new ArrayList<ArrayList<FileInfoIF>>();
		}

		if (is_sort) {
			cmnfnc.sortPhotoInfoLst();
		}
		laCurrentFiles.addAll(cmnfnc.getPhotoInfoIFList());

		ArrayList<FolderInfo> photoInfoList = CommonIFData.getPhotoInfoLst();

		// placeholder section shown for closed folders
		ArrayList<FileInfoIF> newIL = new ArrayList<FileInfoIF>();

		newIL.add(new FileInfoIF());

		// Example: folders A (open, 3 files) and B (closed) give sections of sizes 3 and 1, the 1
		// being the placeholder.
		for (FolderInfo folderInfo: photoInfoList) {

			folderList.add(folderInfo);

			if (folderInfo.isOpen())
				imageList.add(folderInfo.fileInfoLst);
			else
				imageList.add(newIL);
		}
		return;
	}

	/**
	 * Saves the list scroll state and, when a non-empty search result is held, writes the folder
	 * info to the cache on a background thread for the next onResume; otherwise clears the
	 * searched flag so the next resume queries again. The search text is kept and the search view
	 * collapsed.
	 */
	@Override
	protected void onPause() {

		super.onPause();

		DebugLog.i(TAG, "onPause start");

		if (null != lv) {
			listState = lv.onSaveInstanceState();
		}

		if (laCurrentFiles == null) {
			DebugLog.i(TAG, "onPause laCurrentFiles == null");
			cmnfnc.setPhotoSearched(false);
		} else if (cmnfnc.getPhotoSearched() && laCurrentFiles.size() > 0) {
			DebugLog.i(TAG, "onPause writeCurrentFilesToCache laCurrentFiles.size=" + laCurrentFiles.size());
			new Thread(writeCacheThread).start();
		} else {
			DebugLog.i(TAG, "onPause setPDFSearched(false)");
			cmnfnc.setPhotoSearched(false);
		}

		searchViewCurrentText = searchView.getQuery().toString();
		searchView.onActionViewCollapsed();
	}

	protected Runnable writeCacheThread = new Runnable() {
		@Override
		public void run() {
			try {
				cmnfnc.writeFolderInfoToCache(CommonIFData.getPhotoInfoLst());
			} catch (Exception e) {
				Log.e(TAG, "writeCasheThread failed", e);
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);


		DebugLog.i(TAG, "onSaveInstanceState start after super(bundle2)");
	}

	/**
	 * An app status of 0 after a restore resets the type and searched flag and calls restartApp.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle outState) {

		super.onRestoreInstanceState(outState);

		DebugLog.i(TAG, "onRestoreInstanceState start after super(bundle2)");

		if (CommonIFData.getAppStatus() == 0) {
			cmnfnc.setType("");
			cmnfnc.setPhotoSearched(false);

			DebugLog.d(TAG, "startMenu start Activity");
			restartApp();

		}
	}

	/**
	 * The first visible row and offset are read before super, while the old layout is still
	 * attached. Only an orientation change recomputes the tile count and side; in tile mode the
	 * row is translated to the new column count with listRowChange, then the adapters are rebuilt
	 * and the position restored. With no rows loaded it returns after updating the counts.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {

		int Savecondition = numImageCount;

		int lvFirstVisiblePosition = -1;
		int lvGetTop = -1;

		if (null != lv) {
			lvFirstVisiblePosition = lv.getFirstVisiblePosition();
			if (lv.getChildCount() > 0) {
				lvGetTop = lv.getChildAt(0).getTop();
			}
		}

		DebugLog.i(TAG, "onConfigurationChanged and lvFirstVisiblePosition=" + lvFirstVisiblePosition + ", lvGetTop=" + lvGetTop);


		super.onConfigurationChanged(configuration);
		DebugLog.d(TAG, "onConfigurationChanged start after super()");

		try {
			cmnfnc.setThumbCancelFlg(false);
		} catch (Exception e) {
			Log.e(TAG, "onConfigurationChanged setThumbCancelFlg false", e);
		}


		int condition = configuration.orientation;

		if(saveOrientation != condition){
			saveOrientation = condition;
			if (condition == Configuration.ORIENTATION_PORTRAIT){
				DebugLog.d(TAG, "onConfigurationChanged screen orientation=PORT");
			} else if (condition == Configuration.ORIENTATION_LANDSCAPE){
				DebugLog.d(TAG, "onConfigurationChanged screen orientation=LAND");
			} else {
				DebugLog.d(TAG, "onConfigurationChanged screen orientation=OTHER");
			}

			numImageCount = culcImageNum(display.getWidth());
	        width = display.getWidth()/numImageCount;

			DebugLog.i(TAG, "onConfigurationChanged and orientation changed");


			if (laCurrentFiles == null){
				return;
			}

		
			if (cmnfnc.getDispModeState(mContext)) {
				lvFirstVisiblePosition = listRowChange(Savecondition, numImageCount,
						lvFirstVisiblePosition);
				// Also stored as the preview row.
				preview_lvFirstVisiblePosition = lvFirstVisiblePosition;
			}

			showList();

			if (lv != null) {
				if (lvGetTop != -1) {
					lv.setSelectionFromTop(lvFirstVisiblePosition, lvGetTop);
					lv.clearChildFocus(lv.getChildAt(lvGetTop));
				} else {
					lv.setSelectionFromTop(lvFirstVisiblePosition, lvFirstVisiblePosition);
					lv.clearChildFocus(lv.getChildAt(lvFirstVisiblePosition));
				}
			}
			DebugLog.i(TAG, "onConfigurationChanged and orientation changed, resources reloaded");

			title.requestFocus();
		}

	}

	/**
	 * Translates a tile row index from one column count to another. The first loop finds the
	 * section holding the row and turns it into a list-style position (files before it, plus i
	 * headers, plus one, plus full rows times the old count); the second loop peels off the
	 * earlier sections using the new count. Example: sections of 5 and 3, 4 columns to 3: row 2 is
	 * the start of section 1 and stays row 2, since section 0 now needs (5 - 1) / 3 + 1 = 2 rows.
	 */
	int listRowChange(int beforeNumImageCount, int afterNumImageCount,
					int lvFirstVisiblePosition) {

		DebugLog.v(TAG, "listRowChange position = " + lvFirstVisiblePosition
						+ " before = " + beforeNumImageCount + " after = "
						+ afterNumImageCount);

		int i = 0;

		int rows = 0;
		int size = 0;
		int return_position = 0;

		int adjPosition = 0;
		int section = 0;

		for (i = 0; i < imageList.size(); i++) {
			size = imageList.get(i).size();

			// Empty sections add no rows, and their size of 0 adds nothing to adjPosition.
			if ((size > 0) && (lvFirstVisiblePosition <= ((size - 1) / beforeNumImageCount + rows))) {
				adjPosition += i + (lvFirstVisiblePosition - rows) * beforeNumImageCount + 1;
				section = i + 1;

				break;
			} else {
				if (size > 0)
					rows += (size - 1) / beforeNumImageCount + 1;
				adjPosition += size;
			}
		}

		DebugLog.v(TAG, "listRowChange realPosition = " + adjPosition
				+ " section = " + section);

		rows = 0;
		// section stays 0 when the row lies past the last section, so this loop is skipped and row
		// 0 is returned.
		for (i = 0; i < section; i++) {
			size = imageList.get(i).size();

			if (i < section - 1) {
				rows += (size - 1) / afterNumImageCount + 1;
				adjPosition -= size + 1;
			} else {
				if (adjPosition - 1 >= 0) {
					return_position = rows + (adjPosition - 1) / afterNumImageCount;
				} else {
					return_position = rows;
				}
				break;
			}
		}

		DebugLog.v(TAG, "listRowChange return_position = " + return_position);

		return return_position;

	}

	/**
	 * Marks the activity as backgrounded, so onCreateDialog builds no dialogs until onResume.
	 */
	@Override
	public void onUserLeaveHint(){
		setisBackGround(true);
		DebugLog.d(TAG, "onUserLeaveHint : " + String.valueOf(isBackGround));
	}

	/**
	 * Detaches the adapters and listeners and strips drawables from the whole content tree; any
	 * exception is only logged.
	 */
	private void release() {

		DebugLog.d(TAG,"release()");

		try {
			cleanupView(findViewById(android.R.id.content));

			if (lv!= null) {
				lv.setAdapter(null);
				lv.setOnItemClickListener(null);
				lv.setOnItemLongClickListener(null);
				lv.setOnScrollListener(null);
				lv = null;
			}
			tileoffilenamesAdapter = null;
			filenamesAdapter = null;

			buttonSearch.setOnClickListener(null);
			buttonUpdate.setOnClickListener(null);
			buttonFinish.setOnClickListener(null);
			buttonCancel.setOnClickListener(null);
			buttonDisplayChange.setOnClickListener(null);
			title = null;

		} catch (Exception e) {
			Log.e(TAG, EXCEPTION, e);
		}
	}

	/**
	 * Recursively clears image, progress, thumb and background drawables from view and every
	 * descendant so the views stop referencing their bitmaps. ImageButton is tested before
	 * ImageView because it is a subclass of it.
	 */
	public static final void cleanupView(View view) {


		if (view instanceof ImageButton) {
			ImageButton btn = (ImageButton) view;
			btn.setImageDrawable(null);
		} else if (view instanceof ImageView) {
			ImageView little = (ImageView) view;
			little.setImageDrawable(null);
		}  else if (view instanceof SeekBar) {
			SeekBar seek = (SeekBar) view;
			seek.setProgressDrawable(null);
			seek.setThumb(null);
		}

		view.setBackgroundDrawable(null);


		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int nChildCount = vg.getChildCount();
			for (int i = 0; i < nChildCount; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}

	/**
	 * Clears the selection state for Type and releases the views; the data lists are dropped only
	 * when the activity is finishing, not when it is being recreated.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		DebugLog.d(TAG, "onDestroy start after super()");

		cmnfnc.clearInfoListSelected(Type);

		release();

		if (isFinishing()) {
			cmnfnc = null;
			laCurrentFiles = null;
			imageList = null;
			folderList = null;
		}

		selectedFileList = null;

	}



	/**
	 * Back first closes an open search view; otherwise it stops thumbnail work and finishes. The
	 * search key opens system search. Both return false; a tap refused by isAllowedTap returns
	 * true, consuming the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (!isAllowedTap(1000L))
			return true;

		synchronized (keyLock) {


			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (searchView.getVisibility() == View.VISIBLE) {
					closeSearchView();
				} else {
					cmnfnc.setThumbCancelFlg(true);
					finish();
				}

				return false;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				DebugLog.d(TAG, "SearchKey clicked");
				onSearchRequested();

				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	/**
	 * Only the search key has an effect here, and every key returns false so normal dialog
	 * handling continues.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		synchronized(keyLock) {

			if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				DebugLog.d(TAG, "SearchKey clicked");
				onSearchRequested();

				return false;
			}

			return false;

		}
	}

	/**
	 * Builds a one-button alert outside the managed dialog cache, with Message as both title and
	 * text. It rebinds the shared dialog view fields to its own template, so they no longer point
	 * at any dialog built by onCreateDialog.
	 */
	private void alertDialogShow(String Message) {
		Dialog dialog = new Dialog(this);

		DebugLog.d(TAG, "AlertDialogShow start Message=" + Message);

		View alertDialogTemplate = View.inflate(this,R.layout.dialog_template_transmission, null);

		dialogTitle = (TextView) alertDialogTemplate.findViewById(R.id.tv_transmission_text_title);
		dialogMessage = (TextView) alertDialogTemplate.findViewById(R.id.tv_transmission_message_text);
		dialogBorderedTextview = (TextView) alertDialogTemplate.findViewById(R.id.tv_transmission_message_in_box_text);
		errorImage = (ImageView) alertDialogTemplate.findViewById(R.id.iv_transmission_image_photo);
		dialogUnderBorderedTextView = (TextView) alertDialogTemplate.findViewById(R.id.tv_transmission_message_under_box);
		okButton = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_ok_button_layout);
		rlSlice = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_transmission_action_slice);
		cancelButton = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_cancel_button_layout);
		okButtonText = (TextView) okButton.findViewById(R.id.tv_ok_button2_text);
		cancelButtonText = (TextView) cancelButton.findViewById(R.id.tv_cancel2_button_text);

		dialogMessageLayout = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_transmission_message_text);
		dialogBorderedTextviewLayout = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_transmission_message_in_box_text);
		dialogLayoutUnderBorderedTextview = (RelativeLayout) alertDialogTemplate.findViewById(R.id.rl_transmission_message_under_box);

		dialogTitle.setText(Message);
		errorImage.setImageResource(R.drawable.alert_icon_error_photo);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(alertDialogTemplate);

		dialogMessage.setText(Message);
	    okButton.setOnClickListener(new RelativeLayout.OnClickListener() {
	    		public void onClick(View view) {
	    			dialog.dismiss();
	        	}
	    });

	   dialog.setOnKeyListener(new OnKeyListener() {
	        @Override
	        	public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
	        		DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
	                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
	                    return true;
	                }else{
	                    return false;
	                }
	            }
	    });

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
	 * Body of the query thread. It clears the thumbnail cache and full path list, sends a null
	 * "finish" and stops if a cancel came first, otherwise asks the service for the file list
	 * (filesListSelectEx when CheckAPI.isHoneycomb() is true, else filesListSelect from
	 * startRoot), stores the folder data in CommonIFData and applies each folder's saved open
	 * state. The list swap happens on the UI thread; the status is sent last to onPostExecute.
	 */
	protected Runnable runnable = new Runnable() {

		@Override
		public void run() {
			cmnfnc.deleteThumbSDCacheFile();

			CommonIFData.clearFullPathList();

			memoryError = false;

			DebugLog.d(TAG, "getFileListThread doInBackground start");

			if (cancelFlag) {
				DebugLog.d(TAG, "getFileListThread Stop For Pushed Cancel");
				Message msg = new Message();

				Bundle bundle = new Bundle();

				bundle.putString("finish", null);
				msg.setData(bundle);
				onPostExecute.sendMessage(msg);

				return;
			}

			try {

				if (CheckAPI.isHoneycomb()) {

					ifFileFilteredCls.filesListSelectEx(dir_flg, null);

				} else {

					ifFileFilteredCls.filesListSelect(startRoot, dir_flg,null);
				}

				CommonIFData.setPhotoInfoLst((ArrayList<FolderInfo>)ifFileFilteredCls.getMasterData());

				for (FolderInfo folderInfo: CommonIFData.getPhotoInfoLst()) {
					// Each folder's open state is read under code "10", all stored entries are
					// deleted, and only closed folders are written back, so storage keeps just
					// closed folders and forgets folders no longer present.
					folderInfo.setOpen(cmnfnc.getIsOpenFolder(folderInfo.getfLocalPath(), "10"));
				}

				cmnfnc.allDeleteIsOpenFolder("10");

				for (FolderInfo folderInfo: CommonIFData.getPhotoInfoLst()) {
					if (!folderInfo.isOpen())
						cmnfnc.setIsOpenFolder(folderInfo.getfLocalPath(), "10", folderInfo.isOpen());
				}

			} catch (RemoteException e) {
				// A RemoteException is logged and the thread carries on, so the handler still
				// runs.
				Log.e(TAG, REMOTE_EXCEPTION, e);
			} catch (OutOfMemoryError e) {
				memoryError = true;
				Log.e(TAG, OUT_OF_MEMORY, e);
			}

			FileInfoIF[] result = null;
			Bundle bundle = new Bundle();

			try {
				// If this call fails, "finish" stays unset and reads back as null, which the
				// handler treats like a cancel.
				bundle.putString("finish",	String.valueOf(ifFileFilteredCls.getFilesListSelectStatus()));
			} catch (RemoteException e) {
				Log.e(TAG, REMOTE_EXCEPTION, e);
			} catch (OutOfMemoryError e) {
				memoryError = true;
				Log.e(TAG, OUT_OF_MEMORY,e);
			}

			if (!memoryError) {

				try {
					result = ifFileFilteredCls.getFilesListSelect();
				} catch (RemoteException e) {
						Log.e(TAG, REMOTE_EXCEPTION, e);
				}

				// filesLength only chooses between clearing and rebuilding; the rows themselves
				// come from CommonIFData in createShowList, not from result.
				int filesLength = result == null ? 0 : result.length;

				// The list is replaced only while App_Status is still 150, the value onResume
				// sets, and on the UI thread, where the adapters read it, before onPostExecute.
				if(CommonIFData.getAppStatus() == 150)
				{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							laCurrentFiles.clear();

							clearFolderList();
							clearImageList();

							// No files: clears the searched flag and the selection count and
							// leaves the lists empty.
							if (filesLength == 0) {
								cmnfnc.setPhotoSearched(false);
								select_cnt = 0;
							} else {
								createShowList(false);

								DebugLog.d(TAG, "onPostExecute setPhotoSearched(true), laCurrentFiles.size=" + laCurrentFiles.size());

								// Checked again because the status may change between posting and
								// running this runnable.
								if (CommonIFData.getAppStatus() == 150) {
									cmnfnc.setPhotoSearched(true);
									select_cnt = 0;
								}
							}
						}
					});
				}
			}
			Message msg = new Message();
			msg.setData(bundle);
			onPostExecute.sendMessage(msg);
		}
	};

	/**
	 * Starts the query: nowSearchingFlg marks it running for waitCancelClose, dialog 0 offers
	 * Cancel, and runnable runs on a new thread.
	 */
	protected void onPreExecute() {
		DebugLog.d(TAG, "getFileListThread onPreExecute start");
		nowSearchingFlg = true;
		showDialog(0);
		doInBackground = new Thread(runnable);
		doInBackground.start();
	}

	/**
	 * Sets cancelFlag, waits 100 ms and asks the service to cancel, removes search dialog 0 so the
	 * next search builds a new one, then shows canceling dialog 2 until waitCancelClose sees the
	 * query end.
	 */
	protected class cancelSearch implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int id) {
			DebugLog.d(TAG, "cancel search and redisplay progressDialog");

			cancelFlag = true;

			try {
				Thread.sleep(100);
				ifFileFilteredCls.cancelFilesListSelect();
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
			}

			if (searchDialog != null) {
				if (searchDialog.isShowing()) {
					removeDialog(0);
				}

				searchDialog = null;
			}

			showDialog(2);

			new Thread(waitCancelClose).start();

			DebugLog.d(TAG,	"cancel search and redisplay progressDialog end");
		}
	}
	/**
	 * Polls nowSearchingFlg every 30 ms until the onPostExecute handler clears it, then asks
	 * cancelCloseExecute to close dialog 2.
	 */
	protected Runnable waitCancelClose = new Runnable() {
		@Override
		public void run() {
			DebugLog.d(TAG, "waitCancelClose start");
			while (nowSearchingFlg) {
				try {
					DebugLog.d(TAG, "Thread.sleep(30);");
					Thread.sleep(30);
				} catch (Exception e) {
					Log.e(TAG, EXCEPTION, e);
				}
			}

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("finish", String.valueOf(999));
			msg.setData(bundle);
			cancelCloseExecute.sendMessage(msg);
		}
	};

	private final Handler cancelCloseExecute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DebugLog.d(TAG, "cancelCloseExecute close progressDialog");

			if (progressDialogCancel != null) {
				if (progressDialogCancel.isShowing()) {
					selfDismissDialog(2);
				}
			}
		}
	};

	/**
	 * Reacts to a "finish" value of ME0016 by closing progressDialog and showing the error_me0016
	 * alert; other values only clear list focus.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DebugLog.d(TAG, "handler start");

			lv.clearFocus();

			Bundle bundle = msg.getData();
			String val = bundle.getString("finish");

			if (!"".equalsIgnoreCase(val) && val.equalsIgnoreCase("ME0016")) {
				progressDialog.dismiss();
				alertDialogShow((String) getText(R.string.error_me0016));
				DebugLog.d(TAG, "memory size over error2");
			}

			DebugLog.d(TAG, "handler end");
		}
	};

	/**
	 * Same grouping as setList, but over a service result array and also appending each entry to
	 * laCurrentFiles; it stops at the first null or empty path. The lists must already exist,
	 * since nothing here creates them.
	 */
	public void onPostExecuteSetList(FileInfoIF[] result, int filesLength) {

		ArrayList<FileInfoIF> currentTrayImageList  = new ArrayList<FileInfoIF>();
		ArrayList currentTrayFolderList              = new ArrayList<FileInfoIF>();

		for (int i = 0; i < filesLength; i++) {
			if (null == result[i].getfLocalPath() ||
				"".equalsIgnoreCase(result[i].getfLocalPath()))
				break;

			laCurrentFiles.add(result[i]);

			if ((new File(result[i].getfLocalPath())).isDirectory()) {
				currentTrayFolderList.add(result[i]);
				DebugLog.d(TAG, "onPostExecute Folder fileInfos[i].fLocalPath ="
						+ result[i].getfLocalPath());

				if (i != 0) {
					DebugLog.d(TAG,	"onPostExecute filenamesAdapter.setImageList(laCurrentFilesList)");
					imageList.add(currentTrayImageList);
					
					currentTrayImageList = new ArrayList<FileInfoIF>();
				}

			} else {
				DebugLog.d(TAG, "onPostExecute File fileInfos[i].fLocalPath ="
						+ result[i].getfLocalPath());
				currentTrayImageList.add(result[i]);
			}
		}

		folderList.addAll(currentTrayFolderList);

		imageList.add(currentTrayImageList);
	}

	/**
	 * Runs after each query. memoryError shows toast 0; a non-null status disables Finish and,
	 * while app status is still 150, reattaches adapters; a null status (cancelled) clears the
	 * searched flag and selection count and reattaches adapters.
	 */
	private final Handler onPostExecute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DebugLog.d(TAG, "onPostExecute close progressDialog");
			Bundle bundle = msg.getData();
			String val = bundle.getString("finish");

			if (memoryError) {
				dispToast(0);
			} else if (val != null){
				buttonFinish.setEnabled(false);
				addButtonHolder.setBackgroundColor(getResources().getColor(R.color.LIST_BACK_COLOR));
				if (CommonIFData.getAppStatus() == 150) {
					showList();
				}
			} else {
				cmnfnc.setPhotoSearched(false);
				buttonFinish.setEnabled(false);
				addButtonHolder.setBackgroundColor(getResources().getColor(R.color.LIST_BACK_COLOR));
				select_cnt = 0;
				showList();
			}

			if(null != searchDialog){
				if (searchDialog.isShowing()){
					selfDismissDialog(0);
					removeDialog(0);
				}
				searchDialog = null;
			}

			// Clearing both flags lets a new query start and lets waitCancelClose close the
			// canceling dialog.
			flfl_executing_flg = false;

			nowSearchingFlg = false;

			noFile.setVisibility(View.VISIBLE);

			DebugLog.d(TAG, "cancel search and redisplay progressDialog");
		}
	};

	/**
	 * Files with size 0 or less are not previewed.
	 */
	private void displayDetail(FileInfoIF fiif) {

		DebugLog.d(TAG, "displayDetail filePath=" + fiif.getfLocalPath());

		if (fiif.getSize() <= 0) {
			return;
		}

		previewFile(fiif);
	}

	/**
	 * Opens PreviewActivity with the file's path and name as the "location" and "name" extras.
	 */
	private void previewFile(FileInfoIF fiif) {
		Intent intent = new Intent(this, PreviewActivity.class);
		String fileName = fiif.getFullName();
		String location = fiif.getfLocalPath();
		intent.putExtra("location", location);
		intent.putExtra("name", fileName);
		Log.i("AddFileListAdapter: ", "Location : " + location);
		Log.i("AddFileListAdapter: ", "Name : " + fileName);
		startActivity(intent);
	}

    /**
     * Gets image bytes for a preview from ByteCache or by decoding a rotated bitmap sized to the
     * window's decor view, caches them under the file path, and starts an intent carrying the file
     * info, the list's size and activity code 150. The list's scroll position is recorded first,
     * so onResume can restore it through showPreviewFlg.
     */
    private void showPreviewImageActivity(FileInfoIF	 fiif){

			showPreviewFlg = true;

			byte[] imgData = ByteCache.getByte(fiif.getfLocalPath());

			if (null == imgData) {

				int viewWidth = 0;
				int viewHeight = 0;

				Window view = getWindow();
				View decorView = null;

				if (null != view)
					decorView = view.getDecorView();

				if(null != decorView) {
					viewWidth = decorView.getWidth();
					viewHeight = decorView.getHeight();
				}
				imgData = MyUtilities.bitmap2byte(
								MyUtilities.getRotatedBitmap(fiif.getfLocalPath(), viewWidth, viewHeight));
			}

			if (null != imgData) {
				ByteCache.setByte(fiif.getfLocalPath(), imgData);
				intent = new Intent();

				try {

						// This reflective lookup only logs when MotionEvent.getX(int) is absent;
						// its result is not used.
						MotionEvent.class.getMethod("getX", Integer.TYPE);
				} catch (NoSuchMethodException nsme) {

					Log.e(TAG, "NoSuchMethodException", nsme);
				}

				if (null != intent) {

					intent.putExtra("FILE_INFO", fiif);

					int width=getListView().getWidth();
					intent.putExtra("WIDTH", width);

					int height=getListView().getHeight();
					intent.putExtra("HEIGHT", height);

					intent.putExtra("activity", String.valueOf(150));


					try {
						if (null != lv) {

							preview_lvFirstVisiblePosition = lv.getFirstVisiblePosition();
							if (lv.getChildCount() > 0) {
								preview_lvGetTop = lv.getChildAt(0).getTop();
							}
						}

						startActivity(intent);
					} catch (Exception e) {
						Log.e(TAG, "no file open", e);
					}
				}
			}
    }

	public int getTextView() {
		return 0;
	}

	public void clearFolderList() {
		folderList.clear();
	}

	public void clearImageList() {
		imageList.clear();
	}

	/**
	 * Returns a new list holding the same FileInfoIF objects as laCurrentFiles: changes to the
	 * entries are shared, changes to the list are not.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {

		ArrayList<FileInfoIF> fileItems = null;

		DebugLog.d(TAG, "onRetainNonConfigurationInstance Object=laCurrentFiles, and size=" + laCurrentFiles.size());

		fileItems = new ArrayList<FileInfoIF>();

		for (int i = 0; i < laCurrentFiles.size(); i++) {

			fileItems.add(laCurrentFiles.get(i));
		}

		return fileItems;
	}


	/**
	 * dismissDialog throws when no dialog with that id was created through showDialog; logging it
	 * lets callers dismiss unconditionally.
	 */
	private void selfDismissDialog(int id) {
		DebugLog.d(TAG, "selfDismissDialog call");

		try{
		    dismissDialog(id);

		}catch(Exception e) {
			Log.e(TAG, "selfDismissDialog Exception", e);
		}
	}

     // number of tiles that fit in the given width (at least one)
     private int culcImageNum(int display_width) {

    	int imageNum = 0;
    	int sum_width = 0;
    	// Counts tiles while the leftover width still fits another tile. Example with a 270 px
    	// side: 1080 px gives 4 (leftover 0), and 1000 px gives 3 (leftover 190).
    	do{
    		imageNum++;
    		sum_width = display_width - CommonIFData.getTile_side_px() *imageNum ;
    	}while( sum_width >= CommonIFData.getTile_side_px());

    	return imageNum;
     }

 	 public static void setisBackGround(boolean isBackGround) {
		 PhotoSelectActivity.isBackGround = isBackGround;
	 }

	/**
	 * Starts an asynchronous thumbnail load unless the same file is already loading into
	 * imageView. The placeholder AsyncDrawable shows the default bitmap meanwhile and records the
	 * task, which lets cancelPotentialWork and onPostExecute tell whether the view has been
	 * rebound to another file.
	 */
	public void loadBitmap(Context context, FileInfoIF fiif, ImageView imageView, Bitmap mPlaceHolderBitmap) {

		if (cancelPotentialWork(fiif, imageView)) {

			DebugLog.d(TAG, "loadBitmap Start imageView.id="+ imageView.getId()
								+ " fLocalPath=" + fiif.getfLocalPath()
								+ " thumbPath=" + fiif.getThumbPath());

			final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), mPlaceHolderBitmap , task);
			imageView.setImageDrawable(asyncDrawable);
			task.execute(fiif);
		}
	}

	/**
	 * Returns false when imageView's pending task is for the same path, so no duplicate starts;
	 * cancels a task for a different path and returns true, as it also does when there is none.
	 */
	public boolean cancelPotentialWork(FileInfoIF fiif , ImageView imageView) {

		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {

			final String bitmapData = bitmapWorkerTask.mFilePath;
			if (bitmapData.equals(fiif.getfLocalPath())) {
				DebugLog.d(TAG, "bitmapData.equals(info.fLocalPath)");
				return false;
			} else {
				bitmapWorkerTask.cancel(true);
				DebugLog.d(TAG, "bitmapWorkerTask.cancel(true)");
			}
		}
		return true;
	}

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
	 * Loads a 96 by 96 thumbnail for one file, creating the thumbnail file first if it does not
	 * exist. Work runs synchronized on the application context, so these tasks build thumbnails
	 * one at a time. The ImageView is held weakly so a recycled or destroyed view is not kept
	 * alive.
	 */
	class BitmapWorkerTask extends AsyncTask<FileInfoIF, Void, Bitmap> {
		private final WeakReference<ImageView> mImageViewReference;
		String mFilePath;

		public BitmapWorkerTask(ImageView imageView) {
			mImageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(FileInfoIF... params) {

			Bitmap bmp = null;

			FileInfoIF fiif = params[0];

			// Recorded for cancelPotentialWork to compare against the next file bound to the same
			// view.
			mFilePath = fiif.getfLocalPath();

			synchronized (mContext) {

				try {

					DebugLog.d(TAG, "doInBackground try");
					if (isFinishing()) {
						return null;
					}
					if (cmnfnc.getThumbCancelFlg()) {
						return null;
					}
					File file = new File(fiif.getfLocalPath());

					DebugLog.d(TAG, "doInBackground try file = " + file.toString());

					if ((file.isFile()) && (!"-2".equalsIgnoreCase(fiif.getThumbPath()))) {

						DebugLog.d(TAG, "makethumb");
						File thumbfile = new File(fiif.getThumbPath());

						if(!thumbfile.exists()){

							DebugLog.d(TAG, "doInBackground !thumbFile.exists()");

							// Generating a thumbnail needs 4096 bytes free; without them
							// thumbCreateFlg is cleared, no thumbnail is made, and onPostExecute
							// raises alert 3.
							if(!cmnfnc.availableMemoryCheckProc(4096L)){
								cmnfnc.setThumbCreateFlg(false);
								DebugLog.v(TAG , "cmnfnc.setThumbCreateFlg(false)");
							}else{
								cmnfnc.setThumbCreateFlg(true);
								fiif.setThumbPath(cmnfnc.getThumbIdOrPath(file, true, true));

							}
						}else{
							DebugLog.v(TAG ,"thumb exist");
						}

						if(cmnfnc.getThumbCancelFlg())
							return null;

						thumbfile = new File(fiif.getThumbPath());

						if (thumbfile.exists())
							bmp = cmnfnc.loadBitmap(thumbfile, 96, 96);

					}

				} catch (OutOfMemoryError e) {
					Log.e(TAG, OUT_OF_MEMORY, e);

					if (null != bmp) {
						bmp.recycle();
					}
					bmp = null;

				} catch (Exception e) {
					Log.e(TAG, OUT_OF_MEMORY, e);

					if (null != bmp) {
						bmp.recycle();
					}
					bmp = null;

				} finally {
					// A return in finally overrides the result: when the activity is finishing or
					// thumbnails were cancelled, null is returned even if a bitmap was loaded.
					if(isFinishing() || cmnfnc.getThumbCancelFlg())
						return null;
				}
			}
			return bmp;
		}

		/**
		 * Shows alert 3 once when thumbnail creation stopped for lack of space, then sets the
		 * bitmap only if this task is still the one the view's AsyncDrawable records.
		 */
		@Override
		protected void onPostExecute(Bitmap bmp) {
			DebugLog.d(TAG , "BitmapWorkerTask onPostExecute");

			if(isCancelled()){
				bmp = null;
			}

			if ((isFinishing()) || (cmnfnc.getThumbCreateFlg())) {
			} else {
				if (showThumbAlertFlg && !isShowDialog) {
					try {

						showDialog(3);

						isShowDialog = true;
						showThumbAlertFlg = false;
					} catch (Exception e) {
						Log.e(TAG, "BitmapWorkerTask showDialog Error", e);
					}
				}
			}

			if (null == bmp) {
				return;
			}

			if (null != mImageViewReference) {
				final ImageView imageView = mImageViewReference.get();
				final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
				// A view rebound to another file has a different task, so it keeps its new
				// content.
				if (this == bitmapWorkerTask && imageView != null) {
					try {
						imageView.setImageBitmap(bmp);
					} catch (Exception e) {
						Log.e(TAG, EXCEPTION, e);
					}
				}
			}
		}
	}

	/**
	 * Placeholder drawable that remembers, weakly, which task is loading into its ImageView.
	 */
	static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>( bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * Sectioned grid adapter over imageList and folderList. Positions are flat indexes across all
	 * sections in section order; bindView fills each tile and stores its position as the tag.
	 * Tapping a tile toggles its selection and a long press previews it.
	 */
	public class tileOfListAdapter extends SectionableAdapter implements View.OnClickListener, View.OnLongClickListener {
		private ArrayList<ArrayList<FileInfoIF>> original;

		public tileOfListAdapter(Activity context, LayoutInflater layoutInflater, int listResourceid, int headerViewId, int itemHolderId, int folderPathViewId, Context mContext, int numImageCount) {
			super(layoutInflater, listResourceid, headerViewId, itemHolderId, folderPathViewId, numImageCount);

			cmnfnc = new CommonFunc(mContext);
		}

		/**
		 * Example with sections of 5 and 3: position 6 skips 5 and returns item 1 of section 1; a
		 * position beyond the total returns null.
		 */
		@Override
		public Object getItem(int position) {
			DebugLog.d(TAG, "getItem");

			for (int j = 0; j < imageList.size(); j++) {

				if (position < imageList.get(j).size()) {

					return imageList.get(j).get(position);
				} else {
					position -= imageList.get(j).size();
				}
			}

			return null;
		}

		/**
		 * False for every position, so the ListView ignores item clicks; taps reach the tiles' own
		 * listeners set in bindView.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		protected int getDataCount() {
			DebugLog.d(TAG, "getDataCount");
			int count = 0;
			int l = 0;

			for (; l < imageList.size(); l++) {
				count += imageList.get(l).size();
			}

			return count;
		}

		@Override
		protected int getSectionsCount() {
			DebugLog.d(TAG, "getSectionCount = " + imageList.size());
			return imageList.size();
		}

		@Override
		protected int getCountInSection(int section) {
			DebugLog.d(TAG, "getCountInSection = " + imageList.get(section).size());
			return imageList.get(section).size();
		}

		/**
		 * Returns the section holding position, e.g. 5 gives section 1 for sizes 5 and 3, or -1
		 * past the end.
		 */
		@Override
		protected int getTypeFor(int position) {
			DebugLog.d(TAG, "getTypeFor");
			int sectionCount = 0;
			int totalCount = 0;
			for (; sectionCount < imageList.size(); sectionCount++) {
				totalCount += imageList.get(sectionCount).size();
				if (position < totalCount)
					return sectionCount;
			}
			return -1;
		}

		/**
		 * Returns null when folderList is shorter than the section count.
		 */
		@Override
		protected FileInfoIF getHeaderForSection(int section) {
			DebugLog.d(TAG, "getHeaderForSection :" + section);
			if (folderList.size() < section + 1) {
				return null;
			}
			return folderList.get(section);
		}

		@Override
		protected String getHeaderFolderPath( FileInfoIF headerForSection) {
			DebugLog.d(TAG, "getHeaderForSection");
			return headerForSection.getfLocalPath();
		}

		/**
		 * Shows a stock icon for unknown, TIFF and PDF types, for files of size 0 or less, and for
		 * thumbnail path "-2"; other files get their thumbnail. Every tile is sized width by width
		 * pixels.
		 */
		@Override
		protected void bindView(View bookRow, int position) {
			DebugLog.d(TAG, "bindView");

			String filePath = null;
			int defaultRes = 0;
			FileInfoIF fileinfo = (FileInfoIF)getItem(position);

			if(null == fileinfo)
				return;

			filePath=fileinfo.getfLocalPath();

			String fullName = (new File(filePath)).getName();

			// Text after the last dot; a name without a dot yields the whole name, since
			// lastIndexOf returns -1.
			String extension = fullName.substring(fullName.lastIndexOf(".") + 1);

			defaultRes = cmnfnc.extensionSearch(extension);

			ImageView imageView = (ImageView) bookRow.findViewById(R.id.icon_image);
			boolean isSelected = false;

			if (1 == fileinfo.getSelectFlg())
				isSelected = true;
			else
				isSelected = false;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width, Gravity.CENTER);
			imageView.setLayoutParams(lp);

			bookRow.setSelected(isSelected);

			if ((defaultRes == R.drawable.ic_file_unknown)
					|| (defaultRes == R.drawable.ic_file_tiff)
					|| (defaultRes == R.drawable.ic_file_pdf)
					|| fileinfo.getSize() <= 0) {

				imageView.setImageResource(defaultRes);
			} else {
				if ("-2".equalsIgnoreCase(fileinfo.getThumbPath())) {
					DebugLog.d(TAG, "getView thumbPath = -2");

					imageView.setImageResource(defaultRes);
				} else {
					imageView = makeThumbnail(fileinfo, position, defaultRes, imageView);
				}
			}

			bookRow.setOnClickListener(this);
			bookRow.setOnLongClickListener(this);
			bookRow.setTag(position);

		}

		@Override
		protected void bindView2(View bookRow , int position) {

			DebugLog.d(TAG, "bindView2");

			ImageView imageView = (ImageView) bookRow.findViewById(R.id.icon_image);


			// Filler width is the display width modulo the tile count, e.g. 1000 px and 3 tiles
			// gives 1 px.
			int left = display.getWidth() % numImageCount;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(left, width, Gravity.CENTER);

			imageView.setLayoutParams(lp);
			imageView.setBackgroundColor(Color.BLACK);

		}

		/**
		 * A file no longer on storage triggers a full re-query instead of a toggle.
		 */
		@Override
		public void onClick(View bookRow) {

			DebugLog.d(TAG, "onClick = " + bookRow.getTag());

			FileInfoIF fileinfo = (FileInfoIF) getItem((Integer)bookRow.getTag());

			if(null == fileinfo)
				return;

			File file = new File(fileinfo.getfLocalPath());
			if (!file.exists()) {
				cmnfnc.setPhotoSearched(false);
				refreshList_re_search();
				return;
			}


			setSelectStatus((Integer)bookRow.getTag());

			boolean isSelected = false;

			if (1 == fileinfo.getSelectFlg())
				isSelected = true;
			else
				isSelected = false;

			bookRow.setSelected(isSelected);

			checkFinishbutton_enable();
		}

		/**
		 * Always returns true, consuming the long press even for null entries.
		 */
		@Override
		public boolean onLongClick(View bookRow) {
			DebugLog.d(TAG, "onLongClick position = " + bookRow.getTag());

			FileInfoIF	fiif = (FileInfoIF) getItem((Integer)bookRow.getTag());

			if(null == fiif)
				return true;

                        File file = new File(fiif.getfLocalPath());
			if (!file.exists()) {

				cmnfnc.setPhotoSearched(false);
				refreshList_re_search();

				return true;
			}
			sub_long_click(file, fiif);

			return true;
		}

		/**
		 * Uses an existing thumbnail file directly, decoded at 96 by 96 on the calling thread;
		 * otherwise shows the default icon and, unless thumbnails are cancelled, starts a
		 * BitmapWorkerTask with that icon as placeholder.
		 */
		ImageView makeThumbnail(FileInfoIF fileinfo, int postion, int defaultRes, ImageView imageView) {

			String thumbPath = fileinfo.getThumbPath();
			File	 thumbFile   = new File(thumbPath);

			DebugLog.d(TAG, "getView position=" + postion
					+ " thumbfilePath=" + thumbPath
					+ " fileinfo.fLocalPath="
					+ fileinfo.getfLocalPath());

			DebugLog.d(TAG, "imageView.getId=" + imageView.getId());

			if (thumbFile.exists()) {
				Bitmap bitmap = cmnfnc.loadBitmap(thumbFile, 96, 96);
				DebugLog.d(TAG, "thumbfile exit");
				imageView.setImageBitmap(bitmap);
			} else {
				DebugLog.d(TAG, "thumbfile not exit");
				imageView.setImageResource(defaultRes);
				DebugLog.d(TAG, "cmnfnc.getThumbCancelFlg()=" + cmnfnc.getThumbCancelFlg());

				if (!cmnfnc.getThumbCancelFlg()) {
					try {

						DebugLog.d(TAG, "getView makeThumbnail");
						imageView.setTag(fileinfo.getfLocalPath());

						Bitmap mPlaceHolderBitmap = BitmapFactory.decodeResource(
								mContext.getResources(), defaultRes);

						loadBitmap(mContext, fileinfo, imageView ,mPlaceHolderBitmap);

					} catch (OutOfMemoryError e) {
						Log.e(TAG, OUT_OF_MEMORY, e);
						imageView.setImageResource(defaultRes);

					} catch (Exception e) {
						Log.e(TAG, EXCEPTION, e);
						imageView.setImageResource(defaultRes);
					}

				}
			}

			return imageView;
		}

		/**
		 * Maps a flat position to section and index the same way getItem does, then toggles
		 * through setSelectFlg.
		 */
		void setSelectStatus( int position){

			for (int j = 0; j < imageList.size(); j++) {

				if (position < imageList.get(j).size()) {

					imageList = setSelectFlg(imageList, j, position);

					break;
				} else {
					position -= imageList.get(j).size();
				}
			}

			return;

		}

		/**
		 * Toggles one file's selection; folder entries are ignored and deselecting always
		 * succeeds. Selecting is refused with showFileLimitDialog once select_cnt reaches 50 minus
		 * the stored selections (40 stored allows 10), and with a toast when checkFileError
		 * returns anything but -1.
		 */
		ArrayList<ArrayList<FileInfoIF>> setSelectFlg(ArrayList<ArrayList<FileInfoIF>> imageList, int sec_pos, int gro_pos) {

			FileInfoIF fileinfo = imageList.get(sec_pos).get(gro_pos);

			int remaincnt = 50-filePickerSharedPref.getPhotoForSelection().size();

			File file = new File(fileinfo.getfLocalPath());

			if (fileinfo.isFile) {

				DebugLog.d(TAG, "onCreate onListItemClick and file is File, file=" + file.getPath());
				if (1 == fileinfo.getSelectFlg()) {
					offChangeSelectflg(imageList, sec_pos, gro_pos);

				} else {

					if (remaincnt <= select_cnt) {
						DebugLog.d(TAG, " no space in sendtray, remaincnt = " + select_cnt);
						showFileLimitDialog();
						return imageList;
					}

					int errNo = cmnfnc.checkFileError(fileinfo,"10");

					if (-1 != errNo) {
						dispToast(errNo);
						return imageList;
					}

					String fullName = cmnfnc.changeFileNameToJpg(fileinfo.getFullName());

					// 1 selects with toast 12; 0 selects, with toast 13 when the same name is
					// already selected; any other value leaves the file unselected.
					switch (cmnfnc.isThisFileCopyPossible(fullName)) {
					case 1:
						dispToast(12);
						onChangeSelectflg(imageList, sec_pos, gro_pos);

						break;
					case 0:
						if (cmnfnc.isSameFileNameExist(selectedFileList, fullName)) {
							dispToast(13);
						}
						onChangeSelectflg(imageList, sec_pos, gro_pos);
						break;
					}

				}
			}

			return imageList;
		}

		 /**
		  * select_cnt and selectedFileList change together with the flag, so the finish button and
		  * the limit check follow the marked files.
		  */
		 private void offChangeSelectflg(ArrayList<ArrayList<FileInfoIF>> imageList, int sec_pos, int gro_pos) {
			imageList.get(sec_pos).get(gro_pos).setSelectFlg((byte) 0);
			String key = cmnfnc.changeFileNameToJpg(imageList.get(sec_pos).get(gro_pos).getFullName());

			selectedFileList.remove(key);

			select_cnt--;
		}

		private void onChangeSelectflg(ArrayList<ArrayList<FileInfoIF>> imageList, int sec_pos, int gro_pos) {
			imageList.get(sec_pos).get(gro_pos).setSelectFlg((byte) 1);
			String key = cmnfnc.changeFileNameToJpg(imageList.get(sec_pos).get(gro_pos).getFullName());

			selectedFileList.add(key);

			select_cnt++;
		}
	}

	/**
	 * List-mode adapter over laCurrentFiles. Folder entries become header rows with an up or down
	 * arrow for the open state; file entries show an icon, the name, the selection state and the
	 * text from setFileInfoText.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		class ViewHolder {
			LinearLayout tvLayoutDirectory;
			TextView tvPath;
			LinearLayout tvLayoutFile;
			ImageView tvCheck;
			ImageView imageView;
			TextView tvFullName;
			TextView tvUpdateDate;
			ImageView arrowImage;
		}

		public ListAdapter(Context context) {

			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {

			if (null == laCurrentFiles)
				return 0;
			else
				return laCurrentFiles.size();
		}

		@Override
		public Object getItem(int position) {

			if (null == laCurrentFiles)
				return null;
			else
				return laCurrentFiles.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Every position is enabled while the list is non-empty; folder rows are disabled on their
		 * own views in getView.
		 */
		@Override
		public boolean isEnabled(int position) {

			if (null == laCurrentFiles)
				return false;

			if (laCurrentFiles.size() == 0) {
				return false;
			}

			return true;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder;

			FileInfoIF fileinfo = null;

			int defaultRes = 0;

			String filePath = null;

			boolean isSelectflg = false;

			DebugLog.d(TAG, "getView start posotion = " + position);

			try {

				// A new row builds its ViewHolder here; the holder is stored with setTag at the
				// end so a recycled row can reuse it.
				if (view == null) {

					DebugLog.d(TAG, "getView convertView == null");

					view = mInflater.inflate(R.layout.listadd_textview, null);

					holder = new ViewHolder();

					holder.tvLayoutFile = (LinearLayout) view.findViewById(R.id.layout_file);
					holder.tvCheck = (ImageView) view.findViewById(R.id.file_selected);
					holder.imageView = (ImageView) view.findViewById(R.id.icon_image);
					holder.tvFullName = (TextView) view.findViewById(R.id.sdtext1);
					holder.tvUpdateDate = (TextView) view.findViewById(R.id.sdtext2);

					holder.tvLayoutDirectory = (LinearLayout)view.findViewById(R.id.layout_directory);
					holder.tvPath = (TextView)view.findViewById(R.id.folder_path);
					holder.arrowImage = (ImageView)view.findViewById(R.id.folder_arrow);
				} else {
					DebugLog.d(TAG, "getView convertView != null ID = " + view.getId());
					holder = (ViewHolder) view.getTag();
				}

				if (laCurrentFiles == null) {
					return view;
				}
				if (position >= laCurrentFiles.size()) {
					return view;
				}

				fileinfo = laCurrentFiles.get(position);

				if(null == fileinfo)
				{
					return view;
				}

				filePath=fileinfo.getfLocalPath();

				File file = new File(filePath);

				if (!fileinfo.isFile) {
					// Non-file entries are cast to FolderInfo to read the open state.
					if(((FolderInfo)fileinfo).isOpen()){
						holder.arrowImage.setImageResource(R.drawable.select_library_nav_arrow_up);
					}else{
						holder.arrowImage.setImageResource(R.drawable.select_library_nav_arrow_down);
					}

					holder.tvPath.setText(fileinfo.getfLocalPath());

					holder.tvLayoutFile.setVisibility(View.GONE);
					holder.tvLayoutDirectory.setVisibility(View.VISIBLE);
					view.setEnabled(false);

				} else {


					if (fileinfo.getSelectFlg() == 1){
						isSelectflg = true;
					}else{
						isSelectflg = false;
					}

					holder.tvLayoutFile.setSelected(isSelectflg);
					holder.tvCheck.setSelected(isSelectflg);


					String fullName = fileinfo.getFullName();

					String extension = fullName.substring(fullName.lastIndexOf(".") + 1);

					defaultRes =cmnfnc.extensionSearch(extension);

					if ((defaultRes == R.drawable.ic_file_unknown)
							|| (defaultRes == R.drawable.ic_file_tiff)
							|| (defaultRes == R.drawable.ic_file_pdf)
							|| fileinfo.getSize() <= 0) {
						holder.imageView.setImageResource(defaultRes);
					} else {
						if ("-2".equalsIgnoreCase(fileinfo.getThumbPath())) {
								DebugLog.d(TAG, "getView thumbPath = -2");

							holder.imageView.setImageResource(defaultRes);
						} else {

								String thumbPath = fileinfo.getThumbPath();

							File	 thumbFile   = new File(thumbPath);

								DebugLog.d(TAG,	"getView position=" + position + "thumbfilePath" + thumbPath);

								if (thumbFile.exists()) {
									Bitmap bitmap = cmnfnc.loadBitmap( thumbFile, 96, 96);
									DebugLog.d(TAG, "thumbfile exit");
									holder.imageView.setImageBitmap(bitmap);

								} else {

									DebugLog.d(TAG, "thumbfile not exit "
											+ " cmnfnc.getThumbCancelFlg()="
											+ cmnfnc.getThumbCancelFlg());
									holder.imageView.setImageResource(defaultRes);

									if (!cmnfnc.getThumbCancelFlg()) {
										try {

											DebugLog.d(TAG,	"getView makeThumbnail");
											holder.imageView.setTag(fileinfo.getfLocalPath());

											Bitmap mPlaceHolderBitmap = BitmapFactory.decodeResource(
												mContext.getResources(), defaultRes);

											loadBitmap(mContext, fileinfo, holder.imageView , mPlaceHolderBitmap);

										} catch (OutOfMemoryError e) {
											Log.e(TAG, OUT_OF_MEMORY, e);
											holder.imageView.setImageResource(defaultRes);

										} catch (Exception e) {
											Log.e(TAG, EXCEPTION, e);

											holder.imageView.setImageResource(defaultRes);
										}
									}
								}
							}
						}

						holder.imageView.setPadding(2, 1, 2, 0);

						holder.tvFullName.setText(fileinfo.getFullName());

						setFileInfoText(holder.tvUpdateDate,file.lastModified(),fileinfo);

						holder.tvLayoutFile.setVisibility(View.VISIBLE);
						holder.tvLayoutDirectory.setVisibility(View.GONE);
						view.setEnabled(true);

					}


					view.setTag(holder);

				return view;

			} catch (OutOfMemoryError e) {
				Log.e(TAG, OUT_OF_MEMORY, e);
				dispToast(0);
			}catch (Exception e) {
				Log.e(TAG, OUT_OF_MEMORY, e);
			}
			return view;
		}
	}

	/**
	 * Picks the adapter matching the saved display mode, true meaning tiles.
	 */
	@Override
	protected BaseAdapter getShowingAdapter() {
		
		if (cmnfnc.getDispModeState(mContext)) {
			return tileoffilenamesAdapter;
		} else {
			return filenamesAdapter;
		}
	}

	@Override
	protected void createList() {
		createShowList(false);
	}

	/**
	 * Forces a fresh service query from the root.
	 */
	@Override
	protected void researchList() {
		cmnfnc.setPhotoSearched(false);
		refreshList_re_search();

		return;
	}

	/**
	 * Delegates with true as the second argument.
	 */
	@Override
	protected void updateInfoAndList(final FolderInfo folderInfo){
		updateInfoAndList(folderInfo, true);
	}

	/**
	 * Shows the search view with any text saved in onPause, then clears that saved copy; Cancel is
	 * disabled while it is open.
	 */
	private void showSearchView(){
		buttonCancel.setEnabled(false);
		searchView.setVisibility(View.VISIBLE);
		searchView.onActionViewExpanded();
		searchView.setQuery(searchViewCurrentText, false);
		searchViewCurrentText  = "";
		searchDismiss.setVisibility(View.VISIBLE);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchDismiss.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				closeSearchView();
			}
		});

		TextView searchEditText = (TextView) searchView.findViewById(R.id.search_src_text);
		// The keyboard action closes the view and resubmits the query 100 ms later through
		// setQuery with submit true, which hands it to the searchable activity configured for this
		// component.
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				final String searchQuery = searchView.getQuery().toString();
				closeSearchView();
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						searchView.setQuery(searchQuery, true);
					}
				}, 100);
				return true;
			}
		});

	}

	/**
	 * Collapses and hides the search view, drops any saved text and enables Cancel again.
	 */
	public void closeSearchView(){
		searchViewCurrentText = "";
		searchView.onActionViewCollapsed();
		searchView.setVisibility(View.GONE);
		searchDismiss.setVisibility(View.GONE);
		buttonCancel.setEnabled(true);

	}
}
