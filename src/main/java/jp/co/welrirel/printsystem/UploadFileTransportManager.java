/*
 * Runs a file upload through a bound transport service on a worker thread, as a state machine over
 * UploadStatus: a size check, then the file count and total size, then the files, then a result
 * code sent to the UploadFileResult callback. sendFile() takes CPU and Wi-Fi locks and starts the
 * worker. The worker connects to the service, registers a broadcast receiver for progress, cancel
 * and network events, and loops over the status. The worker, the receiver and cancelUpload() share
 * the status, the volatile cancel flag, and the static transport control and receiver.
 * setUploadInfo() and setFireBaseAnalyticsManager() are needed before sendFile().
 */
package jp.co.welrirel.printsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;

/**
 * ファイルアップロード処理を制御するクラス.
 */
public class UploadFileTransportManager {

    /** TAG */
    private static final String TAG = "UFTransMngr";

    /** ret=文字列 */
    public static final String RET = " ret=";

    /** path=文字列 */
    public static final String PATH = " path=";

    /** ファイルサイズオーバエラーコード */
    public static final int SIZECHECK_FILESIZE_OVER = 1;

    /** 合計ファイルサイズオーバエラーコード */
    public static final int SIZECHECK_TOTALSIZE_OVER = 2;

    /** ファイルエラー + 送信ファイル無しオーバエラーコード */
    public static final int SIZECHECK_FILESIZE_OVER_NOFILE = 4;

    /** 送信ファイル無しエラーコード */
    public static final int SIZECHECK_NOFILE = 8;

    /** SizeOverCheck info.size= */
    public static final String SIZE_OVER_CHECK_INFO_SIZE = "SizeOverCheck info.size=";

    /** LOG_EXCEPTION */
    public static final String LOG_EXCEPTION = "Exception";

    /**
     * アップロード処理の状態.
     *
     */
    private enum UploadStatus {

        /** 初期状態 */
        INIT,

        /** 準備完了 */
        READY,

        /** アクセスキー取得完了 */
        ACCESS_KEY_RECIEVED,

        /** アップロード準備未完 */
        UPLOAD_NOT_PREPARED,

        /** ファイル情報アップロード中 */
        UPLOADING_FILE_INFO,

        /** ファイル情報アップロード完了 */
        UPLOAD_FILE_INFO_COMP,

        /** ファイルアップロード中 */
        UPLOADING_FILES,

        /** アップロード完了 */
        UPLOAD_FILE_COMP,

        /** 処理中止 */
        CANCELED,

        /** 処理終了 */
        END,

        /** エラー */
        ERROR_OCCURRED,

        /** 未定義 */
        UNKNOWN
    }

    /** アップロード処理制御オブジェクト */
    protected static IFTransportCtl mTrnsprtCtl;

    /** Contextオブジェクト */
    private Context mContext;

    /** BroadcastReceiver.受信された情報を処理するBroadcastReceiver */
    private static IFTRANSReceiver receiver;

    /** ルートパス */
    private String mRootPath = "";

    /** アップロード先URL */
    private String mTargetURL = "";

    /** ファイル情報リスト */
    private ArrayList<FileInfoIF> mInfoList = null;

    /** PINコード */
    private String mPincode = "";

    /** CPUロック */
    private PowerManager.WakeLock wakelock = null;

    /** WIFIロック */
    private WifiManager.WifiLock wifilock = null;

    /** アップロード処理の状態 */
    private UploadStatus mUploadStatus = UploadStatus.INIT;

    /**アップロード処理のキャンセル.  true:キャンセル、false:キャンセルしない */
    private volatile boolean mIsCancel = false;

    /** アップロード処理コールバック */
    private UploadFileManager.UploadFileResult mResult;

    /** アップロード処理の実行. */
    UploadFileTransporThread mThUplaod = null;

    /** バージョン情報の取得. */
    GetVersionThread mGetVersion = null;

    /**
     * Written only by setFireBaseAnalyticsManager(). uploadFileInfo() and uploadFile() call it
     * without a null check, so if it is unset the worker's catch block reports ME0014.
     */
    private FireBaseAnalyticsManager mFireBaseAnalyticsManager;

