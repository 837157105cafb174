/*
 * Keeps the app's shared state in static fields behind static getters and setters, next to
 * constants for process states, error and message codes, size and count limits, timeouts, screen
 * return codes and the small request and response classes exchanged with the device. There is no
 * instance state, so every screen that reads a path, the destination URL, the app status, a flag,
 * the registered transport or file-filter object, a folder cache or a send list sees the same
 * value. Reference fields such as ifTransportCtl, ifFileFilteredCls and scanStatus stay null until
 * their setter runs, so setup has to call those setters before readers use them. None of the
 * accessors synchronize and only thumbCancelFlg is volatile, so any ordering between threads has
 * to come from the callers.
 */
package jp.co.welrirel.printsystem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Pattern;

import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;

public class CommonIFData {

    // プロセスステータス
    public static final int PROC_NONE = 0;
    public static final int PROC_RUN = 1;
    public static final int PROC_CANCEL = 999;
    public static final int PROC_CANCELACCEPTED = 995;
    public static final int PROC_CANCELEND = 990;
    public static final int PROC_FIN = 888;
    public static final int PROC_READY = 3;

    // Error
    public static final int PROC_ERROR = -1;
    public static final int PROC_LOW_SPACE_ERROR = -2;
    public static final int PROC_CONNECTION_ERROR = -3;
    public static final int PROC_READ_ERROR = -4;
    public static final int PROC_NETWORK_ERROR = -5;
    public static final int PROC_FAILED_CREATE_PDF = -6;
    public static final int FILE_ERROR_PDF = -9;
    public static final int PIXEL_OVER_IMAGE = -10;
    public static final int PIXEL_UNDER_IMAGE = -11;
    public static final int PINT_JEPG_FILE_ERROR = -12;
    public static final int PRINT_PNG_FILE_ERROR = -13;

    /**
     * The E_FILE_* codes reuse values that the PROC_* codes above also use (-1 and -2 appear in
     * both groups), so an int code only has a meaning once you know which group the caller
     * compares it against.
     */
    public static final int E_FILE_READ_ERROR = -1;
    public static final int E_FILE_READ_ERROR_PNG = -2;
    public static final int E_FILE_OVER_LENGTH = -11;
    public static final int E_FILE_UNDER_LENGTH = -12;
    public static final int E_FILE_COLOR_ERROR = -20;

    public static final int LOW_FREE_SPACE = -8;
    public static final int PAGES_OVER_PDF = -14;
    public static final int PASSWORD_PDF = -15;
    public static final int FILE_SIZE_LIMIT = -17;
    public static final int FILE_NAME_OVER_PHOTO = -61;
    public static final int FILE_NAME_OVER_PDF = -62;
    public static final int REG_FILE_OVER_PHOTO = -71;
    public static final int REG_FILE_OVER_PDF = -72;

    public static final String STORE_TYPE_AriesCVS = "AriesCVS";
    public static final String STORE_TYPE_LimitedAriesCVS = "LimitedAriesCVS";
    public static final String STORE_TYPE_Griffin2CVS = "Griffin2CVS";

    // チェック有無設定
    public static final boolean IS_COLOR_SCALE_MODE_CHECK = true;
    public static final boolean IS_IMAGE_SIZE_CHECK = true;
    public static final boolean IS_PDF_PAGE_GET = true;

    // カラーモード
    public static final int GRAY_SCALE_MODE = 1;
    public static final int CMYK_MODE = 4;

    public static final String PDF = "PDF";
    public static final String PHOTO = "PHOTO";
    public static final String SHARP = "SHARP";
    // 本体サムネイル
    public static final String SSDTHUMB = "SDTHUMB";
    public static final String SSEND_TRAY = "SEND_TRAY";
    // PDF URI＆サムネイル保存パス
    public static final String THUMB = "THUMB";

    /**
     * The default destination URL below is built from these parts in order: the scheme, this
     * separator, SEND_IP_ADDR_DEFAULT, DESTINATION_URL_4_SEGMENT, a colon and
     * DESTINATION_URL_PORT. The address prefix ends with a dot, so appending the one-segment
     * string completes the host.
     */
    public static final String SEPARATOR = "://";
    public static final String DESTINATION_URL_DEFAULT_PROTOCOL = "http";
    public static final String DESTINATION_URL_SSL_PROTOCOL = "https";
    public static final String DESTINATION_URL_PORT = "19774";
    public static final String DESTINATION_URL_4_SEGMENT = "1";
    public static final String SEND_IP_ADDR_DEFAULT = "192.168.137.";
    public static final String DELI_SENDTRAYFILENAME = "~~~";

