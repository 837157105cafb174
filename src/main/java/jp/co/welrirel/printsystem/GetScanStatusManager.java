/*
 * Queries the device for its scan status on a background thread and hands the outcome back through
 * a callback on the thread whose Looper created the manager. requestGetScanStatus stores the
 * callback and starts a thread. That thread first obtains the shared transport object, binding the
 * service and waiting for it when needed, then calls getScanStatus with the device name and a
 * persisted session id. The reply text and a status read from CommonIFData are delivered together;
 * getStatus turns that stored text into the enum.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.Locale;
import java.util.UUID;

import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;

/**
 * getScanStatus を送信し結果を取得する
 */
public class GetScanStatusManager {

    // debug
    private static final String TAG = "GetScanStatusManager";

    /**
     * スキャンステータス列挙
     */
    public enum ScanStatus {
        /**
         * OTHER is the fallback that getStatus returns for a missing or unrecognised status
         * string.
         */
        OTHER, WAITING, READY, CHARGING, FINISHED
    }

    public enum ScanPollingState {
        POLLING_YET, POLLING, FINISHED
    }

    /**
     * コンテキスト
     */
    private Context mContext;
    private GetScanStatusThread mGetScanStatus = null;
    /**
     * Created in the constructor with the no-argument Handler constructor, so it is tied to the
     * Looper of the constructing thread, which therefore needs one; results are posted there.
     */
    private Handler mHandler = null;
    /**
     * Shared by every worker thread; each thread reads it only when its posted Runnable runs.
     */
    private GetScanStatusCallback callback;

    /* ======================================== */
    /* =========== inner interface ============ */
    /* ======================================== */
    /**
     * getScanStatus 送信アクティビティのcallback
     */
    public interface GetScanStatusCallback {
        /**
         * getScanStatus 送信アクティビティからのメッセージ受信
         * 
         * @param msg メッセージ
         */
        void callback(String msg, ScanStatus scanStatus);
    }

    /**
     * コンストラクタ
     * 
     * @param context_ コンテキスト
     */
    public GetScanStatusManager(Context context_) {
        mContext = context_;
        mHandler = new Handler();
    }

