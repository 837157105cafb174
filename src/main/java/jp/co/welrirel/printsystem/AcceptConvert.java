/*
 * Takes a file shared from another app and either converts it into a JPEG in the send tray's PHOTO
 * folder or hands it on to AcceptCopy, then opens the main menu. onResume closes any stale dialog,
 * asks once for agreement, checks the app folder and free space, and calls uploadcheck.
 * uploadcheck runs mimeTypeCheck, which turns the intent's URI into a local file, a MIME type and
 * a result code. Code 10 leads, after space and remaining-count checks, to fileConvert on a worker
 * thread behind a progress spinner, and its end message starts startMenu. The fields uri, file,
 * mimeType and ret are written by mimeTypeCheck and read by the later steps, so those steps must
 * run after it.
 */
package jp.co.welrirel.printsystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AcceptConvert extends Activity {
	private static String TAG = "AcceptConvert";

	/**
	 * Set only in onCreate; onConfigurationChanged compares each new orientation against this
	 * value.
	 */
	private static int saveOrientation = 0; // 画面表示の向き
	/**
	 * Id passed to showDialog; onCreateDialog builds the spinner for it.
	 */
	final static int idProgressDialog = 0;

	public static String[] extensionData =null;
	private Context mContext = null;
	/*** エラー管理用 **/
	private int ret = -3; // 正常とエラーそれ以外が入り混じっているが.

	/**
	 * Set by mimeTypeCheck from the intent's data field or from EXTRA_STREAM; saveTmpFile also
	 * reads it.
	 */
	private Uri uri = null; // Intentから取得したURI
	private String mimeType = null; // mimeタイプ
	/**
	 * Local file that mimeTypeCheck resolves the URI to; uploadcheck reads its name and length,
	 * and fileConvert decodes it.
	 */
	private File file = null; // Url指定のファイル名

	/**
	 * intnt, pkg and cls build the explicit intent that hands a file to AcceptCopy in
	 * mimeTypeCheck.
	 */
	private Intent intnt = null;
	private String pkg = null;
	private String cls = null;
	/**
	 * Created in onCreate; dialogs, storage, capacity and bitmap helpers all go through it.
	 */
	private CommonFunc cmnfnc;
	private ProgressDialog progressDialog;

	/**
	 * Shared by every step: getApplicationFolder puts its folder error dialog here without showing
	 * it, and onResume later shows it.
	 */
	AlertDialog AlertDlg = null; // アプリ起動の許諾の時のAlertDialog用のメンバ


	/**
	 * Only sets up the view, CommonFunc and the recorded orientation; all file handling waits for
	 * onResume.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 画面をNo Title表示にします。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DebugLog.d(TAG, "onCreate start setContentView(R.layout.start)");
		setContentView(R.layout.start);
		mContext = getApplicationContext();
		cmnfnc = new CommonFunc(mContext);

		pkg = this.getClass().getPackage().getName();

		AlertDlg = null;
		// Resourceより表示情報取得
		Configuration config = getResources().getConfiguration();
		// 画面表示の向きを保持
		saveOrientation = config.orientation;
		if (saveOrientation == Configuration.ORIENTATION_PORTRAIT) {
			DebugLog.d(TAG, "init screen orientation=PORT");
		} else if (saveOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			DebugLog.d(TAG, "init screen orientation=LAND");
		} else {
			DebugLog.d(TAG, "init screen orientation=OTHER");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.i(TAG, "onResume start after super()");

		// AlertDialog表示フラグ(メッセージ表示中:1、メッセージ非表示中:0)
		if (AlertDlg != null)
			// AlertDialogが表示されている場合
			if (AlertDlg.isShowing()) {
				// A dialog left from an earlier pass is closed before the flags are reset, so only
				// a dialog built in this pass can be showing.
				AlertDlg.dismiss();
			}
		// 表示ＯＦＦ
		AlertDlg = null;
		// OFF
		CommonIFData.setAlertDialogFlag(0);

		// getState stays false until the agree button sets it; until then the type 4 agreement
		// dialog is shown and all further work waits for that button.
		if (!cmnfnc.getState()) {
			// 未だアプリで許諾をしていない時
			DebugLog.d(TAG, "showpermitApplication()");
			AlertDlg = cmnfnc.cooperationDialogCreate(AcceptConvert.this,
					this, 4);
			AlertDlg.setButton(AlertDialog.BUTTON_POSITIVE, getText(
					R.string.button_agree).toString(),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							synchronized (CommonIFData.keyLock) {

								dialog.dismiss();
								cmnfnc.setAlertDialogFlag(0);

								// 「同意」ボタンを押下時は、Mobile DocFinderを
								// 利用可とする
								cmnfnc.setState(true);

								// On success the send tray folder is emptied before uploadcheck
								// runs; on failure getApplicationFolder has already replaced
								// AlertDlg with the folder error dialog, and the else branch shows
								// that dialog.
								if (getApplicationFolder()) {
									// Send Trayデータ削除
									File sdsendfile = new File(
											CommonIFData.getSendTrayPath());
									cmnfnc.deleteFolder(sdsendfile);

									// 旧バージョンのフォルダ削除
									new Thread() {
										public void run() {
											File sdsendfile_old = new File(
													Environment
															.getExternalStorageDirectory(),
													"SHARP/" + CommonIFData.getAppName());
											cmnfnc.deleteFolder(sdsendfile_old);
										}
									}.start();
									uploadcheck();
								} else {
									// アプリ格納フォルダ生成に失敗、何もせずにアプリを終了する
									AlertDlg.setCanceledOnTouchOutside(false);
									AlertDlg.show();
								}

							}
						}
					});
			AlertDlg.setCanceledOnTouchOutside(false);
			AlertDlg.show();
		} else if (!getApplicationFolder() && AlertDlg != null) {
			// アプリ格納フォルダ生成に失敗、何もせずにアプリを終了する
			AlertDlg.setCanceledOnTouchOutside(false);
			// AlertDlg was set to null above, so it is non-null here only because
			// getApplicationFolder failed and stored its folder error dialog in it.
			AlertDlg.show();
		} else {

			// Free space is checked with a size of 0 because no file is known yet; uploadcheck
			// repeats the check with the real file length.
			if (!cmnfnc.availableMemoryCheckProc(0)) {
				AlertDlg = cmnfnc.cooperationDialogCreate(AcceptConvert.this,
						this, 2);
				AlertDlg.setMessage(String.format(getText(
						R.string.SD_No_Space_Remain).toString()));
				AlertDlg.setCanceledOnTouchOutside(false);
				AlertDlg.show();
			} else {
				uploadcheck();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.i(TAG, "onStop start after super()");

		// A dialog still showing when the activity stops also finishes the activity; a dialog
		// already dismissed only has its reference dropped.
		if (AlertDlg != null) {
			if (AlertDlg.isShowing()) {
				DebugLog.d(TAG, "onStop AlertDialog");
				AlertDlg.dismiss();
				finish();
			}
			AlertDlg = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only idProgressDialog yields a dialog; any other id returns null.
		Dialog res = null;

		switch (id) {

		// 保存処理プログレス
		case idProgressDialog:

			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getText(R.string.now_getting));
			// Back can cancel the spinner, but that only hides it; the worker thread started in
			// uploadcheck keeps running.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);

			res = progressDialog;
			break;

		default:
			break;
		}
		return res;

	}

	/**
	 * Chooses the next step from the send-tray transfer flag and mimeTypeCheck's code: 170 and -3
	 * end the activity without a message, 0 and -4/-5 show an error dialog, and any other code
	 * must pass three capacity checks before conversion starts.
	 */
	private void uploadcheck() {
		boolean bret = SendTraySendingCheck();
		// SEND TRAY送信中チェック
		if (!bret) {
			ret = mimeTypeCheck();
			if (ret == 170) {
				DebugLog.d(TAG, "mimeType is for AcceptCopy");
				finish();
			} else if (ret == -3) {
				// uriが取得できなかった場合
				DebugLog.i(TAG, "start by intent and uri=" + uri
						+ ", mimeType=" + mimeType + "check ret=" + ret);
				finish();
			} else {
				// mimeTypeCheck has passed its -3 cases to get here, so uri is set.
				DebugLog.i(TAG, "start by intent and uri=" + uri.toString()
						+ ", mimeType=" + mimeType + "check ret=" + ret);
				if (ret == 0) {
					DebugLog.d(TAG,
							"start by intent and , extension, and mimetype missmatch or size=0, finish");
					AlertDlg = cmnfnc.cooperationDialogCreate(
							AcceptConvert.this, this, 2);
					AlertDlg.setCanceledOnTouchOutside(false);
					AlertDlg.show();
				} else if (ret == -4 || ret == -5) {
					DebugLog.d(TAG,
							"start by intent and , file size over finish");
					AlertDlg = cmnfnc.cooperationDialogCreate(
							AcceptConvert.this, this, 5);
					// The message is the first text, then the file name, then the second text with
					// FILESIZEMAX formatted by changeFormat2.
					AlertDlg.setMessage(getText(R.string.file_size_over_1)
							+ file.getName()
							+ String.format(
									getText(R.string.file_size_over_2)
											.toString(),
									cmnfnc.changeFormat2(CommonIFData.FILESIZEMAX)));
					AlertDlg.setCanceledOnTouchOutside(false);
					AlertDlg.show();
				} else {

					// ★容量チェック、残枚数チェック→変換
					// 本体容量
					if (!cmnfnc.availableMemoryCheckProc(file.length())) {
						// Free space is checked against the source file's length.
						AlertDlg = cmnfnc.cooperationDialogCreate(
								AcceptConvert.this, this, 2);
						AlertDlg.setMessage(String.format(getText(
								R.string.SD_No_Space_Remain).toString()));
						AlertDlg.setCanceledOnTouchOutside(false);
						AlertDlg.show();

					} else if (mimeType.equalsIgnoreCase(MimeTypeMap
							.getSingleton().getMimeTypeFromExtension("pdf"))
							&& cmnfnc.getPDFRemainCountOfSendTray() <= 0) {
						// A PDF MIME type is checked against the PDF count and any other type
						// against the photo count; a count of zero or less means no slot is left,
						// and the message shows that kind's maximum.
						AlertDlg = cmnfnc.cooperationDialogCreate(
								AcceptConvert.this, this, 2);
						AlertDlg.setMessage(String.format(
								getText(R.string.No_Space_Remain).toString(),
								CommonIFData.ADD_COUNT_PDF_MAX));
						AlertDlg.setCanceledOnTouchOutside(false);
						AlertDlg.show();
					} else if (!mimeType.equalsIgnoreCase(MimeTypeMap
							.getSingleton().getMimeTypeFromExtension("pdf"))
							&& cmnfnc.getPhotoRemainCountOfSendTray() <= 0) {
						AlertDlg = cmnfnc.cooperationDialogCreate(
								AcceptConvert.this, this, 2);
						AlertDlg.setMessage(String.format(
								getText(R.string.No_Space_Remain).toString(),
								CommonIFData.ADD_COUNT_PHOTO_MAX));
						AlertDlg.setCanceledOnTouchOutside(false);
						AlertDlg.show();
					} else {

						// The spinner is shown before the worker thread starts; startMenu
						// dismisses it once conversion is over.
						showDialog(idProgressDialog);
						new Thread(displayProgress).start();
						
					}
				}
			}
		} else {
			// While a transfer is in progress no new file is taken: dialog type 1 is shown and
			// nothing else runs.
			AlertDlg = cmnfnc.cooperationDialogCreate(AcceptConvert.this, this,
					1);
			AlertDlg.show();
		}
	}

	/****************************************************************************
	 * アプリ格納フォルダの存在チェック
	 * 
	 * @return boolean
	 ****************************************************************************/
	private boolean getApplicationFolder() {
		// On failure the type 3 dialog is also left unshown in AlertDlg, for the caller to show.
		boolean ret = true;
		DebugLog.d(TAG, "getApplicationFolder start");
		// 保存フォルダの存在チェック
		if (!cmnfnc.getAppliRootPath()) {
			// 格納先フォルダにアクセスできない
			AlertDlg = cmnfnc.cooperationDialogCreate(AcceptConvert.this, this,
					3);
			ret = false;

		}
		return ret;
	}

	/****************************************************************************
	 * SEND TRAY送信中チェック
	 * 
	 * @return boolena true 送信中：false 送信中以外
	 ****************************************************************************/
	private boolean SendTraySendingCheck() {
		// Reads the transfer-in-progress flag kept in CommonIFData.
		boolean bret = CommonIFData.getInTransFlag();
		DebugLog.i(TAG, "SendTraySendingCheck end bret=" + bret);
		return bret;
	}

	/****************************************************************************
	 * mimeタイプチェック
	 * 
	 * @return int
	 ****************************************************************************/
	private int mimeTypeCheck() {
		// ret starts at 0, the reject code. It becomes 10 only for an image whose MIME type and
		// extension agree and which decodes to a bitmap; -3 means no usable URI, and 170 means the
		// file went to AcceptCopy.
		int ret = 0;

		Intent intent = getIntent();
		String fname = null;
		DebugLog.d(TAG, "mimeTypeCheck start");
		uri = intent.getData(); // URIを取得
		if (uri == null) {
			// URL未指定の場合はの場合の考慮
			uri = intent.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
		}
		if (uri == null) {
			DebugLog.d(TAG, "mimeTypeCheck uri=null");
			ret = -3;
		} else if (isPrivateDataPath(uri.getPath())) {
			DebugLog.d(TAG, "mimeTypeCheck uri=" + uri.toString());
			// A path inside this app's own data directory is refused the same way as a missing
			// URI.
			ret = -3;
		} else {
			DebugLog.d(TAG, "mimeTypeCheck uri=" + uri.toString());
			String absolutePath = null;
			// There are three ways to a local path: a file URI with an extension is used as it is,
			// a media URI is mapped through getPathFromUri with its last segment, and anything
			// else is copied by saveTmpFile.
			if (uri.getLastPathSegment() != null) {
				// Only a file URI's path is a path on this phone. The check is "> 0", so a segment
				// whose only dot is its first character counts as having no extension.
				if ("file".equalsIgnoreCase(uri.getScheme()) && uri.getLastPathSegment().lastIndexOf(".") > 0)
					// パスに拡張子が存在する場合
					absolutePath = uri.getPath();
				else if (uri.getAuthority().equalsIgnoreCase("media")) {
					// uri:content://media
					absolutePath = cmnfnc.getPathFromUri(this,
							uri.getLastPathSegment());
				} else {
					absolutePath = saveTmpFile(intent.getType());
				}
			} else {
				absolutePath = saveTmpFile(intent.getType());
			}
			// saveTmpFile returns an empty string on failure; that File does not exist, so its
			// length is 0 and ret stays 0 below.
			file = new File(absolutePath);
			fname = file.getName();

			// With no dot, lastIndexOf gives -1 and the whole name becomes the extension: "photo"
			// gives "photo" and "a.png" gives "png". Only a name ending in a dot gives an empty
			// extension.
			String extension = fname.substring(fname.lastIndexOf(".") + 1);

			if (file.length() == 0) {
				DebugLog.d(TAG, "mimeTypeCheck file length=0"); // サイズ異常の場合
			} else {
				// The MIME type comes from the intent first, then from the content resolver, then
				// from sniffing the bytes.
				mimeType = intent.getType(); // intetからファイルのMIME-Typeを取得
				if (mimeType == null) {
					DebugLog.d(TAG,
							"mimeTypeCheck intent type is null! retry!");
					mimeType = this.getContentResolver().getType(uri);

				}
				if (mimeType == null) {
					DebugLog.d(
							TAG,
							"SaveTmpFile intent type for getContentResolver().getType(uri) is null!");
					InputStream binary = null;
					try {
						binary = this.getContentResolver().openInputStream(uri);
						// The buffer is sized by available(); if that reports 0, read returns 0
						// and mimeType stays null.
						byte[] bytesReadBinary = new byte[binary.available()];
						int result = binary.read(bytesReadBinary);
						// setup mimeType
						if (result > 0) {

							mimeType = cmnfnc
									.getMimeTypeForBinary(bytesReadBinary);
						}
						DebugLog.d(
								TAG,
								"getMimeTypeForBinary(bytesReadBinary) mimeType = "
										+ mimeType);

					} catch (FileNotFoundException e) {
						// if the binary can't be found, don't use it.
						DebugLog.d(TAG,
								"SaveTmpFile throw FileNotFoundException");
						mimeType = null;
					} catch (IOException e) {
						DebugLog.d(TAG, "SaveTmpFile throw IOException");
						mimeType = null;
					} catch (Exception e) {
						DebugLog.d(TAG, "SaveTmpFile throw Exception");
						mimeType = null;
					} finally {
						if (binary != null)
							try {
								binary.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
				}
				if (mimeType == null) {
					DebugLog.d(TAG, "mimeTypeCheck mimeType=null"); // mime_typeがとれなかった場合
				} else {
					// An empty extension is accepted only for PNG, BMP or GIF content; any other
					// type returns 0 at once. For the accepted types the 10 stands unless the
					// extension search below changes it.
					if (extension.equals("")) {
						// 拡張子情報なしの場合
						if (mimeType.equalsIgnoreCase(MimeTypeMap
								.getSingleton().getMimeTypeFromExtension("png"))) {
							ret = Integer.parseInt("10");
						} else if (mimeType.equalsIgnoreCase(MimeTypeMap
								.getSingleton().getMimeTypeFromExtension("bmp"))) {
							ret = Integer.parseInt("10");
						} else if (mimeType.equalsIgnoreCase(MimeTypeMap
								.getSingleton().getMimeTypeFromExtension("gif"))) {
							ret = Integer.parseInt("10");
						} else {
							ret = 0;
						}
						DebugLog.d(TAG, "mimeTypeCheck extension space and ret="
								+ ret + ", mimeType=" + mimeType);
						if (ret == 0) {
							return ret;
						}
					}
					// 拡張子を参照して画像かどうか判定
					int result = cmnfnc.extensionSearch(extension);

					// 拡張子が未知の場合は何もしない
					if (result != R.drawable.ic_file_unknown) {
						// extensionSearch maps the extension to an icon resource id. These three
						// ids mark images converted here, accepted only when the MIME type equals
						// the one MimeTypeMap gives for that extension and is not PDF; a mismatch
						// leaves ret at 0.
						if (result == 61443 || result == 61441
								|| result == R.drawable.ic_file_png) {
							// 変換対象の画像ファイルの場合は判定後にファイル処理をする
							// mimetyupeと拡張子が異なる場合にも、不許可とする
							if (mimeType.equalsIgnoreCase(MimeTypeMap
									.getSingleton().getMimeTypeFromExtension(
											extension.toLowerCase()))
									&& !mimeType.equalsIgnoreCase(MimeTypeMap
											.getSingleton().getMimeTypeFromExtension(
													"pdf"))) {
								ret = Integer.parseInt("10");
							}
						} else {
							// acceptCopyでファイル処理をする
							intnt = new Intent();
							// Any other known extension goes to AcceptCopy as a file URI, placed
							// in both the data field and EXTRA_STREAM.
							cls = pkg + "." + "AcceptCopy";
							Uri tUri = Uri.fromFile(file);
							intnt.setClassName(pkg, cls);
							intnt.setData(tUri);
							intnt.putExtra(android.content.Intent.EXTRA_STREAM,
									tUri);
							// ファイル受け取り時にpdf/photoを判別するためにインテントにタイプ情報を付加して渡す
							switch (result) {
							// The type tells AcceptCopy whether the file is a PDF or a photo; any
							// other id leaves the type unset.
							case R.drawable.ic_file_pdf:
								intnt.setType(MimeTypeMap.getSingleton()
										.getMimeTypeFromExtension("pdf"));
								break;
							case R.drawable.ic_file_jpeg:
								intnt.setType(MimeTypeMap.getSingleton()
										.getMimeTypeFromExtension("jpeg"));
								break;
							}
							startActivity(intnt);
							try {
								// This sleep runs on the main thread, since onResume reaches this
								// method through uploadcheck; after it, 170 makes uploadcheck
								// finish this activity.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							intnt = null;
							return 170;
						}
					}
					if (ret == 0) {
						DebugLog.d(TAG,
								" extension, and mimetype not match, mimetype="
										+ mimeType + ", extension="
										+ extension);
					}

					// 画像として読み込めない場合は不許可とする
					if (ret == Integer.parseInt("10")
							&& !bmpReadableCheck(file)) {
						// A file that passed the type checks but does not decode to a bitmap at
						// display size is rejected.
						ret = 0;
					}

				}
			}

		}
		return ret;
	}

	/****************************************************************************
	 * アプリ専用領域内のパスかどうかの判定
	 * 
	 * @param path
	 *            String
	 * @return boolean
	 ****************************************************************************/
	private boolean isPrivateDataPath(String path) {
		// A null path is not private. Canonical paths resolve ".." and symbolic links before
		// comparing, and the separator suffix stops a sibling from matching: with base
		// /data/data/app, /data/data/app/f is private but /data/data/app2/f is not.
		if (path == null) {
			return false;
		}
		try {
			String base = new File(getApplicationInfo().dataDir)
					.getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base)
					|| target.startsWith(base + File.separator);
		} catch (IOException e) {
			// If either path cannot be canonicalized, the path is treated as private, so
			// mimeTypeCheck rejects it.
			return true;
		}
	}

	/****************************************************************************
	 * 画像読み込み可否チェック
	 * 
	 * @param file
	 *            File
	 ****************************************************************************/
	private boolean bmpReadableCheck(File file) {
		boolean ret = false;
		Bitmap bitmap = null;

		// ディスプレイサイズの取得
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		// Only whether loadBitmap returns a bitmap matters; the bitmap itself is not kept.
		bitmap = cmnfnc.loadBitmap(file, metrics.widthPixels,
				metrics.heightPixels);

		if (bitmap != null) {
			ret = true;
		}

		return ret;
	}

	/****************************************************************************
	 * SendTrayから呼び出された場合の判断
	 * 
	 * @param String
	 *            フルパス
	 ****************************************************************************/
	private boolean fromSendTrayCheck(String str) {
		boolean ret = false;
		// Keeps everything up to and including the last slash, so "/root/PHOTO/a.jpg" gives
		// "/root/PHOTO/", and compares it without case against the tray's PDF and PHOTO folders. A
		// string with no slash gives an empty prefix and false.
		String path = str.substring(0, str.lastIndexOf("/") + 1);
		String sendTrayStr1 = CommonIFData.getSendTrayPath() + "/PDF/";
		String sendTrayStr2 = CommonIFData.getSendTrayPath() + "/PHOTO/";
		if (path.equalsIgnoreCase(sendTrayStr1)
				|| path.equalsIgnoreCase(sendTrayStr2)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Shows a toast from fileConvert, which runs on a thread without a looper, by posting it to
	 * the main looper.
	 */
	private void postToast(final String text, final int duration) {
		new Handler(getMainLooper()).post(new Runnable() {

			public void run() {
				Toast.makeText(AcceptConvert.this, text, duration).show();
			}
		});
	}

	/****************************************************************************
	 * 画像ファイル変換処理
	 * 
	 * @param ret
	 *            int
	 * @return int
	 ****************************************************************************/
	private int fileConvert(int ret) {
		// Runs on the worker thread, with ret being mimeTypeCheck's code. A nonzero code converts
		// the file to a JPEG in PHOTO plus a thumbnail in PHOTO/THUMB, and the tmpFiles folder is
		// cleared at the end.
		int doModal = 0;
		String fname = file.getName(); // ファイル名を取得
		// Both substrings expect a dot in the name: for "scan.png", fnamep is "scan" and extension
		// is "png".
		String fnamep = fname.substring(0, fname.lastIndexOf(".")); // ファイル名を拡張子を取り外す

		String extension = fname.substring(fname.lastIndexOf(".") + 1); // 拡張子を取得
		DebugLog.d(TAG, "mimeTypeCheck extension not space and ret=" + ret
				+ ", mimeType=" + mimeType);
		if (ret == 0) {
			// mimetyupeと拡張子が異なる場合にも、不許可とする
			DebugLog.d(TAG, " extension, and mimetype not match, mimetype="
					+ mimeType + ", extension=" + extension);
		} else {
			cmnfnc.setType("10");
			String dstPath = CommonIFData.getSendTray() + "/" + "PHOTO" + "/"; // 画像ファイル保存先
			String dstThumbPath = dstPath + "THUMB" + "/"; // サムネイル保存先
			// Whatever the source format, the output gets a .jpg extension, so "scan.png" becomes
			// "scan.jpg".
			fname = fnamep + "." + "jpg";
			File dstfile = cmnfnc.makeSDFile(dstPath, fname, true); // 画像ファイル作成

			// The name is read back from dstfile, because the parsing below expects it may carry a
			// number in parentheses.
			String fName = dstfile.getName();
			// Counted in bytes of the platform default charset, so a name in multibyte characters
			// reaches the limit with fewer characters.
			int byteSize = fName.getBytes().length;
			// 255 is the usual file system limit on the byte length of a file name.
			if (byteSize > 255) {
				postToast(getText(R.string.fileRenameFailed).toString(), Toast.LENGTH_LONG);
				ret = 0;
				return ret;

			}

			// A result of 1 leads to reading the number between the last "(" and ")" of the
			// created file's name; "scan(2).jpg" gives 2, which is shown in a toast.
			if (cmnfnc.isThisFileCopyPossible(fname) == 1) {
				int idx_leftp = fName.lastIndexOf("(");
				int idx_rightp = fName.lastIndexOf(")");

				// idx_leftpより右の文字のintへの変換が不能な時は、exceptionが発行される
				final int num = Integer.parseInt(
						fName.substring(idx_leftp + 1, idx_rightp));

				String msg = getText(R.string.fileRenameInformation1)
						.toString()
						+ num
						+ getText(R.string.fileRenameInformation2)
								.toString();
				postToast(msg, Toast.LENGTH_LONG);

			}

			// The thumbnail gets the same name as the saved image, inside the THUMB folder.
			File dstthfile = cmnfnc.makeSDFile(dstThumbPath, dstfile.getName(),
					true);// サムネイルファイル作成
			DebugLog.d(TAG, "fileConvert dstfile=" + dstfile.toString());
			// 保存容量超過チェック
			if (!cmnfnc.availableMemoryCheckProc(file.length())) {
				postToast(getText(R.string.SD_No_Space_Remain).toString(), Toast.LENGTH_SHORT);
				ret = 0;
				return ret;

			}

			// ディスプレイサイズの取得
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Bitmap on_Bitmap = cmnfnc
					.loadBitmap(file, metrics.widthPixels, metrics.heightPixels); // ビットマップ取得
			// The thumbnail is forced to 96 by 96 without filtering, so its aspect ratio is not
			// kept.
			Bitmap thbmp = Bitmap.createScaledBitmap(on_Bitmap,
					96, 96,
					false); // サムネイルサイズを変更
			byte[] baos = cmnfnc.chngBmpToData(on_Bitmap,
					Bitmap.CompressFormat.JPEG, 75); // jpegクオリティ75でバイトデータに変換

			byte[] bath = cmnfnc.chngBmpToData(thbmp, Bitmap.CompressFormat.JPEG,
					75); // jpegクオリティ75でバイトデータに変換
			try {
				cmnfnc.saveDataToStorage(baos, dstfile.getAbsolutePath()); // 画像ファイルのバイトデータを保存
				cmnfnc.saveDataToStorage(bath, dstthfile.getAbsolutePath()); // サムネイルファイルのバイトデータを保存
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.d(TAG, " mimeTypeCheck error, reason="
						+ e.getMessage());
				// Only outputs the failure left empty are deleted; a file already fully written is
				// kept.
				if (dstfile.length() == 0) {
					cmnfnc.deleteFolder(dstfile);
				}
				if (dstthfile.length() == 0) {
					cmnfnc.deleteFolder(dstthfile);
				}
				ret = 0;
			}
		}
		// Both the reject path and the convert path reach this line, and each clears the tmpFiles
		// folder that saveTmpFile writes into.
		cmnfnc.deleteFolder(new File(cmnfnc
				.getSDCacheTempRoot("tmpFiles"))); // 用が済んだtmpFilesディレクトリ以下を削除する。

		doModal = ret;
		DebugLog.d(TAG, "mimeTypeCheck end ret=" + doModal);
		return doModal;
	}

	/**
	 * Created with the activity on the main thread, so it is bound to the main looper; any
	 * message, whatever its bundle holds, starts startMenu on a new thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message message) {

			DebugLog.d(TAG, "handler new startMenu().start");
			new Thread(startMenu).start();

		}
	};

	private Runnable startMenu = new Runnable() {

		public void run() {

			DebugLog.d(TAG, "startMenu start Menu Activity");
			// this is the anonymous Runnable, whose class is in the same package, so the name
			// matches the outer pkg field.
			String pkg = this.getClass().getPackage().getName();
			Intent _intnt = new Intent();
			String cls = pkg + "." + "AriesCVSActivity";
			_intnt.setClassName(pkg, cls);
			// CLEAR_TOP closes any activities above the menu activity if it is already in the
			// task; app status 100 is set before the launch.
			_intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			CommonIFData.setAppStatus(100);
			startActivity(_intnt);
			progressDialog.dismiss();
			finish();
		}

	};

	protected Runnable displayProgress = new Runnable() {
		public void run() {
			/* 画像ファイル変換処理 */
			DebugLog.d(TAG, "displayProgress start");
			// The result goes back into the shared ret field and into the bundle under "finish",
			// but the handler never reads it, so both success and failure end in the menu.
			ret = fileConvert(ret);

			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("finish", String.valueOf(ret));

			message.setData(bundle);
			// 終了したことを知らせる。
			handler.sendMessage(message);

		}

	};

	/****************************************************************************
	 * 画面回転通知(override)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 ****************************************************************************/
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		DebugLog.i(TAG, "onConfigurationChanged start after super()");

		// saveOrientation is set only in onCreate, so the comparison is with the orientation at
		// creation, not with the last change.
		int old_o = saveOrientation; // 変更前の画面表示の向きを保持
		// 画面表示の向きを保持
		int new_o = newConfig.orientation; // 新しい画面表示の向き
		if (old_o != new_o) {
			DebugLog.i(TAG, "onConfigurationChanged and orientation changed");
			// Reloading the layout picks up resources for the new orientation.
			setContentView(R.layout.start);
		}

		// 画面の向きをログ出力
		if (new_o == Configuration.ORIENTATION_PORTRAIT) {
			// 縦画面を表示させるときの処理
			DebugLog.d(TAG, "onConfigurationChanged screen orientation=PORT");
		} else if (new_o == Configuration.ORIENTATION_LANDSCAPE) {
			// 横画面を表示させるときの処理
			DebugLog.d(TAG, "onConfigurationChanged screen orientation=LAND");
		} else {
			// どちらでもないときの処理
			DebugLog.d(TAG, "onConfigurationChanged screen orientation=OTHER");
		}
	}

	public String saveTmpFile(String inputMimetype) {
		// Copies the content at uri into the tmpFiles cache folder and returns the new path. It
		// returns an empty string when no type can be found, when nothing can be read to sniff
		// one, when the type is neither JPEG-like nor PDF, or when an exception occurs.
		String absolutePath = "";
		FileOutputStream out = null;
		InputStream is = null;
		InputStream binary = null;
		String mimetype = inputMimetype;
		try {
			if (mimetype == null) {
				DebugLog.d(TAG, "SaveTmpFile intent type is null!");
				mimetype = this.getContentResolver().getType(uri);
			}
			if (mimetype == null) {
				DebugLog.d(
						TAG,
						"SaveTmpFile intent type for getContentResolver().getType(uri) is null!");
				binary = this.getContentResolver().openInputStream(uri);
				// If available() reports 0, the buffer is empty, read returns 0, and the method
				// returns an empty path.
				byte[] bytesReadBinary = new byte[binary.available()];
				int result = binary.read(bytesReadBinary);
				// setup mimeType
				if (result > 0) {

					mimetype = cmnfnc.getMimeTypeForBinary(bytesReadBinary);
					DebugLog.d(TAG,
							"getMimeTypeForBinary(bytesReadBinary) Type = "
									+ mimetype);
				} else {
					return "";
				} // get mime type from bytesReadBinary
			}
			DebugLog.d(TAG, "SaveTmpFile intent type=" + mimetype);
			if (mimetype.equalsIgnoreCase("image/jpeg")
					|| mimetype.equalsIgnoreCase("image/*")) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss'.jpeg'");
				String fileName = simpleDateFormat.format(new Date(System
						.currentTimeMillis()));
				String tmpPath = cmnfnc
						.getSDCacheTempRoot("tmpFiles");
				absolutePath = tmpPath + "/" + fileName;
				is = this.getContentResolver().openInputStream(uri);
				Bitmap bm = BitmapFactory.decodeStream(is);
				// If decoding fails, no file is written but the path is still returned;
				// mimeTypeCheck then sees length 0 and rejects it.
				if (bm != null) {
					out = new FileOutputStream(absolutePath);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				}
			} else if (mimetype.equalsIgnoreCase("application/pdf")) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss'.pdf'");
				String fileName = simpleDateFormat.format(new Date(System
						.currentTimeMillis()));
				String tmpPath = cmnfnc
						.getSDCacheTempRoot("tmpFiles");
				absolutePath = tmpPath + "/" + fileName;
				is = this.getContentResolver().openInputStream(uri);
				// PDFs are copied unchanged in 8 KB chunks; an empty stream creates no file and
				// ends in the same length-0 rejection.
				byte[] bytes = new byte[8192];
				int result = is.read(bytes);
				if (result > 0) {
					out = new FileOutputStream(absolutePath);
					do {
						out.write(bytes, 0, result);
					} while ((result = is.read(bytes)) > 0);
				}
			}
		} catch (FileNotFoundException e) {
			DebugLog.d(TAG, "SaveTmpFile throw FileNotFoundException");
			absolutePath = "";
		} catch (IOException e) {
			DebugLog.d(TAG, "SaveTmpFile throw IOException");
			absolutePath = "";
		} catch (Exception e) {
			DebugLog.d(TAG, "SaveTmpFile throw Exception");
			absolutePath = "";
		} finally {
			// Each stream is closed in its own try, so one failing close does not skip the others.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (binary != null) {
				try {
					binary.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return absolutePath;
	}
}