    public static final String ME0000 = "ME0000";
    public static final String ME0001 = "ME0001";
    public static final String ME0002 = "ME0002";
    public static final String ME0003 = "ME0003";
    public static final String ME0004 = "ME0004";
    public static final String ME0005 = "ME0005";
    public static final String ME0006 = "ME0006";
    public static final String ME0007 = "ME0007";
    public static final String ME0008 = "ME0008";
    public static final String ME0009 = "ME0009";
    public static final String ME0010 = "ME0010";
    public static final String ME0011 = "ME0011";
    public static final String ME0012 = "ME0012";
    public static final String ME0014 = "ME0014";
    public static final String ME0015 = "ME0015";
    public static final String ME0016 = "ME0016";

    public static final String E0000 = "E0000";
    public static final String E0001 = "E0001";
    public static final String E0002 = "E0002";
    public static final String E0003 = "E0003";
    public static final String E0004 = "E0004";
    public static final String E0005 = "E0005";
    public static final String E0006 = "E0006";
    public static final String E0007 = "E0007";
    public static final String E0008 = "E0008";
    public static final String E0009 = "E0009";
    public static final String E0010 = "E0010";
    public static final String E0011 = "E0011";
    public static final String E0012 = "E0012";
    public static final String E0013 = "E0013";
    public static final String E0014 = "E0014";
    public static final String E0015 = "E0015";
    public static final String E0016 = "E0016";
    public static final String E0017 = "E0017";
    public static final String E0019 = "E0019";
    public static final String E9999 = "E9999";

    public static final int CONNECT_TIMEOUT = 30000;

    public static final int UPLOAD_RUNNING = 88888888;

    public static final byte SELECTED_OFF = 0; // 未選択
    public static final byte SELECTED_ON = 1; // 選択

    // 本体内SDIF発行コマンド、ファイル種別値
    public static final String PHOTO_PRINT = "10";
    public static final String PDF_PRINT = "20";
    public static final String GET_SCANFILE = "30";

    // 拡張子パターン
    public static final String PHOTO_EXTENSION = "(jpeg|jpg|jpe|png)";
    public static final String PDF_EXTENSION = "(pdf)";
    public static final int IMAGE_MIN_LENGTH = 320;
    public static final int IMAGE_MAX_LENGTH = 8500;

    /**
     * getSendListMaxCount returns ADD_COUNT_PDF_MAX (20) for PDF_PRINT and ADD_COUNT_PHOTO_MAX
     * (50) for anything else.
     */
    public static final int ADD_COUNT_PHOTO_MAX = 50;
    public static final int ADD_COUNT_PDF_MAX = 20;
    /**
     * MAX_ADD_FILE_SIZE is the bare number 30. FILESIZEMAX below gives the same figure in bytes,
     * 30 * 1024 * 1024 = 31,457,280, and TOTALFILESIZE_100MB is 100 * 1024 * 1024 = 104,857,600.
     * Both are computed as int products before being widened to long.
     */
    public static final int MAX_ADD_FILE_SIZE = 30;
    public static final int MAX_ADD_FILE_NAME_LENGTH = 200;

    // Intent Flag get
    public static final int NO_ALERT = 0;
    public static final int ALERT_SENDING = 1;
    public static final int ALERT_FILE_OUT = 2;
    public static final int ALERT_NO_SDCARD = 3;
    public static final int ALERT_EULA = 4;
    public static final int ALERT_FILE_SIZE = 5;

    public static final int ACCEPT_COPY = 0xaa;
    public static final int DENIED = -1;

    public static final long NETWORK_SLEEP_TIME = 2000L;

    public static final int TRANS_RETRY_MAX = 3;
    public static final long WAIT_LONG = 1000L;

    //	通信セッションタイムアウト
    public static final int UPLOAD_FILE_SESSION_TIMEOUT = 60000;
    public final static int SESSION_TIMEOUT = 10000;
    public final static int GET_VERSION_SESSION_TIMEOUT = 5000;
    public final static int SCAN_SESSION_TIMEOUT = 10000;
    public final static int SCAN_DL_SESSION_TIMEOUT = 30000;

    // ファイルサイズオーバーチェック
    public static final long FILESIZEMAX = 30 * 1024 * 1024;
    // 合計ファイルサイズオーバーチェック
    public static final long TOTALFILESIZE_100MB = 100 * 1024 * 1024;

