/*
 * Sends form fields and an optional file to a URL as a multipart/form-data POST, and returns the
 * JSON reply as a string. Callers first call readyMultiPost to store the fields, file path, part
 * name and MIME type, then call multiPost. multiPost opens an HTTP or HTTPS connection and hands
 * it to multiPostConnect, which sets the headers, writes the body through doOutputMultiPost and
 * reads the response. Progress and outcome are kept in sts: PROC_RUN while sending, PROC_FIN1 on
 * success, and negative codes on failure. Setting PROC_CANCEL through setStatus during a post
 * makes the writer switch to PROC_CANCELEND at its next check and stop with an IOException.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

/**
 * マルチパート形式で送信します。
 */
public class MultiPartPost {
	/**
	 * Upper bound on attempts to open the connection in multiPost's loop.
	 */
	final int nTries = 3;		// リトライ回数
	
	/* ステータス */
	static final int PROC_NONE = 0; /*何もしていない状態*/
	static final int PROC_RUN = 1; /* ファイルアップロード中*/
	static final int PROC_WAIT = 2;
	static final int PROC_READY = 3; /* MultiPartPost指定後、Post開始待ち状態*/

	/**
	 * multiPost uses these only to record which scheme was opened; a nonzero value ends the open
	 * loop.
	 */
	static final int TYPE_HTTPS = 443;
	static final int TYPE_HTTP = 80;
	/**
	 * Read and written by setStatus, multiPost, multiPostConnect and doOutputMultiPost; the checks
	 * in doOutputMultiPost are what make cancellation take effect.
	 */
	protected int sts = PROC_NONE;

	static final int PROC_FIN1 = 887; /* アップロード完了 200*/
	/* 終了状態 */
	static final int PROC_FIN = 888; /* 処理完了 200*/
	/* 以下エラー処理 */
	static final int PROC_ERROR = -1; /* 処理エラー */
	static final int PROC_CONNECTION_ERROR = -3; /* 接続エラー */
	static final int PROC_READ_ERROR = -4; /* 読み込み中タイムアウト*/
	static final int PROC_NETWORK_ERROR = -5; /* ネットワークエラー*/
	
	/**
	 * A requested cancel; the writer turns it into PROC_CANCELEND once it stops sending.
	 */
	static final int PROC_CANCEL = 999;
	static final int PROC_CANCELEND = 990; /* キャンセル完了 */
	
    /** バッファサイズ. */
	private final int BufSize = 512 * 1024;

	/** 送信するファイルPath. */
	private String mPath = null;	
	/** 文字セット. */
	private String mCharset;

	/**
	 * Generated once in the constructor, so every post from the same instance uses the same
	 * separator.
	 */
	private String mBoundary;

	/**
	 * Each entry becomes one text part, and the HashMap iteration order decides the order of the
	 * parts.
	 */
	private HashMap<String, String> mHash;

	private String TAG = "MultipartForm";

	/**
	 * Form field name of the file part; stays empty until readyMultiPost gets a non-empty key.
	 */
	private String lfNameKey = "";
	private String mimeType = "";

	/**
	 * Used only to build a CommonFunc for the User-Agent header.
	 */
	protected Context cntxt = null;

