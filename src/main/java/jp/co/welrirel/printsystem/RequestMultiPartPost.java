/*
 * Sends a multipart/form-data POST made of string fields and an optional file, and returns the
 * JSON reply re-encoded as a string. The constructor fixes the charset and boundary,
 * readyMultiPost stores the fields and file details, and multiPost waits for a network, opens the
 * connection and hands it to multiPostConnect. multiPostConnect configures the connection, writes
 * the body through doOutputMultiPost and writeFileOutputStream, and reads the reply. When
 * encryption is on, the file is first copied and packed into a password zip in the cache
 * directory, and deleteSecurityFile removes both files afterwards. The field sts can be changed
 * from outside through setStatus, and PROC_CANCEL is checked at fixed points, where it is turned
 * into PROC_CANCELEND and an IOException.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import jp.co.welrirel.printsystem.printsmash.entity.constants.APBoxSecurity;
import jp.co.welrirel.printsystem.printsmash.usecase.file.CompressToZipFile;
import jp.co.welrirel.printsystem.printsmash.usecase.file.FileOperation;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;
import net.lingala.zip4j.exception.ZipException;

/**
 * マルチパートのPOSTを実行する。<br>
 *
 * HTTPリクエストを送信しその応答を受信する。<br>
 */
public class RequestMultiPartPost {
    /** 未処理 */
    static final int PROC_NONE = 0;
    /** 開始 */
    static final int PROC_RUN = 1;
    /** 待機 */
    static final int PROC_WAIT = 2;
    /** 開始準備 */
    static final int PROC_READY = 3;
    /** 異常終了 */
    static final int PROC_ERROR = -1;
    /** 接続失敗 */
    static final int PROC_CONNECTION_ERROR = -3;
    /** 読み出し失敗 */
    static final int PROC_READ_ERROR = -4;
    /** ネットワーク未接続 */
    static final int PROC_NETWORK_ERROR = -5;
    /** 終了 */
    static final int PROC_FIN = 888;
    /** POST処理終了した事を設定する */
    static final int PROC_FIN1 = 887;
    /** キャンセル */
    static final int PROC_CANCEL = 999;
    /** キャンセル完了 */
    static final int PROC_CANCELEND = 990;

    /**
     * HTTPポート
     */
    static final int TYPE_HTTP = 80;

    /**
     * HTTPSポート
     */
    static final int TYPE_HTTPS = 443;

    /** CONTENT DISPOSITION NAME */
    public static final String CONTENT_DISPOSITION_FORM_DATA_NAME =
            "Content-Disposition: form-data; name=\"";

    /** デバッグログTAG名 */
    private static final String TAG = "RequestMultiPartPost";

    /**
     * Prefix for IOException messages rethrown by multiPost and multiPostConnect, with the
     * original message following it.
     */
    private static final String MULTI_POST_IO_EXCEPTION = "multiPost IOException, ";
    private static final String IO_EXCEPTION = "IOException";

    /**
     *　一時ファイルファイル名
     */
    public static final String TEMP_FILE = "/temp";

    /**
     * 暗号化対象ファイル
     */
    private static final String UPLOAD_ZIP = "/upload.zip";
    /** バッファサイズ */
    private static final int BUFFER_SIZE = 512 * 1024;

    /** 処理状態 */
    protected int sts = PROC_NONE;

    /** 送信するファイルのパス */
    private String mPath = null;

    /** 送信するファイルのパスのキー */
    private String lfNameKey = "";

    /** 送信するファイルのMIMEタイプ */
    private String mimeType = "";

    /** コンテキスト */
    protected Context cntxt = null;

    /** POSTデータ */
    private HashMap<String,String> mHash;

    /** マルチパートの境界文字列 */
    private String mBoundary;

    /** ストリーム文字コード */
    private String mCharset;

    /** POST処理完了フラグ */
    private boolean isFinish = false;

    /**
     * コンストラクタ.<br>
     *
     * 処理状態を未処理に設定する。<br>
     * stsにPROC_NONEを設定する。<br>
     *
     * @param charset
     *              キャラセット
     * @param context
     *              コンテキスト
     */
    public RequestMultiPartPost(String charset, Context context) {
        // The boundary is made once per instance, so the header set in setConnectionSetting and
        // every part written later use the same value.
        mCharset = charset;
        mBoundary = generateBoundary();
        sts = PROC_NONE;
        cntxt = context;
        Log.i(TAG, "start, charset= " + mCharset + " ,boundary= " + mBoundary + "sts= " + sts);
    }