    /* 処理タイプ */
    public static final int TYPE_NG = 0x00000000;    // 処理結果NG
    public static final int TYPE_PHOTO = -1;    // フォト・ＡＣプリント
    public static final int TYPE_PDF = -2;        // ＰＤＦプリント
    public static final int TYPE_NODATA = -3;        // データなし
    /**
     * TYPE_HTTP and TYPE_HTTPS hold the standard ports 80 and 443, matching the http and https
     * protocol strings above.
     */
    public static final int TYPE_HTTP = 80;
    public static final int TYPE_HTTPS = 443;

    // アプリ空き容量
    public static final int APP_SD_SPACE = 5 * 1024 * 1024;
    //振り分け後の空き容量 データ用 380MB
    public static final int APP_SD_SPACE_SHARED = 380 * 1024 * 1024;
    /**
     * APP_SD_SPACE_SHARED above is 380 * 1024 * 1024 = 398,458,880 bytes, computed in int. An int
     * product of this form stays below Integer.MAX_VALUE only up to 2047 megabytes, so a larger
     * megabyte count would overflow. APP_SD_SPACE_SHARED_BASE is a plain count with no unit
     * multiplier.
     */
    public static final int APP_SD_SPACE_SHARED_BASE = 375;

    /* MEAP通信処理タイプ */
    public static final int ARIES_CVS = 100;    //処理タイプ

    //	コンテントタイプ
    public static final String CONTENTTYPE_PDF = "application/pdf";
    public static final String CONTENTTYPE_ZIP = "application/zip";

    /* 送信結果ID */
    public static final byte SEND_COMPLETE = 2;    // 送信完了
    public static final byte SEND_ERROR_SIZE = 3;    // サイズエラー
    public static final byte SEND_ERROR_OTHER = 4;    // その他エラー
    public static final byte SEND_ERROR_CANCELLED = 9;    // キャンセル

    /* 削除通知ID */
    public static final byte DELETE_COMPLETE = (byte) 5;    // 削除完了
    public static final byte DELETE_FAILED = (byte) 99;    // 削除失敗

    /* ファイルサイズ通知ID */
    public static final int BATTERY_LEVEL = 0;    // Lowバッテリーエラー
    public static final byte FILE_SIZE_OVER = (byte) 6;    // 単一ファイルサイズオーバー
    public static final byte FILE_SIZE_UNDER = (byte) 7;    // 単一ファイルサイズアンダー
    public static final byte TOTAL_SIZE_OVER = (byte) 8;    // 合計ファイルサイズオーバー

    // ファイルエラー詳細
    public static final int ID_ERROR_ME_0016 = 0;
    public static final int ID_ZERO_SIZE_FILE = 1;
    public static final int ID_ERROR_CREATING_THUMBNAIL = 2;
    public static final int ID_SAME_FILE_EXISTS = 4;
    public static final int ID_FILE_NAME_TOO_LONG = 6;
    public static final int ID_OVER_FILE_NAME = 7;
    public static final int ID_OVER_PIXEL_SIZE = 8;
    public static final int ID_UNDER_PIXEL_SIZE = 9;
    public static final int ID_PRINT_ERROR_JPG = 10;
    public static final int ID_CHECK_ERROR_PDF = 11;
    public static final int ID_RENAME_FILE_ADD = 12;
    public static final int ID_RENAME_FILE_ADD_SELECT = 13;
    public static final int ID_PRINT_ERROR_PNG = 14;

    //各画像のサムネイル表示用アイコン
    public static final int ICON_PDF = R.drawable.ic_file_pdf;
    public static final int ICON_PNG = R.drawable.ic_file_png;
    public static final int ICON_JPEG = R.drawable.ic_file_jpeg;
    public static final int ICON_TIFF = R.drawable.ic_file_tiff;
    public static final int ICON_BMP = 0xF003;
    public static final int ICON_UNKNOWN = R.drawable.ic_file_unknown;

    // ダイアログID
    public static final int DIALOG_PROGRESS_COPY = 1;
    public static final int DIALOG_LOW_FREESPACE = 7;
    public static final int DIALOG_FAILED_CREATE_PDF = 10;
    public static final int DIALOG_NO_TEXT_IN_CLIPBOARD = 11;
    public static final int DIALOG_ERROR_SURROGATE_PAIRS_CHAR = 12;
    public static final int DIALOG_NO_SELECT_FILE = 13;

    /**
     * The 96 x 96 size here equals the starting value of tileSidePx, which getTile_side_px returns
     * until setTile_side_px changes it.
     */
    public static final int MICRO_KIND_WIDTH = 96;
    public static final int MICRO_KIND_HIGHT = 96;