	/**
	 * コンストラクタ.
	 *
	 * @param charset
	 *            文字セット
	 * @param cntxt
	 * 			cntxt
	 */
	public MultiPartPost(final String charset, Context cntxt) {
		// Status starts as PROC_NONE; readyMultiPost must run before multiPost so that mHash is
		// set when the body is written.
		mCharset = charset;
		mBoundary = generateBoundary();
		sts = PROC_NONE;
		this.cntxt = cntxt;
		DebugLog.v(TAG, "start, charset= " + mCharset + " ,boundary= "
		        + mBoundary + "sts= " + sts);
		Log.i(TAG, "start, charset= " + mCharset + " ,boundary= "
		        + mBoundary + "sts= " + sts);
	}

	
	/**
	 *上げるファイルのファイル名、キー、パラメータ等を受け取り、messageに格納.
	 * (サーバーに送る)
	 *
	 * @param h 送信するパラメータ
	 *
	 * @throws IOException IOEXception
	 */
	public void readyMultiPost(final HashMap<String, String> h, final String lfPath, final String lfNameKey, 
            final String lfName, final String mimetype) throws IOException {
		DebugLog.v(TAG, ".readyMultiPost, start");
		Log.i(TAG, ".readyMultiPost, start");
		mHash = h;
		Log.i(TAG, "mHash : " + mHash );
		Log.i(TAG, "mimeType : " + mimetype );
		Log.i(TAG, "lfNameKey : " + lfNameKey );
		Log.i(TAG, "lfName : " + lfName );
		Log.i(TAG, "lfPath : " + lfPath );
		// Empty arguments keep the previous value, so settings from an earlier call on this
		// instance carry over. The file that is read and sent is lfName; lfPath is only logged.
		if(!"".equals(lfName)){
			mPath = lfName;
		}
		
		if(!"".equals(mimetype)){
			mimeType = mimetype;
		}
		
		if(!"".equals(lfNameKey)){
			this.lfNameKey = lfNameKey;
		}
		
		// PROC_READY marks the instance as prepared; multiPost overwrites it with PROC_RUN.
		sts = PROC_READY;
		Log.i(TAG, "mimeType : " + mimetype );
		Log.i(TAG, "mPath : " + mPath );
		Log.i(TAG, "lfNameKey : " + lfNameKey );
		Log.i(TAG, "sts : " + sts );
	}

	/**
	 * 途中で状態を変える場合用.
	 *
	 * @param n
	 *            状態選択
	 */
	public void setStatus(int n) {
		// Lets outside code request a cancel by passing PROC_CANCEL while a post is running.
		sts = n;

	}

	/**
	 * ステータスを取得
	 * @return status
	 */
	public int getStatus() {
		return sts;
	}

    /**
     * ポストの準備.(送る前に、ステータス、url、type、接続の準備)
     * @param url 送り先のurl
     * @param type レスポンスを確認する場合true
     * @throws IOException IOException
     * @return String
     */
    public String multiPost(final String url, boolean type) throws IOException {
        // Set first, because the file loop in doOutputMultiPost only runs while sts is PROC_RUN or
        // PROC_CANCEL.
        sts = PROC_RUN;
        DebugLog.v(TAG, ".multiPost, start urlstr = " + url);
        // A malformed URL throws here, before the open loop starts.
        URL urlConnection = new URL(url);
        String protocol = urlConnection.getProtocol();
        int count = 0;
        int intPrt = 0;
        HttpURLConnection con = null;
        
        try {
            while (count < nTries) {
                // Only the http and https schemes are accepted; both get a 30-second connect
                // timeout and a 60-second read timeout.
                if ("https".equals(protocol)) {
                    con = (HttpsURLConnection) urlConnection.openConnection();
                    int timeoutconnect = 30 * 1000;// [ms]
                    con.setConnectTimeout(timeoutconnect);
                    int timeoutread = 1 * 60 * 1000;// [ms]
                    con.setReadTimeout(timeoutread);
                    intPrt = TYPE_HTTPS;
                } else if ("http".equals(protocol)) {
                    con = (HttpURLConnection) urlConnection.openConnection();
                    int timeoutconnect = 30 * 1000;// [ms]
                    con.setConnectTimeout(timeoutconnect);
                    int timeoutread = 1 * 60 * 1000;// [ms]
                    con.setReadTimeout(timeoutread);
                    intPrt = TYPE_HTTP;
                } else {
                    DebugLog.v(TAG, ".multiPost, protocol error,   = " + url);
                    sts = PROC_ERROR;
                    // This exception is caught just below and thrown again with the tag in front
                    // of its message.
                    throw new IOException(TAG + ".post, protocol error,   = "
                            + url);
                }
                // A successful open sets intPrt, so the loop ends after its first pass.
                if (intPrt != 0) {
                    break;
                } else {
                    count ++;
                    continue;
                }
            }
        } catch (Exception e) {
			// Any failure while opening is reported as PROC_ERROR and thrown again as an
			// IOException.
			DebugLog.v(TAG, "" + e.getMessage());
			Log.e(TAG, "Exception", e);
			sts = PROC_ERROR;
			throw new IOException(TAG + e.getMessage());
		}
        if (intPrt == 0 && count >= nTries) {
            DebugLog.v(TAG, "UrlConnection retry over");
            sts = PROC_ERROR;
            throw new IOException(TAG + "UrlConnection retry over");
        } else {
            DebugLog.v(TAG, ".multiPost, connect OK port = " + intPrt);
        }

        // A cancel requested while the connection was being opened is acted on before any bytes
        // are sent.
        if (sts == PROC_CANCEL) {
            sts = PROC_CANCELEND;
            throw new IOException("catch cancel in MutipartPost1");
        }
        try {
            return multiPostConnect(type, con);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new IOException("multiPost IOException, " + e.getMessage());
        }
	}