    /**
     * コンストラクタ.
     *
     * @param result アップロード完了時のコールバック
     * @param context Contextオブジェクト
     */
    public UploadFileTransportManager(UploadFileManager.UploadFileResult result, Context context) {
        mResult = result;
        mContext = context;
        // The destination is read here and again in setUploadInfo(), so an upload targets the URL
        // current at the latest of those two calls.
        mTargetURL = CommonIFData.getDestinationURL();

    }

    /**
     * アップロード情報の設定.
     *
     * @param infoList ファイル情報リスト
     * @param pincode PINコード
     * @param rootPath ルートパス
     */
    public void setUploadInfo(ArrayList<FileInfoIF> infoList, String pincode, String rootPath) {
        Log.i(TAG, " setUploadInfo ");

        // All three arguments must be non-null. Otherwise the call does nothing, and the earlier
        // list, PIN, path and status stay in place.
        if ((null != infoList) && (null != pincode) && (null != rootPath)) {

            mInfoList = infoList;
            mPincode = pincode;
            mRootPath = rootPath;
            Log.i(TAG, "mInfoList : " + mInfoList.size());
            Log.i(TAG, "mPincode : ****");
            Log.i(TAG, "mRootPath : " + mRootPath);

            mTargetURL = CommonIFData.getDestinationURL();

            // Resetting to INIT makes the next worker start again at the size check. sendFile()
            // alone does not touch the status, so without this call a new run resumes wherever the
            // previous one stopped.
            mUploadStatus = UploadStatus.INIT;
            Log.i(TAG, "mUploadStatus ad UploadStatus.INIT");


            Log.i(TAG, "setUploadInfo() listSize=" + infoList.size()
                        + " pincode=****" + " path=" + rootPath + " mTargetURL=" + mTargetURL);

        }
    }

    /**
     * アップロード開始.
     */
    public void sendFile() {
        // Can be called again after a confirmation or retry prompt. The locks and receiver were
        // released at that point, so they are taken again here.
        Log.i(TAG, " sendFile ");

        // Locks are taken on the caller's thread before the worker starts. They are released in
        // sendFileComplete(), or when the worker stops to wait for the user's answer.
        lockAcquire(mContext);

        // Each run starts uncancelled; a cancel from here on is kept while the worker waits for
        // the transport service.
        mIsCancel = false;

        Log.d(TAG, "sendFile()");
        Log.i(TAG, "(null != mThUplaod) : " + (null != mThUplaod));
        // Dropping the reference does not stop or join a thread that is already running; the field
        // only tracks the latest worker.
        if (null != mThUplaod) {
            mThUplaod = null;
        }

        mThUplaod = new UploadFileTransporThread();
        mThUplaod.start();
    }

    /**
     * バージョン情報取得開始.
     */
    public void requestGetVersion() {
        // Starts a thread that connects to the service and asks it for the version of the
        // destination URL. No result comes back through this class.
        Log.i("requestGetVersionThread", " getVersion Start ");

        if (null != mGetVersion) {
            mGetVersion = null;
        }

        mGetVersion = new GetVersionThread();
        mGetVersion.start();
    }
    /**
     * CPUとWIFIをロック(処理中のスリープ無効).
     *
     * @param context Contextオブジェクト
     */
    private void lockAcquire(Context context) {
        Log.i(TAG, " lockAcquire ");

        Log.i(TAG, "( null==wakelock ) : " + (null==wakelock) );

        // The locks are created lazily and reused until lockRelease() clears them. The isHeld()
        // checks keep a repeated call from acquiring the same lock twice.
        if (null==wakelock) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen and CPU on. ACQUIRE_CAUSES_WAKEUP turns the screen
            // on when the lock is taken. ON_AFTER_RELEASE keeps it lit a little after release.
            wakelock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
        }

        Log.i(TAG, "( !wakelock.isHeld() ) : " + (!wakelock.isHeld()) );

        if (!wakelock.isHeld()) {
            wakelock.acquire();
        }


        Log.i(TAG, "( null==wifilock ) : " + (null==wifilock) );