    // EULAリターンコード
    public static final int EULA = 0x2b5c;
    // SPLASHリターンコード
    public static final int SPLASH = 10000;
    // 起動画面リターンコード
    public static final int TOPSCREEN = 0;
    // 送信完了リターンコード
    public static final int SEND_TRAY = 110;
    // SSID選択画面リターンコード
    public static final int SEND_SELECT = 130;
    // SSID選択ガイダンス
    public static final int SEND_GUIDANCE = 250;
    /**
     * Every return code in this group, including EULA, SPLASH and TOPSCREEN above, differs from
     * all the others, so a result can be routed by its code alone; a new code must avoid all
     * existing values.
     */
    public static final int SCAN_HISTORY = 300;
    public static final int PRINTSCREEN = 1100;
    public static final int SETTINGSCREEN = 1000;
    public static final int PDFPREV = 1001;
    public static final int TUTORIAL = 11000;
    public static final int MAPSCREEN = 1110;
    public static final int PHOTOPREV = 1111;
    public static final int SELECTFILE = 11110;
    public static final int SELECTFILEFOLDERS = 11111;

    // バージョン保存キー
    public static final String CHECKED_VER_KEY = "latestCheckedVersion";
    public static final String LOOKED_VER_KEY = "latestLookedVerison";
    public static final String CONNECTED_VER_KEY = "latestConnectedVersion";
    // バージョン デフォルト値
    public static final String CHECKED_VER_DEFAULT = "1999.01.01.00";
    public static final String LOOKED_VER_DEFAULT = "1999.01.01.00";
    public static final String CONNECTED_VER_DEFAULT = "1999.01.01.00";

    /**
     * 最新バージョン文字列のパターン
     */
    public static final Pattern infoVer = Pattern.compile("^\\d{4}\\.\\d{2}\\.\\d{2}\\.\\d{2}");
    /**
     * infoVer above is anchored only at the start. matches() still needs the whole input to be
     * four digits, a dot and three dot-separated two-digit groups, while find() or lookingAt()
     * also accept trailing text, as in "1234.56.78.90 rest".
     */
    public static final String INFO_VER_KEY = "<!-- PRINTSMASH_INFO_VIRSION:";
    public static final String VERSION_FORMAT = "0000.00.00.00";
    public static final String INFO = ".INFO";

    /**
     * 共通パスワード(WPA用)
     */
    public static final String SSID_PASSWORD = "SSID_PASSWORD_PLACEHOLDER";

    /**
     * 暗号化キー
     */
    public static final String CRYPTOKEY = "CRYPTO_KEY_PLACEHOLDER";

    /**
     * 共通SSID(WPA用)
     */
    protected static final String[] SSID_LIST = {"10_SHARP_WF", "20_SHARP_WF", "30_SHARP_WF", "40_SHARP_WF", "50_SHARP_WF"};

    // 送信UI用
    // ルートパス
    private static String sdcardRootDir = "";
    // SDルートパス
    private static String sdRootPath = "";
    // ルートパス
    private static String rootPath = "";
    // 送信先送信トレイパス
    private static String sendTrayPath = "";
    // 送信トレイ
    private static String sendTray = "";
    // サムネイル作成フラグ
    private static boolean thumbCreateFlg;
    // サムネイルコピーフラグ
    private static boolean thumbCopyFlg;

    // sdcard Cache Dir Path
    private static String sdCacheRootDir = "";
    // sd thumb Dir Path
    private static String sdThumbPath = "";
    // ファイルフルパスリスト
    private static ArrayList<String> fileFullPathList = new ArrayList<String>();
    // アプリケーションの名前
    private static String appName = "PrintSmash";

    // アプリケーションのステータス
    private static int appStatus = PROC_NONE;

    // 送信・印刷処理中判定フラグ
    private static boolean inTransFlag = false;

    // キー操作ロックオブジェクト
    public static final Object[] keyLock = new Object[] {};

    // 送信先URL
    private static String destinationURL =
            DESTINATION_URL_DEFAULT_PROTOCOL + SEPARATOR + CommonIFData.SEND_IP_ADDR_DEFAULT
                    + DESTINATION_URL_4_SEGMENT + ":" + DESTINATION_URL_PORT;

    //   通信生成クラスの保存
    private static IFTransportCtl ifTransportCtl;

    // 選択ファイルリストコンテナ
    public static ArrayList<FileInfoIF> laCurrentFiles;

    /* PrintSmashファイルリスト */
    public static ArrayList<PrintSmashFileClass> psFiles;

    /* MEAPオペレーションタイプ */
    protected static final String[] OPERATIONTYPE = {CommonIFData.PHOTO_PRINT, CommonIFData.PDF_PRINT};

