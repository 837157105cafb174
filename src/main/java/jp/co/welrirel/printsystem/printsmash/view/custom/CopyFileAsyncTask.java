/*
 * Copies the files behind a list of content URIs into the send tray as photos or PDFs, on a worker
 * thread, while a cancelable spinner dialog is shown. For each URI, doInBackground first calls
 * mimeTypeCheck. That method finds a local file for the URI, either a direct path, a media lookup
 * or a temporary copy made by saveTmpFile. It then checks type, free tray slots, size, name,
 * memory and content, and returns -1 (image) or -2 (PDF) only when the file may be added. Accepted
 * files go through fileCopy, which writes them into the tray and registers them. Each result code
 * becomes a message via getResultString and is stored per URI. The whole map reaches the callback
 * in onPostExecute or onCancelled.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.PhotoConverter;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;

/**
 * Raw AsyncTask, so params, progress and result are all Object. doInBackground returns null, and
 * the real output is copyFileResult, which is handed to the callback.
 */
public class CopyFileAsyncTask extends AsyncTask {

    private static final String EXCEPTION = "Exception";
    /**
     * getResultString reports one analytics id for most result codes through this manager. It is
     * used without a null check, so the constructor must receive a non-null instance.
     */
    private FireBaseAnalyticsManager fireBaseAnalyticsManager;
    private static final String SAVE_TMPFILE_IO_EX = "SaveTmpFile throw IOException";

    /**
     * result maps every input URI to its message, or null. mode is the 1000 or 2000 last set by
     * mimeTypeCheck. isCancel is true when the task ended through cancel.
     */
    public interface CopyFileCallback {
        void copyCallback(Map<Uri, String> result, int mode, boolean isCancel);
    }

    /**
     * Check modes passed as chkMode. MODE_EXTERNAL accepts both kinds, MODE_PHOTO rejects PDFs
     * with -12, and MODE_PDF rejects JPEG/PNG with -9.
     */
    public static final int MODE_EXTERNAL = 0;
    public static final int MODE_PHOTO = 1;
    public static final int MODE_PDF = 2;

    public static final String OK_RETURN = "OK";
    /**
     * The same id is passed to showDialog and dismissDialog, and matched in onCreateDialog.
     */
    private static final int ID_PROGRESS_DIALOG = 0;

    private Activity mActivity;
    private String tag;
    private CommonFunc cmnfnc;
    private CopyFileCallback callback;
    /**
     * URI currently being checked. mimeTypeCheck sets it, and saveTmpFile and both file-name
     * helpers read it, so they only work after mimeTypeCheck has set it.
     */
    private Uri uri;
    /**
     * Code of the last URI processed, exposed by getRet. It stays -3 when no URI was processed,
     * for example with an empty list or a cancel before the first URI.
     */
    private int ret = -3;
    /**
     * Local file resolved by mimeTypeCheck and read by fileCopy, so fileCopy must run right after
     * mimeTypeCheck for the same URI.
     */
    private File file = null;
    private List<Uri> uriArrayList;
    /**
     * Selects the shorter message set in getResultString when more than one URI is added.
     */
    private boolean multipleAdd = false;
    /**
     * 1000 after an image is accepted and 2000 after a PDF. Only some branches of mimeTypeCheck
     * assign it, so the value carries over from earlier URIs, and the callback gets the last
     * assigned value.
     */
    private int mode = 1000;
    /**
     * Used only in MODE_EXTERNAL. It is set once a URI reports that the PDF tray is full, and
     * together with isPhotoExceed it ends the loop.
     */
    private boolean isPdfExceed = false;
    private boolean isPhotoExceed = false;

    /** 読み込み可否設定のチェック種別 */
    private int chkMode;
    /**
     * Filled with a null message per URI in the constructor, so URIs skipped by a break or a
     * cancel still appear in the callback result. Duplicate URIs collapse into one key, and the
     * HashMap keeps no order.
     */
    private Map<Uri, String> copyFileResult;

    /**
     * context must be an Activity, or the cast throws ClassCastException. uris must be non-null
     * because size() is called on it. mode becomes chkMode, one of the MODE_ constants.
     */
    public CopyFileAsyncTask(Context context, CommonFunc commonFunc, List<Uri> uris, int mode, FireBaseAnalyticsManager fireBaseAnalyticsManager) {
        mActivity = (Activity)context;
        tag = mActivity.getLocalClassName();
        cmnfnc = commonFunc;
        uriArrayList = uris;
        // An empty list gives false here, and doInBackground then does nothing, so the callback
        // receives an empty map.
        multipleAdd = uris.size() > 1;
        this.chkMode = mode;
        this.copyFileResult = new HashMap<Uri, String>();

        for (Uri uri : uriArrayList) {
            copyFileResult.put(uri, null);
        }

        this.fireBaseAnalyticsManager = fireBaseAnalyticsManager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // showDialog makes the activity build the dialog. That dialog comes from this class's
        // onCreateDialog only if the activity hands the id on to it.
        mActivity.showDialog(ID_PROGRESS_DIALOG);
    }