    /**
     * Postの接続を行い、レスポンスを取得します.
     *
     * @param checkMode レスポンスを確認する場合true
     * @param con 接続
     * @throws IOException IOException
     * @return String
     */
    protected String multiPostConnect(boolean checkMode, HttpURLConnection con)
            throws IOException {
        // The steps must run in this order: configure, connect, write the body, close the output,
        // then read the status and the body. Request headers cannot be changed after connect. Each
        // failure sets sts, keeping PROC_CANCELEND if a cancel has already ended the write, and
        // throws an IOException.
        InputStream in = null;
        OutputStream out = null;

        String result = null;
        // 固定長チャンクで送信
        con.setChunkedStreamingMode(BufSize);

        /* Don't change */
        con.setRequestMethod("POST");
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);

        // Chunked streaming with BufSize chunks sends the body as it is written, without knowing
        // its length in advance.
        con.setRequestProperty("Accept", "application/json");
        // The boundary here must match the mBoundary that doOutputMultiPost writes, or the server
        // cannot split the parts.
        con.setRequestProperty("Content-Type",
                "multipart/form-data; " + "boundary=" + mBoundary);

        try {
            // If building the User-Agent fails, the error is logged and the request goes on
            // without that header.
            CommonFunc cf = new CommonFunc(cntxt);
            String agent = cf.getUserAgentParam();
            con.setRequestProperty("User-Agent", agent);

        } catch (Exception e) {
        	Log.e(TAG, "Exception", e);
        }
        /* Don't change end */

        try {
            con.connect(); // throws IOException
        } catch (SocketTimeoutException e) {
            // A connect timeout maps to PROC_CONNECTION_ERROR; any other connect failure maps to
            // PROC_ERROR.
            sts = PROC_CONNECTION_ERROR;
            Log.e(TAG, "SocketTimeoutException", e);
            throw new IOException("multiPost IOException, " + e.getMessage());
        } catch (IOException e) {
            sts = PROC_ERROR;
            Log.e(TAG, "IOException", e);
            throw new IOException("multiPost IOException, " + e.getMessage());
        }