    // 文字コード
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    // スキャンステータス
    private static String scanStatus;

    // 接続先バージョン情報
    private static GetVersionManager.MFPVersion mfpVersion;
    /**
     * These primitive fields read back as 0.0f and 0 until their setters run; unlike
     * getMfpVersion, they have no fallback value.
     */
    private static float apBoxVersion;
    private static int apboxSecurity;


    public enum GET_VER_METHOD {
        LATEST_VER, CONNECTION_PRECHECK
    }


    /**
     * The thumbnail copy and create flags start as false.
     */
    public static void setthumbCopyFlg(boolean flag) {
        thumbCopyFlg = flag;
    }

    public static boolean getthumbCopyFlg() {
        return thumbCopyFlg;
    }

    public static void setMfpVersion(GetVersionManager.MFPVersion mfpVersion) {
        CommonIFData.mfpVersion = mfpVersion;
    }

    /**
     * A version that was never set, or was set to null, reads back as PINCODELESS_ARIES, so this
     * getter never returns null.
     */
    public static GetVersionManager.MFPVersion getMfpVersion() {
        return (CommonIFData.mfpVersion == null) ? GetVersionManager.MFPVersion.PINCODELESS_ARIES : CommonIFData.mfpVersion;
    }

    public static void setApBoxVersion(float apBoxVersion) {
        CommonIFData.apBoxVersion = apBoxVersion;
    }

    public static float getApBoxVersion() {
        return apBoxVersion;
    }

    public static void setAPBoxSecurity(int securityFlag) {
        CommonIFData.apboxSecurity = securityFlag;
    }

    public static int getAPBoxSecurity() {
        return CommonIFData.apboxSecurity;
    }

    /**
     * Null until first set; the value is stored as given, with no check against a known set of
     * statuses.
     */
    public static void setScanStatus(String status) {
        scanStatus = status;
    }

    public static String getScanStatus() {
        return scanStatus;
    }

    public static void setthumbCreateFlg(boolean flag) {
        thumbCreateFlg = flag;
    }

    public static boolean getthumbCreateFlg() {
        return thumbCreateFlg;
    }

    /**
     * A null target returns -1 without searching. Otherwise indexOf compares with equals and
     * returns the first position, so a path added twice reports its earlier index.
     */
    public static int indexOfFullPathList(String target) {
        if (target == null) return -1;
        return fileFullPathList.indexOf(target);
    }

    /**
     * Null is dropped, so the list never holds null. Duplicates are still appended, so
     * getFullPathListSize counts additions, not distinct paths.
     */
    public static void addFullPathList(String target) {
        if (target != null) fileFullPathList.add(target);
    }

    public static int getFullPathListSize() {
        return fileFullPathList.size();
    }

    /**
     * アプリケーション名を設定します。
     *
     * @param name アプリケーションの名前
     */
    public static void setAppName(String name) {
        // DebugLog builds its log tag from getAppName once, when that class initializes, so a name
        // set after DebugLog is first used does not change the tag.
        appName = name;
    }

    /**
     * 現在のアプリケーション名を取得します。
     * 未設定の場合 "PrintSmash" が戻り値となります。
     *
     * @return アプリケーションの名前
     */
    public static String getAppName() {
        return appName;
    }

    /**
     * アプリケーションのステータスを取得します。
     *
     * @return アプリケーションのステータス
     * 未設定の場合は {@link CommonIFData#PROC_NONE} が戻り値となります。
     */
    public static int getAppStatus() {
        // Returns whatever int was last set; setAppStatus accepts any value, not only the PROC_*
        // codes.
        return appStatus;
    }

    /**
     * アプリケーションのステータスを設定します。
     *
     * @param state アプリケーションのステータス
     */
    public static void setAppStatus(int state) {
        appStatus = state;
    }

    /**
     * 送信・印刷処理中判定フラグを設定します。
     *
     * @param flag 判定フラグ
     *             true : 処理中
     *             false : 処理中ではない
     */
    public static void setInTransFlag(boolean flag) {
        inTransFlag = flag;
    }

    /**
     * 送信・印刷処理中判定フラグを取得します。
     *
     * @return 処理中フラグ
     * true : 処理中
     * false : 処理中ではない
     */
    public static boolean getInTransFlag() {
        return inTransFlag;
    }

    /**
     * 送信先URL。
     *
     * @param url 送信先URL
     */
    public static void setDestinationURL(String url) {
        // The URL is stored as given, without parsing or checking; until this is called,
        // getDestinationURL returns the default built from the constants at the top.
        destinationURL = url;
    }

