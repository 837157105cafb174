/*
 * Tells the MFP, through the transport service interface, that a scan session has ended, working
 * on a background thread and handing the outcome back through a Handler. requestNotifyScanEnd
 * stores the session ID, result flag and callback in fields, then starts a worker thread. The
 * worker gets the IFTransportCtl, connecting and polling if needed, and calls notifyScanEnd. It
 * then records the outcome in analytics and posts the callback. The fields are state shared
 * between caller and worker, so they must be set before the thread starts.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Locale;

import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;

/**
 * スキャン終了をMFPに通知する。
 */
public class NotifyScanEndManager {

    /**
     * ログ用タグ
     */
    private static final String TAG = "NotifyScanEndManager";

    /**
     * スキャン終了をMFPに通知するスレッド。
     */
    private NotifyScanEndThread mNotifyScanEnd = null;
    /**
     * 通知結果コールバック。
     */
    public interface NotifyScanEndCallback {
        /**
                 * スキャン終了の通知結果をUiThreadに返す。
         *
         * @param retString 終了の通知結果。
         */
        void notifyScanEndCallback(String retString);
    }

    /**
     * スキャン終了の通知結果をUiThreadに返す Handler。
     */
    private Handler mHandler = null;

    /**
     * Context。<br>
     */
    private Context mContext;
    /**
     * Receives the outcome under AnalyticsId.NOTIFY_SCAN_END once for each attempt that reached
     * the service interface.
     */
    private FireBaseAnalyticsManager mFireBaseAnalyticsManager;

    /**
     * コンストラクタ。
     * @param context Context。
     * @param fireBaseAnalyticsManager 通信結果を記録するアナリティクス管理。
     */
    public NotifyScanEndManager(Context context,
                                FireBaseAnalyticsManager fireBaseAnalyticsManager) {
        mContext = context;
        // Handler() binds to the Looper of the constructing thread, so the manager must be built
        // on a thread with a Looper, such as the UI thread, for the callback to run there.
        mHandler = new Handler();
        mFireBaseAnalyticsManager = fireBaseAnalyticsManager;
    }

    /**
     * セッションID。
     */
    private String sessionId;
    /**
     * スキャン結果。
     */
    private boolean result;
    /**
     * スキャン終了の通知結果を受け取るコールバック。
     */
    private NotifyScanEndCallback callback;
    /**
     * スキャン終了の通知結果。
     */
    private String retString;

    /**
     * TransportCtrl から ScanEnd通知 をするためのスレッドを起動する。
     *
     * @param sessionId セッションID。
     * @param result スキャン結果。
     * @param callback 通知結果コールバック。
     */
    public void requestNotifyScanEnd(String sessionId, boolean result,
        NotifyScanEndCallback callback) {
        Log.i("requestNotifySEndThread", " notifyScanEnd Start ");
        // The worker thread reads these fields; assigning them before start() makes them visible
        // to it, and a later call overwrites them for any worker still running.
        this.sessionId = sessionId;
        this.result = result;
        this.callback = callback;
        if (null != mNotifyScanEnd) {
            // Only the reference is cleared; a worker started by an earlier call is not stopped.
            mNotifyScanEnd = null;
        }

        // スレッド開始
        mNotifyScanEnd = new NotifyScanEndThread();
        // runを呼び出す
        mNotifyScanEnd.start();
    }

    /**
     * TransportCtl取得。 <br>
     * CommonIFData.ifTransportCtl == nullの場合、CommonFunc#svcConnectを呼び出します。
     * SVCバインドのリトライ回数は120回まで、リトライ間隔は1秒間です。
     *
     * @return TransportCtl transCtl
     */
    private IFTransportCtl getTransportCtl() {
        Log.i(TAG, " getTransportCtl ");

        Log.i(TAG, new StringBuilder().append("(CommonIFData.ifTransportCtl == null) : ")
                .append(null == CommonIFData.getIfTransportCtl()).toString());

        // サービスIFが取得できていない場合は、コネクトする。
        if (null == CommonIFData.getIfTransportCtl()) {
            // The loop below polls CommonIFData until the connection fills in the interface.
            new CommonFunc(mContext).svcConnect();

            // サービスIFが取得できるまでリトライする
            Log.i(TAG, "starting while(CommonIFData.ifTransportCtl == null && retryCnt < 120)");
            int retryCnt = 0;
            // Polls once a second for at most 120 tries, so the worker can wait about two minutes;
            // if the interface is still missing afterwards, the method returns null.
            while (null == CommonIFData.getIfTransportCtl() && retryCnt < 120) {
                Log.i(TAG, new StringBuilder().append("retryCnt : ").append(retryCnt).toString());
                try {
                    // スレッドを遅延させる
                    Log.i(TAG, "start Thread.sleep(1000)");
                    Thread.sleep(1000);
                    retryCnt++;
                } catch (InterruptedException ie) {
                    Log.i(TAG, "getTransportCtl InterruptedException Error Occurred");
                    Log.i(TAG, "returning as null");
                    // Restores the interrupt flag that the catch cleared, so callers can still see
                    // it, then gives up with null.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }

            // ログ出力
            Log.i(TAG, String.format(Locale.getDefault(), "retryCnt=%d", retryCnt));
        } else {
            Log.i(TAG, "svc_connect already");
        }

        Log.i(TAG, "returning as CommonIFData.ifTransportCtl");
        return CommonIFData.getIfTransportCtl();
    }

    /**
     * ScanEnd通知をするスレッドクラス。
     */
    private class NotifyScanEndThread extends Thread {

        @Override
        public void run() {
            // TransportCtl取得
            IFTransportCtl transCtl = getTransportCtl();
            Log.i("UFTransMgr", new StringBuilder().append("( null == transCtl ) : ")
                    .append(null == transCtl).toString());

            // Without an interface nothing is sent and no callback is posted.
            if (null == transCtl) {
                Log.i(TAG, "null == transCtl");
            } else {

                // スキャン終了をMFPに通知する。
                try {
                    // If an exception is thrown, its message becomes the result string; that
                    // message may be null, which is handled when posting.
                    retString = transCtl.notifyScanEnd(CommonIFData.getDestinationURL(), sessionId,
                            result);
                } catch (Exception e) {
                    retString = e.getMessage();
                    Log.d(TAG, String.valueOf(retString), e);
                }

                String analyticsResult = retString;
                if (null != retString) {
                    // An empty string counts as success and is recorded under a fixed label; any
                    // other string, or null, goes to analytics unchanged.
                    if (retString.isEmpty()) {
                        // 空文字は成功を表す
                        analyticsResult = "notifyScanEnd:SUCCESS";
                    }
                }
                mFireBaseAnalyticsManager.setAnalyticsKeyForCommunication(
                        AnalyticsId.NOTIFY_SCAN_END, analyticsResult);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Runs on the Handler's thread; a null result is replaced by a fixed error
                        // text so the callback never receives null.
                        if (null == retString) {
                            retString = "notifyScanEnd" + "エラー、通信失敗";
                        }
                        callback.notifyScanEndCallback(retString);
                    }
                });
            }
        }

    }
}