        if (null==wifilock) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // WIFI_MODE_FULL keeps the Wi-Fi radio active while the device would otherwise let it
            // idle.
            wifilock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
        }

        Log.i(TAG, "( !wifilock.isHeld() ) : " + (!wifilock.isHeld()) );

        if (!wifilock.isHeld()) {
            wifilock.acquire();
        }

    }

    /**
     * CPUとWIFIのロックを解除.
     *
     */
    private void lockRelease() {
        Log.i(TAG, " lockRelease(context) ");

        Log.i(TAG, "(null != wakelock && wakelock.isHeld()) : " + (null != wakelock && wakelock.isHeld()) );

        // Can be called when nothing is held or the locks were never created; each lock is
        // released only if it exists and is held.
        if (null != wakelock && wakelock.isHeld()) {
            wakelock.release();
        }
        // Nulling the field makes lockAcquire() build a fresh lock object on the next run.
        wakelock = null;

        Log.i(TAG, "(null != wifilock && wifilock.isHeld()) : " + (null != wifilock && wifilock.isHeld()) );

        if (null != wifilock && wifilock.isHeld()) {
            wifilock.release();
        }
        wifilock = null;
    }

    /**
     * アップロード完了時の処理.
     *
     * @param errorId エラーID
     */
    private void sendFileComplete(String errorId) {

        Log.i(TAG, "sendFileComplete() errorID=" + errorId);

        // Releases before notifying. A callback that calls sendFile() right away then keeps the
        // locks it takes, rather than losing them to a release that runs afterwards.
        releaseReceiverAndLocks();

        mResult.notifyResult(errorId);
    }

    /** Unregisters the receiver and releases both locks; the next sendFile() takes them again. */
    private void releaseReceiverAndLocks() {
        // The receiver field is static and shared by all instances. The null check and reset let
        // this run more than once without unregistering twice.
        if (null != receiver) {

            mContext.unregisterReceiver(receiver);

            receiver = null;
        }

        lockRelease();
    }

    /**
     * アップロード処理のキャンセル実行.
     *
     */
    public void cancelUpload() {
        Log.d(TAG, "cancelUpload()");

        // The flag is set first, so the worker still sees the cancel when the service call below
        // fails. If the service is not connected yet, mTrnsprtCtl is null, the call throws and is
        // logged, and the worker checks the flag after it connects.
        mIsCancel = true;

        try {

            mTrnsprtCtl.cancelUpload();

        } catch (Exception e) {
            Log.e(TAG, LOG_EXCEPTION, e);
        }
    }


    /**
     * ファイル情報のアップロード実行.
     *
     * @param infoList ファイル情報リスト
     * @param isCancel 未参照
     * @return エラーコードまたは空文字列
     */
    private String uploadFileInfo(ArrayList<FileInfoIF> infoList, boolean isCancel) {
        Log.i(TAG, " uploadFileInfo ");

        // Returned unchanged when the list is null; otherwise replaced by the service's answer or
        // by an exception code.
        String ret = "ME0001";

        Log.i(TAG, "null==infoList : " + (null==infoList) );

        if (null == infoList) {
            return ret;
        }

        Log.i(TAG, "infoList.size : " + infoList.size());

        int fileCnt = 0;
        int totalFileSize = 0;
        for (FileInfoIF info : infoList) {
            Log.i(TAG, "info.send_flg == SELECTED_ON : " + (info.getSendFlg() == 1) );
            Log.i(TAG, "info.send_flg == SELECTED_OFF : " + (info.getSendFlg() == 0) );
            Log.i(TAG, "info.send_flg == SEND_ERROR_OTHER : " + (info.getSendFlg() == 4));
            Log.i(TAG, "info.send_flg == SEND_COMPLETE : " + (info.getSendFlg() == 2) );
            Log.i(TAG, "info.send_flg == SEND_ERROR_CANCELLED : " + (info.getSendFlg() == 9) );
            Log.i(TAG, "info.send_flg == SEND_ERROR_SIZE : " + (info.getSendFlg() == 3) );
            Log.i(TAG, "info.absolutePath : " + info.getAbsolutePath());
            Log.i(TAG, "info.lastModified : " + info.getLastModified());
            Log.i(TAG, "info.fLocalPath : " + info.getfLocalPath());
            Log.i(TAG, "info.fullName : " + info.getFullName());
            Log.i(TAG, "info.mimeType : " + info.getMimeType());
            Log.i(TAG, "info.size : " + info.getSize());
            Log.i(TAG, "info.fileName : " + info.getFileName());


            // 送信対象として選択されているファイルのみ集計
            if (info.getSendFlg() == 1) {
                fileCnt++;
                totalFileSize = (int) (totalFileSize + info.getSize());
            }
        }


        Log.i(TAG, "uploadFileInfo infoList.size=" + infoList.size() + " fileCnt=" + fileCnt + " totalFileSize=" + totalFileSize);

        try {

            // An empty string from the service means success. A RemoteException becomes ME0007 and
            // any other exception becomes ME0014.
            ret = mTrnsprtCtl.uploadFileInfo(mTargetURL, fileCnt, totalFileSize);

            Log.i(TAG, "ret : " + ret);

        } catch (RemoteException e) {

            Log.e(TAG, "RemoteException", e);

            Log.i(TAG, "returning as CommonIFData.ME0007" );
            ret = "ME0007";

        } catch (Exception e) {

            Log.e(TAG, LOG_EXCEPTION, e);

            Log.i(TAG, "returning as CommonIFData.ME0014" );
            ret = "ME0014";
        }

        Log.i(TAG, "uploadFileInfo infoList.size=" + infoList.size() + RET + ret);

        // Analytics records a readable success label in place of the empty success string; error
        // codes are recorded as they are.
        String analyticsRet = ret;
        if (ret != null && ret.isEmpty()) {
            analyticsRet = "uploadFileInfo:SUCCESS";
        }
        mFireBaseAnalyticsManager.setAnalyticsKeyForCommunication(AnalyticsId.UPLOAD_FILE_INFO,
                analyticsRet);

        return ret;
    }

    /**
     * ファイルのアップロード実行.
     *
     * @param infoList ファイル情報リスト
     * @param isCancel 未参照
     * @return エラーコードまたは空文字列
     */
    private String uploadFile(ArrayList<FileInfoIF> infoList, boolean isCancel) {

        Log.i(TAG, " uploadFile ");

        // Stays empty only if the service returns empty. The whole list, not just flag-1 entries,
        // is passed with the root path.
        String ret = "";

        try {

            Log.i(TAG, "starting mTrnsprtCtl.upload");

            ret = mTrnsprtCtl.upload(mTargetURL, mRootPath, infoList.toArray(new FileInfoIF[] {}));


        } catch (RemoteException e) {

            Log.e(TAG, "RemoteException", e);

            // This step maps a lost connection to ME0015, while uploadFileInfo() uses ME0007, so
            // the result code shows which step failed.
            ret = "ME0015";

        } catch (Exception e) {

            Log.e(TAG, LOG_EXCEPTION, e);

            ret = "ME0014";

        }

        Log.i(TAG, "uploadFile infoList.size=" + infoList.size() + RET + ret);

        String analyticsRet = ret;
        if (ret != null && ret.isEmpty()) {
            analyticsRet = "uploadFile:SUCCESS";
        }
        mFireBaseAnalyticsManager.setAnalyticsKeyForCommunication(AnalyticsId.UPLOAD_FILE,
                analyticsRet);

        return ret;
    }

    /**
     * アップロード処理制御オブジェクトの取得.
     *
     * @return アップロード処理制御オブジェクト
     */
    private IFTransportCtl getTransportCtl () {

        Log.i(TAG, " getTransportCtl ");

        IFTransportCtl transportCtl = null;

        Log.i(TAG, "(CommonIFData.ifTransportCtl == null) : " + (CommonIFData.getIfTransportCtl()==null) );

        // The service binding is held in CommonIFData. When it is absent, a connect is requested
        // and the binding is polled until it appears.
        if (CommonIFData.getIfTransportCtl() == null) {

            new CommonFunc(mContext).svcConnect();

            Log.i(TAG, "starting while(CommonIFData.ifTransportCtl == null && retrycnt < 120)");

            // サービス接続完了まで1秒間隔で最大120回待機
            int retrycnt = 0;
            // Polls once a second up to 120 times, about two minutes. The calling worker thread
            // blocks for that long.
            while (CommonIFData.getIfTransportCtl() == null && retrycnt < 120) {

                Log.i(TAG, "retrycnt : " + retrycnt);

                try {

                    Log.i(TAG, "start Thread.sleep(1000)");

                    Thread.sleep(1000);
                    retrycnt++;

                } catch (InterruptedException e) {


                    Log.i(TAG, "getTransportCtl InterruptedException Error Occurred");
                    Log.i(TAG, "returning as null" );
                    // The interrupt flag is restored before returning null, so the interrupt stays
                    // visible to the caller's thread.
                    Thread.currentThread().interrupt();
                    return transportCtl;
                }

            }
            Log.i(TAG, String.format("retrycnt=%d", retrycnt));
        } else {
            Log.i(TAG, "svcConnect already");
        }
        // Read again after the loop; still null if the 120 polls ran out before the service
        // connected.
        transportCtl = CommonIFData.getIfTransportCtl();

        Log.i(TAG, "returning as CommonIFData.ifTransportCtl");

        return transportCtl;
    }


    /**
     * 画像サイズチェック.
     *
     * @param infoList ファイル情報リスト
     * @param totalSizeMax 一回の送信コンテンツサイズ最大値
     * @param fileSizeMax 送信ファイルサイズ最大値
     * @param isCancel 未参照
     * @return チェック結果（SIZECHECK_*のビット組合せ、問題無しは0）
     */
    private int sizeOverCheck(ArrayList<FileInfoIF> infoList, long totalSizeMax, long fileSizeMax, boolean isCancel) {

        Log.i(TAG, " sizeCheckRet ");

        Log.i(TAG, "infoList.size() : " + infoList.size());
        Log.i(TAG, "totalSizeMax : " + totalSizeMax);
        Log.i(TAG, "fileSizeMax : " + fileSizeMax);

        long totalSize = 0;
        int sendFileNum = 0;

        // A bit set built from the SIZECHECK_* values. 0 means every file fits within both limits.
        int ret = 0;

        //ファイルサイズをチェック
        for (FileInfoIF info : infoList) {

            Log.i(TAG, "(info.size > fileSizeMax) : " + (info.getSize() > fileSizeMax) );

            // A file of size zero or less is flagged 7 and skipped without setting any bit, so it
            // alone can never cause a size warning.
            if (info.getSize() <= 0) {

                Log.i(TAG, "Proceeding as (info.size <= 0)");

                info.setSendFlg((byte) 7);
                Log.i(TAG, SIZE_OVER_CHECK_INFO_SIZE + "0"
                            + PATH + info.getfLocalPath());

            } else if (info.getSize() > fileSizeMax) {

                Log.i(TAG, "Proceeding as (info.size > fileSizeMax)");

                info.setSendFlg((byte) 6);
                ret = ret | SIZECHECK_FILESIZE_OVER;
                Log.i(TAG, SIZE_OVER_CHECK_INFO_SIZE + info.getSize()
                            + PATH + info.getfLocalPath());

            } else {

                Log.i(TAG, "Proceeding as else");

                Log.i(TAG, SIZE_OVER_CHECK_INFO_SIZE + info.getSize()
                            + PATH + info.getfLocalPath());

                Log.i(TAG, "(totalSize + info.size <= totalSizeMax) : " + ((totalSize + info.getSize()) <= totalSizeMax) );

                // Files are taken greedily in list order, so a later small file can still fit
                // after an earlier one overflowed. Example with the worker's 100 MiB total: four
                // 30 MiB files fill 90 MiB, and the fourth would reach 120 MiB, so it is flagged 8
                // and bit 2 is set.
                if ((totalSize + info.getSize()) <= totalSizeMax) {
                    totalSize = totalSize + info.getSize();
                    sendFileNum++;
                    Log.i(TAG, "SizeOverCheck totalSize=" + totalSize
                                + " sendFileNum=" + sendFileNum);

                } else {

                    Log.i(TAG, "sizeOverCheck.else statement");

                    info.setSendFlg((byte) 8);

                    Log.i(TAG, "info.send_flg : " + info.getSendFlg());


                    ret = ret | SIZECHECK_TOTALSIZE_OVER;

                    Log.i(TAG, "ret : " + ret);
                }
            }

            Log.i(TAG, "info.send_flg : " + info.getSendFlg());
            Log.i(TAG, "totalSize : " + totalSize);
            Log.i(TAG, "sendFileNum : " + sendFileNum);
            Log.i(TAG, "ret : " + ret);

        }

        Log.i(TAG, "(0==sendFileNum) : " + (0==sendFileNum) );

        // When no file fits, bit 4 is added if any file was over the per-file limit, and bit 8
        // otherwise. Example: one 40 MiB file gives 1|4 = 5, and a list of empty files gives 8.
        if (0 == sendFileNum) {

            if ((ret & SIZECHECK_FILESIZE_OVER) == SIZECHECK_FILESIZE_OVER) {

                ret = ret | SIZECHECK_FILESIZE_OVER_NOFILE;

            } else {

                ret = ret | SIZECHECK_NOFILE;
            }

        }

        Log.i(TAG, "SizeOverCheck infoLisat.size=" + infoList.size() + RET + ret);

        Log.i(TAG, "returning ret as " + ret );

        return ret;
    }

    /**
     * アップロード処理の実行.
     */
    private class UploadFileTransporThread extends Thread {

        @Override
        public void run() {
            Log.i(TAG, " UploadFileTransporThread ");

            Log.i(TAG, "UploadFileTransporThread.run");

            try {

                Log.i(TAG, "( null == mInfoList ) : " + ( null == mInfoList ) );

                // A run without setUploadInfo() ends at once with ME0001; the locks taken by
                // sendFile() are released through sendFileComplete().
                if (null == mInfoList) {

                    Log.i(TAG, "null == mInfoList");

                    sendFileComplete("ME0001");
                    return;
                }

                // May block for up to two minutes while the service connects.
                IFTransportCtl transCtl = getTransportCtl();

                Log.i(TAG, "( null == transCtl ) : " + ( null == transCtl ) );

                if (null == transCtl) {

                    Log.i(TAG, "null == transCtl");

                    sendFileComplete("ME0006");
                    return;
                }

                // Stored in the static field so that cancelUpload() can reach the service during
                // the upload.
                mTrnsprtCtl = transCtl;

                // A cancel made while the service was connecting could not reach it.
                if (mIsCancel) {
                    // Ends with the cancel code before any receiver is registered;
                    // sendFileComplete() still releases the locks.
                    sendFileComplete("ME0009");
                    return;
                }

                Log.i(TAG, "(receiver != null) : " + (null != receiver) );

                // A receiver left by an earlier run is unregistered before a new one replaces it,
                // so only one stays registered.
                if (null != receiver) {
                    mContext.unregisterReceiver(receiver);
                    receiver = null;
                }

                receiver = new IFTRANSReceiver(mResult);

                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                // The filter covers only the connectivity and airplane-mode actions. onReceive()
                // acts on the int extra "type", which defaults to 0.
                mContext.registerReceiver(receiver, filter);


                new CommonFunc(mContext);

                boolean isComplete = false;

                String ret = "";
                boolean isConfirm = false;

                Log.i(TAG, "starting while(!isComplete)");

                // Each pass handles one status. A full success runs INIT, READY,
                // ACCESS_KEY_RECIEVED, UPLOAD_FILE_INFO_COMP, UPLOAD_FILE_COMP, then END, where
                // default resets to INIT and ends the loop.
                while (!isComplete) {

                    Log.i(TAG, "UploadFileTransporThread run()LOOP isComplete="
                                + isComplete + " mIsCancel=" + mIsCancel + " mUploadStatus=" + mUploadStatus);

                    Log.i(TAG, "mIsCancel : " + mIsCancel );
                    Log.i(TAG, "mUploadStatus : " + mUploadStatus );

                    Log.i(TAG, "mUploadStatus : " + mUploadStatus);

                    Log.i(TAG, "starting switch(mUploadStatus)");

                    switch (mUploadStatus) {

                    case INIT:
                        Log.i(TAG, "starting case INIT");

                        mUploadStatus = UploadStatus.READY;
                        break;

                    case READY:

                        Log.i(TAG, "starting case READY");


                        // ファイルサイズチェック
                        int sizeCheckRet = sizeOverCheck(mInfoList
                                , 104857600L, 31457280L, false);

                        // Values above 3 mean bit 4 or bit 8 is set, meaning no file fits.
                        // Example: 5 gives ME0010 and 8 gives ME0001, both sent through the
                        // CANCELED case. The values 1, 2 and 3 only warn.
                        Log.i(TAG, "sizeCheckRet : " + sizeCheckRet );

                        // サイズチェックNGの場合
                        if (0 != sizeCheckRet) {
                            // 送信できるファイルが一つも無い場合は処理中止
                            if (sizeCheckRet > (SIZECHECK_FILESIZE_OVER | SIZECHECK_TOTALSIZE_OVER)) {
                                if ((SIZECHECK_FILESIZE_OVER_NOFILE & sizeCheckRet) != 0) {
                                    // ファイルオーバエラー
                                    ret = "ME0010";
                                } else if ((SIZECHECK_NOFILE & sizeCheckRet) != 0) {
                                    // 送信ファイル無し
                                    ret = "ME0001";
                                }

                                // The CANCELED case on the next pass calls sendFileComplete() with
                                // the code chosen here.
                                mUploadStatus = UploadStatus.CANCELED;

                                break;
                            }

                            // ファイルサイズオーバー・合計コンテンツサイズオーバーの確認
                            mResult.confirmContinue(sizeCheckRet);
                            // The status has already moved to ACCESS_KEY_RECIEVED when the loop
                            // exits. A later sendFile() without setUploadInfo() therefore resumes
                            // at uploadFileInfo(), skipping the size check, and the flagged files
                            // stay excluded.
                            isConfirm = true;
                        }

                        mUploadStatus = UploadStatus.ACCESS_KEY_RECIEVED;
                        break;

                    case ACCESS_KEY_RECIEVED:

                        Log.i(TAG, "starting case ACCESS_KEY_RECIEVED");

                        mUploadStatus = UploadStatus.UPLOADING_FILE_INFO;

                        // The status is set to UPLOADING_FILE_INFO before the call, so anything
                        // reading it during the call sees the step in progress.
                        ret = uploadFileInfo(mInfoList, false);

                        Log.i(TAG, "ret : " + ret);

                        // An empty result means the service accepted the count and total size.
                        if ("".equalsIgnoreCase(ret)) {

                            Log.i(TAG, "breaking as UploadStatus.UPLOAD_FILE_INFO_COMP");

                            mUploadStatus = UploadStatus.UPLOAD_FILE_INFO_COMP;
                        } else if (ret.equalsIgnoreCase("E0004")) {

                            // The status stays UPLOADING_FILE_INFO, so the next pass ends the loop
                            // in default.
                            sendFileComplete("ME0008");

                        } else if (ret.equalsIgnoreCase("E0016")) {

                            // UPLOAD_NOT_PREPARED has no case of its own, so the next pass ends
                            // the loop in default without sendFileComplete(). The receiver and
                            // both locks are released here; a retry's sendFile() takes them again.
                            mUploadStatus = UploadStatus.UPLOAD_NOT_PREPARED;
                            releaseReceiverAndLocks();
                            mResult.confirmRetry(ret);
                        } else {

                            Log.i(TAG, "breaking as UploadStatus.ERROR_OCCURRED");

                            mUploadStatus = UploadStatus.ERROR_OCCURRED;
                        }

                        Log.i(TAG, "ret : " + mUploadStatus);

                        break;

                    case UPLOAD_FILE_INFO_COMP:

                        Log.i(TAG, "starting case UPLOAD_FILE_INFO_COMP");

                        mUploadStatus = UploadStatus.UPLOADING_FILES;
                        // During this call the status is UPLOADING_FILES, the only status in which
                        // the receiver forwards progress.
                        ret = uploadFile(mInfoList, false);

                        Log.i(TAG, "ret : " + ret);

                        if ("".equalsIgnoreCase(ret)) {

                            Log.i(TAG, "breaking as UploadStatus.UPLOAD_FILE_COMP");

                            mUploadStatus = UploadStatus.UPLOAD_FILE_COMP;
                        } else if (ret.equalsIgnoreCase("ME0009")) {

                            // A cancel reported by the service still ends through
                            // UPLOAD_FILE_COMP. ret stays ME0009, so that code reaches the
                            // callback, and the flag stops further progress updates.
                            Log.i(TAG, "breaking as UploadStatus.UPLOAD_FILE_COMP and mIsCancel");

                            mIsCancel = true;
                            mUploadStatus = UploadStatus.UPLOAD_FILE_COMP;
                        } else {

                            // E0016 here becomes E0013 and ends the run as an error. In the
                            // file-info step the same code asks the user to retry instead.
                            if (ret.equalsIgnoreCase("E0016")) {
                                ret = "E0013";
                            }

                            Log.i(TAG, "breaking as UploadStatus.ERROR_OCCURRED");

                            mUploadStatus = UploadStatus.ERROR_OCCURRED;
                        }

                        break;

                    // ERROR_OCCURRED, CANCELED and UPLOAD_FILE_COMP fall through to one ending.
                    // ret holds the last step's code, empty on success, and END then leads to
                    // default on the next pass.
                    case ERROR_OCCURRED:

                        Log.i(TAG, "starting case ERROR_OCCURRED");

                    case CANCELED:

                        Log.i(TAG, "starting case CANCELED");

                    case UPLOAD_FILE_COMP:

                        Log.i(TAG, "starting case UPLOAD_FILE_COMP");

                        mUploadStatus = UploadStatus.END;
                        sendFileComplete(ret);
                        break;

                    // Reached by END, UPLOADING_FILE_INFO and UPLOAD_NOT_PREPARED. Each leaves the
                    // loop with the status back at INIT.
                    default:
                        Log.i(TAG, "starting case default");

                        mUploadStatus = UploadStatus.INIT;
                        isComplete = true;
                        break;
                    }


                    Log.i(TAG, "isConfirm : " + isConfirm );
                    Log.i(TAG, "isComplete : " + isComplete );

                    // 確認待ちの場合は、ループを抜ける。
                    if (isConfirm) {
                        // The confirmation path ends the thread without calling
                        // sendFileComplete(). The receiver and both locks are released here, and
                        // the next sendFile() takes them again.
                        releaseReceiverAndLocks();
                        break;
                    }

                    Log.i(TAG, "Finalizing while loop");

                    Log.i(TAG, "mUploadStatus : " + mUploadStatus );
                    Log.i(TAG, "ret : " + ret );
                }
            } catch (Exception e) {

                Log.i(TAG, LOG_EXCEPTION, e);
                // Any exception in the worker, including a missing analytics manager, ends the run
                // with ME0014 and releases the receiver and locks.
                sendFileComplete("ME0014");
            }
        }

    }

    /**
     * プログレッサーとエラーダイアログ処理用レシーバー.
     */
    private class IFTRANSReceiver extends BroadcastReceiver {

        /**
         * Set from the constructor; the worker passes the manager's own callback, so both refer to
         * the same object.
         */
        private UploadFileManager.UploadFileResult mResult;

        /**
         * コンストラクタ.
         *
         * @param result アップロード処理コールバック
         */
        public IFTRANSReceiver(UploadFileManager.UploadFileResult result) {
            this.mResult = result;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // The type extra chooses the action: 1 progress, 2 cancel, 3 finish with the cancel
            // code. A missing extra reads as 0, which falls to default.
            int type = intent.getIntExtra("type", 0);

            Log.d(TAG, "IFTRANSReceiver start type=" + type);

            switch (type) {

            // 進捗通知
            case 1:

                // Progress is forwarded only while files are being sent and no cancel has been
                // seen; updates in other states are dropped.
                if (mUploadStatus != UploadStatus.UPLOADING_FILES
                    || mIsCancel) {
                    return;
                }

                int sendCnt = intent.getIntExtra("sendCnt", 0);
                int totalCnt = intent.getIntExtra("totalCnt", 0);
                boolean retryFlg = intent.getBooleanExtra("retryFlg", false);

                mResult.updateStatus(sendCnt, totalCnt, retryFlg);
                break;

            case 3:

                // Runs on the thread that delivers broadcasts, apart from the worker. It
                // unregisters this receiver, releases the locks and reports ME0009.
                sendFileComplete("ME0009");
                break;

            // キャンセル
            case 2:

                // Only sets the shared flag and tells the callback. Unlike cancelUpload(), it does
                // not call the service.
                mIsCancel = true;
                mResult.cancel();
                break;

            default:

                break;
            }
        }
    }

    /**
     *  バージョン取得処理用スレッド.
     */
    private class GetVersionThread extends Thread {

        @Override
        public void run() {

            // Shares the connection wait with uploads, so this thread can also block for up to two
            // minutes.
            IFTransportCtl transCtl = getTransportCtl();

            Log.i(TAG, "( null == transCtl ) : " + ( null == transCtl ) );

            if (null == transCtl) {

                Log.i(TAG, "null == transCtl");

                return;
            }

            // Writes the same static field the upload worker and cancelUpload() use.
            mTrnsprtCtl = transCtl;

            try {
                // The version result is not kept; a failure is only logged at debug level.
                mTrnsprtCtl.getVersion(CommonIFData.getDestinationURL());
            } catch (Exception e) {
                Log.d(TAG, "getVersion Fail :" + e.toString());
            }
        }
    }

    /**
     * Must be called before sendFile(); the upload steps use this manager without a null check.
     */
    public void setFireBaseAnalyticsManager(FireBaseAnalyticsManager fireBaseAnalyticsManager) {
        this.mFireBaseAnalyticsManager = fireBaseAnalyticsManager;
    }
}