    /**
     * 送信先URL。
     *
     * @return 送信先URL
     */
    public static String getDestinationURL() {
        return destinationURL;
    }

    /**
     * 共通SSID(WPA用)の設定値を返す
     *
     * @return String[] SSID
     */
    public static String[] getSsidList() {
        // Returns the shared array itself, not a copy, so writing into an element changes the list
        // for every later caller.
        return CommonIFData.SSID_LIST;
    }

    /**
     * 本体内SD Cardのルートを設定する
     *
     * @param sdRoot SD Cardのルート
     */
    public static void setSdcardRootDir(String sdRoot) {
        // Every path setter in this group stores the string as given, without normalizing
        // separators or checking that the directory exists.
        CommonIFData.sdcardRootDir = sdRoot;
    }

    public static String getSdcardRootDir() {
        return CommonIFData.sdcardRootDir;
    }

    public static void setSdRootPath(String sdRoot) {
        CommonIFData.sdRootPath = sdRoot;
    }

    public static String getSdRootPath() {
        return CommonIFData.sdRootPath;
    }

    public static void setRootPath(String filein) {
        CommonIFData.rootPath = filein;
    }

    public static String getRootPath() {
        return CommonIFData.rootPath;
    }

    /**
     * 本体内SD Card送信トレイのルートを設定する
     *
     * @param filein 送信トレイのルート
     */
    public static void setSendTrayPath(String filein) {
        CommonIFData.sendTrayPath = filein;
    }

    public static String getSendTrayPath() {
        return CommonIFData.sendTrayPath;
    }

    public static void setSendTray(String filein) {
        CommonIFData.sendTray = filein;
    }

    public static String getSendTray() {
        return CommonIFData.sendTray;
    }

    /**
     * sd cardのルートを設定する
     *
     * @param sdCacheRootDir sdcard root path
     */
    public static void setSdCacheRootDir(String sdCacheRootDir) {
        CommonIFData.sdCacheRootDir = sdCacheRootDir;
    }

    /**
     * sd cardのルートを返す
     *
     * @return String SD Card root
     */
    public static String getSdCacheRootdir() {
        return CommonIFData.sdCacheRootDir;
    }

    /**
     * sdthumbのルートを設定する
     *
     * @param thumbPath thumb path
     */
    public static void setSdThumbPath(String thumbPath) {
        CommonIFData.sdThumbPath = thumbPath;
    }

    /**
     * sdthumbのルートパスを返す
     *
     * @return String thumb Path
     */
    public static String getSdThumbPath() {
        return CommonIFData.sdThumbPath;
    }

    /**
     * 	送信クラスの保存
     */
    public static void setIfTransportCtl(IFTransportCtl ifTransportCtl) {
        // Null until a transport is registered here; getIfTransportCtl then hands the same object
        // to every caller.
        CommonIFData.ifTransportCtl = ifTransportCtl;
    }

    public static IFTransportCtl getIfTransportCtl() {
        return CommonIFData.ifTransportCtl;
    }

    // Members the older screens use (SendTray, PhotoSelect, PDFSelect, SearchResult, Setting ...)

    /**
     * ソート種別。SettingActivity shows the labels in this order.
     */
    public enum sortType {
        /**
         * ordinal() follows declaration order, so reordering the constants shifts any index taken
         * from it, such as a label position.
         */
        timeDesc, timeAsc, nameAsc, nameDesc
    }

    // ファイル一覧のソート種別
    private static sortType selectedSortType = sortType.timeDesc;
    // ファイル検索サービスのIF
    private static IFFileFilteredClass ifFileFilteredCls;
    // フォルダ情報キャッシュ(写真・PDF)
    private static ArrayList<FolderInfo> photoInfoLst = new ArrayList<FolderInfo>();
    private static ArrayList<FolderInfo> pdfInfoLst = new ArrayList<FolderInfo>();
    // サムネイル作成中止フラグ
    private static volatile boolean thumbCancelFlg;
    // リストのスクロール中フラグ
    private static boolean mBusy;
    // タイル一辺のピクセル数
    private static int tileSidePx = 96;
    // Wi-Fi変更の確認済みフラグ
    private static boolean confirmedWifiChange;
    // サーバーアクセス中フラグ
    private static boolean inGetAccessFlag;
    // アラートダイアログ表示フラグ(表示中:1、非表示:0)
    private static int alertDialogFlag;
    /**
     * The name the older version's folders carry (its screens, AriesCVSActivity, and its
     * preference file ARIESCVS_PREF); FileFilteredClass leaves a SHARP/ folder of that name out.
     */
    private static final String OLD_APP_NAME = "AriesCVS";

