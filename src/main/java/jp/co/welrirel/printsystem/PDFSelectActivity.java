/*
 * Lists PDF files found by a file-filter service, grouped under folder header rows, and lets the
 * user pick files to copy into the send tray's PDF folder; it can also turn clipboard text into a
 * PDF that goes through the same copy steps. A search starts in showDirectory, whose AsyncTask
 * connects the service; the activity's onPreExecute then runs the runnable on a worker thread, and
 * the onPostExecute handler rebuilds laCurrentFiles from CommonIFData's PDF folder list and binds
 * the adapter. onPause writes that folder list to a cache and onResume reads it back or rebuilds
 * from memory, so the service is not queried again while cmnfnc's searched flag stays set. Worker
 * threads report back by sending a Bundle whose "finish" value is a status code to one of the
 * Handlers, which close progress dialogs by id and decide what comes next.
 */
package jp.co.welrirel.printsystem;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.appcompat.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity;
import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialActivity;
import jp.co.welrirel.printsystem.utils.DisplayInfoManager;
import jp.co.welrirel.printsystem.utils.PDFFromClipBoard;

/**
 * The activity also acts as a DialogInterface.OnKeyListener; its onKey forwards the search key to
 * onSearchRequested.
 */
public class PDFSelectActivity extends ListSelectActivityBase implements
		DialogInterface.OnKeyListener {

	private RelativeLayout rlSlice;
	private RelativeLayout noFile;

	private RelativeLayout okButton;
	private RelativeLayout cancelButton;

	/**
	 * Spinner shared by dialog ids 0, 1 and 9; creating any of those replaces it, and handlers
	 * check isShowing on it before dismissing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the last alert built by onCreateDialog for ids 7, 8 and 10; the OK listeners dismiss
	 * through this field.
	 */
	private Dialog alertDialog;
	private TextView dialogTitle;
	private TextView dialogMessage;
	private TextView dialogBorderedTextview;
	private TextView dialogUnderBorderedTextView;
	private TextView okButtonText;
	private TextView cancelButtonText;
	/**
	 * Query text kept across onPause/onResume and across reopening the search view; emptied once
	 * it has been put back.
	 */
	private String searchViewCurrentText;
	private ImageView errorImage;
	private RelativeLayout dialogMessageLayout;
	private RelativeLayout dialogBorderedTextviewLayout;
	private RelativeLayout dialogLayoutUnderBorderedTextview;
	private Thread doInBackground = null;
	private copyFiles copyThread = null;
	private CopyPDF copyPDFThread = null;
	private Button searchDismiss;
	/**
	 * Service-connection task from the latest showDirectory call; the back key on dialog 9 cancels
	 * it.
	 */
	AsyncTask asyncTask;
	private ProgressDialog progressDialogCancel = null;
	private ProgressDialog progressDialogReadData = null;
	private String startRoot = null;
	/**
	 * Passed to the service's list query; set true just before each search starts.
	 */
	private boolean dir_flg = false;
	/**
	 * True from the task's onPreExecute until the onPostExecute handler finishes or the connection
	 * gives up; a second showDirectory while it is true only shows and then dismisses dialog 9.
	 */
	private boolean flfl_executing_flg = false;
	private ListView lv = null;
	private Context mContext = null;
	private CommonFunc cmnfnc = null;
	private ImageButton buttonSearch = null;
	private ImageButton buttonUpdate = null;
	private ImageButton buttonFinish = null;
	private ImageButton buttonCancel = null;
	private ImageButton buttonDisplayChange = null;
	private ImageView pasteButton = null;
	private TextView title = null;
	private RelativeLayout addButtonHolder;

	private PackageManager pkm = null;

	/**
	 * Set by worker threads on OutOfMemoryError and read by the handlers on the UI thread to show
	 * a toast instead of finishing.
	 */
	private boolean memoryError = false;
	private final int noCurrentFiles = 0;
	private final int exitCurrentFiles = 1;
	/**
	 * Scroll state captured in onPause and reapplied at the end of onResume.
	 */
	private Parcelable listState = null;
	/**
	 * Must equal the authority of a FileProvider declared by the app, otherwise getUriForFile
	 * throws IllegalArgumentException and displayDetail takes its retry path.
	 */
	private final String fileProviderAuthorityID = "jp.co.welrirel.printsystem.printsmash.fileprovider";
	private Boolean isScrolling = false;
	private FilePickerSharedPref filePickerSharedPref;
	private SettingsSharedPref settingsSharedPref;
	private SearchView searchView;


	/**
	 * Static, so every instance of this activity synchronizes its tap and key handlers on the same
	 * monitor.
	 */
	protected static final Object[] keyLock = new Object[] {};
	/**
	 * Service object taken from CommonIFData; static, so it outlives the instance that fetched it;
	 * used by runnable and cancelSearch.
	 */
	private static IFFileFilteredClass ifFileFilteredCls = null;

	/**
	 * Set when a search starts and cleared by the onPostExecute handler when it ends;
	 * waitCancelClose keeps looping until it is cleared.
	 */
	private static boolean nowSearchingFlg = true;

	private static String EXCEPTION = "Exception";
	private static String OUT_OF_MEMORY = "OutOfMemoryError";
	private static String REMOTE_EXCEPTION = "RemoteException";
	private static String CONCURRENT_EXCEPTION = "ConcurrentModificationException";


	public PDFSelectActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "PDFSelectActivity";

		// SDカードが認識できない場合の処理
		String sts = Environment.getExternalStorageState();
		// Finishes before any layout is set when external storage is not mounted; buttonFinish,
		// buttonUpdate, textCopyTapped and onResume repeat the check because storage can go away
		// while the screen is open.
		if (!sts.equals(Environment.MEDIA_MOUNTED)) {
			DebugLog.d(TAG, "onResume !sts.equals(Environment.MEDIA_MOUNTED)");
			finish();
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DebugLog.d(TAG, "onCreate start after super()");
		mContext = getApplicationContext();

		// cmnfnc is created once per instance and given the application object before getType
		// reads the caller type from it.
		if (cmnfnc == null) {
			cmnfnc = new CommonFunc(getApplicationContext());
			cmnfnc.setPSApp((PrintSmashApplication) getApplication());
		}

		// パッケージマネージャの取得
		pkm = mContext.getPackageManager();

		// 呼び元のActivityを識別
		Type = cmnfnc.getType();

		DebugLog.d(TAG, "onCreate after getType()=" + Type);
		memoryError = false;

		// A fresh list each creation; onDestroy sets it back to null.
		selectedFileList = new ArrayList<String>();
		filePickerSharedPref = new FilePickerSharedPref(getApplicationContext());
		settingsSharedPref = new SettingsSharedPref(getApplicationContext());
		init();
	}

	/**
	 * Inflates the layout and wires the listeners; the adapter is created here but only attached
	 * in showList, so the list has no adapter until a search, cache read or rebuild finishes.
	 */
	protected void init() {
		setContentView(R.layout.activity_pdf_add_legacy);
		searchView = (SearchView)findViewById(R.id.searchView);
		searchDismiss = (Button) findViewById(R.id.searchDismiss);
		filePickerSharedPref = new FilePickerSharedPref(mContext);

		title = (TextView) findViewById(R.id.title_add);
		buttonSearch = (ImageButton) findViewById(R.id.buttonSearch);
		buttonUpdate = (ImageButton) findViewById(R.id.buttonUpdate);
		buttonFinish = (ImageButton) findViewById(R.id.buttonFinish);
		buttonCancel = (ImageButton) findViewById(R.id.buttonCancel);
		buttonDisplayChange = (ImageButton) findViewById(R.id.buttonDisplayChange);
		pasteButton = (ImageView) findViewById(R.id.pasteButton);

		addButtonHolder = (RelativeLayout) findViewById(R.id.rl_add_button_holder);
		// Needs addButtonHolder and pasteButton already looked up, so it must stay after those
		// lookups.
		checkFinishbutton_enable();

		noFile = (RelativeLayout) findViewById(R.id.rl_no_result_container);
		ImageView ivNoResult = (ImageView) findViewById(R.id.iv_no_result_icon);
		ivNoResult.setImageResource(R.drawable.alert_icon_pdf);

		buttonDisplayChange.setVisibility(View.GONE);

		// dpi120の場合はタイトルの文字サイズを小さくする
		if (DisplayInfoManager.getDpiValue(mContext) == 120) {
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}

		lv = getListView();
		lv.setFastScrollEnabled(true);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		filenamesAdapter = new ListAdapter(this);
		// Twenty minus the PDFs already stored for selection in preferences; for example 5 stored
		// leaves 15.
		remaincnt = 20 - filePickerSharedPref.getPDFForSelection().size();

		lv.setOnItemClickListener(listViewClickListener);
		lv.setOnItemLongClickListener(listViewLongClickListener);
		// スクロール中は貼り付けボタンを隠す
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only touch scroll and idle change the flag, so a fling that follows a touch
				// scroll keeps the paste button hidden until the list comes to rest.
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						if (!isScrolling) {
							isScrolling = true;
							pasteButtonVisibility();
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						if (isScrolling) {
							isScrolling = false;
							pasteButtonVisibility();
						}
						break;
					default:
						break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.d(TAG, "buttonCancel tapped");

				// Taps for which isAllowedTap(1000L) returns false are dropped before the lock is
				// taken; the other handlers use the same guard, the search button with 300 ms.
				if (!isAllowedTap(1000L))
					return;
				synchronized (keyLock) {
					// 自アクティビティー終了処理
					finish();
				}
			}
		});

		buttonFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.d(TAG, "buttonFinish tapped");
				if (!isAllowedTap(1000L))
					return;
				synchronized (keyLock) {

					// SDカードが認識できない場合の処理
					String sts = Environment.getExternalStorageState();
					if (!sts.equals(Environment.MEDIA_MOUNTED)) {
						DebugLog.d(TAG,
								"onResume !sts.equals(Environment.MEDIA_MOUNTED)");
						finish();
						return;
					}

					// 選択済ファイルの合計サイズを算出する
					long totalSize = 0;

					// Sums sizes of files whose select flag equals 1 across every folder; for
					// example selected files of 3,000,000 and 5,000,000 give 8,000,000, and if
					// availableMemoryCheckProc rejects that total dialog 7 is shown instead of
					// starting the copy.
					for (FolderInfo info : CommonIFData.getPdfInfoLst()) {
						if (info == null) {
							continue;
						}
						for (FileInfoIF fiif : info.fileInfoLst) {
							if (fiif == null) {
								continue;
							}
							if (fiif.getSelectFlg() == 1) {
								totalSize += fiif.getSize();
							}
						}
					}
					if(!cmnfnc.availableMemoryCheckProc(totalSize)){
						PDFSelectActivity.this.showDialog(7);
					 }
					else
					   dispProgress();
				}
			}
		});
		buttonUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.d(TAG, "buttonUpdate tapped");
				if (!isAllowedTap(1000L))
					return;
				synchronized (keyLock) {
					// SDカードが認識できない場合の処理
					String sts = Environment.getExternalStorageState();
					if (!sts.equals(Environment.MEDIA_MOUNTED)) {
						DebugLog.d(TAG,
								"onResume !sts.equals(Environment.MEDIA_MOUNTED)");
						finish();
						return;
					}

					// Clearing the searched flag is what lets showDirectory run its service task;
					// the recorded selection names are dropped before the re-search.
					cmnfnc.setPDFSearched(false);
					selectedFileList.clear();

					// 再検索実行
					refreshListReSearch();
				}
			}
		});

		buttonSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.d(TAG, "buttonSearch tapped");
				if (!isAllowedTap(300L))
					return;
				synchronized (keyLock) {
					showSearchView();
				}
			}
		});
		pasteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.d(TAG, "pasteButton tapped");
				if (!isAllowedTap(1000L))
					return;
				// Ignored while any file is selected; pasteButtonVisibility also hides the button
				// in that state.
				if (select_cnt > 0)
					return;
				synchronized (keyLock) {
					textCopyTapped();
				}
			}
		});

	}

	private AdapterView.OnItemLongClickListener listViewLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
									   int position, long id) {
			if (!isAllowedTap(1000L))
				return false;
			synchronized (keyLock) {

				DebugLog.d(TAG,
						"onCreate onItemLongClick position=" + position + "id=" + id);

				// position indexes laCurrentFiles directly, which holds folder rows and file rows
				// together; a long press on a folder row is not consumed.
				FileInfoIF fiif = laCurrentFiles.get(position);
				if(!fiif.isFile)
				    return false;

				File file = new File(fiif.getfLocalPath());

				// A file deleted since the last search triggers a full re-search from the root
				// instead of being opened.
				if (!file.exists()) {
					// ファイルが存在しないので再検索する
					cmnfnc.setPDFSearched(false);
					refreshListReSearch();
					return true;
				}
				DebugLog.d(TAG,
						"onCreate onListItemLongClick and file is File"
								+ ", file=" + file.getPath());
				DebugLog.d(TAG, "onDlgClick and file is File"
						+ ", file=" + file.getPath());
				// ファイル詳細表示（アプリで開く）
				displayDetail(fiif);
				return true;
			}
		}
	};

	/**
	 * Opens PreviewActivity with the file's local path under "location" and its full name under
	 * "name".
	 */
	private void previewFile(FileInfoIF fiif) {
		Intent intent = new Intent(this, PreviewActivity.class);
		String displayText = fiif.getFullName();
		String location = fiif.getfLocalPath();
		intent.putExtra("location", location);
		intent.putExtra("name", displayText);
		Log.i("AddFileListAdapter: ", "Location : " + location);
		Log.i("AddFileListAdapter: ", "Name : " + displayText);
		startActivity(intent);
	}
	/**
	 * The add button is enabled and drawn in the primary colour only while at least one file is
	 * selected; paste button visibility is refreshed at the same time.
	 */
	@Override
	protected void checkFinishbutton_enable() {
		// ADD BUTTON
		if (select_cnt > 0) {
			buttonFinish.setEnabled(true);
			addButtonHolder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		} else {
			buttonFinish.setEnabled(false);
			addButtonHolder.setBackgroundColor(getResources().getColor(R.color.LIST_BACK_COLOR));
		}
		pasteButtonVisibility();
	}
	/**
	 * Hidden while anything is selected or while a touch scroll is in progress, shown otherwise.
	 */
	private void pasteButtonVisibility(){
		if (select_cnt > 0 || isScrolling)
			pasteButton.setVisibility(View.GONE);
		else pasteButton.setVisibility(View.VISIBLE);
	}
	/**
	 * Managed dialogs: the Activity calls this only the first time an id is shown and reuses the
	 * returned dialog afterwards, so the texts set here apply once per id. Ids 0, 1 and 9 are
	 * spinners with a cancel button, 2 is the cancelling spinner and 4 the reading spinner; 7 and
	 * 10 break out of the switch into the shared alert at the end, 8 builds the same alert inline,
	 * and unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		LayoutInflater factory = LayoutInflater.from(this);
		// Inflated for every id, even spinner ids, and its views go into activity fields that
		// alertDialogShow also reassigns.
		View mView = factory.inflate(R.layout.dialog_template_transmission, null);


		dialogTitle = (TextView)mView.findViewById(R.id.tv_transmission_text_title);
		dialogMessage = (TextView)mView.findViewById(R.id.tv_transmission_message_text);
		dialogBorderedTextview = (TextView) mView.findViewById(R.id.tv_transmission_message_in_box_text);
		errorImage = (ImageView) mView.findViewById(R.id.iv_transmission_image_photo);
		dialogUnderBorderedTextView = (TextView)mView.findViewById(R.id.tv_transmission_message_under_box);

		okButton = (RelativeLayout)mView.findViewById(R.id.rl_ok_button_layout);
		rlSlice = (RelativeLayout)mView.findViewById(R.id.rl_transmission_action_slice);
		cancelButton = (RelativeLayout)mView.findViewById(R.id.rl_cancel_button_layout);

		 okButtonText = (TextView)okButton.findViewById(R.id.tv_ok_button2_text);
		 cancelButtonText = (TextView)cancelButton.findViewById(R.id.tv_cancel2_button_text);

		dialogMessageLayout = (RelativeLayout) mView.findViewById(R.id.rl_transmission_message_text);
		dialogBorderedTextviewLayout = (RelativeLayout) mView.findViewById(R.id.rl_transmission_message_in_box_text);
		dialogLayoutUnderBorderedTextview = (RelativeLayout)mView.findViewById(R.id.rl_transmission_message_under_box);

		errorImage.setImageResource(R.drawable.alert_icon_error_pdf);

		DebugLog.d(TAG, "getFileListThread onCreateDialog start");
		switch (id) {
		case 0:
			// 検索中のダイアログ
			progressDialog = null;
			progressDialog = new ProgressDialog(this);

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getText(R.string.now_searching));
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
					getText(R.string.button_cancel), new cancelSearch());
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			// The key listener swallows the search key and handles back by running cancelSearch,
			// the same as the cancel button, before the dialog's own cancel handling can close it.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
					if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}

					// 戻るキーは検索キャンセルと同じ処理
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						DebugLog.d(TAG, "onKey, and KEYCODE_BACK");
						new cancelSearch().onClick(dialog, keyCode);
						return true;
					}

					return false;
				}
			});

			return progressDialog;

		// Fills title and message with the no-space text only when they are empty, then breaks to
		// the shared alert, whose own empty checks then keep this text.
		case 7:

			if(dialogTitle.getText()==null|| dialogTitle.getText().length()==0){
				dialogTitle.setText(R.string.SD_No_Space_Remain2);
			}
			if(dialogMessage.getText()==null|| dialogMessage.getText().length()==0){
				dialogMessage.setText(R.string.SD_No_Space_Remain2);
			}

			break;
		case 2:
			// キャンセル押下時のダイアログ
			progressDialogCancel = new ProgressDialog(this);
			progressDialogCancel.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialogCancel.setMessage(getText(R.string.now_canceling)
					.toString());
			progressDialogCancel.setCancelable(false);
			progressDialogCancel.setCanceledOnTouchOutside(false);

			return progressDialogCancel;
		// Copy spinner used for both the selected-file copy and the clipboard copy; back and
		// outside taps do not close it, only cancelCopy or dismissProgress.
		case 1:
			// コピー中のダイアログ
			progressDialog = null;
			progressDialog = new ProgressDialog(this);

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getText(R.string.now_copying));
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
					getText(R.string.button_cancel), new cancelCopy());
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
					if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});

			return progressDialog;
		case 4:
			// 読み込み中のダイアログ
			progressDialogReadData = null;
			progressDialogReadData = new ProgressDialog(this);
			progressDialogReadData = cmnfnc.createDialogInit(progressDialogReadData, id);
			progressDialogReadData.setMessage(getText(R.string.now_reading).toString());

			return progressDialogReadData;

		// Clipboard PDF failure; breaks to the shared alert, which shows FailedCreatePDF when the
		// freshly inflated title and message are empty.
		case 10:

			break;
		// Same no-space alert as id 7, but with the text set unconditionally and the dialog
		// returned from inside the switch.
		case 8:
			dialogTitle.setText(R.string.SD_No_Space_Remain2);

			alertDialog = new Dialog(this);
			dialogMessage.setText(R.string.SD_No_Space_Remain2);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(mView);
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
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
					if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
			dialogMessageLayout.setVisibility(View.VISIBLE);
			dialogBorderedTextviewLayout.setVisibility(View.GONE);
			dialogLayoutUnderBorderedTextview.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);

			rlSlice.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);

			return alertDialog;

			// Shown while showDirectory's AsyncTask waits for the service; back dismisses it and
			// calls cancel(true), which interrupts the task's sleep, and a cancelled AsyncTask
			// gets onCancelled rather than onPostExecute.
			case 9:
				// サービス起動中のダイアログ
				progressDialog = null;
				progressDialog = new ProgressDialog(this);

				progressDialog.setProgressStyle(
						ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(
						getText(R.string.service_start_message).toString());
				progressDialog.setButton(
						DialogInterface.BUTTON_NEGATIVE,
						getText(R.string.button_cancel), new cancelSearch());
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);

				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
						if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
							return true;
						}

						// press BACK button true:prevent to process false:process
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							selfDismissDialog(9);
							asyncTask.cancel(true);
							return true;
						} else {
							return false;
						}
					}
				});

				return progressDialog;
		default:
			return dialog;
		}

		// Reached only by ids 7 and 10; text already set by case 7 is kept, otherwise title and
		// message both read FailedCreatePDF.
		if(dialogTitle.getText()==null|| dialogTitle.getText().length()==0){
			dialogTitle.setText(R.string.FailedCreatePDF);
		}
		if(dialogMessage.getText()==null|| dialogMessage.getText().length()==0){
			dialogMessage.setText(R.string.FailedCreatePDF);
		}

		alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(mView);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(false);
		okButtonText.setText(getText(R.string.button_ok));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});

		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
		dialogMessageLayout.setVisibility(View.VISIBLE);
		dialogBorderedTextviewLayout.setVisibility(View.GONE);
		dialogLayoutUnderBorderedTextview.setVisibility(View.GONE);

		okButton.setVisibility(View.VISIBLE);
		rlSlice.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		dialog =  alertDialog;

		return dialog;
	}

	// 検索キャンセルボタン押下時の処理
	protected class cancelSearch implements DialogInterface.OnClickListener {
		/**
		 * Sets cancelFlag, waits 100 ms and asks the service to stop listing; an exception from
		 * either step, such as one while ifFileFilteredCls is still null, is only logged. The
		 * search spinner is then swapped for the cancelling spinner (id 2), and waitCancelClose on
		 * a new thread closes it once nowSearchingFlg drops.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			DebugLog.d(TAG, "cancel search and redisplay progressDialog");
			cancelFlag = true;
			try {
				Thread.sleep(100);
				ifFileFilteredCls.cancelFilesListSelect();
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				selfDismissDialog(0);
			}


			showDialog(2);

			Thread cancelClose = new Thread(waitCancelClose);
			cancelClose.start();
			DebugLog.d(TAG, "cancel search and redisplay progressDialog end");
		}
	};

	/**
	 * Builds and keeps in asyncTask a task that makes sure the service is connected and then
	 * starts the list query; it runs only when cmnfnc reports no finished search. showList binds
	 * the adapter straight away in either case, and when a search starts, execute has already run
	 * the task's onPreExecute on this thread, which replaces laCurrentFiles with an empty list.
	 */
	private void showDirectory(final String folderPath) {
		DebugLog.d(TAG, "showDirectory start folderPath=" + folderPath);
		asyncTask = new AsyncTask(){

			// Counts one-second waits; reaching 120, about two minutes, means the connection is
			// given up.
			int retrycnt = 0;
			boolean alreadyRunning = false;

			@Override
			protected void onPreExecute() {

				// Dialog 9 is shown even when a search is already running; onPostExecute dismisses
				// it before checking alreadyRunning.
				showDialog(9);

				if(flfl_executing_flg){
					alreadyRunning = true;
					return;
				}

				flfl_executing_flg = true;
				cancelFlag = false;
				laCurrentFiles = new ArrayList<FileInfoIF>();

				DebugLog.d(TAG, "onCreate SDカードの送信対象fileリスト（写真 or PDF）を取得 start");

			}

			@Override
			protected Object doInBackground(Object[] arg0) {

				// When the service is already known the field is just copied; otherwise
				// svc_connect_fil is called and the loop polls CommonIFData once a second.
				if (CommonIFData.getIfFileFilteredCls() == null) {

					cmnfnc.svc_connect_fil();

					// サービス接続を最大120回（1秒間隔）待つ
					while (CommonIFData.getIfFileFilteredCls() == null) {
						if (retrycnt < 120) {
							try {
								Thread.sleep(1000);
								retrycnt++;
							} catch (InterruptedException e) {
								// Restores the interrupt status, which cancel(true) sets, and
								// leaves the loop with retrycnt still below 120.
								Thread.currentThread().interrupt();
								Log.e(TAG, "InterruptedException", e);
								flfl_executing_flg = false;
								break;
							}
						} else {
							break;
						}
					}
				} else {
					ifFileFilteredCls = CommonIFData.getIfFileFilteredCls();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object arg0) {

				selfDismissDialog(9);
				if (alreadyRunning) {
					return;
				}

				// After 120 failed polls the failure alert is shown and the running flag cleared
				// so a later showDirectory can try again.
				if (retrycnt >= 120) {
					DebugLog.d(TAG, "svc_connect_fil retry over");
					alertDialogShow("サービス起動に失敗しました。\n");

					flfl_executing_flg = false;
				} else {
					ifFileFilteredCls = CommonIFData
							.getIfFileFilteredCls();
					startRoot = folderPath;
					dir_flg = true;
					// Qualified with the activity because this anonymous AsyncTask has its own
					// onPreExecute; the activity's version shows dialog 0 and starts the
					// list-query thread.
					PDFSelectActivity.this.onPreExecute();
				}

				DebugLog.d(TAG, "svc_connect_fil end");

			}

		};
		if (!cmnfnc.getPDFSearched()) {
			asyncTask.execute();
		}

		showList();
		DebugLog.d(TAG, "showDirectory end mCurrentFiles.size="+ laCurrentFiles.size());
	}

	/**
	 * Shows the copy spinner before the copy thread starts; the thread's status goes to
	 * dismissProgress, which closes it.
	 */
	protected void dispProgress() {
		DebugLog.d(TAG, "dispProgress start");
		showDialog(1);

		copyThread = new copyFiles();
		copyThread.start();

	}


	/**
	 * Copies every selected PDF into the send tray's PDF folder. executeFlg is the status reported
	 * to dismissProgress: 1 while running, 888 finished, 999 cancelled through can(), -2 when free
	 * space runs out and -1 for any other failure.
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
			// 呼び出し先へ返す用のメッセージ送信
			Message message = new Message();
			DebugLog.i(TAG, "copyFiles start");
			Bundle bundle = new Bundle();
			try {

				memoryError = false;
				for (FolderInfo info : CommonIFData.getPdfInfoLst()) {
					// can() is checked before each folder and each file, so a cancel takes effect
					// between files, not in the middle of a copy.
					if (999 == executeFlg) {
						// キャンセルが押されたのでループを脱出する
						break;
					}

					if (info == null) {
						continue;
					}

					for (FileInfoIF fiif : info.fileInfoLst) {
						if (999 == executeFlg) {
							// キャンセルが押されたのでループを脱出する
							break;
						}

						if (fiif == null) {
							continue;
						}

						if (fiif.getSelectFlg() != 0) {
							File file = new File(fiif.getfLocalPath());

							// Each file's own length is checked against free space right before
							// its copy; a failure throws -2 and ends the whole loop, leaving later
							// files uncopied.
							if(!cmnfnc.availableMemoryCheckProc(file.length())){
								throw new CommonIFData.CopyException(-2);

							}
							String folderPathSD = CommonIFData.getSendTray() + "/PDF/";

							File dstFile =  cmnfnc.makeSDFile(folderPathSD, fiif.getFullName(), true);

							// Names over 255 bytes in the default charset are skipped with toast 6
							// and the loop goes on; for example 86 Japanese characters at three
							// UTF-8 bytes each make 258 bytes.
							if (dstFile.getName().getBytes().length > 255) {
								// ファイル名が255バイトを超える場合
								dispToast(6);
								continue;
							}

							// The copy is skipped when source and destination paths match ignoring
							// case, so a file already in the send tray is not copied onto itself.
							if(!file.getAbsolutePath().equalsIgnoreCase(dstFile.getAbsolutePath())){
								try {
									cmnfnc.copyFile(file, dstFile, true);
									// After a successful copy the file is deselected, its name as
									// changeFileNameToJpg returns it is removed from
									// selectedFileList, select_cnt drops by one, and the copy is
									// registered in the send-tray list with type "20" and in the
									// outbox.
									fiif.setSelectFlg((byte) 0);
									selectedFileList.remove(cmnfnc.changeFileNameToJpg(fiif.getFullName()));
									select_cnt--;

									cmnfnc.addNewSendTrayInfoList(dstFile, "20");

									cmnfnc.addPDFToOutbox(mContext, dstFile);
								} catch (Exception e) {
									Log.e(TAG, EXCEPTION, e);
									// A failed copy that left an empty destination removes it; the
									// loop then moves on, and the run can still end as 888.
									if(dstFile.length()==0){
										cmnfnc.deleteFolder(dstFile);
									}
									DebugLog.d(TAG,"fileCopy error, reason="+e.getMessage());
								}

							} else{
								DebugLog.i(TAG, "fileCopy not executed, 'cause file==dstFile");
							}
						}
					}
				}

				// Without a cancel the status becomes 888 even when some files failed or were
				// skipped.
				if (executeFlg != 999) {
					fin();
				}

			} catch (CommonIFData.CopyException e) {
				Log.e(TAG, "CopyException", e);
				switch (e.getErrorType()) {
					case -2:
						executeFlg = -2;
						break;

					default:
						executeFlg = -1;
						break;

				}

			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				executeFlg = -1;
			}catch (OutOfMemoryError e) {
				Log.e(TAG, OUT_OF_MEMORY, e);
				memoryError = true;
				executeFlg = -1;
			}

			// Sent as a string; dismissProgress compares it as text.
			bundle.putString("finish", String.valueOf(executeFlg));
			message.setData(bundle);
			dismissProgress.sendMessage(message);
		}
	}

	/**
	 * Makes a PDF from the clipboard through PDFFromClipBoard and copies it into the send tray's
	 * PDF folder. Unlike copyFiles it never calls fin(), so a successful run keeps executeFlg at
	 * 1; -6 means no PDF was made or the copy failed, -2 no space, -1 a long name or another
	 * error.
	 */
	protected class CopyPDF extends Thread{
		private int executeFlg = 0;
		private Context context;

		public CopyPDF(Context context){
			DebugLog.i(TAG, "CopyPDF init");
			executeFlg = 1;
			this.context = context;
		}

		public void fin(){
			DebugLog.i(TAG, "CopyPDF finish");
			executeFlg = 888;
		}

		public void can(){
			DebugLog.i(TAG, "CopyPDF cancel");
			executeFlg = 999;
		}
		@Override
		public void run(){
			// 呼び出し先へ返す用のメッセージ送信
			Message message = new Message();
			DebugLog.i(TAG, "CopyPDF start");
			Bundle bundle = new Bundle();
			try {
				PDFFromClipBoard clipboard = new PDFFromClipBoard();
				String tmpFilePath = clipboard.create(context);
				// A null or empty path from create means no PDF was made and ends the run as -6.
				if(tmpFilePath == null ||tmpFilePath.isEmpty()){
					throw new CommonIFData.CopyException(-6);
				}
				File file = new File(tmpFilePath);
				FileInfoIF fiif = cmnfnc.getFileInfo(file, "20", false);
				if(fiif==null){
					throw new CommonIFData.CopyException(-6);
				}
				memoryError = false;
				File srcFile = new File(fiif.getfLocalPath());

				if(!cmnfnc.availableMemoryCheckProc(srcFile.length())){
					throw new CommonIFData.CopyException(-2);

				}
				String folderPathSD = CommonIFData.getSendTray() + "/PDF/";

				File dstFile =  cmnfnc.makeSDFile(folderPathSD, fiif.getFullName(), true);

				if (dstFile.getName().getBytes().length > 255) {
					// ファイル名が255バイトを超える場合
					dispToast(6);
					// A long name ends the whole run here, whereas copyFiles skips to the next
					// file.
					throw new CommonIFData.CopyException(-1);
				}

				if(!srcFile.getAbsolutePath().equalsIgnoreCase(dstFile.getAbsolutePath())){
					try {
						cmnfnc.copyFile(srcFile, dstFile, true);
						cmnfnc.addPDFToOutbox(mContext, dstFile);
					} catch (Exception e) {
						Log.e(TAG, EXCEPTION, e);
						if(dstFile.length()==0){
							cmnfnc.deleteFolder(dstFile);
						}
						DebugLog.d(TAG,"fileCopy error, reason="+e.getMessage());
						executeFlg = -6;
					}

				} else{
					DebugLog.i(TAG, "fileCopy not executed, 'cause file==dstFile");
				}

			} catch (CommonIFData.CopyException e) {
				Log.e(TAG, "CopyException", e);
				switch (e.getErrorType()) {
					case -6:
						executeFlg = -6;
						break;
					case -2:
						executeFlg = -2;
						break;

					default:
						executeFlg = -1;
						break;

				}

			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				executeFlg = -1;
			}catch (OutOfMemoryError e) {
				Log.e(TAG, OUT_OF_MEMORY, e);
				memoryError = true;
				executeFlg = -1;
			}
			// Automatic preview is requested only when the run stayed at 1; dismissProgress treats
			// "1" like any non-special code and finishes the activity.
			if(!memoryError && executeFlg==1){
				CommonIFData.setAutoPreview(true);
			}

			bundle.putString("finish", String.valueOf(executeFlg));
			message.setData(bundle);
			dismissProgress.sendMessage(message);
		}
	}


	/**
	 * Tells copyThread to stop and posts 999 at once, so the spinner closes and dismissProgress
	 * finishes the activity without waiting for the thread. A failure in can(), including
	 * copyThread being null when the spinner was opened for a clipboard copy, is only logged.
	 */
	protected class cancelCopy implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			DebugLog.i(TAG, "cancel Copy and close progressDialog");
			try {
				copyThread.can();
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
			}
			bundle.putString("finish", String.valueOf(999));
			message.setData(bundle);
			dismissProgress.sendMessage(message);
			DebugLog.d(TAG, "cancel Copy and close progressDialog end");
		}
	}

	/**
	 * コピングが終了してプログレスダイアログを閉じる、もしくはエラーダイアログ
	 * 表記のためのハンドラ。スレッドからMessageを受け取ってエラーの有無を判定する。
	 */
	private final Handler dismissProgress = new Handler() {
		// Closes the copy spinner, then maps the status: 888 finishes; -2 shows dialog 7; -6 shows
		// dialog 10; anything else, such as 999, 1 or -1, also finishes. In both finishing
		// branches a recorded memoryError shows a toast instead and the activity stays; for
		// example a cancel posts "999", misses the first three tests and finishes.
		public void handleMessage(Message msg) {
			DebugLog.i(TAG, "dismissProgress close progressDialog");
			Bundle bundle = msg.getData();
			String str = bundle.getString("finish");
			if (progressDialog != null && progressDialog.isShowing()) {
				selfDismissDialog(1);
			}

			if (str.equalsIgnoreCase(String
					.valueOf(888))) {

				if (memoryError) {
					Toast.makeText(PDFSelectActivity.this, getText(R.string.error_me0016), Toast.LENGTH_LONG).show();

				} else {
					finish();
				}

			} else if (str.equalsIgnoreCase(String
					.valueOf(-2))) {

				showDialog(7);

			}else if (str.equalsIgnoreCase(String
					.valueOf(-6))) {
				showDialog(10);

			} else {
				if (memoryError) {
					Toast.makeText(PDFSelectActivity.this,
							getText(R.string.error_me0016), Toast.LENGTH_LONG)
							.show();

				} else {
					finish();
				}
			}
		}
	};

	/**
	 * キャッシュからファイルリストを読み込むスレッド
	 */
	protected Runnable readDataThread = new Runnable() {

		// Reads the folder list from the cache off the UI thread and reports 1 or 0 to
		// onPostExecuteReadCache; 0, for a missing or empty cache or an exception, makes the
		// handler fall back to a full search.
		public void run() {
			DebugLog.v(TAG, "readDataThread start");
			boolean result = true;

			try {
				// 画面内の内容をキャッシュから読み込み
				laCurrentFiles= null;
				laCurrentFiles = readCurrentFilesFromCache();
				if (laCurrentFiles == null) {
					Bundle bundle = new Bundle();
					bundle.putInt("finish", 0);

					Message message = new Message();
					message.setData(bundle);
					onPostExecuteReadCache.sendMessage(message);
					DebugLog.v(TAG, "readDataThread laCurrentFiles == null");
					return;
				}
				selectedFileList.clear();
				DebugLog.d(TAG,
						"readCurrentFilesFromCache laCurrentFiles"
								+ ", and size=" + laCurrentFiles.size());
				// Marked as searched only after a non-empty cache read, so onPause writes the
				// cache back and onResume does not search again.
				cmnfnc.setPDFSearched(true);
			}   catch (Exception e) {
				result = false;
				Log.e(TAG, "writeCasheThread failed", e);
			}

			// 正常の場合、results=1
			Bundle bundle = new Bundle();
			if (result == true) {
				bundle.putInt("finish", 1);
			} else {
				bundle.putInt("finish", 0);
			}

			Message message = new Message();
			message.setData(bundle);
			onPostExecuteReadCache.sendMessage(message);
		}
	};

	/**
	 * 直下のファイルリスト取得再開処理のポスト処理
	 */
	private final Handler onPostExecuteReadCache = new Handler() {

		// Handles both cache reads and CreateFileInfoListThread. On success it rebinds the adapter
		// and closes the reading spinner; on failure the searched flag is cleared so
		// showDirectory's check lets its service task run, and set again once showDirectory
		// returns.
		public void handleMessage(Message msg) {
			DebugLog.d(TAG, "onPostExecute close progressDialog");
			Bundle bundle = msg.getData();
			Boolean result = false;
			result = (bundle.getInt("finish") != 0) ? true : false;

			if (result == true) {
				showList();
				if (progressDialogReadData != null && progressDialogReadData.isShowing()) {
					selfDismissDialog(4);
				}
				lv.clearChildFocus(lv.getChildAt(-1));
			} else {

				if (progressDialogReadData != null && progressDialogReadData.isShowing()) {
					selfDismissDialog(4);
				}

				cmnfnc.setPDFSearched(false);
				showDirectory("/");
				lv.clearChildFocus(lv.getChildAt(-1));
				cmnfnc.setPDFSearched(true);
			}
		}
	};

	/**
	 * フォルダ情報をキャッシュに書き込む
	 */
	protected Runnable writeCacheThread = new Runnable() {

		// Runs on its own thread from onPause; a failed write is only logged.
		public void run() {
			try {
				cmnfnc.writeFolderInfoToCache(CommonIFData.getPdfInfoLst());

			} catch (Exception e) {
				Log.e(TAG, "writeCasheThread failed", e);
			}
		}
	};
	/**
	 * ファイルリスト取得処理
	 */
	protected Runnable runnable = new Runnable() {
		// Asks the service for the PDF list, on API 11 and up through filesListSelectEx, which
		// does not take startRoot, then stores the master data in CommonIFData and gives each
		// folder its remembered open state for type "20". Every path, caught exceptions included,
		// posts "888" to onPostExecute; an OutOfMemoryError is reported through memoryError
		// instead.
		public void run() {
			memoryError = false;

			// 終了・キャンセル通知用メッセージ
			Message message = new Message();
			DebugLog.d(TAG, "getFileListThread doInBackground start");
			Bundle bundle = new Bundle();
			try {
				if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					// 取得用オーダ発行
					ifFileFilteredCls.filesListSelect(startRoot, dir_flg,
							null);
				} else {
					// 取得用オーダ発行 API11以上で実装
					ifFileFilteredCls.filesListSelectEx(dir_flg,
							null);
				}

				CommonIFData.setPdfInfoLst((ArrayList<FolderInfo>) ifFileFilteredCls.getMasterData());

				ArrayList<FolderInfo> tmpLst = CommonIFData.getPdfInfoLst();
				for (FolderInfo info : tmpLst) {
					if(info == null){
						continue;
					}
					info.setOpen(cmnfnc.getIsOpenFolder(info.getfLocalPath(), "20"));
				}

				// Only for a search that was not cancelled are the stored open states rewritten:
				// all entries for type "20" are deleted and only the closed folders are recorded
				// again.
				if (!cancelFlag) {
					DebugLog.d(TAG, "runnable !cancelflag");
					// 開閉状態をキャッシュから削除し、閉じているフォルダのみ記録し直す
					cmnfnc.allDeleteIsOpenFolder("20");
					for (FolderInfo info : tmpLst) {
						if(!info.isOpen()) {
							cmnfnc.setIsOpenFolder(info.getfLocalPath(), "20", info.isOpen());
						}
					}

				}

			} catch (RemoteException e) {
				Log.e(TAG, REMOTE_EXCEPTION, e);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, OUT_OF_MEMORY, e);
				memoryError = true;
			}
			catch (ConcurrentModificationException e) {
				Log.e(TAG, CONCURRENT_EXCEPTION, e);
			}catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
			}

			bundle.putString("finish", String.valueOf(888));
			message.setData(bundle);
			onPostExecute.sendMessage(message);
		}

	};


	/**
	 * Rebuilds laCurrentFiles from the in-memory folder list off the UI thread, sorting first when
	 * asked, and reports to onPostExecuteReadCache from the finally block so the reading spinner
	 * is always closed.
	 */
	protected class CreateFileInfoListThread extends Thread{
		private boolean isSort = false;
		public CreateFileInfoListThread(boolean isSort){
			this.isSort = isSort;
		}

		@Override
		public void run() {

			Bundle bundle = new Bundle();

			try {
				long startTime = System.currentTimeMillis();
				createShowList(isSort);

				// プログレスダイアログの最小表示時間(500ms)を確保する
				long processTime = System.currentTimeMillis() - startTime;
				// Keeps dialog 4 up at least 500 ms: a 120 ms rebuild sleeps 380 ms, a 700 ms
				// rebuild does not sleep.
				long sleepTimeMillis = (500L <= processTime) ? 0 : (500L - processTime);
				if (sleepTimeMillis > 0) Thread.sleep(sleepTimeMillis);

				bundle.putInt("finish", 1);
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				bundle.putInt("finish", 0);
			} finally {
				// 正常の場合、results=1
				Message message = new Message();
				message.setData(bundle);
				onPostExecuteReadCache.sendMessage(message);
			}
		}
	}

	/**
	 * Setting the adapter again makes the ListView reload every row from laCurrentFiles; before
	 * init has run lv is null and nothing happens.
	 */
	private void showList() {
		DebugLog.d(TAG, "showList start ");
		if (lv != null) {
			lv.setAdapter(filenamesAdapter);
		}

		DebugLog.d(TAG, "showList end");
	}

	private void refreshListReSearch() {
		// ルートフォルダから再検索
		showDirectory("/");
	}

	private void refreshList() {

		showList();
	}
	/**
	 * dismissDialog throws for an id never shown through showDialog; that is logged and ignored,
	 * so callers can dismiss without tracking which dialogs are up.
	 */
	private void selfDismissDialog(int id) {
		DebugLog.d(TAG, "selfDismissDialog call");
		try {
			dismissDialog(id);
		} catch (Exception e) {
			Log.e(TAG, "selfDismissDialog Exception", e);
		}
	}
	/**
	 * ファイルリスト取得処理のポスト処理
	 */
	private final Handler onPostExecute = new Handler() {

		// Runs when the list query ends. Without a memory error it rebuilds laCurrentFiles from
		// CommonIFData and, only while the app status is 160 as onResume sets it, marks the search
		// done, resets the selection count and rebinds. Both the normal path and the catch close
		// dialog 0, clear flfl_executing_flg and nowSearchingFlg, and show the no-file container.
		public void handleMessage(Message msg) {
			DebugLog.d(TAG, "onPostExecute close progressDialog");

			Bundle bundle = msg.getData();
			String contents = bundle.getString("finish");
				try {
				if (memoryError) {
					Toast.makeText(PDFSelectActivity.this, R.string.error_me0016, Toast.LENGTH_LONG).show();

				} else if (contents != null) {

					// カレントフォルダの情報を更新
					createShowList(false);
					DebugLog.d(TAG, "onPostExecute csetPDFSearched(true), laCurrentFiles.size="
									+ laCurrentFiles.size());

					if (CommonIFData.getAppStatus() == 160) {
						cmnfnc.setPDFSearched(true);

						buttonFinish.setEnabled(false);
						addButtonHolder.setBackgroundColor(getResources().getColor(R.color.LIST_BACK_COLOR));
						select_cnt=0;

						// 画面更新
						showList();
					}
				} else {
					cmnfnc.setPDFSearched(false);
					select_cnt = 0;
					buttonFinish.setEnabled(false);
					addButtonHolder.setBackgroundColor(getResources().getColor(R.color.LIST_BACK_COLOR));
					// 画面更新
					showList();
				}

				if (progressDialog != null && progressDialog.isShowing()) {
				selfDismissDialog(0);
			}


			flfl_executing_flg = false;

				// Clearing this releases waitCancelClose, which then closes the cancelling
				// spinner.
				nowSearchingFlg = false;
				noFile.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				if (progressDialog != null && progressDialog.isShowing()) {
					selfDismissDialog(0);
				}

				flfl_executing_flg = false;
				nowSearchingFlg = false;
				noFile.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Polls nowSearchingFlg every 30 ms on its own thread and then posts to cancelCloseExecute, so
	 * the cancelling spinner stays until the search thread's result has been handled.
	 */
	protected Runnable waitCancelClose = new Runnable() {
		@Override
		public void run() {
			DebugLog.d(TAG, "waitCancelClose start");

			while (nowSearchingFlg == true) {


				try {
					DebugLog.d(TAG, "Thread.sleep(30);");
					Thread.sleep(30);
				} catch (Exception e) {
					Log.e(TAG, EXCEPTION, e);
				}
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("finish", String.valueOf(999));
			message.setData(bundle);
			cancelCloseExecute.sendMessage(message);
		}
	};

	/**
	 * キャンセルして抜けたときに、プログレスダイアログを閉じる。
	 */
	private final Handler cancelCloseExecute = new Handler() {

		public void handleMessage(Message message) {
			DebugLog.d(TAG, "cancelCloseExecute close progressDialog");
			if (progressDialogCancel != null && progressDialogCancel.isShowing()) {
				selfDismissDialog(2);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.d(TAG, "onResume start after super()");
		
		// A search view left open is re-expanded 100 ms later with its searchable info and saved
		// query; otherwise any saved query is dropped.
		if(searchView.getVisibility()==View.VISIBLE){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
					searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
					searchView.onActionViewExpanded();
					searchView.setQuery(searchViewCurrentText, false);
				}
			}, 100);
		}else{
			searchViewCurrentText = "";
		}

		filePickerSharedPref.onLocaleChanged(this);
		// SDカードが認識できない場合の処理
		String sts = Environment.getExternalStorageState();
		if(!sts.equals(Environment.MEDIA_MOUNTED)){
			DebugLog.d(TAG, "onResume !sts.equals(Environment.MEDIA_MOUNTED)");
			finish();
			return;
		}
		// A pending search-result flag is consumed here and closes this screen before any list
		// work.
		if (cmnfnc.getSearchResultFlag()) {

			cmnfnc.setSearchResultFlag(false);
			// 検索後、前画面遷移対応
			finish();
			return;
		}
		// Status 160 is what the onPostExecute handler requires before it marks the search done
		// and rebinds.
		CommonIFData.setAppStatus(160);


		// Without a finished search the service search starts and the rest is skipped. Otherwise a
		// live laCurrentFiles is just rebound; without one, the cache is read when CommonIFData
		// holds no folders and no resort is pending, else the list is rebuilt from CommonIFData.
		if(!cmnfnc.getPDFSearched()){
			showDirectory("/");
			return;
		}else{
			if(laCurrentFiles!=null){
				DebugLog.d(TAG, "laCurrentFiles exists, count="+ laCurrentFiles.size());
				refreshList();
			}else{
				if (!CommonIFData.getPdfReSort() && CommonIFData.getPdfInfoLst().size() == 0) {
					// laCurrentFilesがnullの場合、キャッシュ対応処理
					onPreExecuteReadCache();
					return;
				}
				boolean isSort = CommonIFData.getPdfReSort();
				// The resort request is consumed here so it applies to one rebuild only.
				CommonIFData.setPdfReSort(false);
				onPreExecuteCreateFileInfoList(isSort);
			}

			ListView lv = this.lv;
			lv.clearChildFocus(lv.getChildAt(-1));
		}

		// 画面遷移時のスクロールバー位置を復元する
		if (listState != null) {
			// Reached only on the non-search paths, since a fresh search returns early.
			this.lv.onRestoreInstanceState(listState);
		}
	}

	/**
	 * With no folders in memory there is nothing to rebuild, so a full re-search from the root
	 * runs instead.
	 */
	protected void onPreExecuteCreateFileInfoList(boolean isSort){
		if (CommonIFData.getPdfInfoLst().size() != 0) {
			showDialog(4);
			new CreateFileInfoListThread(isSort).start();
		}else{
			researchList();
		}

	}

	/**
	 * Clears and refills the existing list in place so the adapter's reference stays valid; with
	 * isSort the folder list in CommonIFData is sorted first, then the rows from getPdfInfoIFList
	 * are appended.
	 */
	private void createShowList(boolean isSort){
		// カレントフォルダの情報を更新
		if (laCurrentFiles != null) {
			laCurrentFiles.clear();
		} else {
			laCurrentFiles = new ArrayList<FileInfoIF>();
		}
		if (isSort) {
			cmnfnc.sortPdfInfoLst();
		}
		laCurrentFiles.addAll(cmnfnc.getPdfInfoIFList());

	}
	/**
	 * 直下のファイルリスト読みだし処理
	 */
	protected void onPreExecuteReadCache() {
		DebugLog.d(TAG, "onPreExecuteReadCache() start");
		showDialog(4);
		Thread dataThread = new Thread(readDataThread);
		dataThread.start();
	}

	/**
	 * キャッシュから直下のファイルリストを取得
	 */
	public ArrayList<FileInfoIF> readCurrentFilesFromCache() {
		// The cached list goes into CommonIFData even when empty; only a non-empty one fills
		// laCurrentFiles, sorted, and is returned, so null means no cache or an empty one.
		ArrayList<FolderInfo> fiList = cmnfnc.readFolderInfoToCache(null, null);
		ArrayList<FileInfoIF> rst = null;
		if (fiList != null) {
			CommonIFData.setPdfInfoLst(fiList);
			if (fiList.size() > 0) {
				createShowList(true);
				rst = laCurrentFiles;
			}
		}
		return rst;
	}

	/**
	 * Opens the PDF in another app through a content URI. On Lollipop and later a file on
	 * removable storage is first copied into the app cache; an IllegalArgumentException from
	 * getUriForFile gets one retry with a cache copy, and any other exception shows the
	 * no-application alert.
	 */
	private void displayDetail(FileInfoIF fiif) {

		File file = new File(fiif.getfLocalPath());

		// Create ContentUri using the fileProviderAuthorityID
		Uri contentUri = null;

		// Copy the file to the internal cache storage if it is on removable storage
		if(CheckAPI.isLOLLIPOP() && Environment.isExternalStorageRemovable(file) ){
			file = cmnfnc.cacheFileCopy(mContext, file);
		}

		try{
			contentUri = FileProvider.getUriForFile(mContext, fileProviderAuthorityID, file);
		} catch (IllegalArgumentException e) {
			Log.d (TAG, "FileProvider.getUriForFile IllegalArgumentException : " + e);
			// Retry with a copy of the file in the internal cache storage
			File localFilecreated = cmnfnc.cacheFileCopy(mContext, file);
			contentUri = FileProvider.getUriForFile(mContext, fileProviderAuthorityID, localFilecreated);
		} catch (Exception e){
			Log.d (TAG, "FileProvider.getUriForFile ANOTHER Exception : " + e);
			alertDialogShow(getString(R.string.no_pdf_application));
			return;
		}

		// Create intent
		DebugLog.d(TAG, "displayDetail filePath=" + fiif.getfLocalPath());
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(contentUri, "application/pdf"); // Use URI instead file
		// The read grant lets the receiving app open the content URI; the same URI also goes in
		// EXTRA_STREAM.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_STREAM,contentUri);

		try {
			// When no app handles application/pdf, startActivity throws and the same alert is
			// shown.
			startActivity(intent);
		} catch (Exception e) {
			alertDialogShow(getString(R.string.no_pdf_application));
			Log.e(TAG, "no PDF application", e);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.i(TAG, "onPause start");



		// Scroll position saved for onResume to restore.
		if(lv != null){
			listState= this.lv.onSaveInstanceState();
		}

		// The cache is written only for a finished search with rows; a null or empty list clears
		// the searched flag so the next onResume searches again.
		if (laCurrentFiles == null) {
			DebugLog.i(TAG, "onPause laCurrentFiles == null");
			cmnfnc.setPDFSearched(false);
		} else if (cmnfnc.getPDFSearched() && !laCurrentFiles.isEmpty()){
			DebugLog.i(TAG,
					"onPause writeCurrentFilesToCache laCurrentFiles.size=" + laCurrentFiles.size());
			Thread cacheThread = new Thread(writeCacheThread);
			cacheThread.start();
		} else{
			DebugLog.i(TAG, "onPause setPDFSearched(false)");
			cmnfnc.setPDFSearched(false);

		}
		// The query is saved before the view collapses; onResume and showSearchView put it back.
		searchViewCurrentText = searchView.getQuery().toString();
		searchView.onActionViewCollapsed();

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		DebugLog.i(TAG, "onPause start after super(bundle2)");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		DebugLog.i(TAG, "onRestoreInstanceState start after super(bundle2)");

		// When the shared app status reads 0, the caller type is cleared and restartApp runs
		// instead of continuing with the restored screen.
		if (CommonIFData.getAppStatus() == 0) {

			cmnfnc.setType("");

			DebugLog.d(TAG, "startMenu start Activity");
			restartApp();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.i(TAG, "onStop start after super()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLog.d(TAG, "onDestroy start after super()");

		try {
			// Clears the selection state recorded for Type; selectedFileList is nulled even when
			// that fails.
			cmnfnc.clearInfoListSelected(Type);
		} catch (Exception e) {
			Log.e(TAG, EXCEPTION, e);
		}finally{
			selectedFileList = null;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A rejected tap returns true, so the key is consumed and ignored.
		if (!isAllowedTap(1000L))
			return true;
		synchronized (keyLock) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Back first closes an open search view, otherwise finishes; both cases return
				// false.
				if(searchView.getVisibility()==View.VISIBLE){
					closeSearchView();
				}else {
					// 自アクティビティー終了処理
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

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		synchronized (keyLock) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				DebugLog.d(TAG, "SearchKey clicked");
				onSearchRequested(); 
				return false;
			}
			return false;

		}
	}

	/**
	 * Builds a new unmanaged one-button alert on each call and reassigns the shared dialog view
	 * fields. The clipboard-empty message gets its own title text; any other message is shown as
	 * both title and message.
	 */
	private void alertDialogShow(String msg) {
		DebugLog.d(TAG, ("AlertDialogShow start Message=" + msg));

		LayoutInflater factory = LayoutInflater.from(this);
		View mView = factory.inflate(R.layout.dialog_template_transmission, null);
		dialogTitle = (TextView)mView.findViewById(R.id.tv_transmission_text_title);
		dialogMessage = (TextView)mView.findViewById(R.id.tv_transmission_message_text);
		dialogBorderedTextview = (TextView) mView.findViewById(R.id.tv_transmission_message_in_box_text);
		errorImage = (ImageView) mView.findViewById(R.id.iv_transmission_image_photo);
		dialogUnderBorderedTextView = (TextView)mView.findViewById(R.id.tv_transmission_message_under_box);

		okButton = (RelativeLayout)mView.findViewById(R.id.rl_ok_button_layout);
		rlSlice = (RelativeLayout)mView.findViewById(R.id.rl_transmission_action_slice);
		cancelButton = (RelativeLayout)mView.findViewById(R.id.rl_cancel_button_layout);
		okButtonText = (TextView)okButton.findViewById(R.id.tv_ok_button2_text);
		cancelButtonText = (TextView)cancelButton.findViewById(R.id.tv_cancel2_button_text);

		dialogMessageLayout = (RelativeLayout) mView.findViewById(R.id.rl_transmission_message_text);
		dialogBorderedTextviewLayout = (RelativeLayout) mView.findViewById(R.id.rl_transmission_message_in_box_text);
		dialogLayoutUnderBorderedTextview = (RelativeLayout)mView.findViewById(R.id.rl_transmission_message_under_box);

		String showMsgAlert = msg;
		if (msg.equals(getString(R.string.no_text_in_clipboard))){
			showMsgAlert = getString(R.string.no_text_in_clipboard_title);
		}
		dialogTitle.setText(showMsgAlert);
		errorImage.setImageResource(R.drawable.alert_icon_error_pdf);


		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mView);
		dialogMessage.setText(msg);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// When Search key is pressed, nothing happens
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
				// Search key
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});

		// Show buttons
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
	 * Marks a search in progress for waitCancelClose, shows dialog 0 and starts runnable;
	 * startRoot, dir_flg and ifFileFilteredCls must already be set, as showDirectory's task does.
	 */
	protected void onPreExecute() {
		DebugLog.d(TAG, "getFileListThread onPreExecute start");

		nowSearchingFlg = true;

		// ファイルリスト取得中の処理
		showDialog(0);

		doInBackground = new Thread(runnable);
		doInBackground.start();
	}

	public int getTextView() {
		return 0;
	}

	// ファイル一覧表示用のアダプタ
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		// リストに表示する項目数を返却
		public int getCount() {
			// Counts rows straight from laCurrentFiles, so any change to that list must be
			// followed by notifyDataSetChanged or a rebind through showList.
			return laCurrentFiles == null ? 0 : laCurrentFiles.size();
		}

		public Object getItem(int position) {
			return laCurrentFiles == null ? null : laCurrentFiles.get(position);

		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Either every row is enabled or, for a null or empty list, none; folder rows are disabled
		 * per view in getView instead.
		 */
		public boolean isEnabled(int position) {
			return laCurrentFiles == null ? false : laCurrentFiles.size() != 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			try {

				// Recycled rows bring their ViewHolder through the tag set at the end of each
				// getView; new rows look up the views of both the file and the folder layout.
				if (convertView != null) {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				}else {
					view = mInflater.inflate(R.layout.listadd_textview, null);

					holder = new ViewHolder();
					holder.tvLayoutFile = (LinearLayout)view.findViewById(R.id.layout_file);
					holder.tvCheck = (ImageView) view.findViewById(R.id.file_selected);
					holder.imageView = (ImageView) view.findViewById(R.id.icon_image);
					holder.tvFullName = (TextView) view.findViewById(R.id.sdtext1);
					holder.tvUpdateDate = (TextView) view.findViewById(R.id.sdtext2);

					holder.tvLayoutDirectory = (LinearLayout)view.findViewById(R.id.layout_directory);
					holder.tvPath = (TextView) view.findViewById(R.id.folder_path);
					holder.arrowImage = (ImageView) view.findViewById(R.id.folder_arrow);
				}

				if(laCurrentFiles == null || position >= laCurrentFiles.size()){
					return view;
				}
				FileInfoIF fiif = laCurrentFiles.get(position);
				if(fiif == null){
					return view;
				}

				File file = new File(fiif.getfLocalPath());
				// Folder rows cast the item to FolderInfo, show its path with an up arrow when
				// open and a down arrow when closed, and hide the file layout.
				if(!fiif.isFile) {
					if (((FolderInfo)fiif).isOpen()) {
						holder.arrowImage.setImageResource(R.drawable.select_library_nav_arrow_up);
					} else {
						holder.arrowImage.setImageResource(R.drawable.select_library_nav_arrow_down);
					}
					holder.tvPath.setText(fiif.getfLocalPath());
					holder.tvLayoutFile.setVisibility(View.GONE);
					holder.tvLayoutDirectory.setVisibility(View.VISIBLE);
					view.setEnabled(false);
				} else {
					boolean selected = false;

					// 選択フラグが立っていれば選択状態とする。
					if (fiif.getSelectFlg() == 1) {
						selected = true;
					}
					holder.tvLayoutFile.setSelected(selected);
					holder.tvCheck.setSelected(selected);
					// ファイルの種類に応じたアイコンの描画
					String name = fiif.getFullName();
					// The extension is the text after the last dot: "a.b.pdf" gives "pdf", and a
					// name with no dot gives the whole name because lastIndexOf returns -1.
					String extension = name.substring(name.lastIndexOf(".") + 1);

					int imageId = cmnfnc.extensionSearch(extension);
					holder.imageView.setImageResource(imageId);
					// Thumbnails are looked up only for icon types other than unknown, TIFF and
					// PDF, and only for files with a size above zero.
					if(imageId != R.drawable.ic_file_unknown && imageId != R.drawable.ic_file_tiff&& imageId !=R.drawable.ic_file_pdf)
						if(laCurrentFiles.get(position).getSize() > 0)
						{
							ContentResolver cr = mContext.getContentResolver();
							String filepath =fiif.getfLocalPath();

							DebugLog.d(TAG, "getView position=" + position + "filePath" + filepath);
							String thumbPath;
							Bitmap thumbArt = null;
							long id=-1;
							if (!"".equalsIgnoreCase(filepath)) {
								thumbPath = cmnfnc.getThumbIdOrPath(new File(filepath), true, true);
								if (!"".equalsIgnoreCase(thumbPath)) {
									// An empty thumb result keeps id at -1 and skips MediaStore;
									// otherwise the text is parsed as an image id and its micro
									// thumbnail replaces the icon when one is returned.
									id = Long.parseLong(thumbPath);
								}
								if (id >= 0) {
									thumbArt = MediaStore.Images.Thumbnails
											.getThumbnail(cr, id,
													MediaStore.Images.Thumbnails.MICRO_KIND,
													null);
								}
							}

							if (thumbArt == null) {
								holder.imageView.setImageResource(imageId);


							} else {
								holder.imageView.setImageBitmap(thumbArt);
							}
						}
						holder.imageView.setPadding(2, 1, 2, 0); // ちょっとずらす
						holder.tvFullName.setText(fiif.getFullName());
						setFileInfoText(holder.tvUpdateDate, file.lastModified(), fiif);

						holder.tvLayoutFile.setVisibility(View.VISIBLE);
						holder.tvLayoutDirectory.setVisibility(View.GONE);
						view.setEnabled(true);
					}
					view.setTag(holder);
				return view;
			} catch (OutOfMemoryError e) {
				Log.e(TAG, OUT_OF_MEMORY, e);
				Toast.makeText(PDFSelectActivity.this, getText(R.string.error_me0016), Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
			}

			return view;
		}


		/**
		 * Caches the lookups for one inflated row, which contains both the file layout and the
		 * folder layout, shown one at a time.
		 */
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

	/**
	 * Base-class hooks: the adapter in use, a rebuild without sorting, and a full re-search after
	 * clearing the searched flag.
	 */
	@Override
	protected BaseAdapter getShowingAdapter() {
		return filenamesAdapter;
	}
	@Override
	protected void createList() {
		createShowList(false);
	}
	@Override
	protected void researchList() {
		cmnfnc.setPDFSearched(false);

		refreshListReSearch();
	}
	@Override
	protected void updateInfoAndList(FolderInfo folderInfo) {
		updateInfoAndList(folderInfo, true);
	}

	/**
	 * The cancel button is disabled while the search view is open and re-enabled by
	 * closeSearchView; the saved query is put back once and then emptied.
	 */
	private void showSearchView(){
		buttonCancel.setEnabled(false);
		searchView.setVisibility(View.VISIBLE);
		searchView.onActionViewExpanded();

		//Restore the previous input text
		searchView.setQuery(searchViewCurrentText, false);
		//empty after a restore
		searchViewCurrentText = "";
		searchDismiss.setVisibility(View.VISIBLE);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		searchDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeSearchView();
			}
		});

		//Enter key listener
		TextView searchSrcTextView = (TextView)searchView.findViewById(R.id.search_src_text);
		// The query is captured before closeSearchView collapses the view, then set again 100 ms
		// later with submit true so it is submitted through the searchable info bound above.
		searchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//When enter key tapped
				final String searchQuery = searchView.getQuery().toString();
				closeSearchView();

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						searchView.setQuery(searchQuery, true);
					}
				}, 100);
				return true;
			}
		});
	}

	public void closeSearchView(){
		searchViewCurrentText = "";
		searchView.onActionViewCollapsed();
		searchView.setVisibility(View.GONE);
		searchDismiss.setVisibility(View.GONE);
		buttonCancel.setEnabled(true);
	}
	/**
	 * The first tap only opens the tutorial and clears the first-time flag; later taps check the
	 * clipboard, then storage, then show the copy spinner and start CopyPDF, whose status goes to
	 * dismissProgress.
	 */
	void textCopyTapped() {
		if (settingsSharedPref.isTextCopyFirstTime()) {
			showTextCopyTutorial();
			settingsSharedPref.setTextCopyFirstTime(false);
		} else {
			if(new PDFFromClipBoard().isEmpty(this)){
				alertDialogShow(getString(R.string.no_text_in_clipboard));
				return;
			}
			// SDカードが認識できない場合の処理
			String sts = Environment.getExternalStorageState();
			if (!sts.equals(Environment.MEDIA_MOUNTED)) {
				finish();
				return;
			}
			DebugLog.d(TAG, "dispProgress start");
			showDialog(1);

			copyPDFThread = new CopyPDF(this);
			copyPDFThread.start();

		}
	}
	void showTextCopyTutorial() {
		final Intent intent = new Intent(this, TextCopyTutorialActivity.class);
		startActivity(intent);
	}
}
