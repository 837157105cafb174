/*
 * Android bound service that carries transfer commands between the app and a device reached over
 * Wi-Fi under the /wifiManager/wifi/ paths. A client binds with an intent whose action is the
 * IFTransportCtl class name and calls the stub. The stub retries each request up to five times,
 * one second apart, and reports the final failure as a RemoteException. JSON commands go through
 * MultiNetHttpFilePost, the scan file download goes through MultiNetHttpFileGet, and file uploads
 * go through UploadClass, which runs each multipart POST on its own thread. Static fields hold the
 * base URL, the upload status and the current uploader and downloader, so cancelUpload and
 * setDownloadCancel act on whichever transfer is running.
 */
package jp.co.welrirel.printsystem;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import jp.co.welrirel.printsystem.printsmash.entity.constants.APBoxSecurity;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiController;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

/**
 * 
 * <p>概要:データ転送用IFクラス</p>
 * <p>詳細:データを転送する機能を提供する</p>
 */
public class TransportCtl extends Service {

	// @formatter:off
	/**	定数:Content-type. */
	public static final String CONTENT_TYPE = "Content-type";

	/**	定数:application/json; charset=utf-8. */
	public static final String APPLICATION_JSON_CHARSET_UTF_8 = "application/json; charset=utf-8";

	/** 定数:型UPDATE */
	final static int BC_TYPE_UPDATE = 1;
	/** 定数:型CANCEL */
	final static int BC_TYPE_CANCEL = 2;
	/** 定数:型CANCEL_COMPLETED */
	final static int BC_TYPE_CANCEL_COMPLETED = 3;
	/** 定数:型DOWNLOAD */
	public final static int BC_TYPE_DOWNLOAD = 4;

	/** 定数:contentLength. */
	public static final String CONTENT_LENGTH = "contentLength";

	/** 定数:receiveCount. */
	public static final String RECEIVE_COUNT = "receiveCount";

	/** 定数:例外クラス名. */
	public static final String EXCEPTION = "Exception";

	/**  定数:IO例外クラス名. */
	public static final String IO_EXCEPTION = "IOException";

	/**  定数:JSON例外クラス名. */
	public static final String JSON_EXCEPTION = "JSONException";

	/**  定数:returning ret as . */
	public static final String RETURNING_RET_AS = "returning ret as ";

	/**  定数:cancel uploadProc catch UploadProc2. */
	public static final String CANCEL_UPLOAD_PROC_CATCH_UPLOAD_PROC_2 = "Cancel uploadProc catch UploadProc2";

	/** 定数:https. */
	public static final String HTTPS = "https";

	/** 定数:getVersionエラーメッセージ. */
	public static final String GET_VERSION_ERROR_ANALYSIS_FAILED = "getVersionエラー、解析失敗";

	/** 定数:downloadFileエラーメッセージ. */
	private static final String DOWNLOAD_FILE_ERROR_ANALYSIS_FAILED = "downloadFileエラー、解析失敗";

	// @formatter:on

	/**  定数:クラス名. */
	private static final String TAG = "TransportCtl";

	/**  コンテキスト. */
	private Context cntxt = null;

	/**  URL. */
	private static String baseurl = "";

	/**  アップロードクラス. */
	private static UploadClass upldcls;

	/**  マルチパートポスト. */
	private static RequestMultiPartPost mpp;

	/**  ターゲットURL. */
	private static String targeturl = "";

	/**  アップロード応答. */
	private static String uploadFileResponse = "";

	/**  アップロード状態. */
	protected static int stsUpload;

	/**   マルチ接続キャンセルフラグ. */
	private volatile boolean multiConnectCancelFlg = false;

	// @formatter:off
	/**  定数:最大リトライ数. */
	public static final int RETRY_COUNT = 5;

	/** 定数:バージョン取得用共通変数初期化 */
	static final int GET_VERSION_INIT = 0;
	/** 定数:アップロード共通変数初期化 */
	static final int UPLOAD_FILEINFO_INIT = 2;
	/** 定数:スキャン状態取得共通変数初期化 */
	static final int GET_SCAN_STATUS_INIT = 5;
	/** 定数:ダウンロード完了共通変数初期化 */
	static final int NOTIFY_DOWNLOAD_END_INIT = 6;
	/** 定数:スキャン完了共通変数初期化 */
	static final int NOTIFY_SCAN_END_INIT = 7;

	// @formatter:on

	/** 
	 * <p>詳細:Serviceが生成された際に呼び出される</p>
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is kept rather than the service itself, and the helpers below
		// use it for shared preferences, file output and requests.
		cntxt = getApplicationContext();
		// cmnfnc is created only here, so any stub call that reaches a network helper depends on
		// onCreate having run first.
		cmnfnc = new CommonFunc(cntxt);
	}

	/** 
	 * <p>詳細:ベースURLを設定します</p>
	 * <p>引数:[in] baseurl : ベースURL</p>
	 */
	public static void setBaseurl(final String baseurl) {
		// Static, so the last URL set here is shared by every instance. uploadProc also uses it
		// whenever it is given an empty URL.
		TransportCtl.baseurl = baseurl;
	}

	/** 
	 * <p>詳細:マルチ接続キャンセルフラグを取得します</p>
	 * <p>戻り値：マルチ接続キャンセルフラグ</p>
	 */
	public synchronized boolean getMultiConnectCancelFlg() {
		// Both HTTP helpers read this while they wait for a network, so a cancel ends that wait
		// early. It is synchronized together with the stub's setter.
		return multiConnectCancelFlg;
	}

	/** 
	 * <p>詳細:アップロードクラスを設定します</p>
	 * <p>引数:[in] upldcls : アップロードクラス</p>
	 */
	public static void setUpldcls(final UploadClass upldcls) {
		// Static holder for the current uploader. upload() replaces it on each call and clears it
		// to null once the run has left states 3 and 1.
		TransportCtl.upldcls = upldcls;
	}