    @Override
    protected Object doInBackground(Object... args) {
        for (Uri uri : uriArrayList) {
            // Checked before each URI. The dialog's cancel button and the back key call
            // cancel(true), which sets this flag.
            if (isCancelled()) {
                break;
            }

            // Only -1 and -2 go on to copying. fileCopy keeps that value on success and returns 0,
            // 6 or -8 on failure.
            ret = mimeTypeCheck(uri);
            if (-2 == ret || -1 == ret) {
                // A cancel between the check and the copy returns before copying, so this URI
                // keeps its null message.
                if (isCancelled()) {
                    return null;
                }
                ret = fileCopy(ret);
            }

            // getResultString also sends the analytics event for the code, on this worker thread.
            copyFileResult.put(uri, getResultString(ret));

            // The loop may stop here even though later URIs keep their null message.
            if (skipOperation(ret, chkMode)) {
                break;
            }
        }

        return null;
    }

    /**
     * A low-memory result (-8) stops the loop in every mode. A full tray of the only accepted kind
     * stops it in photo or PDF mode. In MODE_EXTERNAL a full tray only sets a flag; the loop ends
     * at the first URI processed after both flags are set. Example: for URIs A (-72), B (-71) and
     * C, A sets isPdfExceed and B sets isPhotoExceed. C is still checked and its message stored,
     * then the loop breaks.
     */
    private boolean skipOperation(int ret, int chkMode) {
        boolean isSkip = false;

        if (ret == -8 ||
                (chkMode == CopyFileAsyncTask.MODE_PHOTO && ret == -71) ||
                (chkMode == CopyFileAsyncTask.MODE_PDF && ret == -72)) {
            isSkip = true;
        } else if (chkMode == CopyFileAsyncTask.MODE_EXTERNAL) {
            if (isPdfExceed && isPhotoExceed) {
                isSkip = true;
            } else if (ret == -72) {
                isPdfExceed = true;
            } else if (ret == -71) {
                isPhotoExceed = true;
            }
        }

        return isSkip;
    }

    @Override
    protected void onPostExecute(Object object) {
        try {
            // dismissDialog throws when the activity holds no dialog with this id. The exception
            // is only logged, so the callback still runs.
            mActivity.dismissDialog(ID_PROGRESS_DIALOG);
        } catch (Exception e) {
            Log.e(tag, EXCEPTION, e);
        }
        // callback must have been set through setCallback before the task finishes, or this call
        // throws NullPointerException.
        callback.copyCallback(copyFileResult, mode, isCancelled());
    }

    @Override
    protected void onCancelled() {
        try {
            mActivity.dismissDialog(ID_PROGRESS_DIALOG);
        } catch (Exception e) {
            Log.e(tag, EXCEPTION, e);
        }
        callback.copyCallback(copyFileResult, mode, isCancelled());
    }

