/*
 * Fetches an HTML page over HttpURLConnection and pulls a version string out of a fixed comment
 * marker, keeping the outcome in static fields that other code reads through getters.
 * getVersionFromHtml downloads the whole body, scans it in overlapping windows with
 * getInfoVerFromString, and stores a match in latestVer or latestLookedVer depending on the
 * requested method. checkMessagePageConnection builds on it: it first asks isConnected, which
 * needs setConnectivityManager to have been called, then runs a CONNECTION_PRECHECK fetch and
 * judges success only by the HTTP status recorded in httpResponseCode.
 */
package jp.co.welrirel.printsystem;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

//============================================================================================
// [機能]HttpClient
// 　　 ：
//============================================================================================
/**
 * Webページへの接続を行うクラス
 */
public class HttpClient {
	/** httpのレスポンスコード：デフォルト*/
	private		static final int		HTTP_RES_DEFAULT		= -1;
	/** httpのレスポンスコード：インターネット接続無し(本アプリ独自のコード)*/
	private		static final int		HTTP_RES_NO_CONNECTION	= -2;

	/** URLConnection接続タイムアウト設定 msec */
	private static final int kConnectTimeout_10 = 10000;
	/** URLConnectionタイムアウト設定 msec */
	private static final int kReadTimeout_20	= 20000;

	/** 接続の試行回数 */
	private static final int kRetryCount_2 = 2;

	/** 最低限の長さ */
	private		static final int		MIN_URL_LENGTH			= 4;

	/** 1回に解析するバイト数 */
	private		static final int		HTML_GET_BYTE			= 1024;
	/** バージョン情報の位置を移動する。オーバーラップが必要 */
	private		static final int		HTML_START_NEXT			= 960;

	/** debugタグ */
	private		static final String		TAG						= "HttpClient";
	/** ConnectivityManager */
	private		static       ConnectivityManager	connectivityManager	= null;
	/** 「お知らせ」ページにある最新バージョン情報  */
	private static		   String				latestVer				= null;
	/** HTTPステータスコード（レスポンス） */
	private static       int    httpResponseCode;
	/** 「お知らせ」ページにある見た目のバージョン情報  */
	private static		   String				latestLookedVer				= null;