	/**
	 * 
	 * <p>概要: 指定ミリ秒待機します。</p>
	 * <p>引数: msec : 待機する時間（ミリ秒）</p>
	 * <p>戻り値： なし</p>
	 */
	private void sleep(final long msec) {
		try {
			// Callers pass fixed pauses of 1 s, 2 s and 3 s between retries and network lookups.
			Thread.sleep(msec);
		} catch (InterruptedException e) {
			Log.d(TAG, "sleep: " + e.getMessage());
			// The interrupt flag is restored instead of an exception being thrown, so the caller
			// goes on after a shortened wait. Later Thread.sleep calls on the same thread then
			// return at once while the flag stays set.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Set in onCreate. Used for the network lookup, the user agent header, the type2 value and
	 * deleting converted files after a successful upload.
	 */
	private CommonFunc cmnfnc;

	/** ダウンロード用クラス. */
	private static MultiNetHttpFileGet downloadFileCls;

	/** インターフェースの定義 
	 * <p>詳細：システム側へ公開するAPIを規程します</p>
	 */
	private IFTransportCtl.Stub transportCtlIf = new IFTransportCtl.Stub() {

		/** 
		 * <p>詳細:マルチ接続キャンセルフラグを設定します</p>
		 * <p>引数：[in] multiConnectCancelFlg : マルチ接続キャンセルフラグ</p>
		 */
		private synchronized void setMultiConnectCancelFlg(final boolean multiConnectCancelFlg) {
			// Writes the outer service's volatile flag. Only cancelUpload sets it to true, and
			// getVersion, getScanStatus and downloadFile clear it before each attempt.
			TransportCtl.this.multiConnectCancelFlg = multiConnectCancelFlg;
		}

		@Override
		public void setDownloadCancel(boolean cancel) {
			// Has an effect only while a download is running. downloadFile creates a new
			// MultiNetHttpFileGet, whose flag starts false, for each attempt and clears the field
			// when the attempt ends.
			if (null != downloadFileCls) {
				downloadFileCls.isDownloadCancel = cancel;
			}
		}

		@Override
		public String upload(String url, String rand, FileInfoIF[] Files) throws RemoteException {
			Log.i(TAG, "Upload start");

			String ret;
			// baseurl is filled only when it is still empty, so a URL set earlier by getVersion,
			// getScanStatus or downloadFile is kept.
			if ("".equalsIgnoreCase(baseurl)) {
				setBaseurl(url);
			}
			try {
				// The new UploadClass sets the shared status to 3 and clears its cancel flag
				// before uploadProc moves the status to 1.
				setUpldcls(new UploadClass());
				ret = upldcls.uploadProc(url, rand, Files);
				Log.i(TAG, "Upload OK");
			} catch (IOException e) {
				Log.e(TAG, IO_EXCEPTION, e);
				// The status left by uploadProc tells a cancel from a failure. 990 means cancelled
				// and becomes a normal ME0009 return below. Any other value becomes a
				// RemoteException.
				int upsdf = upldcls.getstsUpload();
				Log.i(TAG, "upsdf: " + upsdf);
				// 3:開始前、1:実行中 以外はアップロードクラスを破棄
				if (upsdf != 3 && upsdf != 1) {
					setUpldcls(null);
					Log.i(TAG, "Upload " + IO_EXCEPTION);
				}

				// キャンセル以外の失敗は呼び出し元へ例外で通知
				if (upsdf != 990) {
					// The finally block below still runs before this exception reaches the binder
					// caller.
					throw new RemoteException();
				}
				ret = "ME0009";
			} finally {
				// This block also runs after a normal return. uploadProc then leaves status 888,
				// or 0 when there was nothing to send, so the uploader is released and checkUpload
				// reports false.
				Log.i(TAG, "(upldcls != null) : " + (upldcls != null));
				if (upldcls != null) {
					int upsdf = upldcls.getstsUpload();
					Log.i(TAG, "upsdf: " + upsdf);
					if (upsdf != 3 && upsdf != 1) {
						setUpldcls(null);
						Log.i(TAG, "Upload finally");
					}
				}
			}
			Log.i(TAG, RETURNING_RET_AS + ret);
			return ret;
		}

		@Override
		public boolean checkUpload() {
			// Returns true only while an uploader exists in status 3 (created) or 1 (running).
			// Cancel, error and end states all read as idle.
			if (upldcls != null) {
				final int status = upldcls.getstsUpload();
				if (status == 3 || status == 1) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean cancelUpload() throws RemoteException {
			// The cancel broadcast goes out first, whether or not an upload exists.
			Intent intent = new Intent();
			intent.setAction(TransportCtl.class.getName());
			intent.putExtra("type", BC_TYPE_CANCEL);
			sendBroadcast(intent);

			boolean isRet = false;
			if (upldcls != null) {
				// uploadProc checks this flag between steps. Status 999 below is a second signal
				// that it also polls.
				upldcls.setUploadCancel(true);
				long startTime = System.currentTimeMillis();

				boolean isTimeout = false;
				boolean isInterrupted = false;

				int status = upldcls.getstsUpload();
				// If the upload is neither created nor running, the cancel flag stays set and the
				// method returns false without waiting.
				if (status == 3 || status == 1) {
					// 999 marks a cancel request. uploadProc changes it to 995 while a POST is in
					// flight, or to 990 once it stops, and either change ends the wait below.
					upldcls.setstsUpload(999);
					// Polls every 200 ms. upload() may set upldcls to null from its own thread,
					// which also ends the loop.
					while (upldcls != null && upldcls.getstsUpload() == 999) {
						try {
							Thread.sleep(200L);
							long endTime = System.currentTimeMillis();
							// 2分経過した場合はタイムアウトとする
							if (endTime - startTime > 120000L) {
								isTimeout = true;
								break;
							}
						} catch (InterruptedException e) {
							Log.e(TAG, InterruptedException.class.getSimpleName(), e);
							Thread.currentThread().interrupt();
							isInterrupted = true;
							break;
						}
					}
					// On timeout the method sends only a CANCEL_COMPLETED broadcast and returns
					// false.
					if (isTimeout) {
						final Intent intentlastcancel = new Intent();
						intentlastcancel.setAction(TransportCtl.class.getName());
						intentlastcancel.putExtra("type", BC_TYPE_CANCEL_COMPLETED);
						sendBroadcast(intentlastcancel);
					} else if (upldcls != null) {
						status = upldcls.getstsUpload();
						// 990 (cancelled) and -1 (failed) both count as a stopped upload and
						// return true.
						if (status == 990 || status == -1) {
							isRet = true;
						} else {
							// Any other state, such as 995 or 888, returns true only if the wait
							// was interrupted.
							isRet = isInterrupted;
						}
					} else {
						// The uploader has already been released, so the result again depends only
						// on whether the wait was interrupted.
						isRet = isInterrupted;
					}
				}

			} else {
				// アップロード未開始の場合はHTTPマルチ接続にキャンセルフラグを設定
				setMultiConnectCancelFlg(true);
			}
			return isRet;
		}

		@Override
		public String getVersion(String url) throws RemoteException {
			Log.d(TAG, "getVersion start");

			String ret = "";
			// Unlike upload, this always replaces baseurl with the given URL.
			setBaseurl(url);
			for (int i = 0; i < RETRY_COUNT; i++) {
				try {
					// Cleared before each attempt so that a cancel left over from an earlier call
					// does not cut short this call's wait for a network.
					setMultiConnectCancelFlg(false);
					MultiNetHttpFilePost mnhfp = new MultiNetHttpFilePost();
					// Error replies from the device come back as strings rather than exceptions,
					// so only IOExceptions are retried.
					ret = mnhfp.getVersion(url);
					break;
				} catch (IOException e) {
					Log.e(TAG, IO_EXCEPTION, e);
					// With RETRY_COUNT at 5, attempts run for i = 0 to 4 with a 1 s pause after
					// each of the first four failures. The fifth failure is rethrown with its
					// message.
					if (i == RETRY_COUNT - 1) {
						throw new RemoteException(e.getMessage());
					}
					TransportCtl.this.sleep(1000L);
				}
			}
			Log.d(TAG, "getVersion end");
			return ret;
		}

		@Override
		public String uploadFileInfo(final String url, final int uploadTotalFile, final int uploadTotalByte)
				throws RemoteException {

			Log.d(TAG, "uploadFileInfo start");

			String ret = "";
			if ("".equalsIgnoreCase(baseurl)) {
				TransportCtl.setBaseurl(url);
			}
			// This loop does not clear the multi-connect cancel flag, so an earlier cancel still
			// shortens the network wait here.
			for (int i = 0; i < RETRY_COUNT; i++) {
				try {
					MultiNetHttpFilePost mnhfp = new MultiNetHttpFilePost();
					ret = mnhfp.uploadFileInfo(url, uploadTotalFile, uploadTotalByte);
					break;
				} catch (IOException e) {
					Log.e(TAG, IO_EXCEPTION, e);
					if (i == RETRY_COUNT - 1) {
						// Unlike getVersion, the last failure is reported without the
						// IOException's message.
						throw new RemoteException();
					}
					TransportCtl.this.sleep(1000L);
				}
			}
			Log.d(TAG, "uploadFileInfo end");
			return ret;
		}

		@Override
		public String getScanStatus(final String url, final String terminalname, final String sessionid)
				throws RemoteException {

			Log.d(TAG, "getScanStatus start");

			String ret = "";
			// Like getVersion, this always overwrites baseurl and clears the cancel flag before
			// each attempt.
			setBaseurl(url);
			for (int i = 0; i < RETRY_COUNT; i++) {
				try {
					setMultiConnectCancelFlg(false);
					MultiNetHttpFilePost mnhfp = new MultiNetHttpFilePost();
					ret = mnhfp.getScanStatus(url, terminalname, sessionid);
					break;
				} catch (IOException e) {
					Log.e(TAG, IO_EXCEPTION, e);
					if (i == RETRY_COUNT - 1) {
						throw new RemoteException(e.getMessage());
					}
					TransportCtl.this.sleep(1000L);
				}
			}
			Log.d(TAG, "getScanStatus end");
			return ret;
		}

		@Override
		public String downloadFile(final String url, final String sessionid) throws RemoteException {

			// Cleared first so that setDownloadCancel reaches only a downloader created inside
			// this call.
			downloadFileCls = null;
			Log.d(TAG, "downloadFile start");

			String ret = "";
			setBaseurl(url);
			for (int i = 0; i < RETRY_COUNT; i++) {
				try {
					setMultiConnectCancelFlg(false);
					// Published through the static field before the transfer starts, so
					// setDownloadCancel from another binder thread can stop its read loop.
					downloadFileCls = new MultiNetHttpFileGet();
					ret = downloadFileCls.downloadFile(url, sessionid);
					break;
				} catch (IOException e) {
					// A failed attempt drops its downloader. The next attempt builds a new one
					// with a fresh cancel flag.
					downloadFileCls = null;
					Log.e(TAG, IO_EXCEPTION, e);
					if (i == RETRY_COUNT - 1) {
						throw new RemoteException();
					}
					TransportCtl.this.sleep(1000L);
				} finally {
					// This finally block also runs after success, so once this method returns
					// there is no downloader left for setDownloadCancel to reach.
					downloadFileCls = null;
				}
			}
			Log.d(TAG, "downloadFile end");
			return ret;
		}

		@Override
		public String notifyDownloadEnd(final String url, final String sessionid, boolean result)
				throws RemoteException {

			Log.d(TAG, "notifyDownloadEnd start");

			String ret = "";
			// Keeps an existing baseurl. Like uploadFileInfo, this loop leaves the multi-connect
			// cancel flag unchanged.
			if ("".equalsIgnoreCase(baseurl)) {
				TransportCtl.setBaseurl(url);
			}
			for (int i = 0; i < RETRY_COUNT; i++) {
				try {
					MultiNetHttpFilePost mnhfp = new MultiNetHttpFilePost();
					// result is sent to the device as given. An error code in the reply is
					// returned rather than retried.
					ret = mnhfp.notifyDownloadEnd(url, sessionid, result);
					break;
				} catch (IOException e) {
					Log.e(TAG, IO_EXCEPTION, e);
					if (i == RETRY_COUNT - 1) {
						throw new RemoteException(e.getMessage());
					}
					TransportCtl.this.sleep(1000L);
				}
			}
			Log.d(TAG, "notifyDownloadEnd end");
			return ret;
		}

		@Override
		public String notifyScanEnd(final String url, final String sessionid, final boolean result)
				throws RemoteException {

			Log.d(TAG, "notifyScanEnd start");

			String ret = "";
			// Same retry pattern as notifyDownloadEnd: five attempts 1 s apart, and only
			// IOExceptions are retried.
			if ("".equalsIgnoreCase(baseurl)) {
				TransportCtl.setBaseurl(url);
			}
			for (int i = 0; i < RETRY_COUNT; i++) {
				try {
					MultiNetHttpFilePost mnhfp = new MultiNetHttpFilePost();
					ret = mnhfp.notifyScanEnd(url, sessionid, result);
					break;
				} catch (IOException e) {
					Log.e(TAG, IO_EXCEPTION, e);
					if (i == RETRY_COUNT - 1) {
						throw new RemoteException(e.getMessage());
					}
					TransportCtl.this.sleep(1000L);
				}
			}
			Log.d(TAG, "notifyScanEnd end");
			return ret;
		}
	};

	/**
	* {@inheritDoc}
	*/
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public IBinder onBind(Intent intent) {
		// Only an intent whose action is the IFTransportCtl class name gets the stub. Any other
		// action gets null, and the bind fails.
		if (IFTransportCtl.class.getName().equals(intent.getAction())) {
			return transportCtlIf;
		} else {
			return null;
		}
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true asks the system to call onRebind when clients bind again.
		return true;
	}

	/**
	 *
	 * <p>概要:ファイルアップロード用クラス
	 * <p>詳細:ファイルアップロードを行う</p>
	 */
	protected class UploadClass {

		/**  ポート番号。 */
		int ptype = 443;

		/**  setUploadCancel */
		private volatile boolean isUploadCancel = false;

		/**  マルチパートPOSTを別スレッドで実行する */
		Runnable multiPartPost = new Runnable() {

			@Override
			public void run() {
				// Runs on its own thread. The static uploadFileResponse is how the result gets
				// back to uploadProc, which waits for it to become non-empty.
				try {
					uploadFileResponse = mpp.multiPost(targeturl);
				} catch (IOException e) {
					Log.e(TAG, IO_EXCEPTION, e);
					// ステータスが取得できる場合はステータスを応答とする
					if (mpp != null) {
						// On failure, the request object's status becomes the response text, so
						// values such as 990 or -1 reach uploadProc's string checks.
						uploadFileResponse = String.valueOf(mpp.getStatus());
					} else {
						// If the request object has already been released, -1 is used only when no
						// response has been set.
						if ("".equalsIgnoreCase(uploadFileResponse)) {
							uploadFileResponse = String.valueOf(-1);
						}
					}
				}
			}
		};

		/**
		 * 
		 * <p>概要:コンストラクタ</p>
		 */
		protected UploadClass() {
			// Status 3 marks an uploader that exists but has not started. checkUpload and
			// cancelUpload treat 3 and 1 as active.
			stsUpload = 3;
			setUploadCancel(false);
		}

		/** 
		 * <p>詳細:stsUploadを取得します</p>
		 * <p>戻り値：アップロード状態</p>
		 */
		public int getstsUpload() {
			Log.i(TAG, "stsUpload : " + stsUpload);
			// Reads the static field shared by all uploaders and by the stub, not a per-instance
			// value.
			return stsUpload;
		}

		/** 
		 * <p>詳細:stsUploadを設定します</p>
		 * <p>引数:[in] stsUpload : アップロード状態</p>
		 */
		public void setstsUpload(int stsUpload) {
			// Writes the outer static field, so any uploader, and cancelUpload through it, changes
			// the single shared status.
			TransportCtl.stsUpload = stsUpload;
		}

		/** 
		 * <p>詳細:アップロードキャンセルフラグを設定します</p>
		 * <p>引数:[in] isUploadCancel : キャンセルフラグ</p>
		 */
		public void setUploadCancel(boolean isUploadCancel) {
			this.isUploadCancel = isUploadCancel;
		}

		/** 
		 * <p>詳細:アップロードキャンセルフラグを取得します</p>
		 * <p>戻り値:キャンセルフラグ</p>
		 */
		public boolean getUploadCancel() {
			return isUploadCancel;
		}

		/**
		 *
		 * <p>概要:ファイルアップロード処理を行う</p>
		 * <p>引数:[in] sslstr : 接続先URL（空の場合はベースURL）</p>
		 * <p>引数:[in] inr : 送信指定文字列（空の場合は送信しない）</p>
		 * <p>引数:[in] fiifs : 送信ファイル情報</p>
		 * <p>戻り値:アップロード結果</p>
		 */
		protected String uploadProc(final String sslstr, final String inr, final FileInfoIF[] fiifs)
				throws IOException {
			Log.i(TAG, " uploadProc ");
			// 1 marks the run as active for checkUpload and cancelUpload.
			stsUpload = 1; // ステータスを実行中にする

			String ret = "";
			int loopcnt;

			// An empty send string or an empty file array ends with status 0 and an empty result,
			// and no request is made.
			if ("".equals(inr) || fiifs.length == 0) // 送信対象が無ければ処理終了
			{
				stsUpload = 0;
				return "";
			}

			// An empty sslstr falls back to the static baseurl. In either case the uploadFile path
			// is appended.
			if ("".equals(sslstr)) {
				targeturl = baseurl + "/wifiManager/wifi/uploadFile";
			} else {
				targeturl = sslstr + "/wifiManager/wifi/uploadFile";
			}

			// A malformed URL throws an IOException here, before any file is sent.
			URL urlo = new URL(targeturl);
			String prtc = urlo.getProtocol();
			int port = urlo.getPort();
			// ptype and the port feed only the log line below. It shows the explicit port or, when
			// getPort returns -1, 443 for https and 80 otherwise.
			if (HTTPS.equals(prtc)) {
				ptype = 443; // HTTPSの場合
			} else {
				ptype = 80;
			}

			Log.i(TAG, "port as default: " + (0 >= port ? ptype : port));

			// Before anything is sent, either the cancel flag or status 999 ends the run with
			// status 990 and an IOException, which upload() turns into ME0009.
			if (getUploadCancel()) {
				stsUpload = 990;
				Log.i(TAG, "isUploadCancel uploadProc catch UploadProc1");
				throw new IOException();
			}
			if (999 == stsUpload) {
				Log.i(TAG, "Starting cancel upload");
				stsUpload = 990;
				throw new IOException(); // アップロードプロセスを中断させる
			}

			int fLen = fiifs.length;
			int sendCnt = 0;
			int totalCnt = 0;
			String sessionId = ScanSessionIdSharedPref.getSessionId();
			int lastCnt = 0;
			// totalCnt counts only entries whose send flag is 1. For example, flags [1,0,1] give
			// totalCnt 2, and the progress broadcasts number only those files.
			for (int k = 0; k < fLen; k++) {
				if (fiifs[k].getSendFlg() == 1) {
					totalCnt++;
				}
			}
			// lastCnt holds the sequence number being retried, so retryCount is reset only when
			// the loop moves on to a new file.
			int retryCount = 0;
			int currentSendCnt;
			for (loopcnt = 0; loopcnt < fLen; loopcnt++) {

				if (fiifs[loopcnt].getSendFlg() == 1) {

					if (getUploadCancel()) {
						stsUpload = 990;
						Log.i(TAG, "isUploadCancel uploadProc catch UploadProc2");
						throw new IOException(); // アップロードプロセスを中断
					}
					// 990 is included because a cancel may already have been recorded while an
					// earlier file was being handled.
					if (999 == stsUpload || 990 == stsUpload) {
						stsUpload = 990;
						Log.i(TAG, "Cancel uploadProc catch UploadProc2");
						throw new IOException(); // アップロードプロセスを中断
					}

					// With flags [1,0,1], the broadcast for index 2 carries sendCnt 2 of totalCnt
					// 2.
					currentSendCnt = sendCnt + 1; // 連番は対象のファイルのみをカウントする
					// On a retry, loopcnt has been stepped back and lastCnt equals currentSendCnt,
					// so retryCount is kept and retryFlg below becomes true.
					if (currentSendCnt != lastCnt) { // 前回回数と異なるときはリトライ回数を初期化
						retryCount = 0;
					}
					// 送信中通知
					Intent intent = new Intent();
					intent.setAction(TransportCtl.class.getName());
					intent.putExtra("type", BC_TYPE_UPDATE);
					intent.putExtra("sendCnt", currentSendCnt);
					intent.putExtra("totalCnt", totalCnt);
					intent.putExtra("sessionId", sessionId);
					intent.putExtra("retryFlg", retryCount > 0);
					sendBroadcast(intent);

					final String pathname = fiifs[loopcnt].getfLocalPath();

					Log.i(TAG, "uploadProc: start");
					try {
						// リクエストクラス生成
						mpp = new RequestMultiPartPost(CommonIFData.DEFAULT_CHARSET.name(), cntxt);
						HashMap<String, String> paramTextMap = new HashMap<>();
						paramTextMap.put("sessionId", sessionId);
						paramTextMap.put("nowFileByte", String.valueOf(fiifs[loopcnt].getSize()));
						// Both byte fields carry this file's size, and both count fields carry its
						// sequence number, so each POST describes exactly one file.
						paramTextMap.put("totalFileByte", String.valueOf(fiifs[loopcnt].getSize()));
						paramTextMap.put("startFileCount", String.valueOf(currentSendCnt));
						paramTextMap.put("endFileCount", String.valueOf(currentSendCnt));
						// 送信準備
						mpp.readyMultiPost(paramTextMap, pathname, "upFile", fiifs[loopcnt].getFullName(), fiifs[loopcnt].getMimeType());

						// A cancel that arrives while the request is being prepared is caught
						// here, before the POST thread starts.
						if (getUploadCancel()) {
							stsUpload = 990;
							Log.d(TAG, "isUploadCancel uploadProc catch UploadProc2");
							throw new IOException(); // アップロードプロセスを中断
						}
						if (999 == stsUpload || 990 == stsUpload) {
							stsUpload = 990;
							Log.d(TAG, "Cancel uploadProc catch UploadProc2");
							throw new IOException(); // アップロードプロセスを中断
						}
						Log.i(TAG, "Upload POST start loopcnt=" + loopcnt);
						// マルチパートPOST実行
						uploadFileResponse = "";
						// The POST runs on a separate thread while this loop watches the cancel
						// signals and the request status.
						Thread thread = new Thread(multiPartPost);
						thread.start();
						int exitCount = 0;
						while (true) {
							// A cancel during the POST marks the request 999 and moves the shared
							// status to 995, which ends cancelUpload's wait on 999.
							if (getUploadCancel()) {
								mpp.setStatus(999);
								stsUpload = 995;
								Log.d(TAG, "isUploadCancel Upload PROC_CANCEL");
								Thread.sleep(100L);
							}
							if (999 == stsUpload) {
								mpp.setStatus(999);
								stsUpload = 995;
								Log.d(TAG, "Upload PROC_CANCEL");
								Thread.sleep(100L);
							}

							// Sleeps 100 ms only when exitCount is a multiple of 5000 (0, 5000,
							// 10000 and so on). Between those points the loop spins without
							// pausing.
							if ((exitCount % 5000) == 0) {
								Thread.sleep(100L); // 5000回ごとに100ms待機
							}
							exitCount = exitCount + 1;
							// mppの状態が1, 3, 999以外になればHTTP送信終了と判断する
							if (mpp.getStatus() != 1 && mpp.getStatus() != 3 && mpp.getStatus() != 999) {
								break;
							}
						}

						// 応答が設定されるまで最大100回待機
						int waitCnt;
						// The thread may still be storing the response after the status changes,
						// so this waits up to 100 × 100 ms = 10 s for it.
						for (waitCnt = 0; waitCnt < 100 && "".equals(uploadFileResponse); waitCnt++) {
							Thread.sleep(100L);
						}

						// A response that is still empty after all 100 waits is treated as -1, the
						// same as a send error.
						if ("".equalsIgnoreCase(uploadFileResponse) && (waitCnt >= 100)) {
							uploadFileResponse = String.valueOf(-1);
						}
						// A response of 990 means the POST was cancelled. Status 990 then makes
						// upload() return ME0009.
						if (uploadFileResponse.equalsIgnoreCase(String.valueOf(990))) {
							// ファイル送信中にキャンセルされた場合
							stsUpload = 990;
							mpp = null;
							Log.d(TAG, "Cancel uploadProc catch UploadProc2");
							throw new IOException();
						}
						// Responses -1, -3, -4 and -5 all count as a send error for this file.
						if (uploadFileResponse.equalsIgnoreCase(String.valueOf(-1)) ||
								uploadFileResponse.equalsIgnoreCase(String.valueOf(-3)) ||
								uploadFileResponse.equalsIgnoreCase(String.valueOf(-4)) ||
								uploadFileResponse.equalsIgnoreCase(String.valueOf(-5))) {
							stsUpload = -1; //エラーとしてステータスを設定
							mpp = null;
							Log.d(TAG, "Error catch in uploadProc");
							// retryCount goes 0, 1, 2, 3 over three resends, so a file is sent at
							// most four times. After that its flag is set to 4 and the whole run
							// fails.
							if (retryCount >= 3) {
								Log.d(TAG, "Error catch in uploadProc");
								fiifs[loopcnt].setSendFlg((byte) 4);
								throw new IOException(); // リトライ済みの場合は例外処理へ移行
							} else {
								// 同じファイルを再送信する
								loopcnt--;
								retryCount++;
								// A 3 s pause comes before the same index is sent again. The
								// decremented loopcnt is raised back by the for loop's increment.
								TransportCtl.this.sleep(3000L);
								Log.d(TAG, "transport retry in uploadProc");
								lastCnt = currentSendCnt; // リトライ判定用の現在の送信回数を設定
								// continue skips the sendCnt update at the end of the loop body,
								// so the resend keeps the same sequence number.
								continue;
							}
						}

						Log.d(TAG, "Upload OK ");
					} catch (InterruptedException e) {
						Log.e(TAG, InterruptedException.class.getSimpleName(), e);
						// An interrupt while waiting counts as an error. The file gets flag 4, the
						// status becomes -1, the interrupt is restored, and the IOException
						// becomes a RemoteException in upload().
						if (null != mpp && mpp.getStatus() != 3 && mpp.getStatus() != 1) {

							mpp = null;
							Log.i(TAG, "Upload " + InterruptedException.class.getSimpleName());
						}
						// エラーとしてステータスを設定する
						stsUpload = -1;
						fiifs[loopcnt].setSendFlg((byte) 4);
						Thread.currentThread().interrupt();
						throw new IOException();
					} catch (OutOfMemoryError e) {
						// An OutOfMemoryError while preparing or sending a file takes the same
						// error path: flag 4, status -1, then an IOException.
						Log.e(TAG, OutOfMemoryError.class.getSimpleName(), e);
						if (null != mpp && mpp.getStatus() != 3 && mpp.getStatus() != 1) {

							mpp = null;
							Log.i(TAG, "Upload " + OutOfMemoryError.class.getSimpleName());
						}
						stsUpload = -1; // エラーとしてステータスを設定
						fiifs[loopcnt].setSendFlg((byte) 4);
						throw new IOException();
					} catch (IOException e) {
						// This also catches the cancel and error IOExceptions thrown inside this
						// try. Request status 990 flags the file 9 and marks the run cancelled,
						// and any state other than 1 or 3 flags it 4 and sets -1. When mpp is
						// already null, the file is flagged 4 and the status set before the throw
						// is kept.
						Log.e(TAG, IO_EXCEPTION, e);
						if (null != mpp) {
							if (mpp.getStatus() == 990) {
								Log.i(TAG, "Upload Cancelled");
								stsUpload = 990; // キャンセルとしてステータスを設定
								fiifs[loopcnt].setSendFlg((byte) 9);
							} else if (mpp.getStatus() != 3 && mpp.getStatus() != 1) {
								Log.i(TAG, "Upload " + IO_EXCEPTION);
								stsUpload = -1; // エラーとしてステータスを設定
								fiifs[loopcnt].setSendFlg((byte) 4);
							}
							mpp = null;
						} else {
							fiifs[loopcnt].setSendFlg((byte) 4);
						}
						throw new IOException();
					}

					if (uploadFileResponse.equals(String.valueOf(-1))) {
						Log.i(TAG, "Upload Error status=[-1]");
						fiifs[loopcnt].setSendFlg((byte) 4);
						ret = String.valueOf(-1);
					} else {
						Log.i(TAG, "Upload end response=" + uploadFileResponse);
						if (null == uploadFileResponse) {
							Log.d(TAG, "Upload end response=null, upload error");
							stsUpload = -1; // エラーとして出力
						} else {
							// アップロード結果のJSONを解析
							CommonIFData.GetCommon cmn = new CommonIFData.GetCommon();
							// The response is decoded as a common reply, whose errorList decides
							// whether this file succeeded.
							cmn = JSON.decode(uploadFileResponse, cmn.getClass());
							// errorListが空であれば成功と判断する
							if (cmn.common != null && cmn.common.errorList != null) {
								if (cmn.common.errorList.length == 0) {
									fiifs[loopcnt].setSendFlg((byte) 2); // 送信済みフラグをセット
									fiifs[loopcnt].setSelectFlg((byte) 0);

									//送信成功時のみアップロード後ファイルを削除する
									if (cmnfnc.getDeleteAfterUploaded() && (fiifs[loopcnt].isConverted())) {
										cmnfnc.deleteFile(fiifs[loopcnt]);
									}
									Log.i(TAG, "legacy delete. But commented");
									// A cancel requested after this file finished still stops the
									// run before the next file. 995 is accepted too, because the
									// POST loop may already have changed 999 to 995.
									if (getUploadCancel()) {
										stsUpload = 990;
										throw new IOException(); // アップロードプロセスを中断
									}
									if (999 == stsUpload || 995 == stsUpload) {
										stsUpload = 990;
										throw new IOException(); // アップロードプロセスを中断
									}
									ret = "";
								} else {
									// errorListが存在する場合は全体を異常とする
									// （次ファイルを送信しない）
									Log.i(TAG, "Upload end upload error, "
											+ "cmn.common.errorList.errorCode=" + cmn.common.errorList[0].errorCode);
									Log.i(TAG, "Upload end upload error, "
											+ "cmn.common.errorList.errorField=" + cmn.common.errorList[0].errorField);
									Log.i(TAG, "Upload end upload error, "
											+ "cmn.common.errorList.errorValue=" + cmn.common.errorList[0].errorValue);
									Log.i(TAG, "Upload end upload error, "
											+ "cmn.common.errorList.errorMessage=" + cmn.common.errorList[0].errorMessage);
									// Only the first entry of errorList is used for the returned
									// code.
									stsUpload = -1; // エラーとしてステータスを設定
									// E0002 E0012 は返す値が変わるためここでチェックをしておく。
									ret = cmn.common.errorList[0].errorCode;

									// E0002 and E0012 flag the file 3 and are returned as ME0003
									// and ME0012. Any other code is returned as it is, with flag
									// 4.
									if (ret.equalsIgnoreCase("E0002")) {
										fiifs[loopcnt].setSendFlg((byte) 3);
										ret = "ME0003";
									} else if (ret.equalsIgnoreCase("E0012")) {
										fiifs[loopcnt].setSendFlg((byte) 3);
										ret = "ME0012";
									} else {
										fiifs[loopcnt].setSendFlg((byte) 4);
									}
									stsUpload = -1;
									// break leaves the file loop, so the remaining files are not
									// sent. The line after the loop still changes the status from
									// -1 to 888.
									break;
								}
							} else {
								// A reply without common or errorList leaves ret and this file's
								// flag unchanged, and the loop goes on to the next file.
								Log.d(TAG, "cmn.common = null || cmn.common.errorList = null");
							}
						}
					}

					// The request object is released once it has left states 1 and 3.
					if (null != mpp && mpp.getStatus() != 3 && mpp.getStatus() != 1) {

						mpp = null;
						Log.d(TAG, "Upload finally");
					}
					// sendCnt advances only here, after a file is finished, so retries reuse the
					// same sequence number.
					sendCnt = currentSendCnt;
					lastCnt = sendCnt;
				}
			}
			// 888 is the end state after the loop. upload() then releases the uploader because 888
			// is neither 1 nor 3.
			stsUpload = 888;
			return ret;
		}

	}

	/**
	 *
	 * <p>概要:独自HTTP処理クラス(Post)</p>
	 * <p>詳細:JSONコマンドを送受信する</p>
	 */
	private class MultiNetHttpFilePost {

		/** 
		 * <p>詳細:コンストラクタ</p>
		 */
		protected MultiNetHttpFilePost() {
			DebugLog.v(TAG, "MultiNetHttpFilePost()");
		}

		/**
		 * 
		 * <p>概要:コネクション作成</p>
		 * <p>引数: urlStr URL文字列</p>
		 * <p>戻り値： コネクション</p>
		 */
		private HttpURLConnection createURLConnection(final String urlStr) {
			Log.i(TAG, " createURLConnection ");
			// A null URL returns null at once, without waiting for a network.
			if (null == urlStr) {
				Log.i(TAG, "MultiNetHttpFilePost createURLConnection() urlStr = null");
				return null;
			}

			HttpURLConnection urlConnection = null;
			// 通信路を取得する
			Network network = cmnfnc.getNetwork();
			Log.i(TAG, "(null == network) : " + (null == network));

			// With no network, this waits up to 3 × 2 s = 6 s. It checks for a cancel request
			// before each lookup.
			if (null == network) {
				for (int i = 0; i < 3; i++) {
					TransportCtl.this.sleep(2000L);

					Log.i(TAG, "getMultiConnectCancelFlg() : " + getMultiConnectCancelFlg());
					// キャンセル要求があれば待機を終了
					if (getMultiConnectCancelFlg()) {
						break;
					}

					network = cmnfnc.getNetwork();
					Log.i(TAG, "(null != network) : " + ((null != network)));
					if (null != network) {
						Log.i(TAG, "(network) : connected i:" + i);
						break;
					}
				}
			}
			Log.i(TAG, "starting (null != network) : " + network);

			// 通信路が取得できればその通信路で接続
			try {
				URL url = new URL(urlStr);
				// A network that was found binds the connection to it. Otherwise the default route
				// is used.
				if (null != network) {
					urlConnection = (HttpURLConnection) network.openConnection(url);
				} else {
					urlConnection = (HttpURLConnection) url.openConnection();
				}
				Log.i(TAG, "urlConnection is null : " + (null == urlConnection));
			} catch (Exception e) {
				// Any failure is logged and null is returned, so callers see a failed connection
				// only as null.
				Log.e(TAG, EXCEPTION, e);
			}
			return urlConnection;
		}

		/**
		 * 
		 * <p>概要: HTTPアクセス時のHTTPのヘッダを設定します</p>
		 * <p>引数: urlConnection URLコネクション</p>
		 * <p>引数: content HTTPヘッダに設定するコンテンツ</p>
		 * <p>引数: timeManage タイム管理</p>
		 */
		private void setURLConnectionHeader(final HttpURLConnection urlConnection,
				final String content, final int timeManage) throws IOException {
			DebugLog.v(TAG, "MultiNetHttpFilePost setURLConnectionHeader()");
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON_CHARSET_UTF_8);

			// The length is the UTF-8 byte count, not the character count, so a three-byte
			// character in the JSON adds 3.
			urlConnection.setRequestProperty("Content-Length",
					String.format("%d", content.getBytes(StandardCharsets.UTF_8).length));

			urlConnection.setRequestProperty("Accept-Encoding", "identity");
			urlConnection.setUseCaches(false);
			// アクセスタイムアウトは30秒
			urlConnection.setConnectTimeout(30000);
			// 読み込みタイムアウト
			// バージョン取得は5秒
			// バージョン以外取得は10秒
			if (timeManage == 0) {
				// timeManage 0 is GET_VERSION_INIT, so only the version command gets a 5 s read
				// timeout. Every other command gets 10 s.
				urlConnection.setReadTimeout(5000);
			} else {
				urlConnection.setReadTimeout(10000);
			}
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			// ユーザエージェントを設定
			try {
				// A failure to build the user agent is only logged, and the request goes out
				// without that header.
				urlConnection.setRequestProperty("User-Agent", cmnfnc.getUserAgentParam());
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
			}
		}

		/**
		 * <p>詳細： ネットワークの準備をします</p>
		 * <p>引数: obj HTTP送信データ</p>
		 * <p>引数: conn HTTPのコネクション</p>
		 * <p>引数: t タイム管理</p>
		 * <p>戻り値： 送信するコンテンツ</p>
		 */
		private String readyConnection(final Object obj, final HttpURLConnection conn, final int t) throws IOException {
			String content;
			try {
				// JSON encoding failures become IOExceptions, so the stub's retry loop treats them
				// like network errors.
				content = JSON.encode(obj);
			} catch (JSONException e) {
				Log.e(TAG, JSON_EXCEPTION, e);
				throw new IOException("ソースエラー、エンコード失敗");
			}
			setURLConnectionHeader(conn, content, t);
			return content;
		}

		/**
		 * <p>概要: コマンドの送受信をします</p>
		 * <p>引数: timeManage コマンド種別</p>
		 * <p>引数: url URL文字列</p>
		 * <p>引数: req リクエスト</p>
		 * <p>戻り値： 応答オブジェクト</p>
		 */
		private Object sendForPCBoxIF(
				final int timeManage, final String url, final Object req) throws IOException {
			Log.i(TAG, "sendForPCBoxIF start type:" + timeManage);

			int sts;
			String content;
			Object ret = null;
			InputStream inputStream = null;
			HttpURLConnection conn = createURLConnection(url);
			Log.i(TAG, "(conn == null) : " + (null == conn));
			if (null == conn) {
				Log.i(TAG, "sendForPCBoxIF HttpURLConnection param error");
				// Callers cast the result to their reply type, so this string ends in their
				// catch-all handler. It is rethrown as an IOException, which the stub retries.
				return "createURLConnection: null";
			}

			// コマンド種別に応じた応答オブジェクトを生成
			switch (timeManage) {
			// Picks the reply class to decode into. An unknown timeManage returns null before any
			// request is sent.
			case GET_VERSION_INIT:
				Log.i(TAG, "GET_VERSION_INIT");
				ret = new CommonIFData.GetVersion();
				break;
			case UPLOAD_FILEINFO_INIT:
				Log.i(TAG, "UPLOAD_FILEINFO_INIT");
				ret = new CommonIFData.GetCommon();
				break;
			case GET_SCAN_STATUS_INIT:
				Log.i(TAG, "GET_SCAN_STATUS_INIT");
				ret = new CommonIFData.GetScanStatus();
				break;
			case NOTIFY_DOWNLOAD_END_INIT:
				Log.i(TAG, "NOTIFY_DOWNLOAD_END_INIT");
				ret = new CommonIFData.NotifyDownloadEnd();
				break;
			case NOTIFY_SCAN_END_INIT:
				Log.i(TAG, "NOTIFY_SCAN_END_INIT");
				ret = new CommonIFData.NotifyScanEnd();
				break;
			default:
				// 該当する型なし
				break;
			}

			Log.i(TAG, "(null == ret) : " + (null == ret));
			if (null == ret) {
				Log.i(TAG, "sendForPCBoxIF type Error");
				return null;
			}

			try {
				content = readyConnection(req, conn, timeManage);

				// A null IP address from WifiController stops the call with null after the headers
				// are set but before connecting. The callers then return their fixed
				// response-error texts.
				if (WifiController.Companion.getIpAddress() == null) {
					Log.e(TAG, "detected unexpected IPaddress.");
					return null;
				}

				// 接続
				conn.connect();

				// Request送信
				outputData(new BufferedOutputStream(conn.getOutputStream()), content);

				// Responseの取得
				sts = conn.getResponseCode();
				Log.i(TAG, "sts : " + sts);
				// On 200, the body is decoded only when Content-Length is positive and a
				// Content-Type is present. A positive length without a type returns the empty
				// reply object, and a length of 0 or -1 returns null. A 404 also returns the empty
				// reply object, which callers read as success with no errorList.
				if (sts == HttpURLConnection.HTTP_OK) { // 200
					Log.i(TAG, "conn.getResponseMessage() : " + conn.getResponseMessage());
					Log.i(TAG, "conn.getContent() : " + conn.getContent());
					// レスポンスより受信サイズ取得
					long len = conn.getContentLength();
					inputStream = new BufferedInputStream(conn.getInputStream());
					if (len > 0) {
						// Content-Typeがあれば応答を解析する
						String cType = conn.getContentType();
						Log.i(TAG, "cType : " + cType);
						if (null != cType) {
							ret = JSON.decode(inputStream, ret.getClass()); // Jsonをパーズして解析
							Log.i(TAG, "ret if (len > 0) : " + ret.toString());
						}
					} else {
						// 応答本文が無い場合はnullを返す
						ret = null;
					}
					inputStream.close();
				} else if (sts != HttpURLConnection.HTTP_NOT_FOUND) {
					// 404の場合は生成した応答オブジェクトを返し、それ以外はnullを返す
					ret = null;
				}
			} catch (IOException e) {
				// Every failure, including parse errors, is rethrown as an IOException so that the
				// stub's retry loop handles it.
				Log.e(TAG, IO_EXCEPTION, e);
				throw new IOException("sendForPCBoxIF" + "エラー、解析失敗");
			} catch (JSONException e) {
				Log.e(TAG, JSON_EXCEPTION, e);
				throw new IOException("sendForPCBoxIF" + "エラー、解析失敗");
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				throw new IOException("sendForPCBoxIF" + "エラー、解析失敗");
			} finally {
				// 切断
				if (null != inputStream) {
					try {
						inputStream.close();
					} catch (IOException e) {
						Log.e(TAG, IO_EXCEPTION, e);
					}
				}

				if (null != conn) {
					// The connection is always released, whether the call succeeded or threw.
					conn.disconnect();
				}

			}
			return ret;
		}

		/**
		 * <p>概要: バージョン取得をします。</p>
		 * <p>引数: url URL文字列</p>
		 * <p>戻り値： エラーIDまたは空文字</p>
		 */
		public String getVersion(final String url) throws IOException {

			Log.i(TAG, "MultiNetHttpFilePost getVersion() start");
			// The endpoint is the base URL plus the getVersion path, with no query.
			String strURL = url + "/wifiManager/wifi/getVersion";

			CommonIFData.GetVersion cmn = null;
			// 本コマンドでセキュリティを取得するため、セキュリティ無しで初期化
			initGetVersionSetting();

			try {
				final boolean isCancel = false;
				CommonIFData.setInTransFlag(isCancel);

				// コマンド生成
				cmn = (CommonIFData.GetVersion) sendForPCBoxIF(
						GET_VERSION_INIT, strURL, new CommonIFData.ReqGetVersion());

				String ret;
				// A null reply, from a non-200 status, an empty body or a missing IP address,
				// returns a fixed error text instead of throwing, so the stub does not retry it.
				if (null == cmn) {
					Log.i(TAG, "getVersion: getVersion = null");
					ret = "getVersion応答エラー";
				} else {
					ret = getGetVersionResponseData(cmn);
				}
				Log.i(TAG, RETURNING_RET_AS + ret);
				return ret;
			} catch (IOException e) {
				Log.e(TAG, IO_EXCEPTION, e);
				// Rethrown with a fixed message, so the stub's final RemoteException carries that
				// text rather than the original cause.
				throw new IOException("getVersion" + "エラー、解析失敗");
			} catch (JSONException e) {
				Log.e(TAG, JSON_EXCEPTION, e);
				throw new IOException("getVersion" + "エラー、解析失敗");
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				throw new IOException("getVersion" + "エラー、解析失敗");
			}
		}

		/**
		 * <p>概要: getVersion取得前のバージョン情報を初期化します</p>
		 * <p>戻り値： なし</p>
		 */
		private void initGetVersionSetting() {
			// バージョン情報を設定
			CommonIFData.setMfpVersion(GetVersionManager.MFPVersion.PINCODELESS_ARIES);
			// AP-BOXバージョン
			CommonIFData.setApBoxVersion(0.0F);
			// AP-BOXセキュリティ
			CommonIFData.setAPBoxSecurity(APBoxSecurity.NON_ENCRYPTION.getValue());
		}

		/**
		 * <p>概要: getVersion取得情報を設定します</p>
		 * <p>引数: cmn 入力値</p>
		 * <p>戻り値： エラーIDまたは空文字</p>
		 */
		private String getGetVersionResponseData(final CommonIFData.GetVersion cmn) {
			// errorListが無ければcommonのみ入ってくる想定
			if (cmn.common == null || null == cmn.common.errorList) {
				// A reply without common or errorList returns success without reading the version.
				// The defaults set by initGetVersionSetting stay in place.
				Log.i(TAG, "getVersion(): getVersion.common = null || getVersion.common.errorList = null");
				return "";
			} else if (cmn.common.errorList.length != 0) {
				Log.d(TAG, "getVersion(): getVersion.common.errorList.errorCode=" + cmn.common.errorList[0].errorCode);
				Log.d(TAG, "getVersion(): getVersion.common.errorList.errorField=" + cmn.common.errorList[0].errorField);
				Log.d(TAG, "getVersion(): getVersion.common.errorList.errorValue=" + cmn.common.errorList[0].errorValue);
				Log.d(TAG, "getVersion(): getVersion.common.errorList.errorMessage=" + cmn.common.errorList[0].errorMessage);
				// Only the first error code is returned, and the version and security stay at
				// their defaults.
				return cmn.common.errorList[0].errorCode;
			} else {
				Log.i(TAG, "getVersion: getVersion.version : " + cmn.version);
				// MFPバージョン設定
				try {
					// A version of "2.1" stores 2.1 and selects GRIFFIN, while "1.5" selects
					// PINCODELESS_ARIES. A non-numeric version throws before anything is stored,
					// the catch logs it, and the call still returns an empty string.
					Float version = Float.parseFloat(cmn.version);
					CommonIFData.setApBoxVersion(version);
					// APBoxバージョンチェック
					if (2.0F <= version) {
						// Griffinバージョン以上
						CommonIFData.setMfpVersion(GetVersionManager.MFPVersion.GRIFFIN);
					} else {
						CommonIFData.setMfpVersion(GetVersionManager.MFPVersion.PINCODELESS_ARIES);
					}

					if (null == cmn.security) {
						// セキュリティの設定値が無い場合は暗号化無しとする
						CommonIFData.setAPBoxSecurity(APBoxSecurity.NON_ENCRYPTION.getValue());
					} else {
						// A non-numeric security value throws here and is caught below, which
						// leaves NON_ENCRYPTION from the initial reset.
						CommonIFData.setAPBoxSecurity(Integer.parseInt(cmn.security));
					}
				} catch (Exception e) {
					Log.e(TAG, EXCEPTION, e);
				}
				return "";
			}
		}

		/**
		 * <p>概要: アップロードするデータの総数、サイズを送信します。</p>
		 * <p>引数: url URL文字列</p>
		 * <p>引数: uploadTotalFile アップロード送信総数</p>
		 * <p>引数: uploadTotalByte アップロード送信サイズ</p>
		 * <p>戻り値： エラーIDまたは空文字</p>
		 */
		public String uploadFileInfo(final String url, final int uploadTotalFile, final int uploadTotalByte)
				throws IOException {

			DebugLog.v(TAG, "MultiNetHttpFilePost uploadFileInfo()");
			// The file type comes from the print preferences and the session ID from the scan
			// session store, not from the caller.
			String strURL = url + "/wifiManager/wifi/uploadFileInfo";
			CommonIFData.GetCommon cmn;
			String ret = "";

			PrintSharedPref pref = new PrintSharedPref(cntxt);
			// Either total being zero returns "nofile" without a request. For example, 3 files of
			// 0 bytes and 0 files both give "nofile".
			if ((0 == uploadTotalFile) || (0 == uploadTotalByte)) {
				// 総数、サイズどちらも送信しない
				return "nofile";
			}
			try {
				CommonIFData.ReqUploadFileInfoPINLess obj = new CommonIFData.ReqUploadFileInfoPINLess();
				// type2 is reset on every request, so it holds a value only after an E0004 reply
				// to this call: 20 for photo prints and 10 otherwise.
				cmnfnc.setType2(""); // type2を初期化
				obj.fileType = pref.getFileTypeString();
				obj.sessionId = ScanSessionIdSharedPref.getSessionId();
				obj.uploadTotalFile = uploadTotalFile;
				obj.uploadTotalByte = uploadTotalByte;

				// コマンド生成
				cmn = (CommonIFData.GetCommon) sendForPCBoxIF(
						UPLOAD_FILEINFO_INIT, strURL, obj);

				// A null reply becomes a fixed error text rather than an exception, so the stub
				// does not retry it.
				if (null == cmn) {
					DebugLog.d(TAG, "cmn = null");
					return "uploadFileInfo応答エラー";
				}

				// errorListが無ければcommonのみ入ってくる想定
				if (cmn.common != null && null != cmn.common.errorList) {
					if (cmn.common.errorList.length != 0) {
						ret = cmn.common.errorList[0].errorCode;

						DebugLog.d(TAG, "uploadFileInfo(): cmn.common.errorList.errorCode=" + cmn.common.errorList[0].errorCode);
						DebugLog.d(TAG, "uploadFileInfo(): cmn.common.errorList.errorField=" + cmn.common.errorList[0].errorField);
						DebugLog.d(TAG, "uploadFileInfo(): cmn.common.errorList.errorValue=" + cmn.common.errorList[0].errorValue);
						DebugLog.d(TAG, "uploadFileInfo(): cmn.common.errorList.errorMessage=" + cmn.common.errorList[0].errorMessage);

						// E0004 is still returned to the caller after type2 is set.
						if ((null != ret) && (ret.equalsIgnoreCase("E0004"))) {
							if (pref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
								cmnfnc.setType2("20");
							} else {
								cmnfnc.setType2("10");
							}
						}
					}
				} else {
					DebugLog.d(TAG, "cmn.common = null || cmn.common.errorList = null");
				}

				return ret;
			} catch (IOException e) {
				Log.e(TAG, IO_EXCEPTION, e);
				throw new IOException("uploadFileInfo" + "エラー、解析失敗");
			} catch (JSONException e) {
				Log.e(TAG, JSON_EXCEPTION, e);
				throw new IOException("uploadFileInfo" + "エラー、解析失敗");
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				throw new IOException("uploadFileInfo" + "エラー、解析失敗");
			}
		}

		/**
		 * <p>概要: スキャン状態を取得します</p>
		 * <p>引数: url URL文字列</p>
		 * <p>引数: terminalname 端末名</p>
		 * <p>引数: sessionid セッションID</p>
		 * <p>戻り値： エラーIDまたは空文字</p>
		 */
		public String getScanStatus(final String url, final String terminalname, final String sessionid)
				throws IOException {

			Log.i(TAG, " MultiNetHttpFilePost ");
			String ret = "";
			String strURL = url + "/wifiManager/wifi/getScanStatus";
			CommonIFData.GetScanStatus cmn;

			try {
				// 転送中フラグをクリア
				final boolean isCancel = false;
				CommonIFData.setInTransFlag(isCancel);
				// The stored scan status is cleared first, so after a failure or an error reply it
				// stays empty. Only a reply with an empty errorList stores cmn.status.
				CommonIFData.setScanStatus("");

				CommonIFData.ReqGetScanStatus obj = new CommonIFData.ReqGetScanStatus();
				obj.terminalName = terminalname;
				obj.sessionId = sessionid;

				// コマンド生成
				cmn = (CommonIFData.GetScanStatus) sendForPCBoxIF(
						GET_SCAN_STATUS_INIT, strURL, obj);

				Log.i(TAG, "(null == getScanStatus) : " + (null == cmn));
				if (null == cmn) {
					Log.i(TAG, "getScanStatus: getScanStatus = null");
					ret = "getScanStatus応答エラー";
				} else if (cmn.common == null || null == cmn.common.errorList) {
					// errorListが無ければcommonのみ入ってくる想定
					Log.i(TAG, "getScanStatus(): getScanStatus.common = null || getScanStatus.common" +
							".errorList = null");
				} else {
					if (cmn.common.errorList.length == 0) {
						Log.i(TAG, "getScanStatus: getScanStatus.status=" + cmn.status);
						CommonIFData.setScanStatus(cmn.status);
					} else {
						ret = cmn.common.errorList[0].errorCode;

						DebugLog.d(TAG, "getScanStatus(): getScanStatus.common.errorList.errorCode=" + cmn.common.errorList[0].errorCode);
						DebugLog.d(TAG, "getScanStatus(): getScanStatus.common.errorList.errorField=" + cmn.common.errorList[0].errorField);
						DebugLog.d(TAG, "getScanStatus(): getScanStatus.common.errorList.errorValue=" + cmn.common.errorList[0].errorValue);
						DebugLog.d(TAG, "getScanStatus(): getScanStatus.common.errorList.errorMessage=" + cmn.common.errorList[0].errorMessage);

						// E0015 produces only a debug log here. The code is still returned to the
						// caller like any other error.
						if (ret.equalsIgnoreCase("E0015")) {
							DebugLog.d(TAG, "getScanStatus: sendBroadcast recognize=ME0011");
						}

					}
				}
				Log.i(TAG, RETURNING_RET_AS + ret);
				return ret;
			}  catch (IOException e) {
				Log.e(TAG, IO_EXCEPTION, e);
				// IOExceptions, JSON errors and any other exception are all rethrown as one
				// IOException type with a fixed message.
				throw new IOException("getScanStatus" + "エラー、解析失敗");
			} catch (JSONException e) {
				Log.e(TAG, JSON_EXCEPTION, e);
				throw new IOException("getScanStatus" + "エラー、解析失敗");
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				throw new IOException("getScanStatus" + "エラー、解析失敗");
			}
		}

		/**
		 * <p>概要: ダウンロード完了を通知します。</p>
		 * <p>引数: url URL文字列</p>
		 * <p>引数: sessionid セッションID</p>
		 * <p>引数: result 結果フラグ</p>
		 * <p>戻り値： エラーIDまたは空文字</p>
		 */
		public String notifyDownloadEnd(final String url, final String sessionid, final boolean result)
				throws IOException {

			DebugLog.v(TAG, "MultiNetHttpFilePost notifyDownloadEnd()");
			// A reply with no errorList, or an empty one, returns an empty string, while a null
			// reply returns a fixed error text.
			String strURL = url + "/wifiManager/wifi/notifyDownloadEnd";
			CommonIFData.NotifyDownloadEnd cmn;

			try {
				CommonIFData.ReqNotifyDownloadEnd obj = new CommonIFData.ReqNotifyDownloadEnd();
				obj.sessionId = sessionid;
				obj.result = result;
				// コマンド生成
				cmn = (CommonIFData.NotifyDownloadEnd) sendForPCBoxIF(
						NOTIFY_DOWNLOAD_END_INIT, strURL, obj);

				String ret = "";
				// The null check comes before errorList is read, so an empty or failed reply never
				// reaches the field access below.
				if (null == cmn) {
					DebugLog.d(TAG, "cmn = null");
					return "notifyDownloadEnd応答エラー";
				}

				// errorListが無ければcommonのみ入ってくる想定
				if (cmn.common != null && null != cmn.common.errorList) {
					if (cmn.common.errorList.length != 0) {
						ret = cmn.common.errorList[0].errorCode;

						DebugLog.d(TAG, "notifyDownloadEnd(): cmn.common.errorList.errorCode=" + cmn.common.errorList[0].errorCode);
						DebugLog.d(TAG, "notifyDownloadEnd(): cmn.common.errorList.errorField=" + cmn.common.errorList[0].errorField);
						DebugLog.d(TAG, "notifyDownloadEnd(): cmn.common.errorList.errorValue=" + cmn.common.errorList[0].errorValue);
						DebugLog.d(TAG, "notifyDownloadEnd(): cmn.common.errorList.errorMessage=" + cmn.common.errorList[0].errorMessage);
					}
				} else {
					DebugLog.d(TAG, "cmn.common = null || cmn.common.errorList = null");
				}
				return ret;
			} catch (IOException e) {
				Log.e(TAG, IO_EXCEPTION, e);
				throw new IOException("notifyDownloadEnd" + "エラー、解析失敗");
			} catch (JSONException e) {
				Log.e(TAG, JSON_EXCEPTION, e);
				throw new IOException("notifyDownloadEnd" + "エラー、解析失敗");
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				throw new IOException("notifyDownloadEnd" + "エラー、解析失敗");
			}
		}

		/**
		 * <p>概要: スキャン完了を通知します。</p>
		 * <p>引数: url URL文字列</p>
		 * <p>引数: sessionid セッションID</p>
		 * <p>引数: result 結果フラグ</p>
		 * <p>戻り値： エラーIDまたは空文字</p>
		 */
		public String notifyScanEnd(final String url, final String sessionid, final boolean result)
				throws IOException {

			Log.v(TAG, "MultiNetHttpFilePost notifyScanEnd()");
			// Same handling as notifyDownloadEnd, except that logging goes through Log rather than
			// DebugLog.
			String strURL = url + "/wifiManager/wifi/notifyScanEnd";
			CommonIFData.NotifyScanEnd cmn;

			try {
				CommonIFData.ReqNotifyScanEnd obj = new CommonIFData.ReqNotifyScanEnd();
				obj.sessionId = sessionid;
				obj.result = result;

				// コマンド生成
				cmn = (CommonIFData.NotifyScanEnd) sendForPCBoxIF(
						NOTIFY_SCAN_END_INIT, strURL, obj);

				String ret = "";
				// A null reply returns a fixed error text without throwing, so the stub does not
				// retry it.
				if (null == cmn) {
					Log.d(TAG, "cmn = null");
					return "notifyScanEnd応答エラー";
				}

				// errorListが無ければcommonのみ入ってくる想定
				if (cmn.common != null && null != cmn.common.errorList) {
					if (cmn.common.errorList.length != 0) {
						ret = cmn.common.errorList[0].errorCode;

						Log.d(TAG, "notifyScanEnd(): cmn.common.errorList.errorCode=" + cmn.common.errorList[0].errorCode);
						Log.d(TAG, "notifyScanEnd(): cmn.common.errorList.errorField=" + cmn.common.errorList[0].errorField);
						Log.d(TAG, "notifyScanEnd(): cmn.common.errorList.errorValue=" + cmn.common.errorList[0].errorValue);
						Log.d(TAG, "notifyScanEnd(): cmn.common.errorList.errorMessage=" + cmn.common.errorList[0].errorMessage);
					}
				} else {
					Log.d(TAG, "cmn.common = null || cmn.common.errorList = null");
				}
				return ret;
			} catch (IOException e) {
				Log.e(TAG, IO_EXCEPTION, e);
				throw new IOException("notifyScanEnd" + "エラー、解析失敗");
			} catch (JSONException e) {
				Log.e(TAG, JSON_EXCEPTION, e);
				throw new IOException("notifyScanEnd" + "エラー、解析失敗");
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				throw new IOException("notifyScanEnd" + "エラー、解析失敗");
			}
		}

		/**
		 * 
		 * <p>概要: 送信データを出力します</p>
		 * <p>引数: os 出力ストリーム</p>
		 * <p>引数: content 送信データ</p>
		 * <p>戻り値： なし</p>
		 */
		private void outputData(final OutputStream os, final String content) throws IOException {
			try {
				// The UTF-8 bytes written here match the Content-Length set in the header.
				os.write(content.getBytes(StandardCharsets.UTF_8));
				os.flush();
			} catch (IOException e) {
				Log.e(TAG, IO_EXCEPTION, e);
				throw new IOException("outputData" + "エラー");
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				throw new IOException("outputData" + "エラー");
			} finally {
				// The stream is closed on every path. An exception from this close would replace
				// the one being rethrown.
				os.close();
			}
		}
	}

	/** 
	 * <p>概要: 独自HTTP処理クラス(Get)</p>
	 * <p>詳細: 独自HTTP処理クラス(転送用)</p>
	 */
	private class MultiNetHttpFileGet {

		/**  受信エラーメッセージ */
		private static final String RECEIVE_FROM_PCBOX_IF_ERROR_ANALYSIS_FAILED = "receiveFromPCBoxIF"
				+ "エラー、解析失敗";

		/**  setDownloadCancel */
		private volatile boolean isDownloadCancel = false;

		/** 
		 * <p>詳細: コンストラクタ</p>
		 */
		protected MultiNetHttpFileGet() {
			DebugLog.v(TAG, "MultiNetHttpFileGet()");
		}

		/** 
		 * <p>概要: コネクションを取得します</p>
		 * <p>引数: urlStr URL文字列</p>
		 * <p>戻り値： コネクション</p>
		 */
		private HttpURLConnection createURLConnection(final String urlStr) {
			Log.i(TAG, " createURLConnection ");
			// セッションIDを含むクエリはログに出力しない
			int queryIndex = null == urlStr ? -1 : urlStr.indexOf('?');
			// The log keeps only the part before '?', because downloadFile puts the session ID in
			// the query. For example, a path ending "downloadFile?sessionId=abc" is logged ending
			// "downloadFile".
			Log.i(TAG, "urlStr : " + (queryIndex < 0 ? urlStr : urlStr.substring(0, queryIndex)));
			if (null == urlStr) {
				Log.i(TAG, "MultiNetHttpFileGet " + "createURLConnection() urlStr = null");
				return null;
			}

			HttpURLConnection urlConnection = null;

			// 通信路を取得する
			Network network = cmnfnc.getNetwork();
			Log.i(TAG, "(null == network) : " + (null == network));
			// This is the same wait as in the POST helper: up to three 2 s pauses, which end early
			// on a cancel request or once a network is found.
			if (null == network) {
				for (int i = 0; i < 3; i++) {
					TransportCtl.this.sleep(2000L);

					Log.i(TAG, "getMultiConnectCancelFlg() : " + getMultiConnectCancelFlg());
					// キャンセル要求があれば待機を終了
					if (getMultiConnectCancelFlg()) {
						break;
					}

					network = cmnfnc.getNetwork();
					Log.i(TAG, "(null != network) : " + ((null != network)));
					if (null != network) {
						Log.i(TAG, "(network) : connected i" + i);
						break;
					}
				}
			}

			Log.i(TAG, "starting try catch");

			// 通信路が取得できればその通信路で接続
			try {
				URL url = new URL(urlStr);
				if (null != network) {
					// A connection bound to the found network keeps the download on that path.
					// Otherwise the default route is used.
					urlConnection = (HttpURLConnection) network.openConnection(url);
				} else {
					urlConnection = (HttpURLConnection) url.openConnection();
				}
				Log.i(TAG, "urlConnection is null : " + (null == urlConnection));
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
			}
			return urlConnection;
		}

		/** 
		 * <p>詳細: HTTPアクセス時のHTTPのヘッダを設定します</p>
		 * <p>引数: urlConnection URLコネクション</p>
		 */
		private void setURLConnectionHeader(final HttpURLConnection urlConnection) throws IOException {
			//HTTPのGETにてアクセス
			DebugLog.v(TAG, "MultiNetHttpFileGet setURLConnectionHeader()");
			// A GET with 30 s connect and read timeouts. There is no request body, so doOutput is
			// not set.
			urlConnection.setRequestMethod("GET");
			
			urlConnection.setUseCaches(false);

			// アクセスタイムアウトは30秒
			urlConnection.setConnectTimeout(30000);
			// 読み込みタイムアウトは30秒
			urlConnection.setReadTimeout(30000);

			urlConnection.setDoInput(true);
			// ユーザエージェントを設定
			try {
				// As in the POST helper, a failure to build the user agent is only logged.
				urlConnection.setRequestProperty("User-Agent", cmnfnc.getUserAgentParam());
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
			}
		}

		/** 
		 * <p>詳細: ネットワークの準備をします</p>
		 * <p>引数: conn HTTPのコネクション</p>
		 * <p>戻り値：送信するコンテンツ</p>
		 */
		private String readyConnection(final HttpURLConnection conn) throws IOException {
			String content = "";
			setURLConnectionHeader(conn);
			return content;
		}

		/** 
		 * <p>詳細: ファイルを受信します</p>
		 * <p>引数: urlstr URL文字列</p>
		 * <p>戻り値：成功時は空文字、失敗時はnull</p>
		 */
		private Object receiveFromPCBoxIF(final String urlstr) throws IOException {
			Log.i(TAG, "receiveFromPCBoxIF start");
			Object ret = null;
			final int readByte = 1024;
			InputStream input = null;
			OutputStream output = null;

			// One intent is reused for every progress broadcast, and its two extras are
			// overwritten each time.
			Intent intent = new Intent();
			intent.setAction(TransportCtl.class.getName());
			intent.putExtra("type", BC_TYPE_DOWNLOAD);
			HttpURLConnection conn = createURLConnection(urlstr);
			Log.i(TAG, "(conn == null) : " + (null == conn));
			if (null == conn) {
				Log.i(TAG, "receiveFromPCBoxIF HttpURLConnection param error");
				return null;
			}

			try {
				readyConnection(conn);

				// 接続
				conn.connect();

				// ステータスが200の場合のみ受信する
				int sts = conn.getResponseCode();
				Log.i(TAG, "sts : " + sts);
				if (sts == HttpURLConnection.HTTP_OK) { // 200 状態
					// getContentLength returns -1 when the server gives no length, and that value
					// is passed on in the broadcasts unchanged.
					long contentLength = conn.getContentLength();

					// Content-Dispositionのファイル名を保存ファイル名とする
					String contentDisposition = conn.getHeaderField("Content-Disposition");
					ScanSharedPref scanSharedPref = new ScanSharedPref(cntxt.getApplicationContext());
					// Everything after "filename=" becomes the saved name. For example,
					// "attachment; filename=scan01.zip" is saved as scan01.zip, and any quotes
					// would be kept as well.
					if (null != contentDisposition && contentDisposition.contains("filename=")) {
						int index = contentDisposition.indexOf("filename=");
						scanSharedPref.setScanDataFileName(contentDisposition.substring(index + "filename=".length(),
								contentDisposition.length()));
					}
					// downloadFile clears the stored name before calling this, so without the
					// header the file is saved as scan.zip.
					if (null == scanSharedPref.getScanDataFileName()) {
						scanSharedPref.setScanDataFileName("scan.zip");
					}

					input = new BufferedInputStream(conn.getInputStream(), 4096);
					// MODE_PRIVATE writes to the app's private files directory and replaces any
					// file of the same name.
					output = cntxt.openFileOutput(scanSharedPref.getScanDataFileName(),
							Context.MODE_PRIVATE);
					byte[] data = new byte[readByte];
					long receiveCount = 0;

					// Reads up to 1024 bytes per pass. Each chunk is broadcast with the running
					// total before it is written.
					for (; ; ) {
						int count = input.read(data);
						if (-1 == count) {
							break;
						}
						// A cancel stops the reading but still falls through to the completion
						// broadcast and the empty success result, so a partly written file is
						// kept.
						if (isDownloadCancel) {
							break;
						}
						receiveCount = receiveCount + count;

						intent.putExtra(CONTENT_LENGTH, contentLength); // byte
						intent.putExtra(RECEIVE_COUNT, receiveCount);
						sendBroadcast(intent);
						output.write(data, 0, count);
					}
					input.close();
					output.close();
					// 受信完了を通知
					intent.putExtra(CONTENT_LENGTH, 1L);
					intent.putExtra(RECEIVE_COUNT, 1L);
					sendBroadcast(intent);
					// The 1 s pause comes after the final broadcast and before returning.
					TransportCtl.this.sleep(1000L);

					// An empty string marks success. A 404 or any other status returns null.
					ret = "";
				} else if (sts == HttpURLConnection.HTTP_NOT_FOUND) { // 404
					Log.d(TAG, "receiveFromPCBoxIF応答エラー status=" + sts);
					ret = null;
				} else {
					Log.i(TAG, "receiveFromPCBoxIF応答エラー status=" + sts);
					ret = null;
				}
			} catch (IOException e) {
				Log.e(TAG, IO_EXCEPTION, e);
				// All failures, including a missing filename preference, are rethrown with one
				// fixed message that the stub retries.
				throw new IOException(RECEIVE_FROM_PCBOX_IF_ERROR_ANALYSIS_FAILED);
			} catch (JSONException e) {
				Log.e(TAG, JSON_EXCEPTION, e);
				throw new IOException(RECEIVE_FROM_PCBOX_IF_ERROR_ANALYSIS_FAILED);
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				throw new IOException(RECEIVE_FROM_PCBOX_IF_ERROR_ANALYSIS_FAILED);
			} finally {
				// 切断
				if (null != input) {
					try {
						input.close();
					} catch (IOException e) {
						Log.e(TAG, IO_EXCEPTION, e);
					}
				}
				if (null != output) {
					try {
						output.close();
					} catch (IOException e) {
						Log.e(TAG, IO_EXCEPTION, e);
					}
				}
				if (null != conn) {
					conn.disconnect();
				}
			}
			return ret;
		}

		/**
		 * 
		 * <p>概要:ファイルをダウンロードします</p>
		 * <p>引数: sslstr URL文字列</p>
		 * <p>引数: sessionid セッションID</p>
		 * <p>戻り値： エラー文字列または空文字</p>
		 */
		public String downloadFile(final String sslstr, final String sessionid) throws IOException {
			Log.i(TAG, "MultiNetHttpFileGet downloadFile() start");

			// The session ID travels in the query, which createURLConnection leaves out of its
			// log.
			String strURL = sslstr + "/wifiManager/wifi/downloadFile" + "?sessionId=" + sessionid;

			ScanSharedPref scanSharedPref = new ScanSharedPref(cntxt.getApplicationContext());
			// Clearing the stored name lets receiveFromPCBoxIF fall back to scan.zip when the
			// reply names no file.
			scanSharedPref.setScanDataFileName(null);

			String ret = "";
			try {
				// 転送中フラグをクリア
				CommonIFData.setInTransFlag(false);
				// コマンド生成
				final String fileName = (String) receiveFromPCBoxIF(strURL);
				Log.i(TAG, "(null == downloadFile) : " + (null == fileName));
				// null, from a missing connection or a non-200 status, becomes an error text that
				// is returned without throwing, so the stub does not retry it.
				if (null == fileName) {
					Log.i(TAG, "downloadFile: downloadFile = null");
					ret = "downloadFile応答エラー";
				}
			} catch (IOException e) {
				Log.e(TAG, IO_EXCEPTION, e);
				// Rethrown as an IOException with a fixed message, which the stub's loop retries
				// up to its limit.
				throw new IOException(DOWNLOAD_FILE_ERROR_ANALYSIS_FAILED);
			} catch (JSONException e) {
				Log.e(TAG, JSON_EXCEPTION, e);
				throw new IOException(DOWNLOAD_FILE_ERROR_ANALYSIS_FAILED);
			} catch (Exception e) {
				Log.e(TAG, EXCEPTION, e);
				throw new IOException(DOWNLOAD_FILE_ERROR_ANALYSIS_FAILED);
			}

			Log.i(TAG, RETURNING_RET_AS + ret);
			return ret;
		}
	}
}