    /**
     * The sort type is timeDesc until a screen changes it.
     */
    public static sortType getSelectedSortType() {
        return selectedSortType;
    }

    public static void setSelectedSortType(sortType type) {
        selectedSortType = type;
    }

    public static IFFileFilteredClass getIfFileFilteredCls() {
        // Null until the file filter service is connected.
        return ifFileFilteredCls;
    }

    public static void setIfFileFilteredCls(IFFileFilteredClass ifFileFilteredCls) {
        CommonIFData.ifFileFilteredCls = ifFileFilteredCls;
    }

    /**
     * Returns the live list, so an add or remove by a caller changes the cache for everyone; the
     * setter below swaps in another list instead of copying into this one.
     */
    public static ArrayList<FolderInfo> getPhotoInfoLst() {
        return photoInfoLst;
    }

    /**
     * Null leaves an empty list, so callers can always iterate.
     */
    public static void setPhotoInfoLst(ArrayList<FolderInfo> list) {
        photoInfoLst = list != null ? list : new ArrayList<FolderInfo>();
    }

    public static ArrayList<FolderInfo> getPdfInfoLst() {
        return pdfInfoLst;
    }

    public static void setPdfInfoLst(ArrayList<FolderInfo> list) {
        pdfInfoLst = list != null ? list : new ArrayList<FolderInfo>();
    }

    /**
     * The lists themselves, so a change made through them is kept for the send tray.
     */
    public static ArrayList<FileInfoIF> getPhotoInfoSendLst() {
        return photoInfoSendLst;
    }

    public static ArrayList<FileInfoIF> getPdfInfoSendLst() {
        return pdfInfoSendLst;
    }

    /**
     * thumbCancelFlg is volatile, so a value set on one thread is seen by another thread polling
     * it without extra locking; the other flags here are plain fields.
     */
    public static boolean getThumbCancelFlg() {
        return thumbCancelFlg;
    }

    public static void setThumbCancelFlg(boolean flag) {
        thumbCancelFlg = flag;
    }

    public static boolean getmBusy() {
        return mBusy;
    }

    public static void setmBusy(boolean busy) {
        mBusy = busy;
    }

    public static int getTile_side_px() {
        return tileSidePx;
    }

    public static void setTile_side_px(int px) {
        tileSidePx = px;
    }

    public static void setConfirmedWifiChange(boolean flag) {
        confirmedWifiChange = flag;
    }

    public static boolean getInGetAccessFlag() {
        return inGetAccessFlag;
    }

    public static void setAlertDialogFlag(int flag) {
        alertDialogFlag = flag;
    }

    public static String getOldAppName() {
        return OLD_APP_NAME;
    }

    /**
     * Empties the path list in place; after this, indexOfFullPathList returns -1 for every path
     * and getFullPathListSize returns 0.
     */
    public static void clearFullPathList() {
        fileFullPathList.clear();
    }

    /**
     * 送信トレイに置けるファイル数の上限 ("20": PDF, それ以外: 写真)
     */
    public static int getSendListMaxCount(String type) {
        // Example: "20" returns 20, while "10", any other string and null all return 50, because
        // PDF_PRINT.equals(type) is false for them and does not throw on null.
        return PDF_PRINT.equals(type) ? ADD_COUNT_PDF_MAX : ADD_COUNT_PHOTO_MAX;
    }

    // 再ソートフラグ
    private static boolean photoReSort = false;
    /**
     * Both re-sort flags start as false and change only through their setters.
     */
    private static boolean pdfReSort = false;

    // 送信済みリスト
    private static ArrayList<FileInfoIF> photoInfoSendLst = new ArrayList<FileInfoIF>();
    /**
     * Static initializers run in textual order when the class initializes, before any static
     * method can be called from another class, so these lists are non-null even though their
     * getters appear earlier in the file.
     */
    private static ArrayList<FileInfoIF> pdfInfoSendLst = new ArrayList<FileInfoIF>();

    /**
     * The package-private constructor stops code outside this package from creating an instance;
     * every member shown is static, so an instance would carry no state.
     */
    CommonIFData() {
    }

    public static void setPhotoReSort(boolean flag) {
        photoReSort = flag;
    }

    public static boolean getPhotoReSort() {
        return photoReSort;
    }

    public static void setPdfReSort(boolean flag) {
        pdfReSort = flag;
    }

    public static boolean getPdfReSort() {
        return pdfReSort;
    }

