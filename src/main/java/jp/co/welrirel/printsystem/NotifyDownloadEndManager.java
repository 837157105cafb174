/*
 * Sends a download-end notification to the transport service on a worker thread and reports the
 * outcome back on the thread that built the manager. requestNotifyDownloadEnd stores the session
 * ID, result flag and callback in fields and starts a thread. That thread obtains the
 * IFTransportCtl, connecting and waiting for it if needed, and calls notifyDownloadEnd. It then
 * posts a runnable through mHandler that logs the outcome to analytics and hands the reply string
 * to the callback.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Locale;

import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;

/**
 * ダウンロード終了通知に関するクラス.
 */
public class NotifyDownloadEndManager {

    private Context mContext;
    private NotifyDownloadEndThread mNotifyDownloadEnd = null;
    private Handler mHandler = null;
    private String retString;
    private static final String TAG = "NotifyDownloadEndMgr";
    private FireBaseAnalyticsManager fireBaseAnalyticsManager;

    /**
     * コンストラクタ メンバを初期化する.
     */
    public NotifyDownloadEndManager(Context context, FireBaseAnalyticsManager fireBaseAnalyticsManager) {
        mContext = context;
        // The no-argument Handler binds to the constructing thread's Looper, so the analytics call
        // and the callback run on that thread; the constructor must be called on a thread that has
        // a Looper.
        mHandler = new Handler();
        this.fireBaseAnalyticsManager = fireBaseAnalyticsManager;
    }

    /**
     * notifyDownloadEnd呼び出しコール
     * @param notify_sessionId notifyDownloadEndパラメータのセッションID
     * @param notify_result   notifyDownloadEndパラメータの成否
     * @param callback コールバック
     */
    public void requestNotifyDownloadEnd(String notify_sessionId, boolean notify_result, NotifyDownloadEndCallback callback) {
        Log.i(TAG," notifyDownloadEnd Start ");
        // The worker thread reads these fields when it runs, so they hold the values of the latest
        // request.
        this.sessionId = notify_sessionId;
        this.result = notify_result;
        this.callback = callback;

        if(null != mNotifyDownloadEnd) {
            // Dropping the reference does not stop an earlier thread, which goes on running and
            // still posts its own result.
            mNotifyDownloadEnd = null;
        }

        mNotifyDownloadEnd = new NotifyDownloadEndThread();
        mNotifyDownloadEnd.start();
    }

    private String sessionId;
    private boolean result;
    private NotifyDownloadEndCallback callback;

    private class NotifyDownloadEndThread extends Thread {
        public void run() {
            // 転送インターフェイスの取得
            IFTransportCtl transCtl = getTransportCtl();
            Log.i("UFTransMgr","( null == transCtl ) : " + (null == transCtl));
            // Without a transport the thread ends here and the callback is never invoked.
            if (null == transCtl) {
                Log.i(TAG,"null == transCtl");
                return;
            }
            try {
                // The session ID is passed in the pinCode position. If the call throws, the
                // exception's message, which may be null, becomes the reply instead.
                retString = transCtl.notifyDownloadEnd(CommonIFData.getDestinationURL(),sessionId,result);
            } catch (Exception e) {
                retString = e.getMessage();
                Log.d(TAG,String.valueOf(retString));
            }

            mHandler.post(() -> {
                // A null reply, whether returned by the service or taken from an exception without
                // a message, is replaced by a fixed error text, so the callback always receives a
                // non-null string.
                if (null == retString) {
                    retString = "notifyDownloadEndエラー、通信失敗";
                }
                String analyticsMessage = retString;
                // An empty reply counts as success for analytics only; the callback still receives
                // the empty string.
                if(retString.isEmpty()) {
                    analyticsMessage = "notifyDownloadEnd:" + "SUCCESS";
                }
                fireBaseAnalyticsManager.setAnalyticsKeyForCommunication(AnalyticsId.NOTIFY_DOWNLOAD_END, analyticsMessage);
                callback.notifyDownloadEndCallback(retString);
            });
        }
    }

    /** 転送インターフェイス獲得
     * @return 転送インターフェイス(取得できない場合はnull)
     */
    private IFTransportCtl getTransportCtl() {
        Log.i(TAG," getTransportCtl ");
        Log.i(TAG,"(CommonIFData.ifTransportCtl == null) : " + (CommonIFData.getIfTransportCtl() == null));
        if (null == CommonIFData.getIfTransportCtl()) {
            CommonFunc commonFunc = new CommonFunc(mContext);
            commonFunc.svcConnect();
            Log.i(TAG,"starting while(CommonIFData.ifTransportCtl == null && retryCnt < 120)");
            int retryCnt;
            // Polls once a second up to 120 times after starting the connection, so the worker can
            // block for about two minutes and may still return null afterwards. On interrupt it
            // restores the interrupt flag and returns null.
            for (retryCnt = 0; (CommonIFData.getIfTransportCtl() == null && retryCnt < 120); retryCnt++) {
                Log.i(TAG,"retryCnt : " + retryCnt);
                try {
                    Log.i(TAG,"start Thread.sleep(1000)");
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Log.i(TAG, "getTransportCtl InterruptedException Error Occurred");
                    Log.i(TAG, "returning as null");
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            Log.i(TAG, String.format(Locale.getDefault(),"retryCnt=%d", retryCnt));
        }else {
            Log.i(TAG, "svc_connect already");
        }
        Log.i(TAG, "returning as CommonIFData.ifTransportCtl");
        return CommonIFData.getIfTransportCtl();
    }

    public interface NotifyDownloadEndCallback{
        void notifyDownloadEndCallback( String result );
    }
}
