/*
 * Gathers the app's shared storage, thumbnail, file-check, dialog and Wi-Fi helpers behind one
 * object built from a Context, whose state lives in several preference files, the static fields of
 * CommonIFData and the picker selections of FilePickerSharedPref. getAppliRootPath fills the
 * CommonIFData root, send-tray and thumbnail paths that the file, thumbnail and cache methods
 * read, so it has to succeed before them. Files bound for printing are copied into the send tray
 * with an empty .INFO marker stamped with the source's modification time, checked by size, name
 * length and JPEG, PNG or PDF content rules, turned into upload records and deleted after sending.
 * Thumbnails come from MediaStore or are decoded, cropped and rotated by EXIF here, then saved as
 * JPEG under numeric names that index a shared path list. Network helpers build the destination
 * URL from the Wi-Fi address, bind the transport and file-search services, and drive a static
 * Wi-Fi scan manager and a polling status display.
 */
package jp.co.welrirel.printsystem;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.welrirel.printsystem.fileAnalysisProcess.FileAnalysisProcessing;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.LegacySharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiController;
import jp.co.welrirel.printsystem.utils.DisplayInfoManager;
import jp.co.welrirel.printsystem.utils.FileInfoFormatter;
import jp.co.welrirel.printsystem.utils.FileInfoNameComparator;
import jp.co.welrirel.printsystem.utils.FileInfoTimeComparator;

public class CommonFunc {

    private static final String TAG = "CommonFunc";
    /**
     * Set on every service intent in svcConnect, svcStop, svc_connect_fil and svc_stop_fil, so
     * that binding and stopping resolve only to components inside this package.
     */
    private static final String PACKAGE_NAME = "jp.co.welrirel.printsystem";

    protected Context context;
    /**
     * Main preferences file; holds the SD flag, the stored type, the URL pieces, the size limits,
     * the search flags, the status flag, the sort order and several mode switches.
     */
    private SharedPreferences sp;
    /**
     * Folder open or closed state for photos, keyed by folder path; accordionPref returns it for
     * every type other than PDF_PRINT.
     */
    private SharedPreferences spPhoto;
    /**
     * Folder open or closed state for PDFs, keyed by folder path; chosen by accordionPref only for
     * PDF_PRINT.
     */
    private SharedPreferences spPdf;
    /**
     * Message-version strings; every read and write of this file in the class happens inside a
     * synchronized block on messageVerLock.
     */
    private SharedPreferences spMessage;
    /**
     * Picker selection store made in the constructor; the remaining-count methods measure against
     * it and fileToPDFClass records the formatting locale through it.
     */
    protected FilePickerSharedPref filePickerSharedPref;
    protected PrintSmashApplication psApp;

    /**
     * Preference key for getStatus and setStatus, which store 1 or 0 under it.
     */
    private static final String STATUS_FLG = "statusFlg";

    private static final String GET_VIEW_DEGREE = "getView degree=";
    private static final String COMPONENT_NAME_NAME = "ComponentName name : ";
    private static final String EXCEPTION = "Exception";
    private static final String SLASH = "/";
    private static final String IO_EXCEPTION = "IOException";
    private static final String ON_KEY_AND_KEYCODE_BACK = "onKey, and KEYCODE_BACK";
    private static final String ON_KEY_AND_KEY = "onKey, and key=";
    /**
     * Longest side allowed for JPEGs and, when the heap class reaches HEAP_MAX, for PNGs;
     * checkPNGFile uses MAX_IMG_HEIGHT as its short-side limit in that case.
     */
    private static final int MAX_IMG_WIDTH = 8500;
    private static final int MAX_IMG_HEIGHT = 8500;
    /**
     * Heap class in megabytes, as ActivityManager.getMemoryClass reports it, at or above which
     * PNGs get the fixed 8500-pixel limits instead of the display size.
     */
    private static final int HEAP_MAX = 128;

    public static Toast connectedToast = null;
    /**
     * Static, so one monitor serves all instances; it guards only the write of the destination URL
     * into CommonIFData in setDestinationURL.
     */
    private static final Object destinationURLLock = new Object();

    /**
     * Zero-length array used purely as a monitor; being static, it serialises the message-version
     * reads and writes of all instances on spMessage.
     */
    protected static final Object[] messageVerLock = new Object[0];

    /**
     * Opens four private preference files; getSharedPreferences hands back one process-wide object
     * per file name, so separate CommonFunc instances see each other's writes at once.
     */
    public CommonFunc(Context ctx){
        context = ctx;
        sp = context.getSharedPreferences( "ARIESCVS_PREF", Context.MODE_PRIVATE );
        sp.edit().commit();
        spPhoto = context.getSharedPreferences("ARIESCVS_PREF_ACCORDION_PHOTO", Context.MODE_PRIVATE);
        spPhoto.edit().commit();
        spPdf = context.getSharedPreferences("ARIESCVS_PREF_ACCORDION_PDF", Context.MODE_PRIVATE);
        spPdf.edit().commit();
        spMessage = context.getSharedPreferences("ARIESCVS_PREF_MESSAGE", Context.MODE_PRIVATE);
        spMessage.edit().commit();
        filePickerSharedPref = new FilePickerSharedPref(ctx);
    }

    /**
     * Keeps the application of the screen that made this instance.
     */
    public void setPSApp(PrintSmashApplication app) {
        psApp = app;
    }

    /**
     * ルートパスの取得
     *
     * @param なし
     * @return 取得の可否
     */
    public boolean getAppliRootPath() {
        // Returns false and stores SDExistFlag false when external storage is not mounted or any
        // step throws. Otherwise each CommonIFData path that is still empty is filled in
        // dependency order, and a later call keeps the values set by the first one that succeeded.
        String sdStatus = Environment.getExternalStorageState();
        Log.d(TAG, "getAppliRootPath ExternalStorageState="+sdStatus);
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            setSDExistFlag(false);
            return false;
        } else {
            setSDExistFlag(true);
            try {
                // The SD root comes first because RootPath is cut relative to it; getSDTempRoot
                // with the empty relative path resolves to the external storage directory itself.
                if("".equalsIgnoreCase(CommonIFData.getSdcardRootDir())){
                    CommonIFData.setSdcardRootDir(getSDTempRoot(CommonIFData.getSdcardRootDir()));
                }
                if("".equalsIgnoreCase(CommonIFData.getSdCacheRootdir())){
                    CommonIFData.setSdCacheRootDir(context.getExternalCacheDir().toString());
                }
                // getExternalCacheDir can return null when storage is unavailable; the
                // NullPointerException then lands in the catch below and the method reports
                // failure.
                String fullPath = context.getExternalCacheDir().getPath();
                // RootPath is the cache path with the SD root prefix removed, e.g. SD root
                // /storage/emulated/0 and cache /storage/emulated/0/Android/data/<pkg>/cache give
                // /Android/data/<pkg>/cache.
                if("".equalsIgnoreCase(CommonIFData.getRootPath())){
                    CommonIFData.setRootPath(fullPath.substring(fullPath.indexOf(CommonIFData.getSdcardRootDir()) + CommonIFData.getSdcardRootDir().length()));
                    Log.d(TAG, "ROOTPATH="+CommonIFData.getRootPath());
                }
                Log.d(TAG, "SENDTRAY="+CommonIFData.getSendTray());
                // SendTray stays relative to the storage root, which is the form makeSDFile
                // callers pass; SendTrayPath below is its absolute form.
                if("".equalsIgnoreCase(CommonIFData.getSendTray())){
                    CommonIFData.setSendTray(CommonIFData.getRootPath()+"/SEND_TRAY");
                    Log.d(TAG, "SENDTRAY="+CommonIFData.getSendTray());
                }
                // These two turn the relative root and tray into absolute paths, and getSDTempRoot
                // creates the folders along the way.
                if("".equalsIgnoreCase(CommonIFData.getSdRootPath())){
                    CommonIFData.setSdRootPath( getSDTempRoot(CommonIFData.getRootPath()) );
                }
                if("".equalsIgnoreCase(CommonIFData.getSendTrayPath())){
                    CommonIFData.setSendTrayPath( getSDTempRoot(CommonIFData.getSendTray()) );
                }
                // The thumbnail folder is SDTHUMB under the app's external cache directory, not
                // under the send tray.
                if("".equalsIgnoreCase(CommonIFData.getSdThumbPath())){
                    CommonIFData.setSdThumbPath( getSDCacheTempRoot("SDTHUMB") );
                }
            } catch (Exception e) {
                Log.e(TAG, EXCEPTION, e);
                setSDExistFlag(false);
                return false;
            }
        }

        Log.d(TAG, "getAppliRootPath SDExistFlag="+getSDExistFlag());
        Log.d(TAG, "getAppliRootPath SENDTRAYPATH="+CommonIFData.getSendTrayPath());