    /**
     * Appends without checking for null, for duplicates or against the getSendListMaxCount limit.
     */
    public static void addPhotoInfoSendList(FileInfoIF fileInfo) {
        photoInfoSendLst.add(fileInfo);
    }

    /**
     * Clears the stored list and copies the given elements into it, so references obtained earlier
     * from getPhotoInfoSendLst see the new contents, and null leaves the list empty. Passing in
     * that same stored list empties it, because clear runs before addAll.
     */
    public static void setPhotoInfoSendLst(ArrayList<FileInfoIF> photoInfoSendLst) {
        CommonIFData.photoInfoSendLst.clear();
        if (photoInfoSendLst != null) CommonIFData.photoInfoSendLst.addAll(photoInfoSendLst);
    }

    public static void addPdfInfoSendList(FileInfoIF pdfInfoSend) {
        pdfInfoSendLst.add(pdfInfoSend);
    }

    /**
     * The PDF counterpart uses the same clear-then-copy steps, so null leaves the list empty and
     * passing the stored list itself empties it.
     */
    public static void setPdfInfoSendLst(ArrayList<FileInfoIF> pdfInfoSendLst) {
        CommonIFData.pdfInfoSendLst.clear();
        if (pdfInfoSendLst != null) CommonIFData.pdfInfoSendLst.addAll(pdfInfoSendLst);
    }

    //	自動プレビューする場合フラグ
    private static boolean autoPreview = false;

    /**
     * Automatic preview is off until this sets it.
     */
    public static void setAutoPreview(boolean flag) {
        autoPreview = flag;
    }

    public static boolean isAutoPreview() {
        return autoPreview;
    }

    /**
     * The holders below have public fields and package-private no-argument constructors, so only
     * code in this package can create them with new. Fields with initializers start as "" or 0;
     * the rest start as null or false.
     */
    public static class ReqUploadFileInfoPINLess {
        public String fileType = "";
        public String sessionId = "";
        public int uploadTotalFile = 0;
        public long uploadTotalByte = 0;

        ReqUploadFileInfoPINLess() {
        }
    }

    public static class ReqNotifyScanEnd {
        public boolean result;
        public String sessionId;

        ReqNotifyScanEnd() {
        }
    }

    public static class NotifyScanEnd {
        public Common common;

        NotifyScanEnd() {
        }
    }

    public static class GetScanStatus {
        public String status = "";
        public Common common;

        GetScanStatus() {
        }
    }

    public static class ReqGetScanStatus {
        public String sessionId;
        public String terminalName;

        ReqGetScanStatus() {
        }
    }

    public static class ReqNotifyDownloadEnd {
        public boolean result;
        public String sessionId;

        ReqNotifyDownloadEnd() {
        }
    }

    public static class NotifyDownloadEnd {
        public Common common;

        NotifyDownloadEnd() {
        }
    }

    public static class GetVersion {
        public String version;
        public String security;
        public Common common;

        GetVersion() {
        }
    }

    public static class ReqGetVersion {
        ReqGetVersion() {
        }
    }

    public static class GetCommon {
        public Common common;

        GetCommon() {
        }
    }

    /**
     * 	共通レスポンスクラス
     */
    public static class Common {
        /**
         * Starts as a one-element array whose only element is null, so the length is 1 and
         * errorList[0] is null until the array is replaced.
         */
        public errorList[] errorList = new errorList[]{null,};

        Common() {
        }
    }

    /**
     * 	エラーリストクラス
     */
    public static class errorList {
        /**
         * Each field starts as an empty string, so reading one gives null only if null has been
         * assigned to it.
         */
        public String errorCode = "";
        public String errorField = "";
        public String errorMessage = "";
        public String errorValue = "";

        errorList() {
        }
    }

    // 定義（ファイル名変更時、付加文字列）
    public static final String FILE_RE_NAME_ADD = "(1)";

    /**
     * コピー処理例外
     */
    public static class CopyException extends Exception {

        /**
         * Fixed at construction. The no-argument and message constructors set it to 0, and the int
         * constructor sets the given code without a message; getErrorType returns it unchanged.
         */
        private final int errorCode;

        public CopyException() {
            errorCode = 0;
        }

        public CopyException(String s) {
            super(s);
            errorCode = 0;
        }

        public CopyException(int code) {
            errorCode = code;
        }

        public int getErrorType() {
            return errorCode;
        }
    }

    /**
     * Each digit is optional, so with matches() this accepts zero to four digits: "", "7" and
     * "0123" match, while "12345" and "1a" do not.
     */
    public static final String REGEXP_NUM4 = "[0-9]?[0-9]?[0-9]?[0-9]?";    // 4桁以内の数字

}