    /**
     * ファイルチェック
     * @param uri	チェック対象のURI
     * @return -1:画像、-2:PDF、それ以外:エラー
     */
    public int mimeTypeCheck(Uri uri) {
        // The activity's intent type is the first guess at the MIME type, and it is the same for
        // every URI in the list.
        Intent i = mActivity.getIntent();
        String strMimeType;
        String fName = "";
        long flen  = 0l; // ファイルサイズ取得
        int iRet = 0; // 戻り値
        String filepath = "";

        Log.d(tag, "mimeTypeCheck start");
        // Stored in the field because saveTmpFile and the name helpers read the URI from there.
        this.uri = uri;
        if(this.uri == null) {
            Log.d(tag, "mimeTypeCheck uri=null");
            // A null URI returns 0, which getResultString reports as an unsupported file type.
            return iRet;
        }

        strMimeType=i.getType();

        // getTypeしたStringがnullまたは"*/*"の場合
        if(strMimeType == null || "*/*".equals(strMimeType)){
            Log.d(tag, "mimeTypeCheck intent type is null! retry!");
            // Falls back to the type the content provider reports for this URI.
            strMimeType = mActivity.getContentResolver().getType(uri);
        }

        Log.d(tag, "mimeTypeCheck uri=" + uri.toString());
        // File系操作の為にFileオブジェクトへ変換
        if (uri.getLastPathSegment()!=null) {
            if (uri.getLastPathSegment().lastIndexOf(".") > 0) {
                filepath = uri.getPath();
            } else {
                if("media".equalsIgnoreCase(uri.getAuthority())) {
                    filepath = cmnfnc.getPathFromUri(mActivity, uri.getLastPathSegment());
                }
            }
        }
        // An empty path gives a File for which isFile() is false, which sends control to
        // saveTmpFile below.
        file = new File(filepath);

        //filepath から file が構成出来なかった場合
        if(file.isFile() == false){
            // saveTmpFile returns "" on any failure. Then fName is empty and the length check
            // further down finds 0 bytes.
            filepath=saveTmpFile(strMimeType);
            file=new File(filepath);
        }

        fName = file.getName();

        // With no type from the intent or the provider, the type is guessed from the bytes of the
        // stream. Any exception here leaves the type null, which returns 0 below.
        if ( strMimeType == null ) {
            Log.d(tag, "SaveTmpFile intent type for getContentResolver().getType(uri) is null!");

            // mimeTypeを取得できなかった場合、バイナリ情報からmimeTypeを取得
            byte[] bytesReadBinary;
            InputStream in = null;
            try {
                in = mActivity.getContentResolver().openInputStream(uri);
                // Reads in one call as many bytes as available() reports at that moment.
                bytesReadBinary = new byte[in.available()];
                if( in.read(bytesReadBinary) > 0 ){
                    strMimeType = cmnfnc.getMimeTypeForBinary(bytesReadBinary);
                }

                Log.d(tag, "getMimeTypeForBinary(bytesReadBinary) mimeType = " + strMimeType);
            } catch (FileNotFoundException e) {
                strMimeType = null;
                Log.e(tag, "SaveTmpFile throw FileNotFoundException", e);
            } catch (IOException e) {
                strMimeType = null;
                Log.e(tag, "SaveTmpFile throw IOException", e);
            } catch (Exception e) {
                strMimeType = null;
                Log.e(tag, "SaveTmpFile throw Exception", e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    Log.e(tag, "SaveTmpFile throw IOException", e);
                }
            }
        }

        if ( strMimeType == null ) {
            Log.d(tag, "mimeTypeCheck mimeType=null");
            return 0;
        }

        // Takes the extension after the last dot. With no dot, lastIndexOf gives -1 and the whole
        // name is used. Example: "photo.JPG" gives "JPG".
        String fileextention = fName.substring(fName.lastIndexOf('.') + 1);
        // The kind is decided from the extension through the drawable id that extensionSearch
        // returns. The MIME type only has to be non-null to get this far.
        int filetype = cmnfnc.extensionSearch(fileextention);

        // Mode mismatches are reported with the codes for a JPEG color-mode error (-12) and a
        // broken PDF (-9).
        if((CopyFileAsyncTask.MODE_PHOTO == chkMode) && (R.drawable.ic_file_pdf == filetype)){
            return -12;
        } else if((CopyFileAsyncTask.MODE_PDF == chkMode) && ((R.drawable.ic_file_jpeg == filetype) || (R.drawable.ic_file_png == filetype))){
            return -9;
        } else if(R.drawable.ic_file_jpeg == filetype || R.drawable.ic_file_png == filetype) {
            iRet = -1; // jpeg or png
            mode = 1000;
        } else if(R.drawable.ic_file_pdf == filetype) {
            iRet = -2; // pdf
            mode = 2000;
        } else {
            // Unsupported extension: returns 0 before any size or tray check. In PDF mode, mode is
            // still set to 2000.
            iRet = 0;

            if (CopyFileAsyncTask.MODE_PDF == chkMode) {
                mode = 2000;
            }

            return iRet; // ファイル取り扱い外
        }

        //登録可能ファイルの残り枚数のチェック
        if (-1 == iRet) {
            // A full tray is reported (-71 image, -72 PDF) before size and content are checked.
            // skipOperation relies on these codes.
            int photoRemainCount = cmnfnc.getPhotoRemainCountOfSendTray();

            if (photoRemainCount <= 0) {
                return -71;
            }
        } else {
            int pdfRemainCount = cmnfnc.getPDFRemainCountOfSendTray();

            if (pdfRemainCount <= 0) {
                return -72;
            }
        }

        // A missing or unreadable file reports length 0, so it ends here with 0.
        flen = file.length();
        if (0L >= flen) {
            Log.d(tag, "mimeTypeCheck file length=0");
            return 0;
        }

        Log.d(tag, "mimeTypeCheck file length="+flen + " limit=31457280");
        // Anything longer than 31457280 bytes is rejected with -17, before the name and memory
        // checks.
        if (31457280L < flen) {
            // ファイルサイズ超過チェック
            Log.d(tag, "mimeTypeCheck file over limit");
            return -17;
        }

        // A false result for the name is reported per kind: -61 for images and -62 for PDFs.
        if(!cmnfnc.checkFileLength(fName)){
            if (-1 == iRet) { // jpeg or png
                iRet = -61;
            } else {
                iRet = -62;
            }
            return iRet;
        }
        // The same memory check is repeated in fileCopy before the copy itself.
        if(!cmnfnc.availableMemoryCheckProc(flen)){
            //利用可能メモリ量下限値を切った
            return -8;
        }

        if (-1 == iRet) { //image
            // The checkers use their own codes, which are mapped to this class's codes. A checker
            // result of -1 is an error mapped to -12, while any code not listed, including
            // success, restores -1. Example: checkPNGFile returning -12 becomes -11, the
            // too-few-pixels message.
            if(cmnfnc.isPngFile(filepath)){ //PNGファイル
                iRet = cmnfnc.checkPNGFile(filepath);	// PNGファイルチェック

                switch (iRet) {
                    case -20:
                    case -1:
                        iRet = -12; // JPEGカラーモードエラー
                        break;
                    case -12:
                        iRet = -11; // 画素数が基準値以下
                        break;
                    case -11:
                        iRet = -10; // 画素数が基準値以上
                        break;
                    case -2:
                        iRet = -13; // 破損ファイル
                        break;
                    default:
                        iRet = -1; // jpeg or png
                        break;
                }

            } else { //JPEGファイル
                iRet = cmnfnc.checkJPEGFile(filepath);	// JPEGファイルチェック

                switch (iRet) {
                    case -20:
                    case -1:
                        iRet = -12; // JPEGカラーモードエラー
                        break;
                    case -12:
                        iRet = -11; // 画素数が基準値以下
                        break;
                    case -11:
                        iRet = -10; // 画素数が基準値以上
                        break;
                    case -2:
                        iRet = -13; // 破損ファイル
                        break;
                    default:
                        iRet = -1; // jpeg or png
                        break;
                }
            }

            // Even a file that passes the checker is rejected with 0 if it cannot be decoded as a
            // bitmap at screen size.
            if (-1 == iRet && !bmpReadableCheck(file)) {
                // 読み込めない画像は取り扱い外
                iRet = 0;
            }
        } else { //PDF
            // Any negative result from checkPDFFile becomes -9; otherwise iRet stays -2 and the
            // PDF is accepted.
            if (0 > cmnfnc.checkPDFFile(filepath)) {	//PDFファイルチェック
                iRet = -9;
            }
        }

        Log.d("test", "taippu: " + iRet);
        return iRet;
    }