        try {
            out = con.getOutputStream();
            doOutputMultiPost(out);
        } catch (OutOfMemoryError e) {

            // Running out of memory while writing is turned into an IOException after the stream
            // is closed and the connection dropped.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                	Log.e(TAG, "IOException", e1);
                }
            }
            con.disconnect();
            sts = PROC_ERROR;
            Log.e(TAG, "IOException", e);
            throw new IOException("multiPost OutOfMemoryError, "
                    + e.getMessage());

        } catch (IOException e) {

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                	Log.e(TAG, "IOException", e1);
                }
            }
            con.disconnect();

            // A cancel has already set PROC_CANCELEND before throwing, so that code is kept and
            // the caller can tell a cancel from a failure.
            if(PROC_CANCELEND != sts){
            	sts = PROC_ERROR;
            }
            Log.e(TAG, "IOException", e);
            throw new IOException("multiPost IOException, " + e.getMessage());
        }

        try {
            if (out != null) {
                // Closing the output ends the chunked body, which lets the server send its reply.
                out.flush();
                out.close();
            }
        } catch (IOException e) {

            if(PROC_CANCELEND != sts){
            	sts = PROC_ERROR;
            }

            Log.e(TAG, "IOException", e);
            throw new IOException("multiPost IOException, " + e.getMessage());
        }

		// The result stays an empty string when the reply has no content type.
		result = new String();

		/* Response を確認しないモードはエラー */
		if (!checkMode) {
			// Callers must pass true; with false the upload has already been sent before this
			// error is raised.
			DebugLog.d(TAG, "mode error in MultiPartPost");
			sts = PROC_ERROR;
			throw new IOException("mode error in MultiPartPost");
		}

		int respons = 0;
		CommonIFData.GetCommon json = new CommonIFData.GetCommon();

		try {
			// getResponseCode waits for the server's reply, so the 60-second read timeout applies
			// here.
			respons = con.getResponseCode();
		} catch (SocketTimeoutException e) {
		    if(PROC_CANCELEND != sts){
                sts = PROC_READ_ERROR;
            }
			Log.e(TAG, "SocketTimeoutException", e);
			throw new IOException("multiPost SocketTimeoutException, " + e.getMessage());
		} catch (IOException e) {

            if(PROC_CANCELEND != sts){
                sts = PROC_ERROR;
            }
			Log.e(TAG, "IOException", e);
			throw new IOException("multiPost IOException, " + e.getMessage());
		}

		// Only status 200 counts as success; any other code, including other 2xx codes, fails.
		if (respons != HttpURLConnection.HTTP_OK) {
			con.disconnect();
			// エラー 処理
			DebugLog.d(TAG, "ResponseCode != 200 in MultiPartPost.POST=" + respons);
			sts = PROC_ERROR;
			throw new IOException("ResponseCode != 200 in MultiPartPost.POST=" + respons);
		}

		try {
			// 正常時処理
			long length = con.getContentLength();
			in = new BufferedInputStream(con.getInputStream());
			// An unknown length (-1) is rejected as well as zero, so a reply without
			// Content-Length fails even if it has a body.
			if (length <= 0) {
				in.close();
				con.disconnect();

				DebugLog.d(TAG, "No Answer in MultiPartPost.POST contentlength not > 0");
				sts = PROC_ERROR;
                throw new IOException("No Answer in MultiPartPost.POST contentlength not > 0");
			}

            if (con.getContentType() != null) {
			    // The reply is parsed into CommonIFData.GetCommon and encoded again, so the
			    // returned string is JSONIC's encoding of that object, not the raw body; a body
			    // that cannot be parsed raises JSONException.
			    result = JSON.encode(JSON.decode(in,json.getClass()));
			}
			in.close();

		} catch (SocketTimeoutException e) {
		    if(PROC_CANCELEND != sts){
                sts = PROC_READ_ERROR;
            }
			Log.e(TAG, "SocketTimeoutException", e);
			throw new IOException("multiPost IOException, " + e.getMessage());
		} catch (IOException e) {

            if(PROC_CANCELEND != sts){
                sts = PROC_ERROR;
            }
			Log.e(TAG, "IOException", e);
			throw new IOException("multiPost IOException, " + e.getMessage());
		} catch (JSONException e) {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					Log.e(TAG, "IOException", e1);
				}
			}
			con.disconnect();
		    if(PROC_CANCELEND != sts){
                sts = PROC_ERROR;
            }
			Log.e(TAG, "JSONException", e);
			throw new IOException("multiPost IOException, " + e.getMessage());
		}

		con.disconnect();
		// PROC_FIN1 marks a finished upload; PROC_FIN is not set here.
		sts = PROC_FIN1;

		return result;
	}

	/**
	 * Boundaryの生成.
	 *
	 * @return Boundary文字列
	 */
	private String generateBoundary() {
		// Builds a boundary of 19 to 28 characters from digits and lowercase letters; for example,
		// nextInt(10) returning 3 gives 22 characters.
		StringBuilder buf = new StringBuilder();
		char[] chars = "1234567890abcdefghijklmnopqrstuvwxyz".toCharArray();

		Random rand = new Random();
		int len = 19 + rand.nextInt(10);

		for (int i = 0; i < len; i++) {
			buf.append(chars[rand.nextInt(chars.length)]);
		}
		return buf.toString();
	}

	/**
	 * パラメータを出力します。
	 *
	 * @param out
	 *            OutputStreamクラスのインスタンス。
	 * @throws IOException
	 *             IOException
	 */
	private void doOutputMultiPost(OutputStream out) throws IOException {
		InputStream in = null;

		// Text parts are written first, each as a boundary line, a Content-Disposition header, a
		// blank line and then the value.
		Iterator<String> it = mHash.keySet().iterator();

		String fileName;

		// A null stream writes nothing, not even the closing boundary.
		if (out == null) {
			return;
		}

		try {
			while (it.hasNext()) {
				String uniqueKey = it.next();

				out.write(("--" + mBoundary + "\r\n").getBytes(mCharset));
				out.write(("Content-Disposition: form-data; name=\"" + uniqueKey
						+ "\"\r\n\r\n").getBytes(mCharset));
				// Values are encoded with mCharset, the same charset used for the framing lines.
				out.write(mHash.get(uniqueKey).getBytes(mCharset));
				out.write("\r\n".getBytes(mCharset));
				out.flush();
			}

			if (sts == PROC_CANCEL) {
				sts = PROC_CANCELEND;
				throw new IOException("catch cancel in MutipartPost doOutput1");
			}

			// The file part is added only when readyMultiPost got a non-empty file name. Its
			// filename attribute is the last path element, so /a/b/c.jpg gives c.jpg.
			if (mPath != null) {
				//ファイル名をmPath(ファイル送信先)から取得
				fileName = new File(mPath).getName();
	            DebugLog.d(TAG, "doOutputMultiPost upload fileName="+fileName);
	            out.write(("--" + mBoundary + "\r\n").getBytes(mCharset));
				out.write(("Content-Disposition: form-data; name=\""+ lfNameKey + "\"; filename=\"" + fileName
						+ "\"\r\n").getBytes(mCharset));
				out.write(("Content-Type: " + mimeType + "\r\n\r\n").getBytes(mCharset));
				out.flush();

				if (sts == PROC_CANCEL){
	                sts = PROC_CANCELEND;
	                throw new IOException("catch cancel in MutipartPost doOutput2");
	            }
				// The file is copied in blocks of BufSize bytes, the same size as the
				// chunked-stream chunks.
				byte[] buf = new byte[BufSize];
				int len = 0;
				in = new FileInputStream(mPath);
	

				// The loop runs only while sts is PROC_RUN or PROC_CANCEL. Any other status skips
				// the file bytes, but the part's closing CRLF and the final boundary are still
				// written.
				while (sts == PROC_RUN || sts == PROC_CANCEL) {
					len = in.read(buf);

					if (len == -1) {

						break;
					}
					out.write(buf, 0, len);
					out.flush();
					// A cancel is checked after each block, so at most one more block is sent
					// after the request.
					if (sts == PROC_CANCEL) {
                      sts = PROC_CANCELEND;
                      throw new IOException("catch cancel in MutipartPost doOutput3");
                  }
				}

				out.write("\r\n".getBytes(mCharset));
				out.flush();
				}

			// The final boundary ends with two dashes and closes the body; no CRLF follows it.
			out.write(("--" + mBoundary + "--").getBytes(mCharset));
			out.flush();

		} finally {
			// The file stream is closed on every exit, including a cancel.
			if (in != null) {
				in.close();
			}
		}
	}
}