	/**
	 * 指定URLのHTMLからバージョン情報を取得する。
	 *
	 * @param urlStr 取得先URL
	 * @param verMethd 取得したバージョンの保存先を示す処理種別
	 * @return バージョン情報（取得できない場合null）
	 */
	public static String getVersionFromHtml(String urlStr, CommonIFData.GET_VER_METHOD verMethd) {
		DebugLog.d(TAG, "getVersionFromHtml", "Start");

		String workStr = null;
		if (urlStr == null) {
			return null;
		}
		// URLs shorter than four characters are rejected before any connection, so no status code
		// is recorded for them.
		if( urlStr.length() < MIN_URL_LENGTH ) {
			return null;
		}

		InputStream stream = null;
		// Up to two attempts are made; an attempt counts as successful only when a non-empty
		// version string was found, and exceptions from either attempt are logged rather than
		// thrown.
		for(int i=0; i < kRetryCount_2; i++) {
			HttpURLConnection httpCon = null;
			try {
				DebugLog.d(TAG, "getVersionFromHtml", "Retry count : " + i);
				URL url = new URL(urlStr);
				httpCon = (HttpURLConnection)url.openConnection();

				// ページ取得
				httpCon.setRequestMethod("GET");
				httpCon.setRequestProperty("Accept-Charset", "Shift_JIS,UTF-8;");
				httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=\"UTF-8\"");
				httpCon.setConnectTimeout(kConnectTimeout_10);
				httpCon.setReadTimeout(kReadTimeout_20);
				httpCon.connect();
				stream = httpCon.getInputStream();

				if(stream != null) {
					String chrStr = null;
					int readCount = 0;
					// The whole body is read first and then scanned in windows of 1024 bytes that
					// advance by 960, so consecutive windows overlap by 64 bytes and a
					// 42-character marker plus version cut by one window edge lies whole in the
					// next window. For a 2000-byte body the windows start at 0, 960 and 1920, the
					// last covering the remaining 80 bytes, and the loop ends at 2880.
					byte[] buf = readAllInputStream(stream);
					// バージョン記述位置取得部分を繰り返し処理
					while(readCount <= buf.length) {
						// 残りがHTML_GET_BYTE未満の場合は残り全てを対象にする
						if( (buf.length - readCount) < HTML_GET_BYTE ){
							// Near the end of the body the window shrinks to what is left, which
							// is empty when readCount equals the body length.
							chrStr = getInfoVerFromString(new String(buf, readCount, (buf.length - readCount)));
						}else{
							//「<!-- PRINTSMASH_INFO_VIRSION:9999.99.99.99 -->」の「9999.99.99.99」部分を取得
							chrStr = getInfoVerFromString(new String(buf, readCount, HTML_GET_BYTE));
						}
						// The first window with a valid version ends the scan; the switch decides
						// where it is stored and whether it becomes the return value.
						if( chrStr != null && !"".equals(chrStr)) {
							// バージョン情報チェック処理
							switch( verMethd ) {
							case LATEST_VER:	// 最新バージョンを取得する処理
								setLatestVer(chrStr);
								workStr = chrStr;
								break;

							case CONNECTION_PRECHECK:// アプリ起動時の接続事前チェックを実施する処理
								setLatestLookedVer(chrStr);
								workStr = chrStr;
								break;

							// For any other method nothing is stored and workStr stays null, so
							// the attempt counts as failed.
							default:
								readCount = buf.length + 1;
								break;
							}

							// 処理が完了しているので、処理を終了する。
							break;
						}
						// 位置をHTML_START_NEXT分移動
						readCount += HTML_START_NEXT;
					}
				}
			}
			catch (RuntimeException e) {
				Log.e(TAG, "RuntimeException", e);
				DebugLog.d(TAG, "getVersionFromHtml", "RuntimeException");
			}
			catch (FileNotFoundException e) {
				Log.e(TAG, "FileNotFoundException", e);
				DebugLog.d(TAG, "getVersionFromHtml", "FileNotFoundException");
			}
			catch (UnknownHostException e) {
				Log.e(TAG, "UnknownHostException", e);
				DebugLog.d(TAG, "getVersionFromHtml", "UnknownHostException");
			}
			catch (Exception e) {
				Log.e(TAG, "Exception", e);
				DebugLog.d(TAG, "getVersionFromHtml", "Exception");
			}
			finally {
				try {
					if(null != httpCon) {
						httpCon.disconnect();
						// For CONNECTION_PRECHECK the status is read after disconnect and recorded
						// on every attempt, so the code from the last attempt made is what
						// checkMessagePageConnection sees; if reading it throws, the handler below
						// logs it and the earlier value stays.
						if( verMethd.equals(CommonIFData.GET_VER_METHOD.CONNECTION_PRECHECK) ){
							setHttpResponseCode(httpCon.getResponseCode());
						}
					}
					if(stream != null) {
						stream.close();
					}
				}
				catch (Exception e) {
					DebugLog.d(TAG, "getVersionFromHtml", "Exception in finally");
					Log.e(TAG, "Exception", e);
				}
			}

			if(null != workStr && workStr.length()>0) {
				DebugLog.d(TAG, "getVersionFromHtml", "Success to get version:" + workStr);
				break;
			}
			DebugLog.d(TAG, "getVersionFromHtml", "Fail to get version");

			// A 500 ms pause separates attempts; none follows the last one.
			if (i < (kRetryCount_2 - 1) ) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Log.e(TAG, "InterruptedException", e);
					DebugLog.d(TAG, "getVersionFromHtml", "InterruptedException in retry");
					// Re-setting the interrupt flag keeps the interruption visible to the caller
					// while the loop goes on.
					Thread.currentThread().interrupt();
				}
			}
		}

		return workStr;
	}

	/**
	 * インターネット接続チェックメソッド
	 *
	 * @return 接続に成功した場合true
	 */
	public static boolean checkMessagePageConnection(String urlStr){
		boolean result	= false;
		DebugLog.d(TAG, "checkMessagePageConnection", "Start");
		// 初期化：HTTPステータスを規定値に
		setHttpResponseCode(HTTP_RES_DEFAULT);

		//インターネットが接続できていない場合
		if (!isConnected()) {
			// デバッグログ
			DebugLog.d(TAG, "checkMessagePageConnection", "NetworkInfo return FALSE");
			// -2 marks that the device reported no usable network, as opposed to -1, which stays
			// when no status could be read, for example for a null or too-short URL.
			setHttpResponseCode(HTTP_RES_NO_CONNECTION);
			return result;
		}

		//見た目のバージョン情報をクリア
		setLatestLookedVer(null);
		// ページを取得 (見た目のバージョンとHTTPステータスを記録する)
		getVersionFromHtml(urlStr, CommonIFData.GET_VER_METHOD.CONNECTION_PRECHECK);
		//HTTPステータスの判定（200かそれ以外か）
		if(HttpURLConnection.HTTP_OK != getHttpResponseCode()){
			// Whether a version was found does not matter here; only an HTTP 200 from the precheck
			// fetch gives true, though the fetch also refreshes latestLookedVer.
			result = false;
			// デバッグログ
			DebugLog.d(TAG, "checkMessagePageConnection", "Failed to connect");
		}else{
			result = true;
			// デバッグログ
			DebugLog.d(TAG, "checkMessagePageConnection", "Success to connect");
		}
		return result;
	}

	/**
	 * 実際取得したHTMLより正規表現でバージョン情報を取得
	 *
	 * @param urlStr
	 * @return
	 */
	public static String getInfoVerFromString(String urlStr) {
		// デバッグログ
		DebugLog.d(TAG, "getInfoVerFromString", "Start");
		try {
			if(urlStr == null) {
				// デバッグログ
				DebugLog.d(TAG, "getInfoVerFromString", "Parameter is null");
				return null;
			}

			// str_st stays negative to keep looping: a tag whose following text fails the pattern
			// resets it to -1 and the search resumes after that text.
			int str_st = -1;
			int startIndex = 0;
			// 該当部分を見つけるまでループさせる処理
			while(str_st < 0) {
				// 該当部分を見つけるまでループさせる
				str_st = urlStr.indexOf("<!-- PRINTSMASH_INFO_VIRSION:",startIndex);
				if(str_st < 0) {
					// デバッグログ
					DebugLog.d(TAG, "getInfoVerFromString", "Version tag is not found");
					return null;
				}
				//タグ部分の29文字をスキップ
				startIndex = str_st + 29;
				// バージョン部分は13字
				int endIndex = startIndex + 13;
				// For a tag at index 100 the version is read from 129 up to 142; if the window is
				// only 140 characters long this returns null, and the overlapping next window in
				// getVersionFromHtml can still find the whole tag.
				if( endIndex > urlStr.length()) {
					// デバッグログ
					DebugLog.d(TAG, "getInfoVerFromString", "Cannot get full versionInfo");
					return null;
				}
				// The 13 characters, such as 9999.99.99.99, must fully match CommonIFData.infoVer
				// before they are returned.
				String res_str = urlStr.substring(startIndex, endIndex);
				// バージョン形式：規定の正規表現と一致させる
				if(CommonIFData.infoVer.matcher(res_str).matches()) {
					return res_str;
				}
				str_st = -1;
				startIndex = endIndex;
				// デバッグログ
				DebugLog.d(TAG, "getInfoVerFromString", "String does not match [0000.00.00.00]: " + res_str);
			}
		}
		catch(Exception e) {
			// デバッグログ
			DebugLog.d(TAG, "getInfoVerFromString", "Exception occurred");
			Log.e(TAG, "Exception", e);
		}
		return null;
	}

	/**
	 * インターネット接続判定メソッド
	 *
	 * @return インターネット接続判定結果
	 *         true: インターネットに接続可能
	 *         false: インターネットに接続不可
	 */
	public static boolean isConnected(){
		// デバッグログ
		DebugLog.d(TAG, "isConnected", "Start");

		// Without a prior setConnectivityManager call this always returns false.
		final ConnectivityManager cm = HttpClient.connectivityManager;
		NetworkInfo ni;
		if(null == cm) {
			// デバッグログ
			DebugLog.d(TAG, "isConnected", "ConnectivityManager is null");
			return false;
		}
		ni = cm.getActiveNetworkInfo();
		if(null == ni) {
			// デバッグログ
			DebugLog.d(TAG, "isConnected", "Exception occurred");
			return false;
		}

		// インターネット接続状態取得
		return ni.isConnected();
	}
	/**
	 * 入力ストリームを全て読み込んで、byte配列に格納。
	 * @param input
	 * @return
	 */
	public static byte[] readAllInputStream(InputStream input) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while(true) {
			try{
				int length = input.read(buffer);
				// Reading stops when read() returns -1 or when an IOException is thrown; the
				// exception is logged and the bytes read so far are returned.
				if(length < 0){
					break;
				}
				output.write(buffer, 0, length);
			}catch(IOException e){
				DebugLog.d(TAG, "[readAllInputStream] Exception occurred");
				Log.e(TAG, "IOException", e);
				break;
			}
		}
		// Never null: an empty or immediately failing stream gives an empty array.
		return output.toByteArray();
	}

	/**
	 * @return latestLookedVer
	 */
	public static String getLatestLookedVer() {
	    return latestLookedVer;
	}

	/**
	 * @param latestLookedVer latestLookedVer を設定
	 */
	public static void setLatestLookedVer(String latestLookedVer) {
	    HttpClient.latestLookedVer = latestLookedVer;
	}

	/**
	 * @return latestVer
	 */
	public static String getLatestVer() {
	    return latestVer;
	}

	/**
	 * @param latestVer latestVer を設定
	 */
	public static void setLatestVer(String latestVer) {
	    HttpClient.latestVer = latestVer;
	}

	/**
	 * @param connectivityManager connectivityManager を設定
	 */
	public static void setConnectivityManager(ConnectivityManager connectivityManager) {
	    // Must be set before isConnected or checkMessagePageConnection can report a connection.
	    HttpClient.connectivityManager = connectivityManager;
	}

	/**
	 * @return httpResponseCode
	 */
	public static int getHttpResponseCode() {
	    return httpResponseCode;
	}

	/**
	 * @param httpResponseCode httpResponseCode を設定
	 */
	public static void setHttpResponseCode(int httpResponseCode) {
	    // Holds -1 after a reset, -2 when no network was found, or the status read during the last
	    // precheck fetch.
	    HttpClient.httpResponseCode = httpResponseCode;
	}

}
