/*
 * Shows the files in one send-tray folder, lets the user select, preview, delete or add files, and
 * uploads the selected ones to a printer after a PIN dialog. The type string from cmnfnc picks the
 * folder: "20" uses the PDF subfolder and PDF limits, and any other value uses the PHOTO
 * subfolder. showDirectory starts a worker thread (runnable) that lists the folder through the
 * file service and merges the result with the list kept by cmnfnc. The worker then posts to the
 * onPostExecute handler, which swaps in laCurrentFiles and redraws through showList. Most button,
 * key and dialog handlers are throttled by isAllowedTap, serialized on keyLock and gated by
 * isButtonActionEnable. UploadFileManager is told each lifecycle step and survives configuration
 * changes through onRetainNonConfigurationInstance.
 */
package jp.co.welrirel.printsystem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.utils.DisplayInfoManager;

public class SendTrayActivity extends ListActivityBase implements
		DialogInterface.OnKeyListener {

	/**
	 * Tray type read from cmnfnc in onCreate and refreshed in onResume or onActivityResult. "20"
	 * selects the PDF folder, title and limits, and everything else is treated as photo. It is
	 * null until onCreate reaches getType, and updateAddButton guards against that.
	 */
	private String Type = null;
	/**
	 * Managed dialog id for the over-limit alert built in onCreateDialog(int, Bundle). The
	 * one-argument onCreateDialog also uses 2, for the single-file delete dialog that onDlgClick
	 * builds and shows directly.
	 */
	static final int DIALOG_OVER_FILE_NUM = 2;
	/**
	 * Spinner shown while selected files are deleted on a worker thread. It is dismissed through
	 * selfDismissDialog.
	 */
	private static final int DELETE_PROGRESS = 3;

	/**
	 * Confirmation dialog for deleting every selected file.
	 */
	private static final int DIALOG_DELETE_ALEART = 4;
	/**
	 * Worker thread that runs the file-list search. It is replaced each time onPreExecute starts a
	 * new search.
	 */
	Thread doInBackground = null;

	private String pkg;
	private String cls;
	private String startRoot = null;

	/**
	 * Set while a search is pending so showDirectory ignores further requests. It is cleared by
	 * the result handler and by each early exit of the service-retry path.
	 */
	private boolean flfl_executing_flg = false;
	/**
	 * List index of the long-pressed file. The single-file delete dialog deletes
	 * laCurrentFiles.get(arrayPos), so the list must not be reloaded between the menu and the
	 * confirmation.
	 */
	protected int arrayPos = 0;
	/**
	 * Folder path of the current tray. It stays null when getApplicationFolder fails in onCreate,
	 * and onResume then finishes the activity.
	 */
	private String sendTrayStr = null;

	private File mCurrentDir = null;
	private File mCurrentFile = null;

	private ImageButton buttonMenu = null;
	private ImageButton buttonWifi = null;
	private ImageButton buttonSend = null;
	private ImageButton buttonSelectAll = null;
	private ImageButton buttonAdd = null;
	private ImageButton buttonDelete = null;

	private TextView title = null;
	private TextView emptyMsg = null;

	/**
	 * onResume compares this with 120 and 130 to decide between a plain redraw and a full reload.
	 * The add button resets it to 0, and a PININPUT result from request 250 sets it to 120.
	 */
	private static int send_activity_flag = 0;
	/**
	 * -1 (INVALID_VALUE) means sendStart uploads every selected file. Any other value is the index
	 * of the single file chosen from the long-press menu.
	 */
	private static int sendPosition = -1;
	private static final int INVALID_VALUE = -1;
	/** ListViewの変数 */
	private static ListView lv = null;

	// Use the current context.
	private static Context mContext = null;

	/**
	 * File service interface. It is copied from CommonIFData in showDirectory, possibly after
	 * waiting for the service to connect.
	 */
	private static IFFileFilteredClass ifFileFilteredCls = null;

	/**
	 * Zero-length array used only as a monitor, so handlers that touch the list and counters do
	 * not interleave.
	 */
	protected static final Object[] keyLock = new Object[0];

	private ListActivityBase.ListAdapter filenamesAdapter;
	private ProgressDialog searchDialog;
	private ProgressDialog deleteDialog;
	private PackageManager pkm = null;
	// 画面縦横変更処理
	private static int saveOrientation = 0;

	private static final String UP_FILE_MANAGER_OBJ = "uploadFileManager";
	/**
	 * Set in onRestoreInstanceState. When true, onDestroy skips release.
	 */
	boolean endFlag = false;
	/**
	 * Upload manager handed from one instance to the next across configuration changes, see
	 * onCreate and onRetainNonConfigurationInstance.
	 */
	UploadFileManager upFileMnger = null;
	protected PinInputDialog pinInputDlg = null;

	/**
	 * Deletes all selected files after confirmation. The 300 ms throttle runs first, then the lock
	 * and permission check. If external storage is not mounted the activity finishes instead of
	 * showing the dialog.
	 */
	View.OnClickListener deleteBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (isAllowedTap(300) == false) {
				return;
			}
			synchronized (keyLock) {
				// 操作許可判定
				if (!isButtonActionEnable()) {
					return;
				}
				// SDカードの状態確認
				String sts = Environment.getExternalStorageState();
				if (!sts.equals(Environment.MEDIA_MOUNTED)) {
					DebugLog.d(TAG, "[DeleteButton] !sts.equals(Environment.MEDIA_MOUNTED)");
					finish();
					return;
				}

				showDialog(DIALOG_DELETE_ALEART);
			}
		}
	};

	/**
	 * Returns to the menu. Clearing the type matters because onResume finishes any instance whose
	 * type is empty.
	 */
	View.OnClickListener menuBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			DebugLog.d(TAG, "[MenuButton] start Menu Activity");
			// 連続押し抑止
			if (isAllowedTap(1000) == false) {
				return;
			}
			synchronized (keyLock) {
				// 操作許可判定
				if (!isButtonActionEnable()) {
					return;
				}
				cmnfnc.setType("");
				// アプリステータスをセット
				CommonIFData.setAppStatus(100);
				finish();
			}
		}
	};

	/**
	 * Opens the system Wi-Fi settings screen so the user can join the printer network.
	 */
	View.OnClickListener wifiBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 連続押し抑止
			if (isAllowedTap(1000) == false) {
				return;
			}
			synchronized (keyLock) {
				// 操作許可判定
				if (!isButtonActionEnable()) {
					return;
				}
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		}
	};
	/**
	 * Opens the photo or PDF picker unless the tray has no remaining capacity for the current
	 * type, in which case alert 8 is shown.
	 */
	View.OnClickListener addBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 連続押し抑止
			if (isAllowedTap(1000) == false) {
				return;
			}
			synchronized (keyLock) {
				// 操作許可判定
				if (!isButtonActionEnable()) {
					return;
				}
				// SDカードの状態確認
				String sts = Environment.getExternalStorageState();
				if (!sts.equals(Environment.MEDIA_MOUNTED)) {
					DebugLog.d(TAG, "[AddButton] !sts.equals(Environment.MEDIA_MOUNTED)");
					finish();
					return;
				}

				// Reset to 0 so that, when the picker returns, onResume takes the full init and
				// re-search path and picks up the added files.
				send_activity_flag = 0;
				int remaincnt = 0;
				// The capacity check reads the type from cmnfnc, while the picker choice below
				// uses the Type field.
				if (cmnfnc.getType().equalsIgnoreCase("10")) {
					remaincnt = cmnfnc.getPhotoRemainCountOfSendTray();
				} else {
					remaincnt = cmnfnc.getPDFRemainCountOfSendTray();
				}

				if (remaincnt <= 0) {
					DebugLog.d(TAG, "[AddButton] no space in sendtray, remaincnt");
					showDialog(8);
				} else {
					cmnfnc.setSearchResultFlag(false);
					Intent i = new Intent();
					if (Type.equalsIgnoreCase("10")) {
						// The target class name is built from the package name captured in
						// onCreate, for example pkg + ".PhotoSelectActivity".
						cls = pkg + ".PhotoSelectActivity";
						CommonIFData.setAppStatus(150);
						DebugLog.d(TAG, "[AddButton] PHOTO_SELECT Activity");
					} else {
						cls = pkg + ".PDFSelectActivity";
						CommonIFData.setAppStatus(160);
						DebugLog.d(TAG, "[AddButton] PDF_SELECT Activity");
					}
					i.setClassName(pkg, cls);
					startActivity(i);
				}

			}
		}
	};
	/**
	 * Starts an upload of all selected files. Nothing happens when storage is unmounted (the
	 * activity finishes), the list is empty, or Wi-Fi is not connected.
	 */
	View.OnClickListener sendBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			DebugLog.d(TAG, "[SendButton] Clicked start");
			// 連続押し抑止
			if (isAllowedTap(300) == false) {
				return;
			}
			synchronized (keyLock) {
				// 操作許可判定
				if (!isButtonActionEnable()) {
					return;
				}

				// SDカードの状態確認
				String sts = Environment.getExternalStorageState();
				if (!sts.equals(Environment.MEDIA_MOUNTED)) {
					DebugLog.d(TAG,
							"[SendButton] !sts.equals(Environment.MEDIA_MOUNTED)");
					finish();
					return;
				}

				if (laCurrentFiles.size() == 0) {
					DebugLog.d(TAG, "[SendButton] Clicked and no files");
					return;
				}
				if (upFileMnger.isWifiConnected() == false) {
					DebugLog.d(TAG, "[SendButton] Wifi is not Connected");
					return;
				}
				// Marks this as a send-all request, so sendStart walks the selection instead of
				// using a long-press index.
				sendPosition = INVALID_VALUE;
				int maxCnt = 0;
				if (Type.equalsIgnoreCase("20")) {
					maxCnt = CommonIFData.ADD_COUNT_PDF_MAX;
				} else {
					maxCnt = CommonIFData.ADD_COUNT_PHOTO_MAX;
				}

				// Selecting more than the type's maximum shows alert 2. Its OK button still opens
				// the PIN dialog, and sendStart then sends only the first maxCnt selected files.
				if (select_cnt > maxCnt) {
					DebugLog.d(TAG, "[SendButton] Selected over maxCount Files");
					showDialog(DIALOG_OVER_FILE_NUM);
				} else {
					// Until the auto-connect guidance has been shown, the guidance activity opens
					// instead of the PIN dialog. onActivityResult reopens the PIN dialog when
					// request 250 returns PININPUT true.
					if (!cmnfnc.getShowAutoConnectGuidanceStatus()) {
						PinInputDialog.showGuidanceActivity(true,
								SendTrayActivity.this);
					} else {
						pinInput();
					}
				}
			}
		}
	};
	/** 全選択ボタン・処理 */
	View.OnClickListener selectAllBtnClickListener = new View.OnClickListener() {
		// Toggles between select-all and deselect-all. With 5 files and 2 selected, icnt 5 >
		// select_cnt 2, so the 3 unselected files are flagged and select_cnt becomes 5. The next
		// tap sees 5 > 5 fail and clears every flag.
		public void onClick(View v) {
			DebugLog.d(TAG, "[SelectAllButton] Clicked start");
			if (isAllowedTap(300) == false) {
				return;
			}
			synchronized (keyLock) {
				if (!isButtonActionEnable()) {
					return; // 操作許可判定
				}
				int icnt = laCurrentFiles.size();

				// 選択数が総アイテム数を下回っていたら全選択、そうでなければ全解除
				if (icnt > select_cnt) {
					// Null entries are skipped and only unselected entries are counted, so
					// select_cnt ends equal to the number of flagged entries.
					for (FileInfoIF fif : laCurrentFiles) {
						if (fif == null) {
							continue;
						}
						if (fif.getSelectFlg() == 0) {
							fif.setSelectFlg((byte) 1);
							select_cnt++;							
						}
					}
					updateButtonEnabled(true);
				} else {
					for (FileInfoIF fif : laCurrentFiles) {
						if (fif == null) {
							continue;
						}
						if (fif.getSelectFlg() == 1) {
							fif.setSelectFlg((byte) 0);
						}
					}
					select_cnt = 0;
					updateButtonEnabled(false);
				}
				updateSelectAllButton(select_cnt);
				filenamesAdapter.notifyDataSetChanged();
			}
		}
	};

	/** フォルダ内のファイルリストを取得するスレッド */
	protected Runnable runnable = new Runnable() {
		// Runs on doInBackground. Service exceptions are only printed, so a failed listing yields
		// zero files instead of stopping the thread. The thread always posts a message, so the
		// spinner is dismissed and the in-flight flag is cleared.
		public void run() {
			Message msg = new Message();
			DebugLog.d(TAG, "getFileListThread doInBackground start");

			Bundle bundle = new Bundle();
			// ファイルリストの取得
			try {
				// Fills the service's result for startRoot. startRoot must be set before the
				// thread starts, as showDirectory does.
				ifFileFilteredCls.filesListSelect(startRoot, false, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			FileInfoIF[] fileInfos = null;
			int maxcnt = 0;

			try {
				fileInfos = ifFileFilteredCls.getFilesListSelect();
				// A null result is treated as an empty folder.
				maxcnt = fileInfos == null ? 0 : fileInfos.length;
			} catch (Exception e) {
				e.printStackTrace();
			}
			DebugLog.d(TAG, "showDirectory mCurrentFiles.size=" + maxcnt);

			ArrayList<FileInfoIF> tmpCurrentFiles = new ArrayList<FileInfoIF>();

			// 前回表示時の状態を引き継ぎたいので、元のListに状態が記録されているならそれを採用する。
			ArrayList<FileInfoIF> list = cmnfnc.getSendTrayInfoList(Type);
			for (int i = 0; i < maxcnt; ++i) {
				boolean check = false;
				FileInfoIF info = fileInfos[i];
				// Paths are compared case-insensitively, and the kept entry is reused instead of
				// the fresh one. Example: the session holds a.jpg (selected) and the disk now has
				// a.jpg and b.jpg, so the merged list is the old a.jpg, still selected, plus the
				// new b.jpg. Files gone from disk drop out because only found files are added.
				for (FileInfoIF infoIF : list) {
					if (info.getfLocalPath().equalsIgnoreCase(infoIF.getfLocalPath())) {
						tmpCurrentFiles.add(infoIF);
						check = true;
						break;
					}
				}

				if (!check) {
					tmpCurrentFiles.add(info);
				}
			}
			// 新しい状態をセッション変数に記録
			cmnfnc.setSendTrayInfoList(Type, tmpCurrentFiles);

			DebugLog.d(TAG, "onPostExecute mCurrentFiles.size=" + maxcnt);

			// The handler redraws only when "finish" carries this value.
			bundle.putString("finish", String.valueOf(888));
			msg.setData(bundle);
			onPostExecute.sendMessage(msg);
		}
	};
	/**
	 * 再帰的探索完了フラグセット
	 */
	private final Handler onPostExecute = new Handler() {
		// Created in a field initializer, so it is bound to the main thread's looper. The list
		// swap, redraw and dialog dismissal therefore run on the UI thread.
		public void handleMessage(Message msg) {
			DebugLog.d(TAG, "onPostExecute close progressDialog");
			String ret = msg.getData().getString("finish");

			// 現在選択中のインスタンスの参照先を再取得
			laCurrentFiles.clear();
			// laCurrentFiles now points at the session list, so later flag changes in the UI also
			// change the session state.
			laCurrentFiles = cmnfnc.getSendTrayInfoList(Type);

			if (ret.equalsIgnoreCase(String.valueOf(888))) {
				showList();
			}

			// searchDialog may already be null if the user pressed Cancel, in which case
			// cancelSearch has dismissed it.
			if (searchDialog != null && searchDialog.isShowing() == true) {
				searchDialog.dismiss();
			}

			flfl_executing_flg = false;
		}
	};

	/**
	 * Activity初回起動時の処理実態
	 *
	 * @param icicle
	 *            前回保存した Activity の状態
	 */
	@Override
	public void onCreate(Bundle icicle) {
		// The upload manager is created or reused first, so every later lifecycle callback has a
		// non-null upFileMnger, even when storage checks finish the activity below.
		super.onCreate(icicle);
		DebugLog.d(TAG, "onCreate start after super()");

		// アプリステータスをセット
		setAppStatus(110);

		TAG = "SendTrayActivity";

		laCurrentFiles = new ArrayList<FileInfoIF>();
		// Non-null only when this instance replaces one torn down by a configuration change. The
		// same manager and any upload it is running carry over, and only its result callback is
		// rebound to this instance.
		upFileMnger = (UploadFileManager) getLastNonConfigurationInstance();
		NotifySendTrayUploadResult nsur = new NotifySendTrayUploadResult();

		if (upFileMnger == null) {
			upFileMnger = new UploadFileManager(this, nsur);
		} else {
			upFileMnger.resetNotice(nsur);
		}
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_CREATED);

		// SDカードの状態確認
		String sts = Environment.getExternalStorageState();
		if (sts.equals(Environment.MEDIA_MOUNTED) != true) {
			DebugLog.d(TAG, "onCreate",
					"!sts.equals(Environment.MEDIA_MOUNTED)");
			finish();
			return;
		}
		// Must run before setContentView, which happens later in init from onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Use the current context.
		mContext = this.getApplicationContext();
		// The session id of the uploads (TransportCtl)
		ScanSessionIdSharedPref.setNewInstance(mContext);
		pkg = this.getClass().getPackage().getName();

		pkm = mContext.getPackageManager();

		Type = cmnfnc.getType();

		DebugLog.d(TAG, "onCreate after getType()=" + Type);
		send_activity_flag = 0;

		// On failure the folder fields stay null, and onResume finishes because sendTrayStr is
		// null.
		if (getApplicationFolder()) {
			if (Type.equalsIgnoreCase("20")) {
				sendTrayStr = CommonIFData.getSendTrayPath() + "/PDF/";
			} else {
				sendTrayStr = CommonIFData.getSendTrayPath() + "/PHOTO/";
			}
			mCurrentDir = new File(sendTrayStr);
			flfl_executing_flg = false;
		}
		// 画面縦横変更処理
		// 開始時の画面向きを保持
		Configuration config = getResources().getConfiguration();
		saveOrientation = config.orientation;
		DebugLog.d(TAG, "onConfigurationChanged screen orientation="
				+ String.valueOf(saveOrientation));
	}

	protected void init() {

		setContentView(R.layout.send_tray);
		title = (TextView) findViewById(R.id.title_send_tray);


		int Dpi = DisplayInfoManager.getDpiValue(mContext);
		// 120dpi の場合はタイトルの文字サイズを指定する
		if(Dpi == 120){
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		}

		if (Type.equalsIgnoreCase("20")) {
			title.setText(R.string.PDFPrint);
		} else {
			title.setText(R.string.photoPrint);
		}
		emptyMsg = (TextView) findViewById(R.id.empty_msg);

		buttonMenu = (ImageButton) findViewById(R.id.buttonMenu);
		buttonSend = (ImageButton) findViewById(R.id.buttonSend);
		buttonWifi = (ImageButton) findViewById(R.id.buttonWifi);
		buttonSelectAll = (ImageButton) findViewById(R.id.buttonChangeSelect);
		buttonAdd = (ImageButton) findViewById(R.id.buttonAdd);
		buttonDelete = (ImageButton) findViewById(R.id.buttonDelete);

		emptyMsg.setVisibility(View.GONE); // Invisibleではなくgoneにしてスペース削除

		//初期描画時は選択アイテム数が0以下ならボタン類を無効にする
		boolean btnEnabled = false;
		// The initial button state comes from the selection flags already in the list. An empty or
		// null list forces select_cnt to 0 and disables send and delete.
		if ((laCurrentFiles != null) && (laCurrentFiles.size() > 0)) {
			updateSelectCount();
			if (select_cnt > 0) {
				btnEnabled = true;
			}
		} else {
			// ファイルが無い場合は選択数をクリア
			select_cnt = 0;
		}
		updateSelectAllButton(select_cnt);
		updateButtonEnabled(btnEnabled);


		lv = getListView();
		// Multiple-choice mode on the list. The selection shown on each row comes from each
		// FileInfoIF's select flag via setListItemCheck.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// リスト項目クリックイベントリスナ設定
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A tap opens the preview (photo) or an external viewer (PDF) for regular files only.
			// The permission check runs before the 1000 ms throttle here.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isButtonActionEnable()) {
					return;
				}
				DebugLog.d(TAG, "onCreate onItemClick position=" + position
						+ "id=" + id);

				// 連続押し抑止
				if (isAllowedTap(1000) == false) {
					return;
				}
				synchronized (keyLock) {
					File file = new File(
							laCurrentFiles.get(position).getfLocalPath());
					if (file.isFile()) {
						DebugLog.d(TAG,
								"onCreate onListItemClick and file is File, file="
										+ file.getPath());
						displayDetail(laCurrentFiles.get(position));
					}
				}
			}
		});


		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Returning true consumes the long press so no click follows. Throttled or disabled
			// presses return false.
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
					long id) {
				// 連続押し抑止
				if (isAllowedTap(1000) == false) {
					return false;
				}
				synchronized (keyLock) {
					// 操作許可判定
					if (!isButtonActionEnable()) {
						return false;
					}
					onLongListItemClick(v, pos, id);
					return true;
				}
			}

			public void onLongListItemClick(View v, int pos, long id) {
				// 操作許可判定
				if (!isButtonActionEnable()) {
					return;
				}
				DebugLog.d(TAG, "onCreate onItemLongClick position=" + pos
						+ "id=" + id);
				File file = new File(laCurrentFiles.get(pos).getfLocalPath());
				if (file.isFile()) {
					DebugLog.d(TAG, "onCreate onListItemLongClick and file is File, file="
									+ file.getPath());
					// Shows the send, preview, delete and return menu for this position.
					fileMenu(pos);
				}
			}
		});


		buttonMenu.setOnClickListener(menuBtnClickListener);
		buttonDelete.setOnClickListener(deleteBtnClickListener);

		buttonWifi.setOnClickListener(wifiBtnClickListener);
		buttonAdd.setOnClickListener(addBtnClickListener);
		buttonSelectAll.setOnClickListener(selectAllBtnClickListener);
		buttonSend.setOnClickListener(sendBtnClickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle step is forwarded so the upload manager can decide when callbacks may
		// touch this activity.
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_STARTED);

	}

	@Override
	protected void onPause() {
		super.onPause();
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_PAUSED);
	}

	/**
	 * ファイル用フォルダのチェック
	 *
	 */
	private boolean getApplicationFolder() {
		// Returns false and finishes when cmnfnc reports that the application root path is
		// unavailable.
		boolean ret = true;
		DebugLog.d(TAG, "getApplicationFolder start");

		// SDカードの利用可否確認
		if (!cmnfnc.getAppliRootPath()) {
			DebugLog.d(TAG,
					"getApplicationFolder !sts.equals(Environment.MEDIA_MOUNTED)");
			finish();
			ret = false;
		}

		return ret;
	}

	/**
	 * Pin入力ダイアログ
	 */
	private void pinInput() {
		// Id 5 is built by onCreateDialog as PinInputDialogSendTray, whose PIN entry leads to
		// sendStart.
		DebugLog.d(TAG, "pinInput start");
		showDialog(5);
		DebugLog.d(TAG, "pinInput end");
	}

	/**
	 * Wi-Fiボタンの表示更新を開始 (プリンターに接続中かをアイコンで示す)
	 */
	private void startUpdateWifiButton() {
		// wifiBtnUpdate only receives the Wi-Fi button here. The other two views are passed as
		// null.
		wifiBtnUpdate.setView(null, null, buttonWifi);
		wifiBtnUpdate.startUpdate();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Builds the managed dialogs for showDialog(int). The platform calls this once per id and
		// reuses the result, which is why onConfigurationChanged removes id 5 before showing it
		// again.
		Dialog dialog = null;
		String msg;
		switch (id) {
		case DIALOG_OVER_FILE_NUM:
			int maxCnt = 0;
			if (Type.equalsIgnoreCase("20")) {
				maxCnt = CommonIFData.ADD_COUNT_PDF_MAX;
			} else {
				maxCnt = CommonIFData.ADD_COUNT_PHOTO_MAX;
			}

			// The message is formatted with the limit of the current type.
			msg = String.format(getText(R.string.SEND_OVER_NUM).toString(),maxCnt);

			// Alert表示
			AlertDialog.Builder AlertBldr = new AlertDialog.Builder(this);

			AlertDialog Alert = AlertBldr.create();
			Alert.setCancelable(true);
			Alert.setCanceledOnTouchOutside(false);
			Alert.setMessage(msg);
			Alert.setButton(AlertDialog.BUTTON_POSITIVE, getText(R.string.button_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							synchronized (CommonIFData.keyLock) {
								dialog.dismiss();
								// OK continues to PIN entry, and sendStart caps the number of
								// files actually sent.
								pinInput();
							}
						}
					});
			Alert.setButton(AlertDialog.BUTTON_NEGATIVE, getText(R.string.button_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							synchronized (CommonIFData.keyLock) {
								dialog.dismiss();
								// Cancel and the back key both dismiss and show the "upload
								// cancelled" alert.
								AlertDialogShow((String) getText(R.string.upload_cancelled));

							}
						}
					});
			Alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					synchronized (CommonIFData.keyLock) {
						boolean bReturnStatus = true;
						DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							AlertDialogShow((String) getText(R.string.upload_cancelled));
						} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
							bReturnStatus = true;
						} else {
							bReturnStatus = false;
						}
						return bReturnStatus;
					}
				}
			});
			dialog = Alert;
			break;
		case DELETE_PROGRESS:
			deleteDialog = new ProgressDialog(this);
			deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			deleteDialog.setMessage(getText(R.string.now_delete).toString());
			deleteDialog.setIndeterminate(true);
			// The delete spinner cannot be cancelled, because deletion has no cancel path.
			deleteDialog.setCancelable(false);
			deleteDialog.setCanceledOnTouchOutside(false);
			dialog = deleteDialog;
			break;
		case DIALOG_DELETE_ALEART:
			// 削除中はプログレスを表示する
			msg = getText(R.string.delete_file_selected).toString();
			dialog = new AlertDialog.Builder(SendTrayActivity.this)
					.setTitle(R.string.file_delete)
					.setMessage(msg)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(getText(R.string.button_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Created on the main thread inside the click, so the posted
									// completion runs on the UI thread after the worker finishes.
									final Handler handler = new Handler();
									showDialog(SendTrayActivity.DELETE_PROGRESS);
									Thread thread = new Thread() {
										public void run() {
											// Deletes on a worker thread. Afterwards the spinner
											// is dismissed only if still showing, and the folder
											// is reloaded from disk so deleted files disappear.
											SendTrayActivity.this.deleteFile();
											handler.post(new Runnable() {
												public void run() {
													if (deleteDialog != null
															&& deleteDialog.isShowing() == true) {
														SendTrayActivity.this
																.selfDismissDialog(SendTrayActivity.DELETE_PROGRESS);
													}
													refreshList_re_search();
												}
											});
										}
									};
									thread.start();
								}
							})
					.setNegativeButton(getText(R.string.button_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									// Cancel also clears list focus so no row stays highlighted.
									lv.clearFocus();

								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							boolean bReturnStatus = true;
							DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
							// Only the search key is consumed, so back still cancels this dialog.
							if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
								bReturnStatus = true;
							} else {
								bReturnStatus = false;
							}
							return bReturnStatus;
						}
					}).create();
			dialog.setCanceledOnTouchOutside(false);
			break;
		case 5:
			// The PIN dialog is given this activity as its client and initialised before it is
			// returned.
			pinInputDlg = new PinInputDialogSendTray(this);
			pinInputDlg.setClient(this);
			pinInputDlg.init();
			dialog = pinInputDlg;
			break;
		case 8:
			// The capacity alert names the file kind and its maximum, chosen from cmnfnc's type.
			if (cmnfnc.getType().equalsIgnoreCase("10")) {
				msg = String.format(getText(R.string.No_Space_Remain).toString(),
						        getText(R.string.string_photo).toString(),
						        CommonIFData.ADD_COUNT_PHOTO_MAX);
			} else {
				msg = String.format(getText(R.string.No_Space_Remain).toString(),
				   		            getText(R.string.string_pdf).toString(),
							        CommonIFData.ADD_COUNT_PDF_MAX);
			}

			// Alert表示
			AlertBldr = new AlertDialog.Builder(this);
			Alert = AlertBldr.create();
			Alert = cmnfnc.createAlertInit(Alert, msg);

			Alert.setButton(AlertDialog.BUTTON_POSITIVE,
					getText(R.string.button_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

			dialog = Alert;
			break;
		default:
			break;
		}
		// Recorded in the base class as the dialog currently on screen. This also runs for unknown
		// ids with a null dialog.
		setCurrentDialog(dialog);
		return dialog;

	}

	/**
	 * 選択ファイル削除
	 *
	 * @param None
	 */
	private void deleteFile() {
		// Runs on the delete worker thread. Each entry with select flag 1 is passed to
		// cmnfnc.DeleteFile. The return value is ignored here, and the reload afterwards shows the
		// result.
		if (laCurrentFiles == null) {
			DebugLog.d(TAG, "[deleteFile] \"laCurrentFiles\" is NULL");
			return;
		}
		final int icnt = laCurrentFiles.size();
		DebugLog.d(TAG,"onCreate buttonDeleteExecute Click laCurrentFiles.size()=" + icnt);

		for (FileInfoIF info : laCurrentFiles) {
			if (info.getSelectFlg() == 1) {
				cmnfnc.DeleteFile(info);
			}
		}
	}

	private void sendStart(String pinCode) {
		// Turns the selection into upload entries. With sendPosition -1 and a limit of, say, 3,
		// five selected files in list order A..E give A, B and C. A long-press send gives just the
		// file at sendPosition.
		ArrayList<FileInfoIF> sendList = new ArrayList<FileInfoIF>();

		// click send start
		if (sendPosition == -1) {
			int maxCnt = 0;
			if (Type.equalsIgnoreCase("20")) {
				maxCnt = CommonIFData.ADD_COUNT_PDF_MAX;
			} else {
				maxCnt = CommonIFData.ADD_COUNT_PHOTO_MAX;
			}

			// 選択ファイルリスト作成
			for (FileInfoIF info : laCurrentFiles) {
				if (info.getSelectFlg() != 1) {
					continue;
				}
				if (sendList.size() >= maxCnt) {
					DebugLog.d(TAG, "[sendStart] sendList.size() >= maxCnt");
					break;
				}
				// The send flag is set on the list entry itself, so it persists in the session
				// list.
				info.setSendFlg((byte) 1);
				sendList.add(cmnfnc.toUploadFileInfo(info));
			}

			DebugLog.d(TAG, "sendAllStart() send filenum="
					+ String.valueOf(sendList.size()));

		} else {
			// longclick send start
			DebugLog.d(TAG, "sendAllStart() long lcick send pos="
					+ String.valueOf(sendPosition));

			// Uses the index stored by onDlgClick. The list must still have the same order when
			// the PIN is entered.
			FileInfoIF info = laCurrentFiles.get(sendPosition);
			info.setSendFlg((byte) 1);
			sendList.add(cmnfnc.toUploadFileInfo(info));
		}
		// The upload also receives the current tray folder path.
		upFileMnger.uploadStart(sendList, pinCode, mCurrentDir.getPath());
	}

	@Override
	protected void onResume() {
		// Re-checks storage and type on every return. It then chooses a plain redraw, a full
		// reload, or a switch to the other tray, and finally restarts the Wi-Fi icon updates.
		super.onResume();
		DebugLog.d(TAG, "onResume start after super()");

		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_RESUMED);
		// SDカードの状態確認
		String sts = Environment.getExternalStorageState();
		if (sts.equals(Environment.MEDIA_MOUNTED) != true) {
			DebugLog.d(TAG,
					"onResume !sts.equals(Environment.MEDIA_MOUNTED)");
			cmnfnc.setType("");
			finish();
			return;
		}
		// アプリステータスをセット
		CommonIFData.setAppStatus(110);

		String tempOpType = cmnfnc.getType();

		// getTypeで取得できるタイプがない場合
		if (tempOpType.equalsIgnoreCase("")) {
			finish();
			return;
		}

		DebugLog.d(TAG, "onResume() before synchronized(laCurrentFiles)");
		// Locks the current list object. laCurrentFiles may be replaced later by the search
		// handler.
		synchronized (laCurrentFiles) {
			if (sendTrayStr == null) {
				finish();
				return;
			}
			if (tempOpType.equalsIgnoreCase(Type)) {
				// After a 120 or 130 return, a non-empty list is only redrawn, which keeps the
				// selection without touching disk. An empty list takes the full reload. The flag
				// is then reset to 0.
				if (send_activity_flag == 130
						|| send_activity_flag == 120) {
					if (laCurrentFiles.size() > 0) {
						refreshList();
					} else {
						init();
						refreshList_re_search();
					}
					send_activity_flag = 0;
				} else {
					init();
					refreshList_re_search();
				}

			} else {
				// The type changed while this activity was hidden. The title and folder switch,
				// the screen is rebuilt, and the new folder is loaded.
				Type = tempOpType;
				if (Type.equalsIgnoreCase("20")) {
					title.setText(R.string.PDFPrint);
					sendTrayStr = CommonIFData.getSendTrayPath() + "/PDF/";
				} else {
					title.setText(R.string.photoPrint);
					sendTrayStr = CommonIFData.getSendTrayPath() + "/PHOTO/";
				}

				init();
				mCurrentDir = new File(sendTrayStr);
				refreshList_re_search();
			}
		}

		// 選択状態画像の表示を解除
		lv.clearChildFocus(lv.getChildAt(-1));

		//プリセットタイマースタート
		startUpdateWifiButton();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		DebugLog.d(TAG, "onSaveInstanceState start after super(bundle2)");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Cancels notification 88888888. It sets endFlag so onDestroy does not release views, and
		// it restarts the app when the global app status is 0.
		super.onRestoreInstanceState(savedInstanceState);
		DebugLog.i(TAG, "onRestoreInstanceState start after super(bundle2)");
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(88888888);

		endFlag = true;
		if (CommonIFData.getAppStatus() == 0) {
			cmnfnc.setType("");
			DebugLog.d(TAG, "startMenu start Activity");
			restartApp();
		}
	}

	// 画面縦横変更処理
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Called only for configuration changes this activity declares it handles itself. In that
		// case the activity is not recreated.
		super.onConfigurationChanged(newConfig);
		DebugLog.i(TAG, "onConfigurationChanged start after super()");
		int newOrientation = newConfig.orientation;
		// 保持している状態と違ったら画面向きを更新
		if (saveOrientation != newOrientation) {
			DebugLog.i(TAG, "onConfigurationChanged and orientation changed");
			saveOrientation = newOrientation;
		}
		// A visible PIN dialog saves its state, then is removed and rebuilt, because managed
		// dialogs are otherwise reused as first built.
		if (pinInputDlg != null && pinInputDlg.isShowing()) {
			pinInputDlg.saveParam();
			removeDialog(5);
			showDialog(5);
		}

		DebugLog.d(TAG, "onConfigurationChanged screen orientation="
				+ String.valueOf(newOrientation));
	}

	@Override
	protected void onStop() {
		// Re-enables the AcceptCopy component that displayDetail disables before opening a PDF
		// viewer.
		super.onStop();
		DebugLog.d(TAG, "onStop()");

		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_STOPPED);
		// DONT_KILL_APP keeps the running process alive while the component state changes.
		pkm.setComponentEnabledSetting(new ComponentName(mContext,
				jp.co.welrirel.printsystem.AcceptCopy.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * 解放処理
	 *
	 * @param None
	 */
	private void release() {
		// Drops listeners, drawables, the adapter and the list reference, and empties the content
		// view so views no longer hold this activity. Runs from onDestroy when endFlag is false.
		DebugLog.d(TAG, "release()");
		// titleクリア
		title = null;
		if (buttonWifi != null) {
			buttonWifi.setOnClickListener(null);
			buttonWifi.setImageDrawable(null);
		}
		// ImageButtonクリア
		if (buttonMenu != null) {
			buttonMenu.setOnClickListener(null);
			buttonMenu.setImageDrawable(null);
		}
		if (buttonSend != null) {
			buttonSend.setOnClickListener(null);
			buttonSend.setImageDrawable(null);
		}
		if (buttonSelectAll != null) {
			buttonSelectAll.setOnClickListener(null);
			buttonSelectAll.setImageDrawable(null);
		}
		if (buttonAdd != null) {
			buttonAdd.setOnClickListener(null);
			buttonAdd.setImageDrawable(null);
		}
		if (buttonDelete != null) {
			buttonDelete.setOnClickListener(null);
			buttonDelete.setImageDrawable(null);
		}
		// アダプタ削除
		filenamesAdapter = null;
		// ListViewクリア
		if (lv != null) {
			lv.setAdapter(null);
			lv.setOnItemClickListener(null);
			lv.setOnItemLongClickListener(null);
			lv.setOnScrollListener(null);
			lv = null;
		}

		// 親のContentViewから子Viewを削除する。
		ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
		contentView.removeAllViews();
		contentView.removeAllViewsInLayout();
		contentView.removeCallbacks(null);
	}

	/** 再帰的にViewのリソースを解放 */
	public static final void cleanupView(View view) {
		// Walks a view tree depth-first. Buttons lose their click listener and image, image views
		// and seek bars lose their drawables, and every view loses its background before its
		// children are visited.
		if (view instanceof ImageButton) {
			ImageButton ib = (ImageButton) view;
			ib.setOnClickListener(null);
			ib.setImageDrawable(null);
		} else if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			iv.setImageDrawable(null);
		} else if (view instanceof SeekBar) {
			SeekBar sb = (SeekBar) view;
			sb.setProgressDrawable(null);
			sb.setThumb(null);
		}

		view.setBackgroundDrawable(null);

		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLog.i(TAG, "onDestroy start after super()");
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_DESTROYED);
		if (endFlag == false)
			release();
	}

	/**
	 * ファイルメニュー表示
	 *
	 * @param pos 対象ファイルポジション
	 */
	protected void fileMenu(int pos) {
		// Records the pressed file in mCurrentFile and arrayPos, which the single-file delete
		// dialog reads later.
		DebugLog.d(TAG, "fileMenu start");
		mCurrentFile = new File(laCurrentFiles.get(pos).getfLocalPath());
		arrayPos = pos;
		// A 10 ms vibration confirms the long press, except for an entry named "..".
		if (mCurrentFile.getName().equals("..") == false) {
			// Vibratorを取得
			Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// バイブレーションを鳴らす
			vib.vibrate(10);
		}

		if (mCurrentFile != null) {
			long len = mCurrentFile.length();
			// Size shown in KB: 0 bytes logs "0", up to 1024 logs "1", otherwise integer division.
			// For example, 5000 bytes logs "4KB".
			DebugLog.i(TAG, "LocalFile: " + mCurrentFile.getName() + " "
					+ (mCurrentFile.isDirectory() ? "dir" : "file") + " "
					+ (mCurrentFile.canRead() ? "r" : "-")
					+ (mCurrentFile.canWrite() ? "w" : "-") + " "
					+ (len <= 0 ? "0" : (len <= 1024 ? "1" : (len / 1024)))
					+ "KB");
			if (mCurrentFile.isFile()) {
				DebugLog.d(TAG, "fileMenu File start");
				// Item order defines the indexes onDlgClick switches on: 0 send, 1 preview, 2
				// delete, 3 return.
				CharSequence printh[] = { getText(R.string.popup_send),
						getText(R.string.popup_preview),
						getText(R.string.popup_delete),
						getText(R.string.popup_return) };

				AlertDialog.Builder AlertDlgBldr = new AlertDialog.Builder(this);
				AlertDlgBldr.setTitle(getText(R.string.popup_title));

				final int finalPos = pos;
				/* 項目選択時の処理 */
				AlertDlgBldr.setItems(printh, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						onDlgClick(i, finalPos);
					}
				});

				AlertDlgBldr.setCancelable(true);
				AlertDlgBldr.setIcon(android.R.drawable.ic_menu_more);

				// 検索キー無効処理
				AlertDlgBldr.setOnKeyListener(this);

				AlertDialog AlertDlg = AlertDlgBldr.create();
				AlertDlg.setCanceledOnTouchOutside(false);

				showDialog(AlertDlg);
			} else {
				DebugLog.d(TAG, "fileMenu Folder start");
				DebugLog.d(TAG, "fileMenu Folder end");
			}
		}
		DebugLog.d(TAG, "fileMenu end");
	}

	/**
	 * Dialog項目の選択によって発生するイベントの分岐を行う
	 *
	 * @param item 0=送信, 1=プレビュー, 2=削除, 3=戻る
	 * @param pos 対象ファイルポジション
	 */
	public void onDlgClick(int item, int pos) {
		// Runs the action chosen in the long-press menu for the file at pos.
		DebugLog.d(TAG, "onDlgClick start item=" + item + ", pos=" + pos);
		File file = new File(laCurrentFiles.get(pos).getfLocalPath());
		switch (item) {
		case 0:
			DebugLog.d(TAG, "onDlgClick() DIALOG_SEND");
			// 連続押し抑止
			synchronized (keyLock) {
				if (file.isFile() == false) {
					DebugLog.d(TAG, "onDlgClick Send clicked and no files");
					return;
				}
				if (upFileMnger.isWifiConnected() == false) {
					DebugLog.d(TAG, "onDlgClick Not connected to Wi-Fi");
					return;
				}
				// A non-negative sendPosition makes sendStart upload only this file.
				sendPosition = pos;
				if (!cmnfnc.getShowAutoConnectGuidanceStatus()) {
					PinInputDialog.showGuidanceActivity(true, this);
				} else {
					pinInput();
				}
			}
			break;
		case 1:
			if (file.isFile()) {
				DebugLog.d(TAG, "onDlgClick and file is File, file="
						+ file.getPath());
				displayDetail(laCurrentFiles.get(pos));
			}
			break;
		case 2:
			// Calls the one-argument onCreateDialog directly, so the dialog is rebuilt each time
			// and shows the current file's name.
			Dialog dialog = onCreateDialog(2);
			if (dialog != null) {
				dialog.setCanceledOnTouchOutside(false);
				showDialog(dialog);
			}
			break;
		default: // 3.RETURN
			break;
		}

		DebugLog.d(TAG, "onDlgClick end");
	}

	/**
	 * displayDetail 種別に応じてファイルを表示する
	 *
	 * @param fileinfo
	 *            ファイル情報
	 */
	private void displayDetail(FileInfoIF fileinfo) {
		// Photos open in the in-app preview, and only when their size is positive. PDFs go to an
		// external viewer through ACTION_VIEW with the PDF MIME type and a file URI.
		DebugLog.d(TAG, "displayDetail filePath=" + fileinfo.getfLocalPath());

		if (Type.equalsIgnoreCase("10")) {
			if (fileinfo.getSize() > 0) {
				showPreviewImageActivity(fileinfo);
			}
		} else {
			// AcceptCopy is disabled while the viewer is open, and onStop turns it back on.
			pkm.setComponentEnabledSetting(new ComponentName(mContext,
					jp.co.welrirel.printsystem.AcceptCopy.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			File file = new File(fileinfo.getfLocalPath());
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);

			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.setDataAndType(uri, "application/pdf");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			try {
				startActivity(intent);
			} catch (Exception e) {
				AlertDialogShow(getString(R.string.no_pdf_application));
				DebugLog.d(TAG, "no PDF application");
			}
		}
	}

	private void showPreviewImageActivity(FileInfoIF fileinfo) {
		DebugLog.d(TAG, "showPreviewImageActivity");
		// Preview bytes are cached by local path. A cache hit skips decoding the image again.
		byte[] previewData = ByteCache.getByte(fileinfo.getfLocalPath());
		if (previewData == null) {
			DebugLog.d(TAG, "showPreviewImage previewData = null");
			View view = null;
			int window_w = 0;
			int window_h = 0;
			Window win = getWindow();
			if (win != null) {
				view = win.getDecorView();
			}

			if (view != null) {
				// The decor view's size bounds the decoded bitmap. Before layout both values stay
				// 0.
				window_w = view.getWidth();
				window_h = view.getHeight();
			}
			previewData = MyUtilities.bitmap2byte(MyUtilities.getRotatedBitmap(
					fileinfo.getfLocalPath(), window_w, window_h));
		}

		if (previewData != null) {
			ByteCache.setByte(fileinfo.getfLocalPath(), previewData);

			// MotionEvent.getX(int) の有無で遷移先を判定
			Intent intent = null;
			Method method_getX = null;
			try {
				// getMethod throws instead of returning null when the method is absent. In that
				// case the intent stays null and no preview opens.
				method_getX = MotionEvent.class.getMethod("getX", int.class);
				if (method_getX != null) {
					intent = new Intent(this, PreviewImageSendActivity.class);
				}
			} catch (NoSuchMethodException nsme) {
			}
			if (intent != null) {
				intent.putExtra("FILE_INFO", fileinfo);
				int value = 0;
				value = getListView().getWidth();
				intent.putExtra("WIDTH", value);
				value = getListView().getHeight();
				intent.putExtra("HEIGHT", value);
				// Tells the preview screen which screen opened it.
				intent.putExtra("activity",
						String.valueOf(110));

				try {
					startActivity(intent);
				} catch (Exception e) {
					DebugLog.d(TAG, "no PDF application");
				}
			}
		}
	}

	/**
	 * フォルダ内のファイルリストを取得、表示する
	 *
	 * @param path 対象フォルダパス
	 */
	private void showDirectory(String path) {
		// Starts a reload of path unless one is already running. The list is emptied first, so the
		// screen has no items until the worker's result arrives.
		DebugLog.i(TAG, "showDirectory start folderPath=" + path);

		if (!flfl_executing_flg) {
			flfl_executing_flg = true;
			laCurrentFiles = null;

			laCurrentFiles = new ArrayList<FileInfoIF>();
			mCurrentDir = new File(path);

			DebugLog.d(TAG, "onCreate SD\u30ab\u30fc\u30c9\u306e\u9001\u4fe1\u5bfe\u8c61file\u30ea\u30b9\u30c8\uff08\u5199\u771f or PDF\uff09\u3092\u53d6\u5f97 start");

			// When no file service is bound, it connects and waits up to 120 tries of 500 ms,
			// about 60 seconds, on a worker thread, then continues on the main thread.
			if (ifFileFilteredCls == null && CommonIFData.getIfFileFilteredCls() == null) {
				// Servicerが停止していた場合はリトライさせる
				cmnfnc.svc_connect_fil();
				// The path is captured here because startRoot is set only once the service is
				// available.
				final String root = path;
				new Thread(new Runnable() {
					public void run() {
						int retrycnt = 0;
						boolean interrupted = false;
						// Polls every 500 ms for at most 120 tries, about 60 seconds, off the main
						// thread.
						while (CommonIFData.getIfFileFilteredCls() == null && retrycnt < 120) {
							try {
								Thread.sleep(500);
								retrycnt++;
							} catch (InterruptedException e) {
								e.printStackTrace();
								DebugLog.d(TAG, "svc_connect_fil InterruptedException");
								interrupted = true;
								break;
							}
						}
						final boolean stopped = interrupted;
						// The result handler is used only to get back onto the main thread here.
						onPostExecute.post(new Runnable() {
							public void run() {
								// Interruption or a finishing activity ends the wait silently. The
								// in-flight flag is cleared so a later reload can start.
								if (stopped || isFinishing()) {
									flfl_executing_flg = false;
									return;
								}
								if (CommonIFData.getIfFileFilteredCls() == null) {
									DebugLog.d(TAG, "svc_connect retry over");
									// Shows an alert when the service is still missing after the
									// last try.
									AlertDialogShow("サービス起動に失敗しました。\n" + "一度前画面に戻ってやり直して下さい。");
									flfl_executing_flg = false;
									return;
								}
								ifFileFilteredCls = CommonIFData.getIfFileFilteredCls();
								DebugLog.d(TAG, "svc_connect_fil end");
								startRoot = root;
								onPreExecute();
								DebugLog.d(TAG, "showDirectory end");
							}
						});
					}
				}).start();
				// Returns now, because the search is started later from the posted runnable.
				return;
			} else if (ifFileFilteredCls == null) {
				ifFileFilteredCls = CommonIFData.getIfFileFilteredCls();
			}

			startRoot = path;
			onPreExecute();
			DebugLog.d(TAG, "showDirectory end");
		}
	}

	/**
	 * フォルダ内のファイルをリストとして表示
	 *
	 * @param None
	 */
	private void showList() {
		// Recounts the selection, shows the empty message with the file kind when there are no
		// files, sets button states, and attaches a fresh adapter.
		final int maxcnt = laCurrentFiles.size();
		DebugLog.d(TAG, "showList start laCurrentFiles.size()=" + maxcnt);
		boolean btnEnabled = false;

		updateSelectCount();

		if (maxcnt == 0) {
			if (Type.equalsIgnoreCase("20")) {
				emptyMsg.setText(String.format(getText(R.string.No_SendItems_found).toString(),
						getText(R.string.string_pdf).toString()));
			} else {
				emptyMsg.setText(String.format(getText(R.string.No_SendItems_found).toString(),
						getText(R.string.string_photo).toString()));
			}
			emptyMsg.setVisibility(View.VISIBLE);

		} else {
			emptyMsg.setText(getText(R.string.nsp_1).toString());
			emptyMsg.setVisibility(View.GONE);

			// Send and delete are enabled only when at least one file is selected.
			if (select_cnt > 0) {
				btnEnabled = true;
			}
		}

		updateButtonEnabled(btnEnabled);
		updateSelectAllButton(select_cnt);

		// アダプタを設定
		filenamesAdapter = new ListActivityBase.ListAdapter(this.getApplicationContext());
		setListAdapter(filenamesAdapter);
		DebugLog.d(TAG, "showList end");
	}

	/**
	 * 選択状態に応じて、項目用のチェックボックスを更新します。
	 *
	 * @param v
	 * @param fileInfo
	 */
	@Override
	protected void setListItemCheck(ListActivityBase.ListAdapter.ViewHolder v, FileInfoIF fileInfo) {
		// A row's check image is selected exactly when its entry's select flag is 1.
		final boolean isChecked = fileInfo.getSelectFlg() == 1;
		v.Image_checkbox.setSelected(isChecked);
	}

	@Override
	/**
	 * ダイアログ生成
	 *
	 * @param id ダイアログ種別
	 * @return ダイアログ
	 */
	protected Dialog onCreateDialog(int id) {
		// Builds the single-file delete dialog for id 2. Its message uses mCurrentFile's name, and
		// its OK button deletes the entry at arrayPos.
		Dialog dialog = null;
		switch (id) {
		// ListView長押しからの単一ファイル削除
		case 2:
			dialog = new AlertDialog.Builder(SendTrayActivity.this)
					.setTitle(R.string.file_delete)
					.setOnKeyListener(this)
					.setMessage(
							getText(R.string.delete_alert1)
									+ mCurrentFile.getName()
									+ getText(R.string.delete_alert))
					.setPositiveButton(getText(R.string.button_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// A result of 0 or less shows a failure toast. The folder is
									// reloaded either way.
									if (cmnfnc.DeleteFile(laCurrentFiles.get(arrayPos)) <= 0) {
										Toast.makeText(
												SendTrayActivity.this,
												getText(R.string.failed_to_delete_file),
												Toast.LENGTH_LONG).show();
									}
									refreshList_re_search();
								}
							})
					.setNegativeButton(getText(R.string.button_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			setCurrentDialog(dialog);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * リスト更新（Directory移動なし）
	 *
	 * @param None
	 */
	private void refreshList_re_search() {
		DebugLog.d(TAG, "refreshList_re_search()");
		// Reloads from disk. While another search is pending this call does nothing.
		showDirectory(mCurrentDir.getPath());
	}

	/**
	 * リスト更新（再検索なし）
	 *
	 * @param None
	 */
	private void refreshList() {
		// Redraws from the in-memory list without reading the folder.
		showList();
	}

	public int getTextView() {
		return 0;
	}

	/**
	 * キーイベント定義
	 *
	 * @param keyCode
	 *            ハードキーコード
	 * @return boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 連続押し抑止
		if (isAllowedTap(1000) == false) {
			return true;
		}
		synchronized (keyLock) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				cmnfnc.setType("");
				finish();
				return false;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	/**
	 * ListActivity用のキーイベント定義です。
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 連続押し抑止を行なわない
		synchronized (keyLock) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.d(TAG,"onActivityResult()");
		System.gc(); // Java VMのヒープメモリー解放
		switch (requestCode) {
		case 250:
			DebugLog.v(TAG, "onActivityResult() resultCode =" + resultCode);
            if (data != null) {
                // A PININPUT result opens the PIN dialog after 100 ms. Setting the flag to 120
                // makes the onResume that follows only redraw a non-empty list, so the selection
                // is kept for the send.
                boolean showPinDialog = data.getBooleanExtra("PININPUT", false);

                if (showPinDialog) {
                	 new Handler().postDelayed(new Runnable() {
                         public void run() {
                        	 pinInput();
                         }
                     }, 100);
                     send_activity_flag=120;
                }
            }
            break;
		default:
			// Results for other request codes are handled only when the global list exists. They
			// act only when both the request code and send_activity_flag equal 130.
			if (CommonIFData.laCurrentFiles != null) {
				synchronized (CommonIFData.laCurrentFiles) {

					DebugLog.v(TAG, "onActivityResult() resultCode ="+ resultCode);
					if (resultCode == RESULT_OK && requestCode == 130 && requestCode == send_activity_flag) {
						laCurrentFiles = null;
						// On OK the global list is adopted as the current list.
						laCurrentFiles = CommonIFData.laCurrentFiles;
					} else if (resultCode == RESULT_CANCELED && requestCode == 130 && requestCode == send_activity_flag) {
						Type = cmnfnc.getType();

						DebugLog.d(TAG, "onCreate after getType()=" + Type);
						// On cancel the type is read again. Folder and title follow it, and an
						// unknown type closes the screen.
						if (Type.equalsIgnoreCase("20")) {
							title.setText(R.string.PDFPrint);
							sendTrayStr = CommonIFData.getSendTrayPath() + "/PDF/";
						} else if (Type.equalsIgnoreCase("10")) {
							title.setText(R.string.photoPrint);
							sendTrayStr = CommonIFData.getSendTrayPath()+ "/PHOTO/";
						} else {
							finish();
							return;
						}

						// Forced to false so the reload below cannot be skipped by a stale
						// in-flight flag.
						flfl_executing_flg = false;
						showDirectory(sendTrayStr);
					}
				}
			}
			break;
		}
	}

	/**
	 * Alert表示
	 *
	 * @param Message
	 *            表示メッセージ
	 */
	private void AlertDialogShow(String Message) {
		// Builds a one-off alert with a single OK button. Only the search key is swallowed.
		AlertDialog.Builder AlertDlgBldr = new AlertDialog.Builder(this);

		AlertDialog AlertDlg = AlertDlgBldr.create();

		DebugLog.d(TAG, "AlertDialogShow start Message=" + Message);

		AlertDlg.setCancelable(true);
		AlertDlg.setCanceledOnTouchOutside(false);
		AlertDlg.setMessage(Message);
		AlertDlg.setIcon(android.R.drawable.ic_dialog_alert);

		AlertDlg.setButton(AlertDialog.BUTTON_POSITIVE, getText(R.string.button_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
		showDialog(AlertDlg);
		DebugLog.d(TAG, "AlertDialogShow end");
	}

	/***************************************************************************
	 * onPreExecute()
	 *
	 * @description 読み込み開始前処理
	 * @param none
	 * @return none
	 **************************************************************************/
	protected void onPreExecute() {
		// Must run on the main thread. It shows the search spinner and then starts the worker, so
		// the spinner exists before the result handler tries to dismiss it.
		DebugLog.d(TAG, "getFileListThread onPreExecute start");
		searchDialog = new ProgressDialog(this);
		searchDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		searchDialog.setMessage(getText(R.string.now_searching));
		searchDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getText(R.string.button_cancel),new cancelSearch());
		searchDialog.setIndeterminate(true);
		searchDialog.setCancelable(true);
		searchDialog.setCanceledOnTouchOutside(false);

		// Back and search are consumed, so only the Cancel button stops the search.
		searchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean blRet = true;
				DebugLog.d(TAG, "onKey, and key=" + event.getKeyCode());
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					blRet = true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					blRet = true;
					DebugLog.d(TAG, "onKey, and KEYCODE_BACK");
				} else {
					blRet = false;
				}
				return blRet;
			}
		});

		showDialog(searchDialog);
		doInBackground = new Thread(runnable);
		/** ファイル検索スレッド実行 */
		doInBackground.start();
	}

	@Override
	protected void updateButtonEnabled(boolean enabled) {
		int listNum = laCurrentFiles.size();

		if (buttonSend != null) {
			buttonSend.setEnabled(enabled);
		}
		if (buttonDelete != null) {
			buttonDelete.setEnabled(enabled);
		}

		updateAddButton(listNum);

		if (!enabled) {
			int cnt = cmnfnc.getCountOfSendTray(Type);
			if (cnt <= 0) {
				cmnfnc.clearInfoFolder(Type);
			}
		}
	}

	@Override
	protected void updateButton(int selectCount) {

		updateSelectAllButton(selectCount);

	}

	/**
	 * 全選択ボタンのアイコンを更新
	 * @param selectCount
	 */
	private void updateSelectAllButton(int selectCount) {
		// The button is disabled for an empty list. It shows the deselect icon only when
		// selectCount reaches the list size, for example 3 of 3. With 0 or 2 of 3 it shows the
		// select-all icon.
		if (buttonSelectAll != null) {
			if (laCurrentFiles == null || laCurrentFiles.size() == 0) {
				buttonSelectAll.setEnabled(false);
			} else {
				buttonSelectAll.setEnabled(true);
			}
			if (laCurrentFiles != null) {
				if (selectCount == 0) {
					buttonSelectAll.setImageResource(R.drawable.ic_btn_select_all_selector);
				} else if (selectCount < laCurrentFiles.size()) {
					buttonSelectAll.setImageResource(R.drawable.ic_btn_select_all_selector);
				} else {
					buttonSelectAll.setImageResource(R.drawable.ic_btn_deselect_selector);
				}
			} else {
				buttonSelectAll.setImageResource(R.drawable.ic_btn_select_all_selector);
			}
		} else {
			DebugLog.d(TAG, "[updateSelectAllButton] \"buttonSelectAll\" is NULL");
		}
	}

	/**
	 * 追加ボタンのアイコンを更新
	 * @param itemNum
	 */
	private void updateAddButton(int itemNum) {

		if (buttonAdd == null) {
			DebugLog.d(TAG, "[updateAddButton] \"buttonAdd\" is NULL");
			return;
		}
		if (Type == null) {
			DebugLog.e(TAG, "[updateAddButton] \"Type\" is NULL");
			return;
		}
		// At or above the type's maximum the add button only changes icon and stays clickable. The
		// add listener checks the remaining count on its own.
		int maxCount = CommonIFData.getSendListMaxCount(Type);

		// 上限数以上ならば、追加ボタンを無効表示にする
		if (itemNum >= maxCount) {
			buttonAdd.setImageResource(R.drawable.ic_btn_add_disable_selector);
		} else {
			buttonAdd.setImageResource(R.drawable.ic_btn_add_selector);
		}
	}

	/**
	 * Cancel button of the search spinner. It asks the service to stop listing, then dismisses and
	 * drops the spinner. The worker still posts its result, and the handler's null check skips the
	 * dismissal.
	 */
	protected class cancelSearch implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			DebugLog.d(TAG, "cancel search and redisplay progressDialog");
			try {
				ifFileFilteredCls.cancelFilesListSelect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 検索ダイアログを終了させる
			if (searchDialog != null && searchDialog.isShowing() == true) {
				searchDialog.dismiss();
			}
			searchDialog = null;
			DebugLog.d(TAG, "cancel search and redisplay progressDialog end");
		}
	}

	private void selfDismissDialog(int id) {
		DebugLog.d(TAG, "selfDismissDialog call");
		try {
			// dismissDialog throws for an id that was never shown. The exception is caught and
			// logged.
			dismissDialog(id);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(TAG, "selfDismissDialog Exception");
		}
	}

	// 選択数更新
	private void updateSelectCount(){
		// Recomputes select_cnt from scratch by counting entries whose flag is 1.
		select_cnt = 0;
		for (FileInfoIF fif : laCurrentFiles) {
			if (fif.getSelectFlg() == 1) {
				select_cnt++; // チェックがOnの場合は1となるので、それを利用
			}
		}
	}

	public Object onRetainNonConfigurationInstance() {
		// The returned manager is what getLastNonConfigurationInstance yields in the next
		// instance's onCreate.
		DebugLog.d(TAG, "onRetainNonConfigurationInstance start");
		return upFileMnger;
	}

	/**
	 * Connects the shared PIN dialog to this screen. An entered PIN starts sendStart, and reshow
	 * opens the PIN dialog again through pinInput.
	 */
	private class PinInputDialogSendTray extends PinInputDialog {

		private PinInputDialogSendTray(Context context) {
			super(context);
		}

		@Override
		protected void sendFileStart(String pinCode) {
			sendStart(pinCode);
		}

		@Override
		protected void reshow() {
			pinInput();
		}
	}

	/**
	 * Upload result callbacks for this screen. A wrong PIN reopens the PIN dialog, finish or
	 * operation mismatch rerun onResume to refresh the tray, and cancel only redraws the list.
	 */
	protected class NotifySendTrayUploadResult extends NotifyClientUploadResult {
		@Override
		protected void notifyErrorPinCode() {
			pinInput();
		}

		@Override
		protected void uploadFinish() {
			onResume();
		}

		@Override
		protected void notifyOperationUnmatch() {
			onResume();
		}

		@Override
		protected void uploadCancel() {
			showList();
		}
	}

}