    /**
     * Stores the form fields and upload details, then moves the state to PROC_READY. mPath is
     * taken from lfName, and lfPath is only logged. An empty lfName, mimeType or lfNameKey keeps
     * the earlier value (a null path or an empty string), so with an empty lfName no file part is
     * written.
     */
    public void readyMultiPost(HashMap<String,String> HashMap,String lfPath,
            String lfNameKey, String lfName, String mimeType) throws IOException {
        Log.i(TAG, ".readyMultiPost, start");
        // The map is kept by reference and iterated later by doOutputMultiPost, where a null value
        // for any key throws when getBytes is called on it.
        mHash = HashMap;
        Log.i(TAG, "mHash : " + mHash);
        Log.i(TAG, "mimeType : " + mimeType);
        Log.i(TAG, "lfNameKey : " + lfNameKey);
        Log.i(TAG, "lfName : " + lfName);
        Log.i(TAG, "lfPath : " + lfPath);
        if (!"".equals(lfName)) {
            mPath = lfName;
        }
        if (!"".equals(mimeType)) {
            this.mimeType = mimeType;
        }
        if (!"".equals(lfNameKey)) {
            this.lfNameKey = lfNameKey;
        }
        sts = PROC_READY;
        Log.i(TAG, "mimeType : " + mimeType);
        Log.i(TAG, "mPath : " + mPath);
        Log.i(TAG, "lfNameKey : " + lfNameKey);
        Log.i(TAG, "sts : " + sts);
    }

    /**
     * 処理状態を設定する.<br>
     *
     * 指定された処理状態でstsを更新する。
     *
     * @param state
     *          処理状態
     */
    public void setStatus(int state) {
        // Public so another thread can request cancellation with PROC_CANCEL; the send path polls
        // sts and turns that into PROC_CANCELEND.
        sts = state;
    }

    /**
     * 処理状態を取得する.<br>
     *
     * stsを取得して返す。<br>
     *
     * @return 処理状態
     */
    public int getStatus() {
        return sts;
    }

    /**
     * マルチパートデータをPOSTする.<br>
     *
     * @param urlstr
     *               URL文字列
     * @return 受信データ
     * @throws IOException
     *            入出力エラーが発生した場合
     */
    public String multiPost(String urlstr) throws IOException {
        HttpURLConnection conn = null;
        Network network = null;

        CommonFunc commonFunc = new CommonFunc(cntxt);
        // With no network, up to three more polls run two seconds apart (about six seconds at
        // most). The loop stops early on a network or a cancel, and after three misses it falls
        // through with network still null.
        network = commonFunc.getNetwork();
        if (network == null) {
            for (int i = 0; i < 3; i++) {
                // wifi接続待ち
                try {
                    Thread.sleep(2 * 1000);
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                }
                if ((network = commonFunc.getNetwork()) != null) {
                    break;
                }
                // Cancel is only checked after a failed poll, so this exit is reached only while
                // waiting for a network.
                if (sts == PROC_CANCEL) {
                    sts = PROC_CANCELEND;
                    throw new IOException("catch cancel in RequestMutipartPost1");
                }
            }
        }
        // 送信先URLを指定して接続オブジェクト(ヘッダのみ)を取得
        URL url = null;
        try {
            url = new URL(urlstr);
            // With a network object the connection is bound to that network; otherwise the default
            // route is used.
            if (network != null) {
                conn = (HttpURLConnection) network.openConnection(url);
            } else {
                conn = (HttpURLConnection)url.openConnection();
            }
            // タイムアウト設定 ( java.net.SocketTimeoutException )
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
        } catch (Exception e) {
            // Any failure while building the URL or opening the connection, for example a
            // malformed urlstr, ends as PROC_NETWORK_ERROR.
            Log.d(TAG, ".multiPost, null == network");
            sts = PROC_NETWORK_ERROR;
            throw new IOException("RequestMultiPartPost.post, protocol error,  "
                    + " = " + urlstr);
        }

        // Last cancel check before sending; PROC_RUN is then required by the file copy loop to
        // keep reading.
        if (sts == PROC_CANCEL) {
            sts = PROC_CANCELEND;
            throw new IOException("catch cancel in RequestMutipartPost2");
        }
        sts = PROC_RUN;
        Log.d(TAG, ".multiPost, start");
        try {
            return multiPostConnect(conn);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new IOException(MULTI_POST_IO_EXCEPTION + e.getMessage());
        }
    }