    /**
     * ビットマップ読み込み可否確認を行う。
     *
     * @return true:読み取り可、false:読み取り不可
     */
    private boolean bmpReadableCheck(File file) {
        // Uses the default display's pixel width and height as the target size for loadBitmap. A
        // null bitmap counts as unreadable.
        Display display = ((WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        return cmnfnc.loadBitmap(file, metrics.widthPixels, metrics.heightPixels) != null;
    }

    /**
     * uriからTempファイル出力
     * @param strMimeType
     * @return 出力したファイルのパス（失敗時は空文字）
     */
    public String saveTmpFile(String strMimeType){
        InputStream in = null;
        InputStream inBinary = null;
        FileOutputStream fos = null;
        String sPath = "";
        try{
            // Falls back to the provider's type when the caller passes none.
            if ( strMimeType == null ) {
                Log.d(tag, "SaveTmpFile intent type is null!");
                strMimeType = mActivity.getContentResolver().getType(uri);
            }

            // This stream is only for sniffing the content type. A second stream is opened later
            // for the copy, because this one has already been read.
            inBinary = mActivity.getContentResolver().openInputStream(uri); // Get Mime Type for uri.

            byte[] bytesReadBinary;
            try {
                bytesReadBinary = new byte[inBinary.available()];
                inBinary.read(bytesReadBinary);

                // Get Mime type.
                String strMimeTypeBinary = cmnfnc.getMimeTypeForBinary(bytesReadBinary);

                // The sniffed type replaces the declared one only when none was declared. It is
                // also checked on its own below to catch PNG content.
                if (strMimeType == null) {
                    Log.d(tag, "SaveTmpFile intent type for getContentResolver().getType(uri) is null!");
                    Log.d(tag, "getMimeTypeForBinary(bytesReadBinary) Type = " + strMimeTypeBinary);
                    strMimeType = strMimeTypeBinary;
                }
                Log.d(tag, "SaveTmpFile intent type=" + strMimeType);

                String strFileFormat = null;

                String fileName = null;
                // When fileName stays null here, a time-based name is generated below instead of
                // using the provider's display name.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Photo Picker の URI からはファイル名を取得しない
                    if (uri == null || uri.toString().startsWith("content://media/picker")) {
                        fileName = null;
                    } else {
                        fileName = getFileNameForError();
                    }
                } else {
                    fileName = getFileNameForError();
                }

                if (fileName == null) {
                    if ( "image/png".equalsIgnoreCase( strMimeType ) ) {
                        strFileFormat = "yyyyMMddHHmmss\'.png\'";
                    } else if ( "image/png".equals( strMimeTypeBinary ) ) {
                        strFileFormat = "yyyyMMddHHmmss\'.png\'";
                    } else if ( "image/jpeg".equalsIgnoreCase( strMimeType ) || "image/*".equalsIgnoreCase( strMimeType ) ) {
                        String fName = getFileNameFromContentResolver();
                        if (cmnfnc.isPngFile(fName)) {
                            strFileFormat = "yyyyMMddHHmmss\'.png\'";
                        } else {
                            strFileFormat = "yyyyMMddHHmmss\'.jpeg\'";
                        }
                    } else if ( "application/pdf".equalsIgnoreCase( strMimeType ) ) {
                        strFileFormat = "yyyyMMddHHmmss\'.pdf\'";
                    }

                    if (strFileFormat != null) {
                        fileName = new SimpleDateFormat(strFileFormat).format(new Date(System.currentTimeMillis()));
                    } else {
                        fileName = null;
                    }
                } else if ( !"image/png".equalsIgnoreCase( strMimeType )
                        && !"image/png".equals( strMimeTypeBinary )
                        && !"image/jpeg".equalsIgnoreCase( strMimeType )
                        && !"image/*".equalsIgnoreCase( strMimeType )
                        && !"application/pdf".equalsIgnoreCase( strMimeType ) ) {
                    // 取り扱い外の形式
                    fileName = null;
                }

                if (fileName == null) {
                    return sPath;
                }

                // getName() drops any directory part. An empty name, "." or ".." is refused, so
                // the copy is always written directly inside the tmpFiles directory.
                fileName = new File(fileName).getName();
                if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                    return sPath;
                }

                sPath = cmnfnc.getSDCacheTempRoot("tmpFiles") + "/" + fileName;

                in = mActivity.getContentResolver().openInputStream(uri);
                byte[] bytes;
                // Copies in 8192-byte chunks until read returns 0 or -1.
                bytes = new byte[8192];
                fos = new FileOutputStream(sPath);
                int len;
                while((len = in.read(bytes)) > 0) {
                    fos.write(bytes, 0, len);
                }
            } catch (FileNotFoundException e) {
                // Every failure returns "" to mimeTypeCheck. A partly written file can remain, but
                // fileCopy deletes the whole tmpFiles directory later.
                sPath = "";
                Log.e(tag, "SaveTmpFile throw FileNotFoundException", e);
            } catch (IOException e) {
                sPath = "";
                Log.e(tag, SAVE_TMPFILE_IO_EX, e);
            } catch (Exception e) {
                sPath = "";
                Log.e(tag, "SaveTmpFile throw Exception", e);
            }
        } catch (FileNotFoundException e) {
            sPath = "";
            Log.e(tag, "SaveTmpFile throw FileNotFoundException", e);
        } catch (IOException e) {
            sPath = "";
            Log.e(tag, SAVE_TMPFILE_IO_EX, e);
        } catch (Exception e) {
            sPath = "";
            Log.e(tag, "SaveTmpFile throw Exception", e);
        } finally {
            // Each of the three streams is closed in its own try, so a failed close does not stop
            // the others from closing.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(tag, EXCEPTION, e);
                }
            }
            if (inBinary != null) {
                try {
                    inBinary.close();
                } catch (IOException e) {
                    Log.e(tag, EXCEPTION, e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(tag, EXCEPTION, e);
                }
            }
        }
        return sPath;
    }

    /**
     * uri からファイル名を取得する
     *
     * @return 対応する拡張子のファイル名、取得できない場合はnull
     */
    private String getFileNameForError() {
        String fileName = null;

        try {
            // Only names ending in png, jpeg, jpg or pdf (any case) are returned. Other names give
            // null. A null display name returns null at once without trying the URI.
            ContentResolver cr = mActivity.getApplicationContext().getContentResolver();
            String[] projection = {
                    MediaStore.MediaColumns.DISPLAY_NAME
            };
            Cursor cursor = cr.query(uri, projection, null, null, null);
            try {
                // A null cursor or an empty result throws here. The outer catch then logs it, and
                // control falls through to the URI-based attempt.
                cursor.moveToFirst();
                fileName = cursor.getString(0);
            } finally {
                cursor.close();
            }

            if (fileName == null) {
                return fileName;
            } else {
                String fileextention = fileName.substring(fileName.lastIndexOf('.') + 1);

                if ( fileextention.equalsIgnoreCase("png")) {
                    return fileName;
                } else if ( fileextention.equalsIgnoreCase("jpeg")) {
                    return fileName;
                } else if ( fileextention.equalsIgnoreCase("jpg")) {
                    return fileName;
                } else if ( fileextention.equalsIgnoreCase("pdf")) {
                    return fileName;
                } else {
                    return null;
                }
            }
        } catch (Exception exception) {
            Log.e(tag, "Failed to get FileName from ContentResolver", exception);
        }

        // ContentResolverから取得できない場合はURIの末尾から取得
        try {
            // Reached only when the provider query threw. A last segment with a dot after its
            // first character is used as the name. A null segment throws, and fileName stays null.
            if (uri.getLastPathSegment().lastIndexOf(".") > 0) {
                fileName = uri.getLastPathSegment();
            }
        } catch (Exception e) {
            Log.e(tag, "Failed to get FileName from Uri", e);
        }

        if (fileName == null) {
            return fileName;
        } else {
            // Same extension filter as above. Example: "scan.PDF" is returned, while "photo.heic"
            // gives null.
            String fileextention = fileName.substring(fileName.lastIndexOf('.') + 1);

            if ( fileextention.equalsIgnoreCase("png")) {
                return fileName;
            } else if ( fileextention.equalsIgnoreCase("jpeg")) {
                return fileName;
            } else if ( fileextention.equalsIgnoreCase("jpg")) {
                return fileName;
            } else if ( fileextention.equalsIgnoreCase("pdf")) {
                return fileName;
            } else {
                return null;
            }
        }
    }

    /**
     * ContentProviderからファイル名を取得します。
     * @return ファイル名、取得できない場合は空文字
     */
    public String getFileNameFromContentResolver(){
        Cursor cursor = null;
        String fName = "";
        try {
            // Queries all columns and reads the display name from the first row. With no cursor
            // the result is "". A missing row or column throws and is logged, leaving "".
            cursor = mActivity.getContentResolver().query(uri, null, null, null, null);
            if(cursor != null){
                cursor.moveToFirst();
                fName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } catch (Exception e) {
            Log.e(tag, "getFileNameFromContentResolver() 例外発生", e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return fName;
    }

    /**
     * ファイルコピー
     * @param iType	-1:画像  -2:PDF
     * @return 処理結果（成功時はiType、失敗時は0またはエラー値）
     */
    private int fileCopy(int iType) {
        // Starts as the accepted type (-1 or -2) and changes only when the copy throws. The early
        // returns below give 6 or -8 instead.
        int ret = iType;
        File dstfile			= null;
        String targetDir 		= "";	// コピー先ディレクトリ
        String strOriginalName 	= file.getName();
        // The destination name is derived from the source name by changeFileNameToJpg. PNG sources
        // are converted to JPEG below.
        String strName			= cmnfnc.changeFileNameToJpg(strOriginalName);
        int iType_zipMode_Pdf 	= -2;	// pdf
        int iType_zipMode_Jpeg	= -1; 	// jpeg or png

        long available;//コピー元ファイルサイズ
        available = file.length();

        if (!cmnfnc.availableMemoryCheckProc(available)) {
            //利用可能メモリ量下限値を切った
            return -8;
        }

        // setType and the target folder depend on the type: PDF uses "20" and the PDF folder, and
        // anything else uses "10" and the PHOTO folder.
        if ( iType==iType_zipMode_Pdf ) {
            Log.d("fileCopyxd", Integer.toString(iType));
            cmnfnc.setType("20");
            targetDir = CommonIFData.getSendTray() + "/PDF/";
        } else {
            Log.d("fileCopyxdd", Integer.toString(iType));
            Log.e("fileCopyxdd", CommonIFData.getSendTrayPath());
            Log.e("fileCopyxdd", CommonIFData.getSendTray());
            cmnfnc.setType("10");
            targetDir = CommonIFData.getSendTray() + "/PHOTO/";
        }
        dstfile = cmnfnc.makeSDFile(
                targetDir , strName,
                true);

        // Names over 255 bytes in the default charset return 6 before anything is written.
        // Example: 90 characters that each take 3 bytes in UTF-8 make 270 bytes.
        if(dstfile.getName().getBytes().length > 255) {
            return 6;
        }

        Log.d(tag, "fileCopy dstfile=" + dstfile.toString());

        //コピーの実施
        if(file.getAbsolutePath().equalsIgnoreCase(dstfile.getAbsolutePath())) {
            Log.i(tag, "fileCopy not executed, 'cause file==dstFile");
        } else {
            try {
                // PNG sources are converted to JPEG and Samsung JPEGs are re-encoded. Other files
                // are copied byte for byte.
                if (cmnfnc.isPngFile(file.getName())) {
                    PhotoConverter.convertPngToJpeg(file, dstfile, mActivity.getApplicationContext());
                } else if ("samsung".equalsIgnoreCase(cmnfnc.getExifMaker(file.getPath()))) {
                    // メーカーがsamsungのJPEGは再エンコードする
                    PhotoConverter.recodeJpeg(file, dstfile, mActivity.getApplicationContext());
                } else {
                    cmnfnc.copyFile(file, dstfile, true);
                }

                // 送信トレイにコピーファイル情報を追加.
                String sendTrayType = "20";
                // The tray and outbox use "10" for images and "20" for PDFs, matching the setType
                // values above.
                if(iType_zipMode_Jpeg == iType) {
                    sendTrayType = "10";
                }
                cmnfnc.addNewSendTrayInfoList(dstfile, sendTrayType);

                // Outboxに追加
                if(sendTrayType.equals("10")){
                    Log.d(tag, "photo outbox");
                    cmnfnc.addPhotoToOutbox(mActivity.getApplicationContext(),dstfile);
                }else{
                    Log.d(tag, "pdf outbox");
                    cmnfnc.addPDFToOutbox(mActivity.getApplicationContext(),dstfile);
                }

            } catch (Exception e) {
                Log.e(tag, EXCEPTION, e);
                // ゼロバイトファイルが作成された場合削除する.
                if (0 == dstfile.length()) {
                    cmnfnc.deleteFolder(dstfile);
                }
                ret = 0;
            }
        }
        // Deletes the temporary copies made by saveTmpFile after the copied and the skipped-copy
        // paths alike. It is not reached after the early returns for 6 or -8.
        cmnfnc.deleteFolder(new File(cmnfnc.getSDCacheTempRoot("tmpFiles")));

        Log.d(tag, "fileCopy end Type=" + ret);
        return ret;
    }
    /**
     * 状態に応じた文言を取得
     * @param ret	チェック・コピー結果
     * @return 表示する文言、該当なしの場合はnull
     */
    private String getResultString(int ret) {

        // -1 means no message was chosen, so any code not listed below, such as the initial -3,
        // gives null.
        int msgid = -1;
        String msg = null;

        // Both sets cover the same codes with different strings. Codes 6, -14 and -15 send no
        // analytics event, and the other listed codes send exactly one.
        if (multipleAdd) {
            //２つ以上のファイル追加の場合のメッセージ

            switch (ret) {
                case -2: //PDF追加
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SUCCESS_PDF);
                    msgid = R.string.filecopy_ok;
                    break;
                case -1: //画像追加
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SUCCESS_IMAGE);
                    msgid = R.string.filecopy_ok;
                    break;
                case 0: //非対応ファイル形式
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.FILE_TYPE_ERROR);
                    msgid = R.string.unprintable_file_type;
                    break;
                case 6: //ファイル名が長すぎる
                    msgid = R.string.filename_toolong2;
                    break;
                case -8: //低利用可能メモリ量判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.LOW_STORAGE_ERROR);
                    msgid = R.string.sd_no_space_short;
                    break;
                case -9: //破損したpdfファイルの判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.PDF_FORMAT_ERROR);
                    msgid = R.string.unprintable_PDF;
                    break;
                case -12: //JPEGカラーモードエラーの判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.JPEG_COLOR_MODE_ERROR);
                    msgid = R.string.unprintable_jpg;
                    break;
                case -11: //画素数が基準値以下の場合の判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.IMAGE_SIZE_UNDER);
                    msgid = R.string.small_pixels;
                    break;
                case -10: //画素数が基準値以上の場合の判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.IMAGE_SIZE_OVER);
                    msgid = R.string.large_pixels;
                    break;
                case -62: //ファイル名が長すぎる場合の判定（PDF)
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.FILE_NAME_ERROR_PDF);
                    msgid = R.string.filename_toolong2;
                    break;
                case -61: //ファイル名が長すぎる場合の判定（JPEGorPNG)
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.FILE_NAME_ERROR_IMAGE);
                    msgid = R.string.filename_toolong2;
                    break;
                case -17: //ファイルサイズのオーバーの判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.FILE_SIZE_OVER);
                    msgid = R.string.file_size_more_than_limit;
                    break;
                case -14: //PDF ページ上限値以上のエラーの判定
                    msgid = R.string.file_page_more_than_limit2;
                    break;
                case -13: //破損した画像ファイルの判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.IMAGE_FORMAT_ERROR);
                    msgid = R.string.corrupted_file;
                    break;
                case -15: //PDFエラーの判定
                    msgid = R.string.pdf_error2;
                    break;
                case -71: //ファイル数オーバー（画像）の判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SEND_TRAY_OVER_IMAGE);
                    msgid = R.string.file_count_over_photo;
                    break;
                case -72: //ファイル数オーバー（PDF)の判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SEND_TRAY_OVER_PDF);
                    msgid = R.string.file_count_over_pdf;
                    break;
                default:
                    msg = null;
                    break;
            }
        } else {
            //ファイル追加が１つの場合のメッセージ
            switch (ret) {
                case -2: //PDF追加
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SUCCESS_PDF);
                    msgid = R.string.filecopy_ok;
                    break;
                case -1: //画像追加
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SUCCESS_IMAGE);
                    msgid = R.string.filecopy_ok;
                    break;
                case 0: //非対応ファイル形式
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.FILE_TYPE_ERROR);
                    msgid = R.string.error_alert_creating_thumbnail;
                    break;
                case 6: //ファイル名が長すぎる
                    msgid = R.string.fileRenameFailed_add;
                    break;
                case -8: //低利用可能メモリ量判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.LOW_STORAGE_ERROR);
                    msgid = R.string.SD_No_Space_Remain2;
                    break;
                case -9: //破損したpdfファイルの判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.PDF_FORMAT_ERROR);
                    msgid = R.string.checkPDFErrorAddFile;
                    break;
                case -12: //JPEGカラーモードエラーの判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.JPEG_COLOR_MODE_ERROR);
                    msgid = R.string.checkColorSpaceErrorAddFile;
                    break;
                case -11: //画素数が基準値以下の場合の判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.IMAGE_SIZE_UNDER);
                    msgid = R.string.pixelUnderAddFile;
                    break;
                case -10: //画素数が基準値以上の場合の判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.IMAGE_SIZE_OVER);
                    msgid = R.string.pixelOverAddFile;
                    break;
                case -62: //ファイル名が長すぎる場合の判定（PDF)
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.FILE_NAME_ERROR_PDF);
                    msgid = R.string.filename_toolong;
                    break;
                case -61: //ファイル名が長すぎる場合の判定（JPEGorPNG)
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.FILE_NAME_ERROR_IMAGE);
                    msgid = R.string.filename_toolong;
                    break;
                case -17: //ファイルサイズのオーバーの判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.FILE_SIZE_OVER);
                    msgid = R.string.file_size_limit_error;
                    break;
                case -14: //PDF ページ上限値以上のエラーの判定
                    msgid = R.string.pdf_page_limit_error;
                    break;
                case -13: //破損した画像ファイルの判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.IMAGE_FORMAT_ERROR);
                    msgid = R.string.brokenFileAddFile;
                    break;
                case -15: //PDFエラーの判定
                    msgid = R.string.pdf_error;
                    break;
                case -71: //ファイル数オーバー（画像）の判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SEND_TRAY_OVER_IMAGE);
                    msgid = R.string.no_file_can_be_added;
                    break;
                case -72: //ファイル数オーバー（PDF)の判定
                    fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SEND_TRAY_OVER_PDF);
                    msgid = R.string.no_file_can_be_added;
                    break;
                default:
                    msg = null;
                    break;
            }
        }

        // getText throws when the id has no resource. The exception is logged and the message
        // stays null.
        if(msgid != -1) {
            try {
                msg = mActivity.getText(msgid).toString();
            } catch (Exception e) {
                Log.e(tag, EXCEPTION, e);
                msg = null;
            }
        }

        return msg;

    }
    public Dialog onCreateDialog(int id) {
        ProgressDialog dialog = null;

        // Returns null for any id other than ID_PROGRESS_DIALOG.
        switch (id) {
            case ID_PROGRESS_DIALOG:
                dialog = new ProgressDialog(mActivity);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back dismisses the dialog because it is cancelable. The key listener returns
                // false, so that default handling still runs after the task is cancelled.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setButton(Dialog.BUTTON_NEGATIVE,
                        mActivity.getText(R.string.button_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Log.d(tag, "Cancelled");
                                // cancel(true) also interrupts the worker thread. A second call,
                                // for example from both back key events, has no further effect.
                                cancel(true);
                            }
                        });
                dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            Log.d(tag, "Cancelled");
                            cancel(true);
                        }
                        return false;
                    }
                });
                // テキストの変更
                CharSequence Msg;
                // External mode shows the "getting" text, and the other modes show the "copying"
                // text.
                if (CopyFileAsyncTask.MODE_EXTERNAL == chkMode) {
                    Msg = mActivity.getText(R.string.now_getting);
                } else {
                    Msg = mActivity.getText(R.string.now_copying);

                }
                dialog.setMessage(Msg);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Must be called before the task finishes, because both onPostExecute and onCancelled call the
     * callback without a null check.
     */
    public void setCallback(CopyFileCallback callback) {
        this.callback = callback;
    }

    /**
     * Result code of the last URI processed, or -3 if the loop never ran.
     */
    public int getRet() {
        return ret;
    }

}