    /**
     * Reuses the id kept in ScanSessionIdSharedPref and generates and stores a random UUID only
     * when none is kept, so repeated calls return the same value while it stays stored.
     */
    public static String getSessionId() {
        String uuid = ScanSessionIdSharedPref.getSessionId();
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            ScanSessionIdSharedPref.setSessionId(uuid);
        }
        return uuid;
    }

    public static String getSmartPhoneName() {
        String modelName = Build.MODEL;
        // Keeps at most the first 20 characters of the model name; a 25-character model name is
        // cut to its first 20 characters before " - " and four id characters are added.
        if (modelName.length() > 20) {
            modelName = modelName.substring(0, 20);
        }
        StringBuilder deviceNameWithId = new StringBuilder(modelName + " - ");
        try {
            // Appends the first four characters of the session id; if that throws, for example
            // because the id is shorter than four characters, "0000" is appended instead.
            deviceNameWithId.append(getSessionId().substring(0, 4));
        } catch (Exception e) {
            deviceNameWithId.append("0000");
        }
        return deviceNameWithId.toString();
    }

    public ScanStatus getStatus() {
        // Matching is case-insensitive, so "ready" and "READY" both give READY; null or any other
        // text leaves OTHER.
        ScanStatus status  = ScanStatus.OTHER;
        String scanStatus = CommonIFData.getScanStatus();
        if (scanStatus != null) {
            if (scanStatus.equalsIgnoreCase("Waiting")) {
                status = ScanStatus.WAITING;
            } else if (scanStatus.equalsIgnoreCase("Ready")) {
                status = ScanStatus.READY;
            } else if (scanStatus.equalsIgnoreCase("Charging")) {
                status = ScanStatus.CHARGING;
            } else if (scanStatus.equalsIgnoreCase("Finished")) {
                status = ScanStatus.FINISHED;
            }
        }
        return status;
    }

    /**
     * getScanStatus を送信するスレッド
     * 
     */
    private class GetScanStatusThread extends Thread {
        String result = "";

        /*
         * (非 Javadoc)
         * 
         * @see java.lang.Thread#run()
         */
        @Override
        public void run() {

            IFTransportCtl transCtl = getTransportCtl();
            Log.i("UFTransMgr", "( null == transCtl ) : " + (null == transCtl));
            // Without a transport the thread ends here without posting, so the callback is not
            // invoked for this request.
            if (null == transCtl) {
                DebugLog.d(TAG, "null == transCtl");
                Log.i(TAG, "null == transCtl");
                return;
            }
            String destinationURL = CommonIFData.getDestinationURL();
            // getScanStatus API実行
            try {
                result = transCtl.getScanStatus(destinationURL, getSmartPhoneName(), getSessionId());
            } catch (Exception e) {
                Log.d(TAG, "getScanStatus Fail :" + e.toString());
                // On failure the exception message becomes the result; it may be null, which the
                // posted Runnable replaces with the fixed error text.
                result = e.getMessage();
            }

            //UIスレッド以外のメッセージループからUIスレッドの操作は出来ないので、Handler経由でUIスレッドに処理を依頼する。
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // メッセージを返す
                    if (result == null) {
                        result = "getScanStatusエラー、通信失敗";
                    }
                    // getStatus is evaluated when this Runnable runs, reading whatever
                    // CommonIFData holds at that moment.
                    callback.callback(result, getStatus());
                }
            });
        }

    }

    /**
     * リクエスト送信
     *
     * @param callback メッセージコールバック
     */
    public void requestGetScanStatus(GetScanStatusCallback callback) {
        Log.i("requestGetScanStsThread", " getScanStatus Start ");
        this.callback = callback;
        // Dropping the reference does not stop an earlier thread; it keeps running and posts to
        // whichever callback was stored last.
        if (mGetScanStatus != null) {
            mGetScanStatus = null;
        }

        mGetScanStatus = new GetScanStatusThread();
        mGetScanStatus.start();
    }

    /**
     * Get IFData reference
     */
    
    private IFTransportCtl getTransportCtl() {
        Log.i(TAG, " getTransportCtl ");
        IFTransportCtl transCtl = null;
        // check CoreService bind
        IFTransportCtl ifTransportCtl_org = CommonIFData.getIfTransportCtl();
        Log.i(TAG, "(CommonIFData.ifTransportCtl == null) : "
                + (null == ifTransportCtl_org));

        // Blocks the calling thread while waiting, which is why it is only called from the worker
        // thread.
        if (CommonIFData.getIfTransportCtl() == null) {
            // Bind on ServiceBind
            CommonFunc common = new CommonFunc(mContext);
            common.svcConnect();
            // Check the reference to ifTransportCtl
            int retryCnt = 0;
            Log.i(TAG, "starting while(CommonIFData.ifTransportCtl == null "
                    + "&& retryCnt < 120)");
            // Polls once per second, up to 120 times, giving about two minutes for the service
            // connection to set the transport.
            while (CommonIFData.getIfTransportCtl() == null && retryCnt < 120) {
                Log.i(TAG, "retryCnt : " + retryCnt);
                try {
                    Log.i(TAG, "start Thread.sleep(1000)");
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    DebugLog.d(TAG, "getTransportCtl InterruptedException Error "
                            + "Occurred");
                    Log.i(TAG, "getTransportCtl InterruptedException Error "
                            + "Occurred");
                    Log.i(TAG, "returning as null");
                    // Restores the interrupt flag that the catch cleared, then returns null.
                    Thread.currentThread().interrupt();
                    return transCtl;
                }
                retryCnt++;
            }
            DebugLog.d(String.format(Locale.getDefault(), "retryCnt=%d", retryCnt));
            Log.i(TAG, String.format(Locale.getDefault(), "retryCnt=%d", retryCnt));

        } else {
            // already bind
            DebugLog.d(TAG, "svc_connect already");
            Log.i(TAG, "svc_connect already");
        }
        Log.i(TAG, "returning as CommonIFData.ifTransportCtl");
        // Returned as read now, which can still be null when all 120 retries ran out.
        transCtl = CommonIFData.getIfTransportCtl();
        return transCtl;
    }
}
