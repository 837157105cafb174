package jp.co.welrirel.printsystem;

import android.util.Log;

/**
 * デバッグ用ログクラス.
 */
public final class DebugLog {

    /**
     * Computed once when this class loads, from whatever getAppName() returns then; later
     * setAppName calls leave it unchanged.
     */
    private static final String TAG = "[" + CommonIFData.getAppName() + "]";
    private static boolean isLogEnabled = false;
    private static boolean isDebugEnabled = false;
    private static final boolean isTraceEnabled = true;

    /**
     * 隠しコンストラクタ.
     */
    private DebugLog() {
        super();
        // Throws so even a reflective call cannot create an instance.
        throw new IllegalArgumentException("Utility class");
    }

    /**
     * ログ出力.
     * <p/>
     * 出力レベルがINFO.
     *
     * @return ログ出力設定 出力しない場合は False
     */
    public static boolean isLogEnabled() {
        return isLogEnabled;
    }

    /**
     * ログ出力を設定します。
     *
     * @param isEnabled ログ出力 設定
     */
    public static void setLogEnabled(boolean isEnabled) {
        isLogEnabled = isEnabled;
    }

    /**
     * ログ出力を参照します。
     * <p/>
     * 出力レベルがDEBUG.
     *
     * @return ログ出力設定 出力しない場合はFalse
     */
    public static boolean isDebugEnabled() {
        return isDebugEnabled;
    }

    /**
     * デバッグログ出力を設定します。
     *
     * @param isEnabled デバッグログ出力 設定
     */
    public static void setDebugEnabled(boolean isEnabled) {
        isDebugEnabled = isEnabled;
    }

    /**
     * ログを出力します。INFOレベル相当.
     *
     * @param className クラス名 <code>null</code> にすると <code>DebugLog</code> ベースで出力
     * @param message   メッセージ, デバッグメッセージの際は出力される
     */
    public static void i(String className, String message) {
        // The flag starts false, so INFO, VERBOSE and ERROR output stays silent until
        // setLogEnabled(true).
        if (!isLogEnabled) {
            return;
        }
        // Null className logs under the bare tag; otherwise it is appended in brackets, e.g.
        // "[PrintSmash][Foo]" with the default app name.
        String clName = (className == null) ? TAG : TAG + "[" + className + "]";
        Log.i(clName, message);
    }

    /**
     * ログを出力します。INFOレベル相当.
     *
     * @param message メッセージ, デバッグメッセージの際は出力される
     */
    public static void i(String message) {
        i(null, message);
    }

    /**
     * ログを出力します。VERBOSEレベル相当.
     *
     * @param className クラス名 <code>null</code> にすると <code>DebugLog</code> ベースで出力
     * @param message   メッセージ, デバッグメッセージの際は出力される
     */
    public static void v(String className, String message) {
        if (!isLogEnabled) {
            return;
        }
        String clName = (className == null) ? TAG : TAG + "[" + className + "]";
        Log.v(clName, message);
    }

    /**
     * ログを出力します。VERBOSEレベル相当.
     *
     * @param message メッセージ, デバッグメッセージの際は出力される
     */
    public static void v(String message) {
        v(null, message);
    }

    /**
     * ログを出力します。DEBUGレベル相当.
     *
     * @param className クラス名 <code>null</code> にすると <code>DebugLog</code> ベースで出力
     * @param message   メッセージ, デバッグメッセージの際は出力される
     */
    public static void d(String className, String message) {
        if (!isLogEnabled) {
            return;
        }
        // DEBUG output needs this flag as well as isLogEnabled; both start false, so nothing is
        // logged until both are set.
        if (!isDebugEnabled) {
            return;
        }
        String clName = (className == null) ? TAG : TAG + "[" + className + "]";
        Log.d(clName, message);
    }

    /**
     * ログを出力します。DEBUGレベル相当.
     *
     * @param message メッセージ, デバッグメッセージの際は出力される
     */
    public static void d(String message) {
        d(null, message);
    }

    /**
     * ログを出力します。DEBUGレベル相当.
     *
     * @param className クラス名 <code>null</code> にすると <code>DebugLog</code> ベースで出力
     * @param methodName メソッド名 <code>null</code> にすると表示からメソッド部を省略
     * @param message   メッセージ, デバッグメッセージの際は出力される
     */
    public static void d(String className, String methodName, String message) {
        // With a method name the message becomes "[name]message"; a null name leaves it unchanged.
        String msg = (methodName != null) ? "[" + methodName + "]" + message : message;
        d(className, msg);
    }

    /**
     * ログを出力します。ERRORレベル相当.
     *
     * @param className クラス名 <code>null</code> にすると <code>DebugLog</code> ベースで出力
     * @param message   メッセージ, デバッグメッセージの際は出力される
     */
    public static void e(String className, String message) {
        if (!isLogEnabled) {
            return;
        }
        String clName = (className == null) ? TAG : TAG + "[" + className + "]";
        Log.e(clName, message);
    }

    /**
     * ログを出力します。ERRORレベル相当.
     *
     * @param message メッセージ, デバッグメッセージの際は出力される
     */
    public static void e(String message) {
        e(null, message);
    }

    /**
     * クラス名を取得します。 'パッケージ名' を除外してすべてのクラス名を返します.
     *
     * @param className クラス名文字列 完全名の場合 'パッケージ名' を除外され,返される
     * @return クラス名
     */
    public static String getClassName(String className) {
        // Null returns a fixed marker text instead of throwing.
        if (className == null) {
            return "bad params!";
        }
        // lastIndexOf gives -1 without a dot, so the whole string comes back; "a.b.Foo" gives
        // "Foo", "a.b.Outer$Inner" gives "Outer$Inner".
        return className.substring(className.lastIndexOf(".") + 1);
    }

}
