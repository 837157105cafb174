/*
 * Asks the device for its version on a worker thread, records the outcome for analytics, and
 * reports the reply text and the AP box version to a callback on the main thread.
 * requestGetVersion stores the callback and starts the thread. The thread obtains the shared
 * transport by binding the service and polling when it is not yet set, then calls getVersion on
 * the destination URL. The result lives in the retString field shared by the thread and the posted
 * Runnable. setFireBaseAnalyticsManager must be called before a request, because the thread uses
 * the manager without a null check.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;

public class GetVersionManager {

    public enum MFPVersion {
        PINCODELESS_ARIES, GRIFFIN;

        public boolean isScanSupport() {
            // Only GRIFFIN reports scan support.
            return this == GRIFFIN;
        }
    }

    // debug
    private static final String TAG = "GetVersionManager";

    /**
     * コンテキスト
     */
    private Context mContext;
    /**
     * Written by the worker thread and later read, and possibly replaced, inside the Runnable
     * posted to the main thread.
     */
    private String retString;
    private FireBaseAnalyticsManager mFireBaseAnalyticsManager;

    public void setFireBaseAnalyticsManager(FireBaseAnalyticsManager mFireBaseAnalyticsManager) {
        this.mFireBaseAnalyticsManager = mFireBaseAnalyticsManager;
    }

    /**
     * getVersion を送信するスレッド
     */
    private class GetVersionThread extends Thread {

        /*
         * (非 Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        @Override
        public void run() {

            IFTransportCtl transCtl = getTransportCtl();
            Log.i("UFTransMngr", "( null == transCtl ) : " + (null == transCtl));
            // Returns without recording analytics or calling back when no transport could be
            // obtained.
            if (null == transCtl) {
                Log.i(TAG, "null == transCtl");
                return;
            }
            String destinationURL = CommonIFData.getDestinationURL();
            try {
                retString = transCtl.getVersion(
                        destinationURL);
            } catch (Exception e) {
                retString = e.getMessage();
                Log.d(TAG, String.valueOf(retString), e);
            }

            // An empty result is recorded as success together with the AP box version; any other
            // result, including null, is recorded as it stands.
            if (retString == null || !retString.isEmpty()) {
                mFireBaseAnalyticsManager.setAnalyticsKeyForCommunication(AnalyticsId.GET_VERSION, retString);
            } else {
                mFireBaseAnalyticsManager.setAnalyticsKeyForCommunication(AnalyticsId.GET_VERSION, "getVersion:SUCCESS :" + CommonIFData.getApBoxVersion());
            }

            //UIスレッド以外のメッセージループからUIスレッドの操作は出来ないので、Handler経由でUIスレッドに処理を依頼する。
            // メッセージを返す
            new Handler(Looper.getMainLooper()).post(() -> {
                if (retString == null) {
                    retString = "getVersionエラー、通信失敗";
                }
                // The version passed on is read from CommonIFData when the Runnable runs, not
                // parsed from the reply text.
                callback.callback(retString, CommonIFData.getApBoxVersion());
            });
        }

        /**
         * Get IFData reference
         */
        private
        IFTransportCtl getTransportCtl() {
            Log.i(TAG, " getTransportCtl ");
            IFTransportCtl transCtl = null;
            // CoreServiceのバインド状態をチェック
            IFTransportCtl ifTransportCtl_org = CommonIFData.getIfTransportCtl();
            Log.i(TAG, "(CommonIFData.ifTransportCtl == null) : "
                    + (null == ifTransportCtl_org));

            if (CommonIFData.getIfTransportCtl() == null) {
                // ServiceBinde
                CommonFunc common = new CommonFunc(mContext);
                common.svcConnect();
                // ifTransportCtlの参照を取得できたかのチェック
                int retrycnt = 0;
                Log.i(TAG, "starting while(CommonIFData.ifTransportCtl == null "
                        + "&& retrycnt < 120)");
                // Polls once per second for at most 120 attempts after starting the service
                // connection; an interrupt restores the flag and returns null.
                while (CommonIFData.getIfTransportCtl() == null && retrycnt < 120) {
                    Log.i(TAG, "retrycnt : " + retrycnt);
                    try {
                        Log.i(TAG, "start Thread.sleep(1000)");
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        Log.i(TAG, "getTransportCtl InterruptedException Error "
                                + "Occurred");
                        Log.i(TAG, "returning as null");
                        Thread.currentThread().interrupt();
                        return transCtl;
                    }
                    retrycnt++;
                }
                Log.i(TAG, String.format("retrycnt=%d", retrycnt));

            } else {
                // already bind
                Log.i(TAG, "svc_connect already");
            }
            Log.i(TAG, "returning as CommonIFData.ifTransportCtl");
            // May still be null if the retries ran out.
            transCtl = CommonIFData.getIfTransportCtl();
            return transCtl;
        }

    }

    /**
     * getVersion 送信アクティビティのcallback
     */
    public interface GetVersionCallback {
        /**
         * getVersion 送信アクティビティからのメッセージ受信
         *
         * @param msg メッセージ
         */
        void callback(String msg, Float version);
    }

    private GetVersionCallback callback;

    /**
     * コンストラクタ
     *
     * @param context_ コンテキスト
     */
    public GetVersionManager(Context context_) {
        mContext = context_;
    }

    /**
     * リクエスト送信
     *
     * @param callback メッセージコールバック
     */
    public void requestGetVersion(GetVersionCallback callback) {
        Log.i("requestGetVersionThread", " getVersion Start ");
        // Held in a field, so a later request replaces the callback that any still-running earlier
        // thread will use.
        this.callback = callback;

        GetVersionThread mGetVersion = new GetVersionThread();
        mGetVersion.start();
    }

}