    /**
     * Sends the body over conn and returns the reply JSON re-encoded. sts ends as PROC_FIN1 on
     * success or as an error code, and the connection is disconnected in finally in every case.
     */
    protected String multiPostConnect(final HttpURLConnection conn) throws IOException {
        setConnectionSetting(conn);
        // Cleared before the watchdog is armed, so the delayed task sees the request as still in
        // progress.
        isFinish = false;

        // タイムアウト監視
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            conn.connect();
            final HttpURLConnection tmpConn = conn;
            handler.postDelayed(() -> {
                Log.d(TAG, "postDelayed");
                if (!isFinish) {
                    tmpConn.disconnect();
                }
            }, 60 * 1000);

            // Closing the output stream ends the chunked body before the response code is read.
            try (OutputStream output = conn.getOutputStream()) {
                doOutputMultiPost(output);
                output.flush();
            }

            String resultStrJson = "";
            CommonIFData.GetCommon jsonVal = new CommonIFData.GetCommon();
            // 応答結果を取得
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // HTTP応答コードが200以外なら例外
                Log.d(TAG, "ResponseCode != 200 in MultiPartPost.POST="
                        + responseCode);
                sts = PROC_ERROR;
                throw new IOException("ResponseCode != 200 in MultiPartPost.POST="
                        + responseCode);
            } else {
                long contentlength = conn.getContentLength();
                try (final InputStream input = new BufferedInputStream(conn.getInputStream())){
                    // getContentLength returns -1 when the length is unknown, so a reply without a
                    // Content-Length header is treated like an empty one and fails.
                    if (contentlength > 0) {
                        // With no Content-Type header the body is not parsed, and an empty string
                        // is returned with the state still set to PROC_FIN1.
                        if (conn.getContentType() != null) {
                            // The reply is decoded into CommonIFData.GetCommon and encoded back,
                            // so only the fields that class holds survive in the returned string.
                            jsonVal = (CommonIFData.GetCommon) JSON.decode(input, jsonVal.getClass());
                            resultStrJson = JSON.encode(jsonVal);
                        }
                    } else {
                        Log.d(TAG, "No Answer in MultiPartPost.POST"
                                + " contentlength not > 0");
                        sts = PROC_ERROR;
                        throw new IOException("No Answer in MultiPartPost.POST"
                                + " contentlength not > 0");
                    }
                }
            }
            sts = PROC_FIN1;
            return resultStrJson;
        } catch (SocketTimeoutException e) {
            // A timeout becomes PROC_READ_ERROR unless a cancel has already set PROC_CANCELEND,
            // which setConnectionStatus keeps.
            setConnectionStatus(PROC_READ_ERROR);
            Log.e(TAG, "SocketTimeoutException", e);
            throw new IOException("multiPost SocketTimeoutException, " + e.getMessage());
        } catch (OutOfMemoryError e) {
            // Out of memory sets PROC_ERROR directly, without the PROC_CANCELEND check.
            sts = PROC_ERROR;
            Log.e(TAG, "OutOfMemoryError", e);
            throw new IOException("multiPost OutOfMemoryError, " + e.getMessage());
        } catch (IOException e) {
            // Also catches the cancel exceptions thrown while writing, whose PROC_CANCELEND is
            // kept, and the status and length failures above, which already set PROC_ERROR.
            setConnectionStatus(PROC_ERROR);
            Log.e(TAG, IO_EXCEPTION, e);
            throw new IOException(MULTI_POST_IO_EXCEPTION + e.getMessage());
        } catch (JSONException e) {
            setConnectionStatus(PROC_ERROR);
            Log.e(TAG, "JSONException", e);
            throw new IOException(MULTI_POST_IO_EXCEPTION + e.getMessage());
        } finally {
            // isFinish and removing callbacks stop a watchdog that has not fired from acting;
            // removeCallbacksAndMessages(null) clears everything posted to this local handler.
            conn.disconnect();
            isFinish = true;
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 接続ステータスを設定する.<br>
     *
     * キャンセル完了でなければstsを指定値に変更する。<br>
     *
     * @param statusCode
     * 　　　　　接続ステータス
     */
    private void setConnectionStatus(int statusCode) {
        // Keeps a finished cancellation from being reported as a plain error.
        if (sts != PROC_CANCELEND) {
            sts = statusCode;
        }
    }

    /**
     * HTTP接続設定を行う.<br>
     *
     * HttpURLConnection#setRequestMethod()でHTTPメソッドを設定する。<br>
     * 次に、HttpURLConnection#setDoInput(true)で、DoInputをtrueに変更する。<br>
     *
     * @param connection
     *              接続オブジェクト
     * @throws ProtocolException
     *                プロトコルエラーが発生した場合
     */
    private void setConnectionSetting(final HttpURLConnection connection)
            throws ProtocolException {
        // Chunked mode with 512 KiB chunks streams the body without its total length being known
        // before writing.
        connection.setChunkedStreamingMode(BUFFER_SIZE);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                + mBoundary);

        // The User-Agent is optional: if building it throws, the request goes out without it.
        try {
            CommonFunc commonFunc = new CommonFunc(cntxt);
            connection.setRequestProperty("User-Agent", commonFunc.getUserAgentParam());
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }

    /**
     * マルチパートの境界文字列を生成する.<br>
     *
     * マルチパートの境界文字列を生成して返す。<br>
     *
     * @return マルチパートの境界文字列
     */
    private String generateBoundary() {
        final StringBuilder buf = new StringBuilder();
        final char[] chars = "1234567890abcdefghijklmnopqrstuvwxyz".toCharArray();
        final Random rand = new Random();
        // The length is 19 to 28, because nextInt(10) adds 0 to 9 to 19. Each character is one of
        // the 36 digits and lowercase letters.
        for (int i = 0, n = 19 + rand.nextInt(10); i < n; i++) {
            buf.append(chars[rand.nextInt(chars.length)]);
        }
        return buf.toString();
    }

    /**
     * POSTリクエストを送信する.<br>
     *
     * POST相手先のアプリケーションに、バイナリデータを送信する。<br>
     *
     * @param out
     *              出力ストリーム
     * @throws IOException
     *            入出力エラーが発生した場合
     */
    private void doOutputMultiPost(final OutputStream out) throws IOException, ZipException {
        // Each field is written as a boundary line, a Content-Disposition with the key as name, a
        // blank line, the value in mCharset and a CRLF. For key id, value 5 and boundary b, that
        // gives --b, then the header with name="id", an empty line, 5, and a CRLF.
        Iterator<String> keys = mHash.keySet().iterator();
        if (out == null) {
            return;
        }
        while(keys.hasNext()) {
            final String key = keys.next();
            out.write(("--" + mBoundary + "\r\n").getBytes(mCharset));
            out.write((CONTENT_DISPOSITION_FORM_DATA_NAME + key + "\"\r\n\r\n")
                    .getBytes(mCharset));
            out.write(mHash.get(key).getBytes(mCharset));
            out.write(("\r\n").getBytes(mCharset));
            out.flush();
        }
        // Cancel is checked only after all fields are written and before the file part.
        if (sts == PROC_CANCEL) {
            sts = PROC_CANCELEND;
            throw new IOException("catch cancel in MutipartPost doOutput1");
        }

        if (mPath != null) {
            writeFileOutputStream(out);
        }
        // The closing delimiter is written with no trailing CRLF.
        out.write(("--" + mBoundary + "--").getBytes(mCharset));
        out.flush();
    }

    /**
     * 添付ファイルをOutPutStreamに書込む.<br>
     *
     *
     * @param os
     *              出力ストリーム
     * @throws IOException
     *            入出力エラーが発生した場合
     */
    private void writeFileOutputStream(OutputStream os)
            throws IOException, ZipException {
        File f = null;
        // The finally block removes the temporary copy and zip whether sending succeeds, fails or
        // is cancelled.
        try {
            f = new File(mPath);

            final String fileName = f.getName();
            Log.d(TAG, "doOutputMultiPost upload fileName=" + fileName);
            // ヘッダを出力
            os.write(("--" + mBoundary + "\r\n").getBytes(mCharset));
            // Without encryption the part carries the original name and mimeType. Otherwise it
            // carries the safeFileName result and application/zip, because the bytes sent are the
            // zip from getUploadFilePath.
            if (APBoxSecurity.NON_ENCRYPTION.getValue() == CommonIFData
                    .getAPBoxSecurity()) {
                os.write((CONTENT_DISPOSITION_FORM_DATA_NAME + lfNameKey
                        + "\"; filename=\"" + fileName + "\"\r\n").getBytes(mCharset));
                os.write(("Content-Type: " + mimeType + "\r\n\r\n").getBytes(mCharset));
            } else {
                String zipName = new FileOperation().safeFileName(fileName);
                os.write((CONTENT_DISPOSITION_FORM_DATA_NAME + lfNameKey
                        + "\"; filename=\"" + zipName + "\"\r\n").getBytes(mCharset));
                os.write("Content-Type: application/zip\r\n\r\n".getBytes(mCharset));
            }

            os.flush();

            // Cancel is checked on both sides of getUploadFilePath, since copying and zipping
            // happen there.
            if (sts == PROC_CANCEL) {
                sts = PROC_CANCELEND;
                throw new IOException("catch cancel in MutipartPost doOutput2");
            }

            String uploadPath = getUploadFilePath();

            if (sts == PROC_CANCEL) {
                sts = PROC_CANCELEND;
                throw new IOException("catch cancel in MutipartPost after zip");
            }

            // ファイルを出力
            byte[] buffer = new byte[BUFFER_SIZE];
            // The loop continues only while sts is PROC_RUN or PROC_CANCEL. Any other state set
            // from outside stops it without error, so only part of the file is sent and the
            // closing boundary is still written.
            try (InputStream is1 = new FileInputStream(uploadPath)) {
                while (true) {
                    if ((sts == PROC_RUN ||
                            sts == PROC_CANCEL) != true) {
                        break;
                    }
                    // ファイルから読み込み
                    int c = is1.read(buffer);
                    if (c == -1) {
                        break;
                    }
                    // POSTデータとして書き込み
                    os.write(buffer, 0, c);
                    os.flush();
                    // Cancel is checked after each chunk of up to 512 KiB.
                    if (sts == PROC_CANCEL) {
                        sts = PROC_CANCELEND;
                        throw new IOException("catch cancel in MutipartPost doOutput3");
                    }
                }
            }

            // This CRLF ends the file part before the closing boundary written by
            // doOutputMultiPost.
            os.write(("\r\n").getBytes(mCharset));
            os.flush();
        } finally {
            // 暗号化ファイル削除
            deleteSecurityFile();
        }
    }

    /**
     * Returns mPath unchanged when encryption is off. Otherwise it first deletes leftover files,
     * copies mPath to the cache /temp file, packs that copy into the cache /upload.zip and returns
     * the zip path. Copy failures are rethrown as ZipException, so callers handle one exception
     * type.
     */
    private String getUploadFilePath() throws ZipException {
        String uploadFilePath = mPath;
        if (APBoxSecurity.NON_ENCRYPTION.getValue() == CommonIFData.getAPBoxSecurity()) {
            return uploadFilePath;
        }

        deleteSecurityFile();
        String cacheDir = cntxt.getCacheDir() + TEMP_FILE;
        try {
            FileOperation fOpe = new FileOperation();
            fOpe.copyFile(mPath, cacheDir);
        } catch (Exception e){
            throw new ZipException(e);
        }

        CompressToZipFile zip = new CompressToZipFile();
        String tmpDir = cntxt.getCacheDir() + UPLOAD_ZIP;
        zip.compressPasswordZip(cacheDir, tmpDir, "YOUR_ZIP_PASSWORD");
        uploadFilePath = tmpDir;
        return uploadFilePath;
    }

    /**
     * 暗号化ファイルを削除.<br>
     * ファイルが存在する場合、削除する。
     */
    private void deleteSecurityFile() {
        // 暗号化無しの場合は、処理しない。
        if (APBoxSecurity.NON_ENCRYPTION.getValue() == CommonIFData
                .getAPBoxSecurity()) {
            return;
        }
        // 圧縮ファイル
        String tmpDir = cntxt.getCacheDir() + UPLOAD_ZIP;
        File tmpFile = new File(tmpDir);
        if (tmpFile.exists()) {
            if (tmpFile.delete()) {
                Log.d(TAG, "zip delete success");
            }
        }

        tmpDir = cntxt.getCacheDir() + TEMP_FILE;
        tmpFile = new File(tmpDir);
        if (tmpFile.exists()) {
            // 一時ファイル削除
            if (tmpFile.delete()) {
                Log.d(TAG, "tmpFile delete success");
            }
        }
    }
}