        return true;
    }

    /**
     * SD の存在フラグを返す
     *
     * @param なし
     * @return SD の存在フラグ
     */
    public boolean getSDExistFlag() {
        // Defaults to true when never written, so a fresh install is treated as having storage
        // until getAppliRootPath records otherwise.
        boolean bRet = sp.getBoolean("SDExistFlag", true);
        return bRet;
    }

    /**
     * SD の存在フラグをセットする
     *
     * @param boolean SD の存在フラグ
     * @return SD の存在フラグ
     */
    public boolean setSDExistFlag(boolean _SDExistFlag) {
        // commit writes synchronously, so the flag is on disk before the caller continues; the
        // method returns true whatever the outcome.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("SDExistFlag", _SDExistFlag);
        editor.commit();
        return true;
    }

    /**
     * SendTray の SendTray を返す
     *
     * @param なし
     * @return SendTray の SendTray
     */
    public String getType() {
        // Empty when never set; PDF_PRINT here selects the PDF branches of isThisFileCopyPossible
        // and folderCacheFile, and any other value the photo ones.
        String bRet = sp.getString("Type", "");
        return bRet;
    }

    /**
     * SendTray の SendTray をセットする
     *
     * @param string SendTray の SendTray
     * @return SendTray の SendTray
     */
    public boolean setType(String _SendTray) {
        boolean bRet = false;

        // Null is rejected but the empty string is stored, which is how the dialogs below clear
        // the type before finishing their activity.
        if (_SendTray != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("Type", _SendTray);
            editor.commit();
            bRet = true;
        }

        return bRet;
    }

    /**
     * 一時保存したタイプを返す
     *
     * @param なし
     * @return 一時保存したタイプ
     */
    public String getType2() {
        String bRet = sp.getString("tempType", "");
        return bRet;
    }

    /**
     * タイプを一時保存する
     *
     * @param string 一時保存したタイプ
     * @return
     */
    public boolean setType2(String _SendTray) {
        boolean bRet = false;

        if (_SendTray != null) {
            // Unlike setType, the empty string is refused here as well as null, so tempType cannot
            // be cleared through this setter.
            if (!"".equalsIgnoreCase(_SendTray)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("tempType", _SendTray);
                editor.commit();
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * ＩＰアドレス取得用ＵＲＬを返す
     *
     * @return ＩＰアドレス取得用ＵＲＬ
     */
    public String getDestinationURL4Seg() {
        // Empty until set; setDestinationURL stores its default segment on first use, so later
        // reads return that.
        String bRet = sp.getString("destinationURL4Seg", "");
        return bRet;
    }

    /**
     * ＩＰアドレス取得用ＵＲＬをセットする
     *
     * @param string ＩＰアドレス取得用ＵＲＬ
     */
    public boolean setDestinationURL4Seg(String _destinationURL4Seg) {
        boolean bRet = false;

        // Only the empty string is refused; the value is the text placed after the first three
        // octets of the Wi-Fi address in setDestinationURL.
        if (!"".equalsIgnoreCase(_destinationURL4Seg)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("destinationURL4Seg", _destinationURL4Seg);
            editor.commit();
            bRet = true;
        }

        return bRet;
    }

    /**
     * 接続先ＵＲＬを設定する
     *
     * @param なし
     * @return 設定の可否
     */
    public boolean setDestinationURL() {
        // Builds the printer URL from the device's own Wi-Fi address: its first three octets
        // followed by the stored segment, validated by checkValidURL, then published to
        // CommonIFData and saved as destinationURL. Returns false when Wi-Fi reports no address
        // (0) or the URL is rejected.
        Log.i(TAG, " setDestinationURL ");
        boolean bRet = false;
        int ipadr = 0;
        String url4Seg = "";

        WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifi.getConnectionInfo();
        Log.i(TAG, "wInfo : " + wInfo);
        ipadr = wInfo.getIpAddress();

        url4Seg = this.getDestinationURL4Seg();
        Log.i(TAG, "url4Seg : " + url4Seg);
        // On first use the default segment is saved, so getDestinationURL4Seg returns the same
        // text afterwards; its text before the colon becomes the last octet and the part after it
        // the port.
        if ("".equalsIgnoreCase(url4Seg)) {
            url4Seg = "1:19774";
            this.setDestinationURL4Seg(url4Seg);
        }
        Log.i(TAG, "url4Seg finalized : " + url4Seg);

        Log.i(TAG, "ipadr : " + ipadr);
        if (ipadr != 0) {
            String strUrl = "";
            /* IPアドレスを文字列に変換 */
            strUrl += (ipadr & 0xff) + ".";
            strUrl += ((ipadr >> 8) & 0xff) + ".";
            strUrl += ((ipadr >> 16) & 0xff) + ".";
            strUrl += url4Seg;
            strUrl = checkValidURL(strUrl);
            if (strUrl != null) {
                // Only the CommonIFData write is inside the lock; the preference copy reads the
                // value back afterwards and stores whatever is current at that moment.
                synchronized (destinationURLLock) {
                    CommonIFData.setDestinationURL(strUrl);
                }

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("destinationURL", CommonIFData.getDestinationURL());
                editor.commit();
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * オンライン（有効なネットワークに接続されているか）のチェック
     *
     * @param transport
     * @return 接続チェックの結果
     */
    public boolean isOnline(int transport) {
        // Reports online only when some network passes WifiController's validation and the
        // destination URL can then be built; the first validated network ends the loop and the
        // result is setDestinationURL's.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            Log.i(TAG, "isOnline() connectivityManager == null");
            return false;
        }

        Network[] allNetworks = connectivityManager.getAllNetworks();
        if (allNetworks == null) {
            Log.i(TAG, "isOnline() network == null");
            return false;
        }

        for (Network net : allNetworks) {
            if (WifiController.Companion.isValidateNetwork(net)) {
                // ネットワーク接続
                return setDestinationURL();
            }
        }

        return false;
    }

    /**
     * Delegates to the WifiController instance obtained for this context.
     */
    public Network getNetwork() {
        WifiController wifiController = WifiController.Companion.getInstance(context);
        return wifiController.getNetwork();
    }

    /**
     * Reads WifiController's static failure flag; nothing in this class resets it.
     */
    public boolean isNetworkRequestFailed() {
        Log.i(TAG, " isNetworkRequestFailed ");
        return WifiController.getRequestFailedFlag();
    }

    /**
     * URL の状態をチェックする
     *
     * @param String チェックする URL
     * @return null：URL が異常 上記以外：正しい URL 文字列
     */
    public String checkValidURL(String strURL) {
        Log.i(TAG, " checkValidURL ");
        if (null == strURL) {
            Log.i(TAG, "URL is null");
            return null;
        } else {
            if (0 == strURL.length()) {
                Log.i(TAG, "URL not input");
                return null;
            } else {
                Uri uri = Uri.parse(strURL);
                Log.i(TAG, "uri : " + uri);
                Log.i(TAG, "(strUrl.contains(\":/\") == true) : " + strURL.contains(":/"));
                // A ":/" without "//", as in "http:/host", is rejected instead of being prefixed
                // with a scheme.
                if (strURL.contains(":/")) {
                    if (!strURL.contains("://")) {
                        Log.i(TAG, "Format might be invalid: [" + strURL + "]");
                        return null;
                    }

                    String protocol = uri.getScheme();
                    if (!protocol.equalsIgnoreCase("http")
                            && !protocol.equalsIgnoreCase("https")) {
                        Log.i(TAG, "Invalid protocol: [" + strURL + "]");
                        return null;
                    }
                } else {
                    strURL = "http://" + strURL;
                    uri = Uri.parse(strURL);
                    Log.i(TAG, "strUrl : " + strURL);
                    Log.i(TAG, "uri : " + uri);
                }

                String host = uri.getHost();
                Log.i(TAG, "host : " + host);
                if (null == host) {
                    Log.i(TAG, "No host: [" + strURL + "]");
                    return null;
                } else {
                    if (0 == host.length()) {
                        Log.d(TAG, "Host not input: [" + strURL + "]");
                        return null;
                    } else {
                        while (strURL.endsWith("/")) {
                            strURL = strURL.substring(0, strURL.length() - 1);
                        }
                    }
                }
            }
        }

        Log.i(TAG, "return strUrl as : " + strURL);
        return strURL;
    }

    /**
     * SendTray 表示の写真の残数を返す
     *
     * @param なし
     * @return SendTray 表示の写真の残数
     */
    public int getPhotoRemainCountOfSendTray() {
        // Subtracts the picker's current photo selection from ADD_COUNT_PHOTO_MAX; the result is
        // negative when the selection already exceeds the limit.
        int iRet = 0;
        // 選択された写真数を取得
        // 残数 = 上限値 - 写真合計数
        int photoCount = filePickerSharedPref.getPhotoForSelection().size();
        iRet = CommonIFData.ADD_COUNT_PHOTO_MAX - photoCount;
        return iRet;
    }

    /**
     * SendTray 内の PDF の残数を返す
     *
     * @param なし
     * @return SendTray 内の PDF の残数
     */
    public int getPDFRemainCountOfSendTray() {
        // Same calculation against ADD_COUNT_PDF_MAX for the picker's PDF selection.
        int iRet = 0;
        // 選択されたPDFファイル数
        int pdfCount = filePickerSharedPref.getPDFForSelection().size();
        iRet = CommonIFData.ADD_COUNT_PDF_MAX - pdfCount;
        return iRet;
    }

    /**
     * ファイルサイズの最大値を返す
     *
     * @param なし
     * @return ファイルサイズの最大値
     */
    public long getFileSizeMax() {
        // 0 means no limit was ever stored, because setFileSizeMax refuses 0.
        long bRet = sp.getLong("FileSizeMax", 0);
        return bRet;
    }

    /**
     * ファイルサイズの最大値をセットする
     *
     * @param long ファイルサイズの最大値
     * @return ファイルサイズの最大値
     */
    public boolean setFileSizeMax(long _FileSizeMax) {
        boolean bRet = false;

        // Zero is not written, so it cannot overwrite an earlier limit; the getter's default of 0
        // stays reserved for never set.
        if (_FileSizeMax != 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("FileSizeMax", _FileSizeMax);
            editor.commit();
            bRet = true;
        }

        return bRet;
    }

    /**
     * ファイル選択で選択した合計のファイルサイズの最大値を返す
     *
     * @param なし
     * @return 合計のファイルサイズの最大値
     */
    public long getTotalSize() {
        long bRet = sp.getLong("TotalSize", 0);
        return bRet;
    }

    /**
     * ファイル選択で選択した合計のファイルサイズの最大値をセットする
     *
     * @param long 合計のファイルサイズの最大値
     * @return 合計のファイルサイズの最大値
     */
    public boolean setTotalSize(long _TotalSize) {
        boolean bRet = false;

        // Same rule as setFileSizeMax: 0 is refused and keeps meaning unset in getTotalSize.
        if (_TotalSize != 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("TotalSize", _TotalSize);
            editor.commit();
            bRet = true;
        }

        return bRet;
    }

    /**
     * 送信完了後のファイル削除機能の有無を返す
     *
     * @param なし
     * @return ファイル削除機能の有無(削除しない=false, 送信完了後に削除する=true)
     */
    public boolean getDeleteAfterUploaded() {
        boolean bRet = sp.getBoolean("delete_after_uploaded", false);
        return bRet;
    }

    /**
     * ファイルコピー
     *
     * @param srcFile:コピー元ファイル destFile:コピー先ファイル
     * @return
     */
    public void copyFile(File srcFile, File destFile, boolean bInfo) throws IOException {
        // The .INFO marker is created before the data copy, so a copy that throws can leave a
        // marker without its file; the IOException from the copy reaches the caller.
        if (bInfo) {
            createInfoFile(srcFile, destFile);
        }
        copyFile(srcFile, destFile);
    }

    /**
     * INFOファイル生成
     *
     * @param target:コピー元ファイル info:コピー先ファイル
     * @return
     */
    public boolean createInfoFile(File target, File info) {
        // Creates an empty marker named after the destination and stamped with the source's
        // modification time, e.g. source mtime 12345 and destination /tray/PHOTO/a.jpg give
        // /tray/PHOTO/.INFO/a~~~12345.jpg; getInfoFiles later finds it by that pattern.
        boolean bRet = true;
        try {
            // .INFOファイル
            File infoFile = new File(info.getParent() + "/.INFO/" + info.getName());
            infoFile = getSendTrayFile(infoFile, target.lastModified());

            File dir = new File(infoFile.getParent());
            // mkdir creates only the last level, so the destination's parent folder must already
            // exist; a failed mkdir skips file creation and returns false.
            if (!dir.exists()) {
                if (dir.mkdir() == false) {
                    bRet = false;
                }
            }

            if (false != bRet) {
                // createNewFile returns false when the marker already exists, so copying an
                // unchanged source again reports false although the marker is in place.
                if (false == infoFile.createNewFile()) {
                    bRet = false;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, IO_EXCEPTION, e);
            bRet = false;
        }

        return bRet;
    }

    /**
     * INFOファイル削除
     *
     * @param target:.INFO フォルダのディレクトリ
     * @return
     */
    private boolean deleteInfoFile(File target) {
        // Takes the tray file itself, not the .INFO folder: getInfoFiles derives the folder and
        // the name pattern from it. Returns true when nothing matches; otherwise the value is the
        // outcome of the last delete in the loop.
        Log.i(TAG, " deleteInfoFile ");
        boolean bRet = true;

        Log.i(TAG, "target.getName : " + target.getName());
        Log.i(TAG, "target.getAbsolutePath : " + target.getAbsolutePath());

        // 対象のINFOファイルを取得
        File[] target_files = this.getInfoFiles(target);
        if (target_files == null) {
            return bRet;
        }

        // INFOファイルを削除
        bRet = false;
        for (File file : target_files) {
            bRet = file.delete();
        }

        return bRet;
    }

    /**
     * ファイルコピー
     *
     * @param srcFile:コピー元ファイル destFile:コピー先ファイル
     * @return
     */
    private void copyFile(File srcFile, File destFile) throws IOException {
        // Both channels close through try-with-resources on success or failure; the destination is
        // opened without append, so it is truncated, and transferTo is called once from position 0
        // for source.size() bytes.
        try (FileChannel source = new FileInputStream(srcFile).getChannel(); FileChannel destination = new FileOutputStream(destFile, false).getChannel()) {
            source.transferTo(0, source.size(), destination);
        } catch (IOException e) {
            Log.e(TAG, "copyFile Exception", e);
            throw e;
        }
    }

    /**
     * 検索結果のキャッシュ保存設定(写真)
     *
     * @param bSearched:検索完了
     * @return
     */
    public boolean setPhotoSearched(boolean bSearched) {
        // Returns true in every case; getPhotoSearched reads the same key.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("photo_searched", bSearched);
        editor.commit();
        return true;
    }

    /**
     * 検索結果のキャッシュ保存設定(PDF)
     *
     * @param bSearched:検索完了
     * @return
     */
    public boolean setPDFSearched(boolean bSearched) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pdf_searched", bSearched);
        editor.commit();
        return true;
    }

    /**
     * スキャン結果の取得
     *
     * @param
     * @return スキャン結果
     */
    public String getScanStatus() {
        String bRet = sp.getString("ScanStatus", "");
        return bRet;
    }

    /**
     * スキャン結果のセット
     *
     * @param
     * @return スキャン結果
     */
    public boolean setScanStatus(String _ScanStatus) {
        // Null is refused; the empty string is stored like any other value.
        if (_ScanStatus != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("ScanStatus", _ScanStatus);
            editor.commit();
            return true;
        }

        return false;
    }

    /**
     * フォルダの削除
     *
     * @param folder 除去する先のフォルダ
     */
    public void deleteFolder(File folder) {

        // 除去先のフォルダが存在しなかったら
        if (!folder.exists()) {
            // 何もしない
            return;
        }

        // 除去先のフォルダがファイルだったら
        if (folder.isFile()) {
            // ファイルを除去する
            try {
                // A plain file is deleted directly; a failure is only logged, so the caller gets
                // no signal that something remained.
                if (!folder.delete()) {
                    Log.i(TAG, "file not deleted. " + folder.getName());
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            }
        }

        // 除去先のフォルダがフォルダだったら
        if (folder.isDirectory()) {
            // 除去先フォルダ内のファイル一覧を取得
            File list[] = folder.listFiles();

            // ファイル一覧の個数までループ
            for (int i = 0; i < list.length; i++) {
                //子の呼び出し
                deleteFolder(list[i]);
            }
            // 除去する先のフォルダを除去する
            if (!folder.delete()) {
                // Reached after every child has been visited depth first; File.delete only removes
                // an empty directory, so this fails if any child delete failed.
                Log.i(TAG, "folder not deleted. " + folder.getName());
            }
        }
    }

    /**
     * SDカードのルートパスの取得 フォルダがなければ新規作成して、そのパスを返す。 SDカードの直下に指定ディレクトリを作成したフルパス
     *
     * @param dir : SDカード直下の相対パス
     * @return SDカードのルートパス
     */
    public String getSDTempRoot(String dir) {
        // Resolves a path relative to the external storage root and creates the missing folders; a
        // null path or unmounted storage gives null. The mkdirs result is not checked, so a
        // returned path does not prove the folder exists.
        Log.i(TAG, "getSDRoot start, folderPath=" + dir);
        String folder = null;

        /* ディレクトリがnullならばエラー */
        if (null == dir) {
            Log.i(TAG, "getSDRoot end, folderPath cannot be null");
            return null;
        }

        /* SDカードを参照できるか？ */
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i(TAG, "getSDRoot end, SD not mounted");
            return null;
        }

        // SDカードフォルダを取得、フォルダを作成
        try {
            File sdCardDir = new File(Environment.getExternalStorageDirectory(), dir);
            sdCardDir.mkdirs();
            folder = sdCardDir.toString();
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
        Log.i(TAG, "getSDRoot end, folder=" + folder);

        /* SDカードを返す */
        return folder;
    }

    /**
     * SDカードの外部キャッシュフォルダのフルパスを取得
     *
     * @param dir : 外部キャッシュフォルダの相対パス
     * @return SDカードの外部キャッシュフォルダのフルパス
     */
    public String getSDCacheTempRoot(String dir) {
        Log.i(TAG, "getSDCascheTempRoot start, folderPath=" + dir);
        String folder = null;

        /* ディレクトリがnullならばエラー */
        if (null == dir) {
            Log.i(TAG, "getSDRoot end, folderPath cannot be null");
            return null;
        }

        /* SDカードを参照できるか？ */
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i(TAG, "getSDRoot end, SD not mounted");
            return null;
        }

        // SDカードフォルダを取得、フォルダを作成
        try {
            // Same as getSDTempRoot but relative to this app's external cache directory, e.g.
            // "SDTHUMB" becomes <external cache>/SDTHUMB.
            File sdCacheCardDir = new File(context.getExternalCacheDir(), dir);
            sdCacheCardDir.mkdirs();
            folder = sdCacheCardDir.toString();
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
        Log.i(TAG, "getSDCascheTempRoot end, folder=" + folder);
        return folder;
    }

    /**
     * SDカードの直下に指定ディレクトリを作成し、その中のファイルのフルパスを返す
     *
     * @param dir:ディレクトリ name:ファイル名 rename:同名ファイルがある場合に別名にするか
     * @return ファイルのフルパス
     */
    public File makeSDFile(String dir, String name, boolean rename) {
        // Builds <external storage>/<dir>/<name> and creates dir; with rename it returns the first
        // free variant instead of an existing file. A null name or dir, or unmounted storage,
        // gives null.
        Log.i(TAG, "makeSDFile start, folderPath=" + dir + ", fullFileName=" + name);
        File fullPath = null;

        /* ファイル名がnullならばエラー */
        if (null == name) {
            Log.i(TAG, "makeSDFile end, fileName can't be null");
            return fullPath;
        }

        /* ディレクトリがnullならばエラー */
        if (null == dir) {
            Log.i(TAG, "makeSDFile end, folderPath can't be null");
            return fullPath;
        }

        /* SDカードを参照できるか？ */
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i(TAG, "makeSDFile end, SD not mounted");
            return null;
        }

        try {

            /* 外部ストレージにファイルのフルパス名を生成する */
            File sdCardDir = new File(Environment.getExternalStorageDirectory(), dir);
            sdCardDir.mkdirs();

            // Only the path is built; the file itself is created or written by the caller.
            fullPath = new File(sdCardDir + "/" + name);

            Log.i(TAG, "makeSDFile end, fullPath=" + fullPath.toString());

        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }

        if (null == fullPath) {
            Log.i(TAG, "makeSDFile end, fullPath can't be null");
            return fullPath;
        }

        /* 引数にrenameが指定されているときに、同一名ファイルが存在する場合に別名を生成する */
        if (fullPath.exists() && true == rename) {

            // Renaming needs a dot in the name, since lastIndexOf returning -1 makes substring
            // throw. e.g. with photo.jpg taken it tries photo(1).jpg, then getNewPath steps
            // through photo(2).jpg, photo(3).jpg until one is free.
            String fileName = fullPath.getName();
            String dirName = fullPath.getPath();

            String oft_Path = dirName.substring(0, dirName.lastIndexOf(SLASH));
            String filename = fileName.substring(0, fileName.lastIndexOf('.'));
            String exe = fileName.substring(fileName.lastIndexOf('.') + 1);

            /* 新しいNewFile名 */
            double newFileIndex = 1;
            String newFileIndex1 = filename + "(" + (int) newFileIndex + ")";

            /* 新しいNewFile */
            fullPath = new File(oft_Path + SLASH + newFileIndex1 + "." + exe);

            /* 新しいNewFileが存在しない場合はそのまま返す */
            if (!fullPath.exists()) {
                return fullPath;
            }

            /* 新しいNewFileが存在する場合は次のnewFilenameを選択 */
            do {
                fullPath = getNewPath(fullPath);
            } while (fullPath.exists());

        }

        return fullPath;
    }

    /**
     * 連番を付けた別名のファイルパスを生成する
     *
     * @param file:元のファイル
     * @return 別名のファイル
     */
    public File getNewPath(File file) {
        // Steps the number in the last parenthesis group: a.jpg gives a(1).jpg, a(3).jpg gives
        // a(4).jpg, a(9999).jpg wraps to a(1).jpg and a(x).jpg gives a(x)(1).jpg. The name must
        // contain a dot for the substring calls.
        String fileName = file.getName();
        String dirName = file.getPath();

        String oft_Path = dirName.substring(0, dirName.lastIndexOf(SLASH));
        String filename = fileName.substring(0, fileName.lastIndexOf('.'));
        String exe = fileName.substring(fileName.lastIndexOf('.') + 1);

        // '(' and ')' are searched in the full name including the extension; the text between them
        // must be one to four characters to be treated as a counter.
        int start = fileName.lastIndexOf('(');
        if (start == -1) {
            /* 連番が無い場合は(1)を付ける */
            filename = filename + "(1)";
        } else {
            int end = fileName.lastIndexOf(')');
            int numLength = end - start - 1;
            /* 括弧内が4桁以内の数字であれば連番を進める */
            if (numLength > 0 && numLength <= 4) {
                String numStr = fileName.substring(start + 1, end);
                // The pattern accepts up to four digits, and numLength is already one to four, so
                // a match means the group is all digits and parseInt cannot fail.
                if (numStr.matches("[0-9]?[0-9]?[0-9]?[0-9]?")) {
                    int next = Integer.parseInt(numStr) + 1;
                    // 10000 would need five digits, so the counter restarts at 1.
                    String nextStr = String.valueOf(next < 10000 ? next : 1);
                    filename = fileName.substring(0, start) + "(" + nextStr + ")";
                } else {
                    filename = filename + "(1)";
                }
            }
        }

        return new File(oft_Path + SLASH + filename + "." + exe);
    }

    /**
     * ビットマップデータからストリームデータを生成
     *
     * @param なし
     * @return ストリームデータ
     */
    public ByteArrayOutputStream chngBmpToStream(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // Compresses into memory; quality runs 0 to 100 for lossy formats such as JPEG and is
        // ignored for PNG.
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();

        int qualityOut = quality;
        bitmap.compress(format, qualityOut, outstr);

        return outstr;
    }

    /**
     * ビットマップデータから指定形式のバイナリデータを生成
     *
     * @param なし
     * @return バイナリデータ
     */
    public byte[] chngBmpToData(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // Returns the compressed bytes; the thumbnail writers in this class call it with JPEG at
        // quality 75.
        return chngBmpToStream(bitmap, format, quality).toByteArray();
    }

    /**
     * ストレージにデータを保存
     *
     * @param buf:データ filePath:フルパス
     * @return
     */
    public void saveDataToStorage(byte[] buf, String filePath) throws IOException {
        // Replaces any existing file at filePath; the stream closes through try-with-resources and
        // the IOException is rethrown after logging.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            fos.write(buf);
        } catch (IOException e) {
            Log.e(TAG, EXCEPTION, e);
            throw e;
        }
    }

    /**
     * ファイルリストから選択したファイルを画面サイズに 調整してビットマップに変換
     *
     * @param View サイズ
     * @return ビットマップ
     */
    public Bitmap loadBitmap(File file, int SCREEN_WIDTH, int SCREEN_HEIGHT) {
        // Decodes in two passes: bounds only, then pixels subsampled toward one megapixel, and
        // finally scales by getFitScale to the view size passed in. Null file, undecodable data or
        // any exception gives null.
        int samplesize = 1;
        Bitmap bitmap = null;

        if (file != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = true;
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

            // e.g. 4000x3000 is 12,000,000 pixels: sqrt(12,000,000 / 1,048,576) is 3.38, plus 1
            // truncates to 4, so each side is decoded at about a quarter.
            if (opts.outWidth * opts.outHeight > 1048576) {
                samplesize = (int) (Math.sqrt((double) (opts.outWidth * opts.outHeight) / (double) (1024 * 1024)) + 1.0);
            }

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = samplesize;
            try {
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                if (bmp != null) {
                    int tmpWidth = bmp.getWidth();
                    int tmpHeight = bmp.getHeight();

                    // fitXY
                    float scale = getFitScale(SCREEN_WIDTH, SCREEN_HEIGHT, tmpWidth, tmpHeight);

                    // The fit scale can enlarge as well as shrink, and createBitmap with filter
                    // true smooths the resampled pixels.
                    Matrix mtx = new Matrix();
                    mtx.postScale(scale, scale);
                    bitmap = Bitmap.createBitmap(bmp,
                            0, 0,
                            tmpWidth, tmpHeight,
                            mtx, true);
                }
            } catch (Exception e) {
                Log.e(TAG, EXCEPTION, e);
                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * ファイルサイズを表示用の文字列にする
     *
     * @param filesize ファイルサイズ
     * @return 変換後のファイルサイズ
     */
    public String changeFormat2(long filesize) {
        return FileInfoFormatter.getFileSizeStr(filesize);
    }

    /**
     * IFTransportCtlサービスとの接続
     */
    protected static ServiceConnection ifTransportCtlConn = new ServiceConnection() {
        // Static connection shared by every instance; the interface is kept in CommonIFData so it
        // outlives any one CommonFunc. The platform calls this on an unexpected disconnect, not
        // after an explicit unbindService.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, " ifTransportCtlConn.onServiceDisconnected ");
            Log.i(TAG, COMPONENT_NAME_NAME + name);
            CommonIFData.setIfTransportCtl(null);
            Log.i(TAG, "onServiceDisconnected(), ifTransportCtl = null");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder ibinder) {
            Log.i(TAG, " ifTransportCtlConn.onServiceConnected ");
            Log.i(TAG, COMPONENT_NAME_NAME + name);
            Log.i(TAG, "ibinder : " + ibinder.getClass().getSimpleName());
            // Stub.asInterface wraps the binder in the AIDL proxy, or returns the service object
            // itself when it runs in the same process.
            CommonIFData.setIfTransportCtl(IFTransportCtl.Stub.asInterface(ibinder));
            Log.i(TAG, "onServiceConnected(), ifTransportCtl != null");
        }
    };

    /**
     * 実装しているIFの終了処理
     *
     * @param なし
     * @return なし
     */
    public void unbindIFTransportCtl() {
        // Unbinds only while CommonIFData still holds the interface; unbindService throws
        // IllegalArgumentException when this context has no such binding, which is logged and
        // swallowed.
        Log.i(TAG, " unbindIFTransportCtl ");
        Log.i(TAG, "unbindIFTransportCtl() start");

        try {
            if (CommonIFData.getIfTransportCtl() != null) {
                context.unbindService(ifTransportCtlConn);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unbindIFTransportCtl() exception", e);
        }

        Log.d(TAG, "unbindIFTransportCtl() end");
    }

    /**
     * wifi接続処理のためサービスに接続
     *
     * @param なし
     * @return なし
     */
    public void svcConnect() {
        Log.i(TAG, "svcConnect start");
        // The action is the AIDL interface's class name, and setPackage makes the intent explicit,
        // which bindService requires for such intents from API 21. BIND_AUTO_CREATE starts the
        // service if needed; the interface arrives later in onServiceConnected, not on return.
        Intent intent = new Intent(IFTransportCtl.class.getName());
        intent.setPackage(PACKAGE_NAME);
        context.bindService(intent, ifTransportCtlConn, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "svcConnect end");
    }

    /**
     * wifi接続に使用したサービスをアンバインド
     *
     * @param なし
     * @return なし
     */
    public void svcStop() {
        Log.i(TAG, "svcStop start");

        Intent intent = new Intent(IFTransportCtl.class.getName());
        intent.setPackage(PACKAGE_NAME);

        // Unbinding comes first because a service that is both bound and started stops only once
        // it has no bindings and has been told to stop.
        unbindIFTransportCtl();
        context.stopService(intent);

        Log.i(TAG, "svcStop end");
    }

    /**
     * 共有コンテンツ（ギャラリー）から共有されたファイルのパスに変換
     *
     * @param なし
     * @return なし
     */
    public String getPathFromUri(Activity pActivity, String id) {
        // Looks up a MediaStore image by its _ID, in the external table when the SD flag is set
        // and the internal one otherwise, and returns its DATA column. No row or any exception
        // gives ""; the other columns read below are only logged.
        String dataStream = "";

        SimpleDateFormat dtNow = new SimpleDateFormat("yyyyMMdd HHmmss");
        Log.d(TAG, "getPathFromUri start id=" + id);

        String exteName = "";

        String[] fieldsm = null;
        String[] selectionArgsm = {
                id
        };
        ContentResolver resolverm;
        Uri tableState;
        Cursor cursorm = null;

        try {
            if (getSDExistFlag()) {
                resolverm = pActivity.getContentResolver();
                tableState = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // A null projection returns every column, and the id goes in as a selection
                // argument rather than being concatenated into the clause.
                cursorm = resolverm.query(tableState, fieldsm, MediaStore.Files.FileColumns._ID + " = ?", selectionArgsm, MediaStore.Files.FileColumns.DATA);
            } else {
                resolverm = pActivity.getContentResolver();
                tableState = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                cursorm = resolverm.query(tableState, fieldsm, MediaStore.Files.FileColumns._ID + " = ?", selectionArgsm, MediaStore.Files.FileColumns.DATA);
            }

            if (cursorm != null) {
                Log.d(TAG, "MediaStoreSelect id=" + id + " and exist data");
                if (cursorm.getCount() > 0) {
                    cursorm.moveToFirst();

                    String thumbPath = cursorm.getString(cursorm.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
                    Log.d(TAG, "MediaStoreSelected thumbPath=" + thumbPath);

                    dataStream = cursorm.getString(cursorm.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    Log.d(TAG, "MediaStoreSelected dataStream=" + dataStream);

                    exteName = cursorm.getString(cursorm.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                    Log.d(TAG, "MediaStoreSelected fullName=" + exteName);

                    String size = String.valueOf(cursorm.getLong(cursorm.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)));
                    Log.d(TAG, "MediaStoreSelected size=" + size);

                    String mimeType = cursorm.getString(cursorm.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    Log.d(TAG, "MediaStoreSelected mimeType=" + mimeType);

                    String updateDateTime = dtNow.format(cursorm.getLong(cursorm.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)));

                    Log.d(TAG, "MediaStoreSelected updateDateTime=" + updateDateTime);

                    String fLocalPath = dataStream + "/" + exteName;
                    Log.d(TAG, "MediaStoreSelected fLocalPath=" + fLocalPath);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        } finally {
            if (cursorm != null) {
                cursorm.close();
            }
        }
        return dataStream;
    }

    /**
     * 送信済みファイルの削除
     *
     * @param なし
     * @return なし
     */
    public void deleteAfterUploaded(FileInfoIF[] files) {
        // Only entries with send flag 2 are touched; DeleteFile returns 1 when the tray file
        // itself was deleted, which moves the flag to 5, and otherwise it becomes 99. Entries with
        // other flags keep them.
        Log.i(TAG, " deleteAfterUploaded ");

        int filecnt = 0;
        int deleted = 0;
        filecnt = files.length;
        Log.i(TAG, "deleteAfterUploaded filecnt=" + filecnt);

        // 送信が成功したファイルは削除する
        for (int i = 0; i < filecnt; i++) {
            if (files[i].getSendFlg() == 2) {
                if (DeleteFile(files[i]) > 0) {
                    //削除成功
                    files[i].setSendFlg((byte) 5);
                    deleted++;
                } else {
                    //送信後ファイル削除で失敗
                    files[i].setSendFlg((byte) 99);
                }
            }
        }

        Log.i(TAG, "deleteAfterUploaded end filecnt=" + filecnt + "deleted=" + deleted);
    }

    /**
     * ファイル削除
     *
     * @param なし
     * @return なし
     */
    public int deleteFile(FileInfoIF file) {
        // Removes only the .INFO markers of the tray file at fLocalPath and returns 0 in every
        // case; DeleteFile deletes the tray file and derives its count from that.
        Log.i(TAG, " deleteFile ");
        int deleted = 0;

        Log.i(TAG, "mCurrentFile fileName: " + file.getFileName() + ", isConverted(): " + file.isConverted() + ", AbsolutePath: " + file.getAbsolutePath());

        // INFOファイルを削除する
        deleteInfoFile(new File(file.getfLocalPath()));

        return deleted;
    }

    /**
     * サムネイルの取得
     *
     * @param なし
     * @return なし
     */
    public String getThumbIdOrPath(File file, boolean dir_flg, boolean id_flg) {
        // Returns a thumbnail path or a marker string. With dir_flg, an image known to MediaStore
        // goes to getSDThumbnail with its row id, and an unknown one is decoded here and cached,
        // "-1" for an empty file and "-2" when decoding fails. Without dir_flg only an existing
        // send-tray thumbnail is looked up. Exceptions give "".
        if (file == null) {
            return "";
        }

        String data = file.getAbsolutePath();

        String thumbPath = "";
        Log.d(TAG, "getThumbIdOrPath start data=" + data + "dir_flg=" + dir_flg + ", id_flg=" + id_flg);
        long thumbId = -1;

        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();

        /* コンテントプロバイダのURI */
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String fName = file.getName();

        try {
            /* 条件ステートメント */
            String where = "_data = ?AND NOT(_data GLOB ?)";

            /* パラメータ */
            String[] selectionArgs = new String[]{
                    file.getAbsolutePath(), "*thumbnails*"
            };

            // The selection matches the exact absolute path and excludes any _data containing
            // "thumbnails", so platform thumbnail rows are not taken for the image.
            cursor = contentResolver.query(baseUri, null, where, selectionArgs, MediaStore.Files.FileColumns.DATA);

            if (cursor == null) {
                return "";
            }
            int cnt = cursor.getCount();
            Log.d(TAG, "getThumbIdOrPath Type=10 and exist data cnt=" + cnt);
            if (cnt > 0) {
                cursor.moveToFirst();
                if (dir_flg) {
                    thumbId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    return getSDThumbnail(file, fName, thumbId);
                } else {
                    // id -1 makes getMyThumbnail only return an existing tray thumbnail or "",
                    // without asking MediaStore.
                    return getMyThumbnail(file, fName, -1);
                }
            } else {
                if (dir_flg) {
                    if (file.length() > 0) {
                        Bitmap thbmp = getFileImageBitmap(file);

                        if (thbmp != null) {
                            String thumbName = getThumbName(file.getAbsolutePath());
                            File dstFile = writeThumbSDCacheFile(thbmp, thumbName);
                            if (dstFile != null) {
                                thumbPath = dstFile.toString();
                            }
                            // Already compressed to disk by writeThumbSDCacheFile, so the pixels
                            // can be released here.
                            thbmp.recycle();
                        } else {
                            Log.d(TAG, "thbmp == null : return -2");
                            return "-2";
                        }
                    } else {
                        thumbId = -1;
                        thumbPath = String.valueOf(thumbId);
                    }
                } else {
                    return getMyThumbnail(file, fName, -1);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "getThumbIdOrPath end thumbPath=" + thumbPath);

        return thumbPath;
    }

    /**
     * getFileImageBitmap
     *
     * @param File file
     * @return Bitmap
     */
    private Bitmap getFileImageBitmap(File file) {
        // The square thumbnail is made first and then rotated by the EXIF angle, so the crop is
        // taken from the stored, unrotated pixels; a null thumbnail with a non-zero angle throws
        // in setRotateBmpDegree and is caught by getThumbIdOrPath.
        Bitmap bmp = createThumbnail(file, context);
        // EXIF情報よりサムネイル生成
        int degree = getRotateDegree(file.getPath());
        if (0 != degree) {
            bmp = setRotateBmpDegree(bmp, degree);
        }
        return bmp;
    }

    /**
     * サムネイル画像を生成する
     *
     * @param target:対象ファイル context:コンテキスト
     * @return サムネイル画像
     */
    public Bitmap createThumbnail(File target, Context context) {
        // Loads the image fitted to the display, takes the centred square of its short side and
        // scales it to 96x96. Returns null if loading fails or anything throws.
        Bitmap bm = null;
        try {
            // Bitmap用のイメージデータを取得
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            Bitmap srcBm = loadBitmap(target, metrics.widthPixels, metrics.heightPixels);

            if (srcBm == null) {
                return null;
            }

            // 指定サイズに画像をリサイズ
            final int THUMB_SIZE = 96;

            int w = srcBm.getWidth(), h = srcBm.getHeight();
            if (w != h) {
                float ratio;
                //画像が縦長か横長か
                if (w >= h) {
                    ratio = (float) THUMB_SIZE / (float) h;
                } else {
                    ratio = (float) THUMB_SIZE / (float) w;
                }

                // e.g. 400x300: ratio 96/300 is 0.32, the square side is 300 starting at x =
                // (400-300)/2 = 50 and y = 0, and the matrix shrinks that 300x300 crop to 96x96.
                int sqLength = (w >= h) ? h : w;
                sqLength = (int) ((float) sqLength);

                Matrix mat = new Matrix();
                mat.postScale(ratio, ratio);

                Bitmap resizeBm = Bitmap.createBitmap(srcBm, (w - sqLength) / 2,     //X 方向開始位置
                        (h - sqLength) / 2,     //Y 方向開始位置
                        sqLength,     //X 方向幅
                        sqLength,     //Y 方向高さ
                        mat, true);
                w = THUMB_SIZE;
                h = THUMB_SIZE;
                // Fixes the size at exactly 96x96; createScaledBitmap can return its input when
                // the size already matches, hence the identity check before recycling.
                bm = Bitmap.createScaledBitmap(resizeBm, w, h, false);
                if (bm != resizeBm) {
                    resizeBm.recycle();
                }
            } else {
                w = THUMB_SIZE;
                h = THUMB_SIZE;
                // Square images skip the crop and are scaled straight to 96x96.
                bm = Bitmap.createScaledBitmap(srcBm, w, h, false);
                if (bm != srcBm) {
                    srcBm.recycle();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
        return bm;
    }

    /**
     * サムネイルファイルのパスの取得
     *
     * @param file:対象ファイル fName:ファイル名 id:MediaStoreのid
     * @return サムネイルファイルのパス
     */
    public String getMyThumbnail(File file, String fName, long id) {
        // Thumbnails here live under <send tray>/PHOTO/THUMB on external storage. With id -1 it
        // only reports an existing file or ""; with a MediaStore id it fetches the MINI_KIND
        // thumbnail, rotates it by EXIF and saves a new JPEG. "-2" means no thumbnail was
        // obtained, and "" also covers write failures.
        Log.d(TAG, "getMyThumbnail start fName = " + fName + " id = " + id + " filepath = " + file.getPath());

        Bitmap orgImg = null;
        File dstFile;
        String dir = "";
        dir = CommonIFData.getSendTray() + "/PHOTO/THUMB/";

        try {
            // 写真転送情報に付帯したサムネイル画像を参照
            dstFile = makeSDFile(dir, fName, false);

            // rename false gives the plain name, so this tests whether the thumbnail for fName
            // already exists.
            if (dstFile.exists() && id == -1) {
                Log.d(TAG, "dstFile.exists()");
                return dstFile.getAbsolutePath();
            }

            if (id == -1) {
                Log.d(TAG, "getMyThumbnail no thumbnail");
                return "";
            }

            ContentResolver contentResolver = context.getContentResolver();
            if (id >= 0) {
                orgImg = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
            orgImg = null;
        }

        if (orgImg == null) {
            return "-2";
        }

        try {
            int degree = getRotateDegree(file.getPath());
            Log.d(TAG, GET_VIEW_DEGREE + degree);
            if (0 != degree) {
                orgImg = setRotateBmpDegree(orgImg, degree);
            }
            // サムネイル画像を新規に保存
            dstFile = makeSDFile(dir, fName, true);
            // makeSDFile with rename picks a free name, so an existing thumbnail with the same
            // name is not overwritten; if createNewFile returns false the method returns "".
            if (dstFile.createNewFile()) {
                Log.d(TAG, "getThumbnale media_id" + id + "write to dstFile=" + dstFile.toString());

                // 保存領域に保存
                byte[] data = chngBmpToData(orgImg, Bitmap.CompressFormat.JPEG, 75);

                saveDataToStorage(data, dstFile.getAbsolutePath());
                orgImg.recycle();
            } else {
                return "";
            }
        } catch (IOException e) {
            Log.e(TAG, IO_EXCEPTION, e);
            return "";
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
            return "";
        }
        return dstFile.getAbsolutePath();
    }

    /**
     * サムネイルファイル名の取得 MediaStoreを使って、サムネイルを取得する
     *
     * @param File file:選択時のファイル
     * @param fName:ファイル名
     * @param id:MediaStoreのid
     * @return サムネイルファイルのパス
     */
    public String getSDThumbnail(File file, String fName, long id) {
        // The cache name is getThumbName's index for the absolute path, under SdThumbPath, and an
        // existing file is returned without touching MediaStore. A new one is saved only when the
        // create or copy flag is on, else "NoCreateThumb"; "-2" means MediaStore had no thumbnail
        // and "" an exception while saving.
        Log.d(TAG, "getSDThumbnail start fName = " + fName + " Id = " + id + " filepath = " + file.getPath());

        Bitmap orgImg = null;
        String fthumbName = "";

        try {
            fthumbName = getThumbName(file.getAbsolutePath());

            File dstFile = new File(CommonIFData.getSdThumbPath() + SLASH, fthumbName);
            if (dstFile.exists()) {
                return dstFile.getAbsolutePath();
            }

            ContentResolver contentResolver = context.getContentResolver();
            if (id >= 0) {
                // MICRO_KIND is requested first, and only when it exists is it replaced by the
                // MINI_KIND thumbnail.
                orgImg = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);

                if (orgImg != null) {
                    orgImg = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
            orgImg = null;
        }

        if (orgImg == null) {
            return "-2";
        } else {
            // サムネイル作成またはコピーが有効な場合のみ保存する
            if (getThumbCreateFlg() == true || getThumbCopyFlg() == true) {
                try {
                    //EXIF情報より回転
                    File dstFile;
                    int degree = getRotateDegree(file.getPath());
                    Log.d(TAG, GET_VIEW_DEGREE + degree);
                    if (0 != degree) {
                        orgImg = setRotateBmpDegree(orgImg, degree);
                    }
                    // 保存領域に保存
                    dstFile = writeThumbSDCacheFile(orgImg, fthumbName);

                    // Recycled before the null check because its pixels are either on disk already
                    // or the write failed either way.
                    orgImg.recycle();
                    if (dstFile == null) {
                        return "NoCreateThumb";
                    } else {
                        return dstFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    Log.e(TAG, EXCEPTION, e);
                    return "";
                }
            } else {
                orgImg.recycle();
                return "NoCreateThumb";
            }
        }
    }

    /**
     * サムネイルのファイル名を取得する
     *
     * @param menuName:ファイルの絶対パス
     * @return サムネイルファイル名
     */
    public synchronized String getThumbName(String menuName) {
        // Maps an absolute path to a numeric name, its index in CommonIFData's full path list,
        // appending the path first when new; e.g. paths A, B, A give "0", "1", "0". keyLock makes
        // lookup and append atomic against other holders of that lock, which the instance lock
        // alone would not.
        DebugLog.d(TAG, "getThumbName start path = " + menuName);

        if (menuName == null) {
            return "";
        }

        String ThumbName = "";

        synchronized (CommonIFData.keyLock) {
            int index = CommonIFData.indexOfFullPathList(menuName);

            if (-1 == index) {
                Log.d(TAG, "getThumbName end path = " + menuName + " index = -1");
                CommonIFData.addFullPathList(menuName);
                index = CommonIFData.getFullPathListSize() - 1;
            }

            ThumbName = String.valueOf(index);

            Log.d(TAG, "getThumbName end path = " + menuName + " index = " + ThumbName);
        }

        return ThumbName;
    }

    /**
     * 拡張子に対応するアイコンを返す
     *
     * @param exe:拡張子
     * @return アイコンのリソースID
     */
    public int extensionSearch(String exe) {
        // Maps an extension, ignoring case, to an icon: pdf, png and only jpg, jpeg and jpe among
        // the JPEG spellings get their own icons; every other value, listed or not, gets the
        // unknown icon. exe must not be null.
        int rtnTmp = 0;
        int ret = -1;
        // 拡張子の検索
        String[] extensionArray = {
                // 0 - 8
                "txt", "tif", "tiff", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
                // 9
                "png",
                // 10 - 16
                "jpg", "jpeg", "jpe", "jfif", "jfi", "jif", "bmp",
                // 17
                "gif",
                // 18
                "pdf",
                // 19
                ""
        };

        int i = 0;
        // With no match the loop ends at i = 20 and falls into the unknown branch, as does the
        // empty extension at 19; e.g. "JFIF" stops at 13, outside 10 to 12, so it is unknown.
        for (i = 0; i < 20; i++) {
            String tmpExtention = extensionArray[i];

            if (exe.equalsIgnoreCase(tmpExtention)) {
                break;
            }
        }
        rtnTmp = i;
        if (rtnTmp == 18) {
            ret = R.drawable.ic_file_pdf;
        } else if (rtnTmp == 9) {
            ret = R.drawable.ic_file_png;
        } else if (rtnTmp >= 10 && rtnTmp <= 12) {
            ret = R.drawable.ic_file_jpeg;
        } else {
            ret = R.drawable.ic_file_unknown;
        }
        return ret;
    }

    /**
     * フラグの取得
     *
     * @param なし
     * @return フラグ
     */
    public int getStatus() {
        // -1 when never set; setStatus only writes 1 or 0, so -1 means not yet recorded.
        return sp.getInt(STATUS_FLG, -1);
    }

    /**
     * フラグの変更
     *
     * @param flg:フラグ
     * @return フラグ
     */
    public boolean setStatus(boolean flg) {
        SharedPreferences.Editor editor = sp.edit();
        if (flg) {
            editor.putInt(STATUS_FLG, 1);
        } else {
            editor.putInt(STATUS_FLG, 0);
        }
        editor.commit();
        return true;
    }

    /**
     * SDCardキャッシュファイルの削除
     *
     * @param なし
     * @return なし
     */
    public void deleteSDCacheFile() {
        // Deletes the photo and PDF folder caches that writeFolderInfoToCache writes under the
        // same names, so the next readFolderInfoToCache returns null. Only a thrown exception
        // shows the toast; a failed delete is just logged.
        try {
            File pcache = new File(CommonIFData.getSdCacheRootdir(), "photoCache.dat");
            if (pcache.exists()) {// キャッシュファイルの存在確認
                // 存在する場合は削除
                if (!pcache.delete()) {
                    Log.i(TAG, "photoCache.dat not deleted");
                }
            }

            pcache = new File(CommonIFData.getSdCacheRootdir(), "pdfCache.dat");
            if (pcache.exists()) {// キャッシュファイルの存在確認
                // 存在する場合は削除
                if (!pcache.delete()) {
                    Log.i(TAG, "pdfCache.dat not deleted");
                }
            }

            Log.d(TAG, "deleteSDCacheFile end");

        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
            String outStr = context.getText(R.string.error_deleting_casch).toString();
            Toast toast = Toast.makeText(context, outStr, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * EXIF情報より回転角度を取得
     *
     * @param path:画像のパス
     * @return int:回転角度
     */
    public int getRotateDegree(String path) {
        // Returns the clockwise angle for the three rotation orientations and 0 for normal,
        // undefined, mirrored or transposed ones, and when the file cannot be read.
        int editStatus = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            /* 現在の回転状態を取得 */
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d(TAG, "orientation=" + orientation);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                editStatus = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                editStatus = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                editStatus = 270;
            }
        } catch (IOException e) {
            Log.e(TAG, IO_EXCEPTION, e);
        } catch (StackOverflowError soe) {
            // A StackOverflowError from EXIF parsing is caught as well, so such a file is treated
            // as unrotated instead of ending the thread.
            Log.e(TAG, "Failed to perform EXIF analysis on image", soe);
        }

        return editStatus;
    }

    /**
     * EXIF情報よりカメラ製造元を取得
     *
     * @param path:画像のパス
     * @return String:カメラ製造元
     */
    public String getExifMaker(String path) {

        // "" when the file cannot be read; getAttribute returns null when the tag is absent, so
        // callers can receive either.
        String makerStatus = "";

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            /* カメラ製造元を取得 */
            makerStatus = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }

        return makerStatus;
    }

    /**
     * 画像の回転
     *
     * @param bmp:画像データ degree:回転角度
     * @return 画像データ
     */
    public Bitmap setRotateBmpDegree(Bitmap bmp, int degree) {
        // The whole bitmap is rotated, whatever its size.
        DebugLog.d(TAG, GET_VIEW_DEGREE + degree);
        // Any angle other than 90, 180 or 270 returns the same object; otherwise a new rotated
        // bitmap is returned, with width and height swapped for 90 and 270, and the input is not
        // recycled here.
        if (degree == 180 || degree == 90 || degree == 270) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();

            Matrix matrix = new Matrix();
            switch (degree) {
                case 90:
                    matrix.postRotate(90);
                    break;
                case 180:
                    matrix.postRotate(180);
                    break;
                case 270:
                    matrix.postRotate(270);
                    break;
                default:
                    matrix.postRotate(0);
                    break;
            }
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        }
        return bmp;
    }

    /**
     * 最初にログインしたかのフラグをセット
     *
     * @param Boolean
     * @return なし
     */
    public void setState(Boolean state) {
        // Uses its own preferences file, "Preference Name", not sp, so InitState is kept apart
        // from the main settings.
        SharedPreferences sp = context.getSharedPreferences("Preference Name", Context.MODE_PRIVATE);
        sp.edit().putBoolean("InitState", state).commit();
        Log.d(TAG, "setState = " + state);
    }

    /**
     * 最初にログインしたかのフラグを取得
     *
     * @param なし
     * @return State
     */
    public boolean getState() {
        // 初期起動のフラグを返す
        SharedPreferences sp = context.getSharedPreferences("Preference Name", Context.MODE_PRIVATE);
        // false until setState has stored a value.
        boolean InitState = sp.getBoolean("InitState", false);

        Log.d(TAG, "getState = " + InitState);
        return InitState;
    }

    /**
     * SDカード未挿入時にダイアログを表示する
     *
     * @param なし
     * @return なし
     */
    public AlertDialog noSdCardDialogCreate(final Context context, final Activity activity) {
        // OK and Back both clear the stored type, send the task to the background and finish the
        // activity; Search is consumed so it does nothing, and other keys fall through to default
        // handling.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);

        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setMessage(context.getText(R.string.nosd));

        // OKボタンが押された場合の処理
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int whichButton) {
                dialog1.dismiss();
                setType("");
                activity.moveTaskToBack(true);
                activity.finish();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.d(TAG, ON_KEY_AND_KEY + event.getKeyCode());
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // 戻るキーが押された
                    Log.d(TAG, ON_KEY_AND_KEYCODE_BACK);
                    dialog.dismiss();

                    setType("");
                    activity.moveTaskToBack(true);
                    activity.finish();
                    return true;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    // 検索キーが押されても何もしない
                    return true;
                }

                return false;
            }
        });

        return dialog;
    }

    /**
     * カテゴリーごとにダイアログを生成する
     *
     * @param なし
     * @return AlertDialog
     */
    public AlertDialog cooperationDialogCreate(final Context context, final Activity activity, int flg) {
        // Builds one of five dialogs by flg and returns null for any other value, so callers must
        // check before showing. Cases 3 and 4 replace the dialog made here with the no-SD and
        // licence dialogs.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        switch (flg) {
            case 1:
                dialog.setCancelable(true);
                dialog.setTitle(context.getText(R.string.alert_title));
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.setMessage(context.getText(R.string.upload_in_progress));

                // OKボタンが押された場合の処理
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Log.i(TAG, "UPload in progress, abort");
                    }
                });

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.d(TAG, ON_KEY_AND_KEY + event.getKeyCode());
                        // Back is consumed without dismissing, so this dialog does not close on
                        // Back; OK dismisses it.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            // 戻るキーが押された
                            Log.d(TAG, ON_KEY_AND_KEYCODE_BACK);
                            return true;
                        }

                        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                            // 検索キーが押されても何もしない
                            return true;
                        }

                        return false;
                    }
                });

                break;

            case 2:
                Log.d(TAG, "start by intent and , extension, and mimetype not match finish");
                String outstr = String.format(context.getText(R.string.error_alert_creating_thumbnail).toString());

                dialog.setCancelable(true);

                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.setTitle(context.getText(R.string.alert_title));
                dialog.setMessage(outstr);

                // OKボタンが押された場合の処理
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Log.i(TAG, "extension not match, abort");
                    }
                });

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.d(TAG, ON_KEY_AND_KEY + event.getKeyCode());
                        // Same key handling as case 1: Back and Search are consumed and OK
                        // dismisses.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            // 戻るキーが押された
                            Log.d(TAG, ON_KEY_AND_KEYCODE_BACK);
                            return true;
                        }
                        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                            // 検索キーが押されても何もしない
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case 3:
                dialog = noSdCardDialogCreate(context, activity);
                break;
            case 4:
                dialog = permitDialogCreate(context, activity);
                break;
            case 5:
                // No message is set in this case, and Back dismisses it, unlike cases 1 and 2.
                Log.d(TAG, "start by intent and , extension, and mimetype not match finish");
                dialog.setCancelable(true);
                dialog.setTitle(context.getText(R.string.alert_title));
                dialog.setIcon(android.R.drawable.ic_dialog_alert);

                // OKボタンが押された場合の処理
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Log.d(TAG, "file size over, abort");
                    }
                });

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.d(TAG, ON_KEY_AND_KEY + event.getKeyCode());
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            // 戻るキーが押された
                            Log.d(TAG, ON_KEY_AND_KEYCODE_BACK);
                            dialog.dismiss();
                            return true;
                        }

                        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                            // 検索キーが押されても何もしない
                            return true;
                        }

                        return false;
                    }
                });
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * 利用許諾契約書用のAlertDialogを生成する
     *
     * @param なし
     * @return AlertDialog
     */
    public AlertDialog permitDialogCreate(final Context context, final Activity activity) {
        // Shows the licence text from an asset named by a string resource inside a scrolling
        // TextView. Disagree or Back clears the type and finishes the activity under keyLock; a
        // read failure leaves the text empty but the dialog is still built and returned.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.setTitle(R.string.alert_permit_title);
        InputStream is = null;

        StringBuffer sb = new StringBuffer();
        try {
            is = context.getAssets().open(context.getText(R.string.assets_LicenseAgreement).toString());
            // The buffer is sized from available() but at least 1 byte, so a zero estimate still
            // lets the loop read; each chunk is decoded separately with the default charset.
            byte buffer[] = new byte[Math.max(is.available(), 1)];
            int len;
            while ((len = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len));
            }
        } catch (IOException e) {
            Log.e(TAG, IO_EXCEPTION, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(TAG, IO_EXCEPTION, e);
            }
        }

        TextView tv = new TextView(context);
        tv.setTextColor(Color.LTGRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(sb.toString());
        ScrollView sv = new ScrollView(context);
        sv.addView(tv);
        dialog.setView(sv);

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.button_disagree).toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                synchronized (CommonIFData.keyLock) {
                    // 利用許諾に同意しない場合、終了する
                    dialog.dismiss();
                    setType("");
                    activity.moveTaskToBack(true);
                    activity.finish();
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                synchronized (CommonIFData.keyLock) {
                    Log.d(TAG, ON_KEY_AND_KEY + event.getKeyCode());
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        // 戻るキーが押された
                        Log.d(TAG, ON_KEY_AND_KEYCODE_BACK);
                        // 利用許諾に同意しない場合、終了する
                        dialog.dismiss();
                        setType("");
                        activity.moveTaskToBack(true);
                        activity.finish();
                        return true;
                    }

                    if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                        // 検索キーが押されても何もしない
                        return true;
                    }

                    return false;
                }
            }
        });

        return dialog;
    }

    /**
     * メモリチェックを行う
     *
     * @param fsize:チェックするファイルサイズ
     * @return 残りの空き容量で大丈夫か
     */
    public boolean availableMemoryCheckProc(long fsize) {
        // True only when internal storage has at least 5 MiB (5,242,880 bytes) free and external
        // free space minus 5 MiB is at least fsize; e.g. 100 MiB free leaves 99,614,720 bytes, so
        // a 10,000,000-byte file passes. fsize 0 with storage not mounted fails at once.
        Log.d(TAG, "availableMemoryCheckProc() start: fsize=" + fsize);
        long totalMemSize = 0;
        long availableMemSize = 0;

        boolean bRet = false;

        /* SDカードを参照できず、ファイルサイズの指定も無い場合はNG */
        if (fsize == 0 && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }

        /* 内部メモリの残サイズ取得 */
        long internalMemSize = getAvailableInternalMemorySize();
        Log.d(TAG, "internalMemory = " + internalMemSize);

        // 内部ストレージ空き容量の閾値(5MB)未満ならNG
        if (internalMemSize < 5242880L) {
            return false;
        }

        // SDカードのサイズを取得(利用可能な領域の単位をバイト数で返す)
        File root = Environment.getExternalStorageDirectory();

        if (root != null) {
            // blockSize is a long, so the block-count products below are computed in long and do
            // not overflow int on large volumes.
            StatFs statFs = new StatFs(root.getPath());

            // 1ブロックあたりのバイト数を取得
            long blockSize = statFs.getBlockSize();

            // 使用可能な領域のブロック数を取得
            availableMemSize = statFs.getAvailableBlocks() * blockSize;

            // SDカード空き容量から閾値を引いた値
            availableMemSize -= 5242880L;

            // 全体サイズ
            totalMemSize = statFs.getBlockCount() * blockSize;

            // 選択されたファイルの容量分の空きがあるか
            if (fsize <= availableMemSize) {
                bRet = true;
            }

        } else {
            Log.d(TAG, "availableMemoryCheckProc() end: bRet=false no data folder");
        }

        Log.d(TAG, "availableMemoryCheckProc() totalMemSize=" + totalMemSize + ", availableMemSize=" + availableMemSize + "bRet=" + bRet);
        return bRet;
    }

    /**
     * 内部ストレージ空き容量の取得
     *
     * @return 空き容量
     */
    public long getAvailableInternalMemorySize() {
        // Free blocks available to the app times block size on the data partition; both ints are
        // widened to long before the multiplication.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * サムネイルファイルをSDカードにキャッシュする
     *
     * @param bitmap
     * @param fName
     * @return
     */
    public File writeThumbSDCacheFile(Bitmap bitmap, String fName) {

        // Writes the bitmap as JPEG at quality 75 to <SdThumbPath>/<fName>, creating the folder
        // when missing and replacing an existing file; returns null on any failure and leaves
        // recycling to the caller.
        File file = null;

        try {
            File dir = new File(CommonIFData.getSdThumbPath());

            if (dir.exists() || dir.mkdirs()) {
                File out = new File(dir.toString() + SLASH, fName);
                if (out.exists() || out.createNewFile()) {
                    byte[] data = chngBmpToData(bitmap, Bitmap.CompressFormat.JPEG, 75);
                    saveDataToStorage(data, out.getAbsolutePath());
                    file = out;
                    Log.d(TAG, "getSDCacheFile file= " + file.toString());
                } else {
                    file = null;
                }
            } else {
                file = null;
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
            file = null;
        }
        return file;
    }

    /**
     * サムネイル作成フラグ
     *
     * @return boolean
     */
    public boolean getThumbCreateFlg() {
        // The flag lives in CommonIFData, so every instance and getSDThumbnail see one value.
        return CommonIFData.getthumbCreateFlg();
    }

    /**
     * サムネイルコピーフラグ
     *
     * @return boolean
     */
    public boolean getThumbCopyFlg() {
        return CommonIFData.getthumbCopyFlg();
    }

    // ----------------------------------------------------------------------------------------
    // Members the older screens call (SendTray, PhotoSelect, PDFSelect, SearchResult, Setting,
    // AriesCVS, FileFilteredClass ...)
    // ----------------------------------------------------------------------------------------

    private static final String SEARCH_RESULT_FLAG = "search_result";
    /**
     * Preference key for the sort order; the value stored under it is the enum ordinal.
     */
    private static final String SORT_TYPE = "sort_type";
    private static final String ADMIN_MODE = "admin_mode";
    private static final String DEBUG_MODE = "debug_mode";
    private static final String SHOW_AUTO_CONNECT_GUIDANCE = "show_auto_connect_guidance";
    /**
     * File names in the external cache root for each type's folder cache; deleteSDCacheFile
     * removes the same two names.
     */
    private static final String FOLDER_CACHE_PHOTO = "photoCache.dat";
    private static final String FOLDER_CACHE_PDF = "pdfCache.dat";

    /** Wi-Fi scans while auto connect is on; started and stopped from the settings screen. */
    private static WiFiScanManager wifiScanManager = null;

    /**
     * IFFileFilteredClassサービスとの接続
     */
    protected static ServiceConnection ifFileFilteredClsConn = new ServiceConnection() {
        // Clears the shared file-search interface when the connection drops unexpectedly.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, COMPONENT_NAME_NAME + name);
            CommonIFData.setIfFileFilteredCls(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder ibinder) {
            Log.i(TAG, COMPONENT_NAME_NAME + name);
            CommonIFData.setIfFileFilteredCls(IFFileFilteredClass.Stub.asInterface(ibinder));
        }
    };

    /**
     * ファイル検索のためサービスに接続
     */
    public void svc_connect_fil() {
        // Same binding scheme as svcConnect, for the file-search service; CommonIFData receives
        // the interface in onServiceConnected.
        Intent intent = new Intent(IFFileFilteredClass.class.getName());
        intent.setPackage(PACKAGE_NAME);
        context.bindService(intent, ifFileFilteredClsConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * ファイル検索に使用したサービスをアンバインド
     */
    public void svc_stop_fil() {
        Intent intent = new Intent(IFFileFilteredClass.class.getName());
        intent.setPackage(PACKAGE_NAME);
        unbindIFFileFilteredCls();
        context.stopService(intent);
    }

    public void unbindIFFileFilteredCls() {
        try {
            if (CommonIFData.getIfFileFilteredCls() != null) {
                // The stored interface is cleared here because onServiceDisconnected is not called
                // after an explicit unbindService.
                context.unbindService(ifFileFilteredClsConn);
                CommonIFData.setIfFileFilteredCls(null);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unbindIFFileFilteredCls() exception", e);
        }
    }

    /**
     * アラートダイアログ表示フラグ (表示中:1、非表示:0)
     */
    public void setAlertDialogFlag(int flag) {
        CommonIFData.setAlertDialogFlag(flag);
    }

    /**
     * SDカード(外部ストレージ)の確認。使用できればアプリのパスも設定する。
     */
    public boolean connectCheckSDcard() {
        // Delegates to getAppliRootPath, which both checks the mount state and fills the
        // CommonIFData paths.
        return getAppliRootPath();
    }

    /**
     * ファイル名の拡張子が種別("10":写真、"20":PDF)に合うか
     */
    public boolean CheckExp(String fileName, String type) {
        // A name without a dot or a null type fails. PDF_PRINT uses PDF_EXTENSION and any other
        // type the photo pattern; the suffix is lower-cased with Locale.ROOT and must match the
        // whole regex.
        String suffix = getSuffix(fileName);
        if (suffix == null || type == null) {
            return false;
        }
        String pattern = CommonIFData.PDF_PRINT.equals(type) ? CommonIFData.PDF_EXTENSION : CommonIFData.PHOTO_EXTENSION;
        return suffix.toLowerCase(Locale.ROOT).matches(pattern);
    }

    /**
     * 送信トレイのファイルを削除する
     *
     * @return 削除したファイル数
     */
    public int DeleteFile(FileInfoIF file) {
        // Markers first, then the tray file; returns 1 only when the tray file itself was deleted.
        deleteFile(file);
        return new File(file.getfLocalPath()).delete() ? 1 : 0;
    }

    /**
     * ファイル追加前のチェック
     *
     * @return -1: 追加可、それ以外: ListActivityBase.dispToast に渡すエラーID
     */
    public int checkFileError(FileInfoIF info, String type) {
        // Checks run in this order and the first failure wins: non-positive size, size over
        // FILESIZEMAX, name over 200 bytes, then content. PDFs pass when checkPDFFile is not
        // negative; photos use the PNG check for a png extension and the JPEG check otherwise.
        String path = info.getfLocalPath();
        if (info.getSize() <= 0) {
            return CommonIFData.ID_ZERO_SIZE_FILE;
        }
        if (info.getSize() > CommonIFData.FILESIZEMAX) {
            return CommonIFData.FILE_SIZE_LIMIT;
        }
        if (!checkFileLength(info.getFullName())) {
            return CommonIFData.ID_OVER_FILE_NAME;
        }
        if (CommonIFData.PDF_PRINT.equals(type)) {
            return checkPDFFile(path) < 0 ? CommonIFData.ID_CHECK_ERROR_PDF : -1;
        }
        int result = isPngFile(path) ? checkPNGFile(path) : checkJPEGFile(path);
        // -11 and -12 are over and under the pixel limits from either check, -20 the rejected JPEG
        // colour modes, and -1 or -2 (analysis failure) both map to the PNG error id; 0 or any
        // other non-negative result lets the file be added.
        switch (result) {
            case -11:
                return CommonIFData.ID_OVER_PIXEL_SIZE;
            case -12:
                return CommonIFData.ID_UNDER_PIXEL_SIZE;
            case -20:
                return CommonIFData.ID_PRINT_ERROR_JPG;
            case -1:
            case -2:
                return CommonIFData.ID_PRINT_ERROR_PNG;
            default:
                return -1;
        }
    }

    /**
     * 送信トレイへコピーできるか
     *
     * @return 0: 同名ファイルなし、1: 同名ファイルがあり名前を変えてコピーする、-1: コピー不可
     */
    public int isThisFileCopyPossible(String fileName) {
        // Chooses the PDF or PHOTO tray folder from the stored type. A free name gives 0; when
        // taken, the renamed candidate from makeSDFile, built from the relative tray path, must
        // fit in 255 bytes in the default charset, else -1.
        if (fileName == null || fileName.length() == 0) {
            return -1;
        }
        String folder = CommonIFData.PDF_PRINT.equals(getType()) ? "/PDF/" : "/PHOTO/";
        File target = new File(CommonIFData.getSendTrayPath() + folder + fileName);
        if (!target.exists()) {
            return 0;
        }
        return makeSDFile(CommonIFData.getSendTray() + folder, fileName, true).getName().getBytes().length > 255 ? -1 : 1;
    }

    /**
     * Exact, case-sensitive match; a null list counts as no duplicate.
     */
    public boolean isSameFileNameExist(ArrayList<String> names, String fileName) {
        return names != null && names.contains(fileName);
    }

    /**
     * 選択状態の変更でリストの再描画が要るか (API 11以降は要る)
     */
    public boolean checkRedrawOSVersion() {
        // SDK 11 or later returns true; older releases return false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Absolute tray folder for a type: PDF for PDF_PRINT and PHOTO for every other value.
     */
    private String sendTrayFolder(String type) {
        return CommonIFData.getSendTrayPath() + (CommonIFData.PDF_PRINT.equals(type) ? "/PDF" : "/PHOTO");
    }

    /**
     * 送信するファイルの情報。The transport (TransportCtl, RequestMultiPartPost) reads the file from
     * fullName, its absolute path, with fLocalPath its folder, while the older screens keep the
     * path in fLocalPath and the name in fullName.
     */
    public FileInfoIF toUploadFileInfo(FileInfoIF info) {
        // e.g. fLocalPath /sd/tray/PHOTO/a.jpg gives a new object with fLocalPath /sd/tray/PHOTO,
        // fullName and absolutePath /sd/tray/PHOTO/a.jpg and fileName a.jpg; the setters act only
        // on the new object.
        File file = new File(info.getfLocalPath());
        FileInfoIF upload = new FileInfoIF(info);
        upload.setfLocalPath(file.getParent());
        upload.setFullName(file.getAbsolutePath());
        upload.setAbsolutePath(file.getAbsolutePath());
        upload.setFileName(file.getName());
        return upload;
    }

    /**
     * 送信トレイのファイル数
     */
    public int getCountOfSendTray(String type) {
        // Counts regular files only, so the .INFO folder and any other subfolder are left out; a
        // missing folder counts 0.
        File[] files = new File(sendTrayFolder(type)).listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 送信トレイの.INFOフォルダを削除する
     */
    public void clearInfoFolder(String type) {
        // Recursively removes the marker folder of the type's tray together with every marker in
        // it.
        deleteFolder(new File(sendTrayFolder(type) + "/" + CommonIFData.INFO));
    }

    public ArrayList<FileInfoIF> getSendTrayInfoList(String type) {
        return CommonIFData.PDF_PRINT.equals(type) ? CommonIFData.getPdfInfoSendLst() : CommonIFData.getPhotoInfoSendLst();
    }

    public void setSendTrayInfoList(String type, ArrayList<FileInfoIF> list) {
        if (CommonIFData.PDF_PRINT.equals(type)) {
            CommonIFData.setPdfInfoSendLst(list);
        } else {
            CommonIFData.setPhotoInfoSendLst(list);
        }
    }

    /**
     * プレビューする写真のファイル情報。送信トレイの一覧にあればその要素を返す。
     *
     * @return ファイルが無ければnull
     */
    public FileInfoIF getThePhotoFileInfo(FileInfoIF info) {
        // Returns null when the file at fLocalPath no longer exists. A tray entry with the same
        // path is returned in preference to the argument, so changes made through it land on the
        // tray's own object.
        if (info == null || !new File(info.getfLocalPath()).isFile()) {
            return null;
        }
        for (FileInfoIF inTray : CommonIFData.getPhotoInfoSendLst()) {
            if (inTray.getfLocalPath().equals(info.getfLocalPath())) {
                return inTray;
            }
        }
        return info;
    }

    public AlertDialog createAlertInit(AlertDialog dialog, String msg) {
        // Back still cancels the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setMessage(msg);
        return dialog;
    }

    /**
     * 進捗ダイアログの初期設定 (0: 検索中、1: コピー中、それ以外は呼び出し側がメッセージを設定)
     */
    public android.app.ProgressDialog createDialogInit(android.app.ProgressDialog dialog, int id) {
        // Indeterminate spinner that neither Back nor an outside touch can cancel; ids 0 and 1 set
        // the searching and copying messages.
        dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (id == 0) {
            dialog.setMessage(context.getText(R.string.now_searching));
        } else if (id == 1) {
            dialog.setMessage(context.getText(R.string.now_copying));
        }
        return dialog;
    }

    public int changeDensityToPixel(float dp, Context ctx) {
        // dp times screen density, truncated; e.g. 16 dp at density 2.0 gives 32 px and 1.5 dp at
        // 1.5 gives 2 (2.25 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    /**
     * リストのスクロール状態を記録する (停止中以外はビジー)
     */
    public void onScrollStateCheck(int scrollState) {
        // Any state other than SCROLL_STATE_IDLE, touch scroll or fling, marks the list busy in
        // CommonIFData.
        CommonIFData.setmBusy(scrollState != android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    public long getLastModified(File file) {
        return file.lastModified();
    }

    /**
     * お知らせページの最新バージョンが確認済みのものより新しいか。最新バージョンは接続済みとして記録する。
     */
    public boolean existsNewMessage() {
        // A null version from the server gives false. Otherwise it is saved as the latest
        // connected version before comparing, and is new only when it sorts after the last checked
        // one. The comparison is on strings, so fields need a fixed width: "1.10" sorts before
        // "1.9".
        String latest = HttpClient.getLatestVer();
        if (latest == null) {
            return false;
        }
        setLatestConnectedVerInPreference(latest);
        return latest.compareTo(getLatestCheckedVerFromPreference()) > 0;
    }

    /**
     * 閲覧済みメッセージバージョンの更新
     */
    public void setLatestLookedVerInPreference(String newVerStr) {
        try {
            // Under messageVerLock like every spMessage access; exceptions are logged and the
            // write is skipped.
            synchronized (messageVerLock) {
                if (spMessage != null) {
                    spMessage.edit().putString(CommonIFData.LOOKED_VER_KEY, newVerStr).commit();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
    }

    public boolean getAdminMode() {
        return sp.getBoolean(ADMIN_MODE, false);
    }

    public void setAdminMode(boolean mode) {
        sp.edit().putBoolean(ADMIN_MODE, mode).commit();
    }

    public void setDebugMode(boolean mode) {
        sp.edit().putBoolean(DEBUG_MODE, mode).commit();
    }

    /**
     * 自動接続の設定 (設定画面の「自動接続」)
     */
    public boolean getAutoConnectStatus() {
        // Stored in SettingsSharedPref rather than sp, so the settings screen and this class read
        // one value.
        return new SettingsSharedPref(context).getConnectWifiAuto();
    }

    public void setAutoConnectStatus(boolean status) {
        new SettingsSharedPref(context).setConnectWifiAuto(status);
    }

    /**
     * 自動接続の開始: 自動接続が有効な間、Wi-Fiスキャンを繰り返す
     */
    public void startAutoConnect(boolean restart) {
        // The scan manager is static and created once under the class lock, so all instances drive
        // the same one. When it exists, restart false stops the running scan before requesting a
        // new one; restart true requests without stopping first.
        synchronized (CommonFunc.class) {
            if (wifiScanManager == null) {
                wifiScanManager = new WiFiScanManager((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE),
                        new SettingsSharedPref(context));
            } else if (!restart) {
                wifiScanManager.stopWiFiScan();
            }
            wifiScanManager.requestWiFiScan();
        }
    }

    /**
     * 設定変更による自動接続の停止
     */
    public void StopAutoConnectBySettingChange() {
        // Does nothing before the first startAutoConnect; the manager is kept after stopping and
        // reused by the next start.
        synchronized (CommonFunc.class) {
            if (wifiScanManager != null) {
                wifiScanManager.stopWiFiScan();
            }
        }
    }

    /**
     * 自動接続ガイダンスを表示しない設定か (true: 表示しない)
     */
    public boolean getShowAutoConnectGuidanceStatus() {
        // true means the guidance is not to be shown; the default false keeps it shown until set.
        return sp.getBoolean(SHOW_AUTO_CONNECT_GUIDANCE, false);
    }

    public void setShowAutoConnectGuidance(boolean status) {
        sp.edit().putBoolean(SHOW_AUTO_CONNECT_GUIDANCE, status).commit();
    }

    public boolean getSearchResultFlag() {
        return sp.getBoolean(SEARCH_RESULT_FLAG, false);
    }

    public void setSearchResultFlag(boolean flag) {
        sp.edit().putBoolean(SEARCH_RESULT_FLAG, flag).commit();
    }

    public boolean getPhotoSearched() {
        // Written by setPhotoSearched; false until a photo search has been recorded.
        return sp.getBoolean("photo_searched", false);
    }

    public boolean getPDFSearched() {
        return sp.getBoolean("pdf_searched", false);
    }

    public void setThumbCreateFlg(boolean flag) {
        CommonIFData.setthumbCreateFlg(flag);
    }

    public void setThumbCopyFlg(boolean flag) {
        CommonIFData.setthumbCopyFlg(flag);
    }

    public boolean getThumbCancelFlg() {
        return CommonIFData.getThumbCancelFlg();
    }

    public void setThumbCancelFlg(boolean flag) {
        CommonIFData.setThumbCancelFlg(flag);
    }

    /**
     * SDカードのサムネイルキャッシュを削除する
     */
    public void deleteThumbSDCacheFile() {
        // Deletes only files directly in the thumbnail folder; subfolders stay, and a missing
        // folder is ignored.
        File[] files = new File(CommonIFData.getSdThumbPath()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.delete()) {
                    Log.i(TAG, "thumbnail not deleted. " + file.getName());
                }
            }
        }
    }

    /**
     * 表示モード (true: タイル表示、false: リスト表示)
     */
    public boolean getDispModeState(Context ctx) {
        return new LegacySharedPref(ctx).isGrid();
    }

    public void setDispModeState(Context ctx, boolean tile) {
        LegacySharedPref legacySharedPref = new LegacySharedPref(ctx);
        // setGrid takes no value, so it is called only when the stored mode differs from the one
        // requested.
        if (legacySharedPref.isGrid() != tile) {
            legacySharedPref.setGrid();
        }
    }

    public CommonIFData.sortType getSortType() {
        // Stored as the enum ordinal with timeDesc as default; reordering or removing sortType
        // constants changes what saved values mean, and an ordinal past the end throws.
        int ordinal = sp.getInt(SORT_TYPE, CommonIFData.sortType.timeDesc.ordinal());
        return CommonIFData.sortType.values()[ordinal];
    }

    public void setSortType(CommonIFData.sortType type) {
        sp.edit().putInt(SORT_TYPE, type.ordinal()).commit();
    }

    /**
     * 選択中のソート種別の比較
     */
    public java.util.Comparator<FileInfoIF> getSelectedComparator() {
        // Reads the selected sort type held in CommonIFData, not the saved preference; the
        // comparator flag selects descending order, as nameDesc and the timeDesc default both pass
        // true.
        switch (CommonIFData.getSelectedSortType()) {
            case timeAsc:
                return new FileInfoTimeComparator(false);
            case nameAsc:
                return new FileInfoNameComparator(false);
            case nameDesc:
                return new FileInfoNameComparator(true);
            default:
                return new FileInfoTimeComparator(true);
        }
    }

    /**
     * 送信トレイの並び (新しい順)
     */
    public java.util.Comparator<FileInfoIF> getSendTrayComparator() {
        // Fixed newest-first order whatever sort is selected.
        return new FileInfoTimeComparator(true);
    }

    /**
     * フォルダとその中のファイルを並べ替える
     */
    public void sortFolderInfoList(ArrayList<FolderInfo> folders, java.util.Comparator<FileInfoIF> comparator) {
        // FolderInfo rows are sorted with the same file comparator, then each folder's own file
        // list; a null list or comparator leaves everything as it is.
        if (folders == null || comparator == null) {
            return;
        }
        java.util.Collections.sort(folders, comparator);
        for (FolderInfo folder : folders) {
            java.util.Collections.sort(folder.fileInfoLst, comparator);
        }
    }

    public void sortPhotoInfoLst() {
        sortFolderInfoList(CommonIFData.getPhotoInfoLst(), getSelectedComparator());
    }

    public void sortPdfInfoLst() {
        sortFolderInfoList(CommonIFData.getPdfInfoLst(), getSelectedComparator());
    }

    /**
     * フォルダ情報を一覧の並び (フォルダ、開いていればその中のファイル) にする
     */
    public FileInfoIF[] createFileInfoIF(ArrayList<FolderInfo> folders) {
        // Flattens to display order: each folder row, followed by its files only when open; e.g. A
        // open with a1, a2 and B closed with b1 give [A, a1, a2, B].
        ArrayList<FileInfoIF> list = new ArrayList<FileInfoIF>();
        for (FolderInfo folder : folders) {
            list.add(folder);
            if (folder.isOpen()) {
                list.addAll(folder.fileInfoLst);
            }
        }
        return list.toArray(new FileInfoIF[0]);
    }

    public ArrayList<FileInfoIF> getPhotoInfoIFList() {
        // A new ArrayList is built, so the caller can add or remove rows without changing the
        // folder lists.
        return new ArrayList<FileInfoIF>(java.util.Arrays.asList(createFileInfoIF(CommonIFData.getPhotoInfoLst())));
    }

    public ArrayList<FileInfoIF> getPdfInfoIFList() {
        return new ArrayList<FileInfoIF>(java.util.Arrays.asList(createFileInfoIF(CommonIFData.getPdfInfoLst())));
    }

    /**
     * 種別のフォルダ情報キャッシュの選択をすべて外す
     */
    public void clearInfoListSelected(String type) {
        // Clears selection on every file under the type's folders; the folder rows' own flags are
        // left as they are.
        ArrayList<FolderInfo> folders = CommonIFData.PDF_PRINT.equals(type) ? CommonIFData.getPdfInfoLst() : CommonIFData.getPhotoInfoLst();
        for (FolderInfo folder : folders) {
            for (FileInfoIF info : folder.fileInfoLst) {
                info.setSelectFlg(CommonIFData.SELECTED_OFF);
            }
        }
    }

    private SharedPreferences accordionPref(String type) {
        // PDF_PRINT picks the PDF accordion file and every other type the photo one.
        return CommonIFData.PDF_PRINT.equals(type) ? spPdf : spPhoto;
    }

    /**
     * フォルダの開閉状態 (保存が無ければ開)
     */
    public boolean getIsOpenFolder(String path, String type) {
        // A folder reads as open unless false was stored for that exact path.
        return accordionPref(type).getBoolean(path, true);
    }

    public void setIsOpenFolder(String path, String type, boolean open) {
        accordionPref(type).edit().putBoolean(path, open).commit();
    }

    public void allDeleteIsOpenFolder(String type) {
        // Clears every remembered state of the type, so all folders read as open again.
        accordionPref(type).edit().clear().commit();
    }

    /**
     * フォルダの開閉状態を更新する。開いたフォルダは既定値なので記録を消す。
     */
    public void updateIsOpen(String path, String type, boolean open) {
        // Opening removes the key instead of writing true, since a missing key already reads as
        // open; only closed folders stay recorded.
        if (open) {
            accordionPref(type).edit().remove(path).commit();
        } else {
            setIsOpenFolder(path, type, false);
        }
    }

    private File folderCacheFile() {
        // Chooses the cache file by the stored type at call time, so writing and reading must
        // happen with the same type set; both files live in the external cache root.
        return new File(CommonIFData.getSdCacheRootdir(),
                CommonIFData.PDF_PRINT.equals(getType()) ? FOLDER_CACHE_PDF : FOLDER_CACHE_PHOTO);
    }

    /**
     * 現在の種別のフォルダ情報をキャッシュファイルに書く
     */
    public void writeFolderInfoToCache(ArrayList<FolderInfo> folders) throws IOException {
        // Layout: folder count, then for each folder its record, open flag, file count and the
        // file records. readFolderInfoToCache reads in exactly this order. The file is replaced on
        // each write and the buffer is flushed when the stream closes.
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.BufferedOutputStream(new FileOutputStream(folderCacheFile())))) {
            out.writeInt(folders.size());
            for (FolderInfo folder : folders) {
                writeInfo(out, folder);
                out.writeBoolean(folder.isOpen());
                out.writeInt(folder.fileInfoLst.size());
                for (FileInfoIF info : folder.fileInfoLst) {
                    writeInfo(out, info);
                }
            }
        }
    }

    private static void writeInfo(java.io.DataOutputStream out, FileInfoIF info) throws IOException {
        // Record order: path, name, size, MIME, modified time, thumbnail path. writeUTF throws on
        // null, so a null MIME or thumbnail is stored as "" and comes back as ""; path and name
        // must be non-null.
        out.writeUTF(info.getfLocalPath());
        out.writeUTF(info.getFullName());
        out.writeLong(info.getSize());
        out.writeUTF(info.getMimeType() == null ? "" : info.getMimeType());
        out.writeLong(info.getLastModified());
        out.writeUTF(info.getThumbPath() == null ? "" : info.getThumbPath());
    }

    private static void readInfo(java.io.DataInputStream in, FileInfoIF info) throws IOException {
        // Mirrors writeInfo field for field; changing one without the other shifts every later
        // read.
        info.setfLocalPath(in.readUTF());
        info.setFullName(in.readUTF());
        info.setSize(in.readLong());
        info.setMimeType(in.readUTF());
        info.setLastModified(in.readLong());
        info.setThumbPath(in.readUTF());
    }

    /**
     * 現在の種別のフォルダ情報をキャッシュファイルから読む。folderList、imageListが渡されれば
     * フォルダごとに埋める。
     *
     * @return キャッシュが無いか読めなければnull
     */
    public ArrayList<FolderInfo> readFolderInfoToCache(ArrayList<ArrayList<FileInfoIF>> imageList, ArrayList<FileInfoIF> folderList) {
        // Rebuilds FolderInfo objects whose FileInfo children point back to their folder. Any
        // IOException, including EOFException from a truncated file, returns null, while folders
        // already appended to folderList and imageList before the failure stay there.
        File cache = folderCacheFile();
        if (!cache.isFile()) {
            return null;
        }
        ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(new FileInputStream(cache)))) {
            int folderCount = in.readInt();
            for (int i = 0; i < folderCount; i++) {
                FolderInfo folder = new FolderInfo();
                readInfo(in, folder);
                folder.setOpen(in.readBoolean());
                int fileCount = in.readInt();
                for (int j = 0; j < fileCount; j++) {
                    FileInfo info = new FileInfo();
                    readInfo(in, info);
                    info.setParent(folder);
                    folder.fileInfoLst.add(info);
                }
                folders.add(folder);
                if (folderList != null) {
                    folderList.add(folder);
                }
                if (imageList != null) {
                    // imageList receives the folder's own file list object, so later changes to
                    // that folder's files show through it.
                    imageList.add(folder.fileInfoLst);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, IO_EXCEPTION, e);
            return null;
        }
        return folders;
    }

    /**
     * Wi-Fiの状態を画面の部品に定期的に表示する
     */
    public class WifiButtonUpdate {
        /**
         * Inner class using the outer instance's context and Wi-Fi helpers. setView must come
         * before startUpdate; the task reposts itself every INTERVAL ms on the main thread until
         * its image view has been shown and then detached, or cancel is called.
         */
        private static final long INTERVAL = 2000L;
        private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        private TextView connectStatus;
        private TextView wifiStatus;
        private android.widget.ImageView wifiImage;

        /**
         * false until the image view has been seen attached; lets the loop wait for attachment
         * without stopping.
         */
        private boolean shown = false;

        private final Runnable update = new Runnable() {
            @Override
            public void run() {
                // Waits for its views to reach the screen, and stops once they have left it.
                if (wifiImage == null || (shown && !wifiImage.isAttachedToWindow())) {
                    return;
                }
                // Before attachment shown stays false and polling continues; after the first
                // attached pass it is true, so a later detach ends the loop at the check above.
                shown = wifiImage.isAttachedToWindow();
                boolean enabled = getWifiEnabled(context);
                // Connected means Wi-Fi is on and checkIpAddress matches its fixed prefix; the
                // SSID plays no part.
                boolean connected = enabled && checkIpAddress();
                wifiImage.setImageResource(connected ? R.drawable.legacy_wifi_on : R.drawable.legacy_wifi_off);
                if (connectStatus != null) {
                    connectStatus.setText(context.getString(connected ? R.string.legacy_printer_connected : R.string.legacy_printer_not_connected));
                }
                if (wifiStatus != null) {
                    String ssid = getSSID(context);
                    if (!enabled) {
                        wifiStatus.setText(context.getString(R.string.legacy_wifi_off));
                    } else if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                        // The platform reports UNKNOWN_SSID when no network is joined or the name
                        // is withheld, so it shows as not connected.
                        wifiStatus.setText(context.getString(R.string.legacy_wifi_not_connected));
                    } else {
                        wifiStatus.setText(context.getString(R.string.legacy_wifi_ssid, ssid));
                    }
                }
                handler.postDelayed(this, INTERVAL);
            }
        };

        public void setView(TextView connectStatus, TextView wifiStatus, android.widget.ImageView wifiImage) {
            // Resetting shown gives a new set of views its own wait-for-attachment phase.
            this.shown = false;
            this.connectStatus = connectStatus;
            this.wifiStatus = wifiStatus;
            this.wifiImage = wifiImage;
        }

        public void startUpdate() {
            // Pending runs are removed first, so calling startUpdate twice does not start two
            // loops.
            handler.removeCallbacks(update);
            handler.post(update);
        }

        public void cancel() {
            handler.removeCallbacks(update);
        }
    }

    /**
     * ファイルパスの拡張子を取得する
     *
     * @param path
     * @return 拡張子
     */
    public String getSuffix(String path) {

        // Text after the last dot, without the dot; null for a null path or no dot. e.g.
        // "a.tar.gz" gives "gz" and "a." gives "".
        if (path == null) {
            return null;
        }

        int dot = path.lastIndexOf('.');
        if ((dot != -1)) {
            return path.substring(dot + 1);
        }

        return null;
    }

    /**
     * ファイルがpng形式かを判別する
     *
     * @param fullpath
     * @return
     */
    public boolean isPngFile(String fullpath) {

        // Goes through extensionSearch, so only the extension decides, ignoring case; the file's
        // contents are not read.
        String suffix = getSuffix(fullpath);

        boolean isPngFormat = false;

        if (suffix != null && (extensionSearch(suffix) == R.drawable.ic_file_png)) {
            isPngFormat = true;
        } else {
            isPngFormat = false;
        }

        return isPngFormat;
    }

    /**
     * ストリームデータからMimeタイプを判別
     *
     * @return
     */
    public String getMimeTypeForBinary(byte[] bytesReadBinary) {

        // Identifies JPEG, PNG or PDF by leading signature bytes and returns "" otherwise or for
        // fewer than four bytes; the JPEG test uses only the first three.
        String ret = "";

        if (bytesReadBinary != null && bytesReadBinary.length >= 4) {
            Log.d(TAG, "bytesReadBinary" + bytesReadBinary[0] + " " + bytesReadBinary[1] + " " + bytesReadBinary[2] + " " + bytesReadBinary[3]);
            Log.d(TAG, "jpeg = -1 -40 -1");
            Log.d(TAG, "png = 89 50 4E 47");
            Log.d(TAG, "pdf = 37 80 68 70");
            // Java bytes are signed, so each is masked with 0xFF before comparing: byte -1 becomes
            // 255 and -40 becomes 216.
            if ((0xFF & bytesReadBinary[0]) == 255 && (0xFF & bytesReadBinary[1]) == 216 && (0xFF & bytesReadBinary[2]) == 255) {
                Log.d(TAG, "SaveTmpFile type image-jpeg");
                ret = "image/jpeg";
            } else if ((0xFF & bytesReadBinary[0]) == 137 && (0xFF & bytesReadBinary[1]) == 80 && (0xFF & bytesReadBinary[2]) == 78 && (0xFF & bytesReadBinary[3]) == 71) {
                Log.d(TAG, "SaveTmpFile type image-png");
                ret = "image/png";
            } else if ((0xFF & bytesReadBinary[0]) == 37 && (0xFF & bytesReadBinary[1]) == 80 && (0xFF & bytesReadBinary[2]) == 68 && (0xFF & bytesReadBinary[3]) == 70) {
                Log.d(TAG, "SaveTmpFile intent type pdf");
                ret = "application/pdf";
            }
        }

        return ret;
    }

    /**
     * Wi-Fiの有効・無効取得
     *
     * @return
     */
    public boolean getWifiEnabled(Context context) {
        boolean enabled = false;
        try {

            // WifiManager is fetched from the application context rather than the caller's, so the
            // service never holds an Activity; any exception reads as disabled.
            Context ctx = context.getApplicationContext();
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

            enabled = wm.isWifiEnabled();

        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }

        return enabled;
    }

    /**
     * SSID文字列の取得
     *
     * @return
     */
    public String getSSID(Context context) {
        // Returns null when reading fails. The platform wraps a UTF-8 SSID in double quotes, which
        // are stripped, so a quoted "Net" becomes Net; an unquoted value is returned unchanged.
        Log.i(TAG, " getSSID ");
        String ssid = null;

        try {

            Context ctx = context.getApplicationContext();
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

            ssid = wm.getConnectionInfo().getSSID();
            Log.i(TAG, " getSSID :" + ssid);

            if (ssid != null) {

                // 前後のダブルクォートを取り除く
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }

        return ssid;
    }

    /**
     * 文字列のBytes数チェック
     *
     * @return boolean
     */
    public boolean checkFileLength(String fileInfo) {
        // Byte length in the default charset, so multibyte names reach 200 sooner: 70 characters
        // of three bytes each make 210 and fail. null passes.
        boolean ret = true;

        if (fileInfo != null) {
            if (fileInfo.getBytes().length > 200) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 端末のIPアドレス取得
     *
     * @return
     */
    public String getIpAddress() {
        // Returns only the first three octets with a trailing dot, e.g. "10.1.2.", taken low byte
        // first as in setDestinationURL; null when Wi-Fi reports no address.
        String ipadr = null;

        WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifi.getConnectionInfo();
        int ip = wInfo.getIpAddress();

        if (ip != 0) {
            String strIp = "";
            /* IPアドレスを文字列に変換 */
            strIp += (ip & 0xff) + ".";
            strIp += ((ip >> 8) & 0xff) + ".";
            strIp += ((ip >> 16) & 0xff) + ".";
            ipadr = strIp;
        }

        return ipadr;
    }

    /**
     * IPアドレスチェック
     *
     * @return
     */
    public boolean checkIpAddress() {
        // true only when those three octets equal the fixed prefix in the last line exactly; the
        // device's last octet never takes part.
        String ipAddr = getIpAddress();

        if (ipAddr == null) {
            Log.d(TAG, "IpAddr is null");
            return false;
        }

        if (0 == ipAddr.length()) {
            Log.d(TAG, "IpAddr not input");
            return false;
        }

        return ipAddr.equalsIgnoreCase("192.168.137.");
    }

    /**
     * JPEGファイルチェック
     *
     * @return
     */
    public int checkJPEGFile(String filePath) {
        // Returns the analysis result when the file passes, -1 when it cannot be analysed or
        // anything throws, -11 when the longer side exceeds 8500, -12 when it is under 320 and -20
        // for colour modes 1 or 4; e.g. 9000x6000 gives -11 and 300x200 gives -12.
        int ret = -1;

        if (filePath == null) {
            return ret;
        }

        try {

            // ファイルチェック
            JPEGInfo jpegInfo = new JPEGInfo();
            jpegInfo.setPath(filePath);

            FileAnalysisProcessing analysisProcessing = new FileAnalysisProcessing();
            int result = analysisProcessing.getJpegInfo(jpegInfo);

            // ファイルの解析ができなかった場合は、エラーで返す
            if (result < 0) {
                return -1;
            }

            // 画像の高さ、幅の確認
            int size = jpegInfo.getHeight() > jpegInfo.getWidth() ? jpegInfo.getHeight() : jpegInfo.getWidth();

            // 8500pxを超える場合は結果NGで返却する。
            if (size > MAX_IMG_WIDTH) {
                return -11;
            }
            // 320px未満の場合は結果NGで返却する。
            else if (size < 320) {
                return -12;
            }

            int colorMode = jpegInfo.getColorMode();
            // カラーモードのチェック
            if ((colorMode == 1) || (colorMode == 4)) {
                // JPEGカラーモードNG
                return -20;
            }

            ret = result;
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }

        return ret;
    }

    /**
     * PNGファイルチェック
     *
     * @return
     */
    public int checkPNGFile(String filePath) {
        // Reads only the image bounds. A heap class of 128 MB or more allows up to 8500 px per
        // side, otherwise the display's long and short sides are the limits. Returns 0 if it fits,
        // -11 if too large, -12 if the long side is under 320, and -2 for a null path, unreadable
        // bounds or an exception.
        int ret = -2;

        try {

            if (filePath == null) {
                DebugLog.e(TAG, "[checkPNGFile] path is null");
                return ret;
            }

            Object am = context.getSystemService(Context.ACTIVITY_SERVICE);
            int heapMemSize;

            // getMemoryClass is in megabytes; the fallback divides the VM maximum by 1,000,000, so
            // 268,435,456 bytes give 268.
            if (am != null) {
                ActivityManager activityManager = (ActivityManager) am;
                heapMemSize = activityManager.getMemoryClass();
            } else {
                // 取得できない場合はVMの最大メモリ(MB)を使用
                heapMemSize = (int) (Runtime.getRuntime().maxMemory() / 1000000L);
            }

            // 画像サイズの取得
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            int height = opts.outHeight;
            int width = opts.outWidth;

            if (height <= 0 || width <= 0) {
                // ファイルの解析ができなかった場合
                Log.e(TAG, "[checkPNGFile] Failed to get Height or Width");
                return ret;
            }
            int longSide = 0;
            int shortSide = 0;
            int longLimit = 0;
            int shortLimit = 0;

            if (height >= width) {
                longSide = height;
                shortSide = width;
            } else {
                longSide = width;
                shortSide = height;
            }

            // ヒープサイズの上限が128MB以上の場合は8500pxまで許容する
            if (heapMemSize >= HEAP_MAX) {

                longLimit = MAX_IMG_WIDTH;
                shortLimit = MAX_IMG_HEIGHT;

            } else {
                // それ以外は画面サイズを上限とする
                int displayHeight = DisplayInfoManager.getDisplayHeight(context);
                int displayWidth = DisplayInfoManager.getDisplayWidth(context);

                // e.g. display 1080x1920 with a 64 MB heap class: longLimit 1920 and shortLimit
                // 1080, so a 2000x1000 PNG returns -11 while 1900x1000 returns 0.
                longLimit = displayHeight > displayWidth ? displayHeight : displayWidth;
                shortLimit = displayHeight > displayWidth ? displayWidth : displayHeight;
            }
            // 320px未満の場合は結果NGで返却する。
            if (longSide < 320) {
                ret = -12;
            }
            // 縦and横がロングサイドとショートサイドの上限を超えないときのみOK
            else if (longSide <= longLimit && shortSide <= shortLimit) {
                ret = 0;
            } else {
                ret = -11;
            }

        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }

        return ret;
    }

    /**
     * PDFファイルチェック
     *
     * @return
     */
    public int checkPDFFile(String filePath) {
        // Returns checkPDF's result unchanged, or -1 for a null path or an exception;
        // checkFileError treats any negative value as an error.
        int ret = -1;

        if (filePath == null) {
            return ret;
        }

        try {
            FileAnalysisProcessing analysisProcessing = new FileAnalysisProcessing();
            ret = analysisProcessing.checkPDF(filePath);
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }

        return ret;
    }

    /**
     * ファイル名に「~~~」と更新日時を付けたファイルを返す
     *
     * @param file 対象のファイル
     * @param ret 更新日時
     * @return ファイル
     */
    public File getSendTrayFile(File file, long ret) {
        // Inserts "~~~" and the number before the extension: a.jpg with 12345 gives a~~~12345.jpg,
        // while a name whose only dot is first, like .rc, gets it appended as .rc~~~12345. Null
        // input gives null.
        if (file == null) {
            return null;
        }

        String name = file.getName();

        int pos = name.lastIndexOf('.');
        String exe = "";
        if ((pos > 0)) {
            String s1 = name.substring(0, pos);
            String s2 = name.substring(pos);
            name = s1;
            exe = s2;
        }
        String fname = String.format("%s%s%d%s", name, "~~~", ret, exe);
        return new File(file.getParent() + "/" + fname);
    }

    /**
     * 対象ファイル名の最後に「~~~ＸＸＸＸＸＸＸ」が付いたファイルを抽出する
     *
     * @param target 対象のファイル
     * @return 抽出結果一覧
     */
    private File[] getInfoFiles(File target) {
        // 対象のファイルが null
        if (target == null) {
            // Returns null for a null target, a directory or a missing .INFO folder beside it;
            // otherwise the markers in .INFO whose names start with the base name plus "~~~" and
            // end with the target's extension.
            return null;
        }

        // 対象のファイルがディレクトリ
        if (target.isDirectory()) {
            return null;
        }

        // INFO ディレクトリ
        File info = new File(target.getParent() + "/.INFO/");

        // INFO ディレクトリが存在しない
        if (!info.exists()) {
            return null;
        }

        // ファイル名と拡張子に分割
        String name = target.getName(); // target ファイル名
        String extention = ""; // target 拡張子
        int pos = name.lastIndexOf('.');
        if ((pos > 0)) {
            // 拡張子が存在する
            // name に拡張子を除いたファイル名を格納
            // extention に拡張子を格納
            String s1 = name.substring(0, pos);
            String s2 = name.substring(pos);
            name = s1;
            extention = s2;
        }

        // 正規表現
        Pattern namePtn = Pattern.compile("^" + Pattern.quote(name + "~~~"));
        // Pattern.quote makes dots and other regex characters literal; e.g. for a.jpg,
        // a~~~12345.jpg matches but ab~~~1.jpg and a~~~1.png do not.
        Pattern extPtn = Pattern.compile(Pattern.quote(extention) + "$");

        // 欲しいファイル名のみ抽出して返却
        return info.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                Matcher namemc = namePtn.matcher(filename);
                Matcher extmc = extPtn.matcher(filename);
                return namemc.find() && extmc.find();
            }
        });
    }

    /**
     * UserAgentのパラメータ生成
     *
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    public String getUserAgentParam() throws PackageManager.NameNotFoundException {
        // Space-separated fields: device model, SDK level, app versionName, a literal 0, Wi-Fi
        // signal level from 0 to 100 and the VM's totalMemory/maxMemory, e.g. "Model 30 1.0 0 75
        // 12582912/268435456".
        String ret = "";
        StringBuffer buffer = new StringBuffer(ret);
        try {
            buffer.append(Build.MODEL + " ");
            buffer.append(Build.VERSION.SDK_INT + " ");
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            buffer.append(pi.versionName + " ");
            buffer.append("0" + " ");
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            // 電波強度を0～100の段階で取得
            int rssiLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 101);
            buffer.append(rssiLevel + " ");
            buffer.append(Runtime.getRuntime().totalMemory() + "/" + Runtime.getRuntime().maxMemory());
        } catch (PackageManager.NameNotFoundException e) {
            throw e;
        }
        ret = buffer.toString();
        return ret;
    }

    /**
     * ファイル情報取得
     *
     * @param file 対象ファイル
     * @param type 種別("10":写真)
     * @param mediaflg サムネイル取得を行わないか
     * @return ファイル情報
     */
    public FileInfo getFileInfo(File file, String type, boolean mediaflg) {
        // Returns a new FileInfo whose fLocalPath is the absolute path and fullName the bare name,
        // unselected and unsent, or null for a null file or type.
        if ((file == null) || (type == null)) {
            Log.d(TAG, "[getFileInfo] Parameter Null");
            return null;
        }

        FileInfo fileInfo = new FileInfo();
        fileInfo.setFullName(file.getName());
        fileInfo.setLastModified(file.lastModified());
        fileInfo.setfLocalPath(file.getAbsolutePath());
        fileInfo.setSize(file.length());

        // MIMEタイプ設定
        String name = fileInfo.getFullName();
        int pos = name.lastIndexOf('.');
        if ((pos > 0)) {
            String s1 = name.substring(pos + 1);
            // The MIME type comes from the lower-cased extension through MimeTypeMap and stays
            // unset for names with no dot or only a leading one.
            fileInfo.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(s1.toLowerCase()));
        }

        // サムネイル設定(写真のみ)
        if (type.equalsIgnoreCase("10")) {
            // With mediaflg false, getThumbIdOrPath runs with dir_flg false, so only an existing
            // send-tray thumbnail path or "" is stored; with true the literal "Path" is stored and
            // no lookup happens.
            if (!mediaflg) {
                fileInfo.setThumbPath(getThumbIdOrPath(file, mediaflg, true));
            } else {
                fileInfo.setThumbPath("Path");
            }
        }

        // 選択状態設定（デフォルト：非選択）
        fileInfo.setSelectFlg((byte) 0);

        // 送信状態設定（デフォルト：未送信）
        fileInfo.setSendFlg((byte) 0);

        return fileInfo;
    }

    /**
     * 画像をリストに追加
     *
     * @param info 画像情報
     * @param type 種別("10":写真 それ以外:PDF)
     */
    public void addSendTrayInfoList(FileInfoIF info, String type) {
        Log.i(TAG, " addSendTrayInfoList ");
        // Null arguments are ignored; "10" in any case goes to the photo send list and every other
        // type to the PDF list.
        if ((info == null) || (type == null)) {
            Log.d(TAG, "[addSendTrayInfoList] Parameter Null");
            return;
        }

        if (type.equalsIgnoreCase("10")) {
            //写真
            CommonIFData.addPhotoInfoSendList(info);
        } else {
            //PDF
            CommonIFData.addPdfInfoSendList(info);
        }

    }

    /**
     * 画像を送信リストに追加
     *
     * @param put ファイル転送用にコピーされたファイル
     * @param typ 種別
     */
    public void addNewSendTrayInfoList(File put, String typ) {
        Log.i(TAG, " addNewSendTrayInfoList ");

        if ((put == null) || (typ == null)) {
            Log.d(TAG, "[addNewSendTrayInfoList] Parameter Null");
            return;
        }
        FileInfoIF SendInfoPut = getFileInfo(put, typ, false);
        // Marked selected, unlike getFileInfo's default of unselected; for type "10" the
        // getFileInfo call also looks up an existing tray thumbnail.
        SendInfoPut.setSelectFlg((byte) 1);

        addSendTrayInfoList(SendInfoPut, typ);

    }

    /**
     * ファイル名の拡張子を除去する
     *
     * @param fullName
     * @return String
     */
    public String removeFileExtension(String fullName) {
        // No dot, or only a leading one, returns the name unchanged; otherwise the text from the
        // last dot on is dropped, e.g. a.b.png gives a.b.
        int pos = fullName.lastIndexOf('.');
        if (pos == -1 || pos == 0) {
            return fullName;
        } else {
            return fullName.substring(0, pos);
        }
    }

    /**
     * png形式のファイル名の拡張子をjpgに変換する
     *
     * @param fullName
     * @return String
     */
    public String changeFileNameToJpg(String fullName) {
        String newFileName = fullName;
        // e.g. scan.PNG becomes scan.jpg since isPngFile ignores case; other names come back as
        // given. Only the name changes here.
        boolean isPngFile = isPngFile(newFileName);
        if (isPngFile) {
            String trimFileName = removeFileExtension(fullName);
            newFileName = trimFileName + ".jpg";
        }

        return newFileName;
    }

    /**
     * 閲覧済みメッセージバージョン取得
     *
     * @param なし
     * @return メッセージバージョン
     */
    public String getLatestLookedVerFromPreference() {
        // Returns a fixed default when the key was never written, and "" only when reading throws.
        String returnLookedVer = "";
        try {
            //ロックをかける
            synchronized (messageVerLock) {
                if (spMessage != null) {
                    returnLookedVer = spMessage.getString("latestLookedVerison", "1999.01.01.00");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
        return returnLookedVer;
    }


    /**
     * メッセージ確認バージョンの更新
     *
     * @param newVerStr
     * @return
     */
    public void setLatestCheckedVerInPreference(String newVerStr) {
        // existsNewMessage compares against this key, so storing a version here makes it report
        // new only for versions that sort later.
        try {
            //ロックをかける
            synchronized (messageVerLock) {
                if (spMessage != null) {
                    SharedPreferences.Editor editor = spMessage.edit();
                    if (editor != null) {
                        editor.putString("latestCheckedVersion", newVerStr);
                        editor.commit();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
    }

    /**
     * 最後に確認したメッセージのバージョンを取得する
     *
     * @param なし
     * @return メッセージバージョン
     */
    public String getLatestCheckedVerFromPreference() {
        String returnCheckedVer = "";
        try {
            //ロックをかける
            synchronized (messageVerLock) {
                if (spMessage != null) {
                    returnCheckedVer = spMessage.getString("latestCheckedVersion", "1999.01.01.00");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
        return returnCheckedVer;
    }

    /**
     * 最終接続成功したネットワーク上のサーバでのメッセージバージョンの更新
     *
     * @param newVerStr
     * @return
     */
    public void setLatestConnectedVerInPreference(String newVerStr) {
        // existsNewMessage writes here on every successful version fetch, before it compares.
        try {
            //ロックをかける
            synchronized (messageVerLock) {
                if (spMessage != null) {
                    SharedPreferences.Editor editor = spMessage.edit();
                    if (editor != null) {
                        editor.putString("latestConnectedVersion", newVerStr);
                        editor.commit();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
    }

    /**
     * 最終接続成功したネットワーク上のサーバでのメッセージバージョンの取得
     *
     * @param なし
     * @return
     */
    public String getLatestConnectedVerFromPreference() {
        String returnLookedVer = "";
        try {
            //ロックをかける
            synchronized (messageVerLock) {
                if (spMessage != null) {
                    returnLookedVer = spMessage.getString("latestConnectedVersion", "1999.01.01.00");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
        return returnLookedVer;
    }

    /**
     * ファイル選択画面のoutbox一覧に写真を追加
     *
     * @param context, file
     * @return なし
     */
    public void addPhotoToOutbox(Context context, File file) {
        //ファイル選択画面のoutbox一覧に追加
        FilePickerSharedPref filePickerSharedPref;
        // Puts the new photo at the head of the picker's selection: the list starts with it, the
        // saved selection is appended and the store is reset and refilled. getFileInfo with
        // mediaflg true skips thumbnail lookup, and the date and time texts use the default
        // locale, recorded through setLastLocale.
        ArrayList<PhotoClass> selectedPhotoList;
        filePickerSharedPref = new FilePickerSharedPref(context);
        selectedPhotoList = new ArrayList<PhotoClass>();
        //保存先のFileInfoIFを取得
        FileInfoIF fileInfoIF = getFileInfo(file, "10", true);
        String strDate;
        String strTime;

        DateFormat df = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        filePickerSharedPref.setLastLocale(Locale.getDefault());
        strDate = df.format(new Date(fileInfoIF.getLastModified()));
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        strTime = sdf2.format(new Date(fileInfoIF.getLastModified()));

        String sizeStr = "(" + changeFormat2(fileInfoIF.getSize()) + ")";
        // The size is cast to int for PhotoClass, while the display string is built from the full
        // long value.
        PhotoClass photo = new PhotoClass(fileInfoIF.getFullName(), strDate + " " + strTime, (int) fileInfoIF.getSize(), sizeStr, fileInfoIF.getfLocalPath(), true);
        selectedPhotoList.add(photo);

        //既存の選択済み写真と合わせて保存
        selectedPhotoList.addAll(filePickerSharedPref.getPhotoForSelection());
        // Reset comes before add so that the store ends up holding exactly selectedPhotoList in
        // this order.
        filePickerSharedPref.resetPhotoForSelection();
        filePickerSharedPref.addPhotoForSelection(selectedPhotoList);

    }

    /**
     * ファイル選択画面のoutbox一覧にPDFを追加
     *
     * @param context, file
     * @return なし
     */
    public void addPDFToOutbox(Context context, File file) {
        // Same head insert as addPhotoToOutbox, for the PDF selection of a store made from the
        // given context.
        FilePickerSharedPref filePickerSharedPref;
        ArrayList<PDFClass> selectedPDFList;
        filePickerSharedPref = new FilePickerSharedPref(context);
        selectedPDFList = new ArrayList<PDFClass>();

        //選択済みPDFに最新のPDFファイルを保存
        selectedPDFList.add(fileToPDFClass(file));
        //選択済みのPDFファイルを保存
        selectedPDFList.addAll(filePickerSharedPref.getPDFForSelection());
        filePickerSharedPref.resetPDFForSelection();
        filePickerSharedPref.addPDFForSelection(selectedPDFList);
    }

    /**
     * FileをPDFClassファイルに変換
     *
     * @param file
     * @return pdfClass
     */
    public PDFClass fileToPDFClass(File file) {
        // Type "20" skips thumbnails; setLastLocale goes through the field made in the
        // constructor, not a store made from a passed context.
        FileInfoIF fileInfoIF = getFileInfo(file, "20", true);
        String strDate;
        String strTime;
        String size;

        DateFormat df = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        filePickerSharedPref.setLastLocale(Locale.getDefault());
        strDate = df.format(new Date(fileInfoIF.getLastModified()));
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        strTime = sdf2.format(new Date(fileInfoIF.getLastModified()));
        size = "(" + changeFormat2(fileInfoIF.getSize()) + ")";
        PDFClass pdfClass = new PDFClass(fileInfoIF.getFullName(), strDate + " " + strTime, size, fileInfoIF.getfLocalPath(), 0, 0, true);
        return pdfClass;
    }

    /**
     * ファイルを外部キャッシュフォルダへコピーする
     *
     * @param mContext
     * @param destFile コピー元のファイル
     * @return コピー先のファイル
     */
    public File cacheFileCopy(Context mContext, File destFile) {
        // Copies the given file, the source despite the parameter's name, to <external
        // cache>/<same name>, replacing any existing copy. On IOException it only logs, and the
        // cache path is still returned, which may then point at an older copy or at nothing.
        File fileFromCache = new File(mContext.getExternalCacheDir() + "/" + destFile.getName());
        try {
            Files.copy(destFile.toPath(), fileFromCache.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.e(TAG, "cacheFileCopy Files.copy Exception : " + e);
        }
        return fileFromCache;
    }

    /**
     * 画像のFit縮小率
     *
     * @param int:Viewの横幅
     * @param int:Viewの縦幅
     * @param int:画像の横幅
     * @param int:画像の縦幅
     * @return float:Fit縮小率
     */
    public static float getFitScale(int vWidth, int vHeight, int pWidth, int pHeight) {
        // Scale that fits the image inside the view when their orientations match: view 1080x1920
        // and image 3000x4000 give 1920/4000 = 0.48, whose width 1440 exceeds 1080, so 1080/3000 =
        // 0.36 is used. When they differ only the view's short side is matched: a 4000x3000 image
        // gets 1080/4000 = 0.27. A square view takes the landscape branch.
        float scaleTmp = 1.0f;

        // 縦, 横の拡大具合を調査
        if (vWidth < vHeight) {
            // Viewは縦長
            if (pWidth < pHeight) {
                // Imageも縦長
                // 縦長用のFit幅をまず調査
                scaleTmp = (float) vHeight / (float) pHeight;
                if (((float) pWidth * scaleTmp) > ((float) vWidth)) {
                    scaleTmp = (float) vWidth / (float) pWidth;
                }
            } else {
                // Imageは横長
                // 横幅をFitするための拡大率を調査
                scaleTmp = (float) vWidth / (float) pWidth;
            }
        } else {
            // Viewは横長
            if (pWidth >= pHeight) {
                // Imageも横長
                // 横長用のFit幅をまず調査
                scaleTmp = (float) vWidth / (float) pWidth;
                if (((float) pHeight * scaleTmp) > ((float) vHeight)) {
                    scaleTmp = (float) vHeight / (float) pHeight;
                }
            } else {
                // Imageは縦長
                // 縦幅をFitするための拡大率を調査
                scaleTmp = (float) vHeight / (float) pHeight;
            }

        }
        return scaleTmp;
    }

}
