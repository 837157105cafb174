/*
 * Downloads a compressed scan file on a background thread, unzips it, and reports progress and the
 * result through a caller-supplied callback. Each request starts a thread that waits for the
 * transport control and registers a receiver that forwards progress broadcasts. The thread then
 * downloads, records the result in analytics and, on success without a cancel, unzips. The thread,
 * the receiver and the posted Runnables share the state, retString and callback fields. The
 * Handler built in the constructor decides which thread the posted results run on.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import java.util.Locale;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.IFTransportCtl;
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;
import jp.co.welrirel.printsystem.printsmash.usecase.file.DecompressZipFile;

public class DownloadFileManager {

    private static final String TAG = "DownloadFileManagerMgr";

    public interface DownloadFileCallback {
        void downloadFileCallback(String msg, State state, long current, long total);
    }
    /**
     * Replaced on each request; the receiver and both posted Runnables call it.
     */
    private DownloadFileCallback callback;
    private Context mContext;
    private String retString;
    private String sessionId;
    private DownloadFileThread mDownloadFile = null;
    private Handler mHandler;
    /**
     * Read only once, after downloadFile returns, to decide whether to skip unzipping.
     */
    private boolean isDownloadCancel = false;
    private FireBaseAnalyticsManager mFireBaseAnalyticsManager;

    public enum State {
        DOWNLOADING,
        UNZIPPING,
        COMPLETE
    }
    /**
     * Written by the download thread and read by the receiver and the final Runnable: DOWNLOADING,
     * then UNZIPPING on success, then COMPLETE.
     */
    private State state;

    public DownloadFileManager(Context context, FireBaseAnalyticsManager fireBaseAnalyticsManager) {
        mContext = context;
        // The no-argument Handler binds to the calling thread's Looper, so construction must
        // happen on a Looper thread such as the main thread, and posted results run there.
        mHandler = new Handler();
        mFireBaseAnalyticsManager = fireBaseAnalyticsManager;
    }

    public void requestDownloadFile(String sessionId, DownloadFileCallback callback) {
        Log.i("requestDFileThread", " requestDownloadFile Start ");
        this.sessionId = sessionId;
        this.callback = callback;
        // Reset per request so that a cancel from an earlier request does not skip this request's
        // unzip.
        isDownloadCancel = false;
        // Dropping the reference does not stop a thread that is already running; every call starts
        // a new thread.
        if(mDownloadFile!=null)
        {
            mDownloadFile = null;
        }
        mDownloadFile = new DownloadFileThread();
        mDownloadFile.start();
    }

    /**
     * If no transport control exists yet, the call throws, the exception is logged, and the local
     * flag stays false because it is set only after the transport call returns.
     */
    public void onCancel() {
        IFTransportCtl ifTransportCtl = CommonIFData.getIfTransportCtl();
        try {
            ifTransportCtl.setDownloadCancel(true);
            isDownloadCancel = true;
        } catch (Exception e) {
            Log.e(TAG, "setDownloadCancel", e);
        }
    }

    private class DownloadFileThread extends Thread {
        @Override
        public void run() {
            IFTransportCtl transCtl = getTransportCtl();
            Log.i("UFTransMgr", "( null == transCtl ) : " + (null == transCtl));
            // This return happens before the receiver is registered and before anything is posted,
            // so the caller gets no callback on this path.
            if (null == transCtl) {
                Log.i(TAG, "null == transCtl");
                return;
            }

            IFTRANSReceiver iftRansReceiver = new IFTRANSReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);

            ScanSharedPref scanSharedPref = new ScanSharedPref(mContext.getApplicationContext());

            // Unregistered in the finally block, so the receiver is removed whether the download
            // succeeds, fails or throws.
            mContext.registerReceiver(iftRansReceiver, filter);
            try {
                // Try-block that downloads the compressed file to the device
                state = DownloadFileManager.State.DOWNLOADING;
                // Blocks until the transfer ends; progress meanwhile arrives through the receiver.
                retString = transCtl.downloadFile(CommonIFData.getDestinationURL(), sessionId);
                // An empty result means the download succeeded
                String analyticsValue = retString;
                if (retString != null && retString.isEmpty()) {
                    analyticsValue = "downloadFile:SUCCESS";
                }
                mFireBaseAnalyticsManager.setAnalyticsKeyForCommunication(AnalyticsId.DOWNLOAD_FILE, analyticsValue);

                // Unzipping runs only for an empty result on a request that was not cancelled.
                if (retString.equalsIgnoreCase("")&&!isDownloadCancel) {
                    state = DownloadFileManager.State.UNZIPPING;
                    // The Runnable reads retString when it runs, not when it is posted. It reports
                    // UNZIPPING even if state has moved on to COMPLETE by then, so COMPLETE is
                    // reported once.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.downloadFileCallback(retString, DownloadFileManager.State.UNZIPPING, 0, 0);
                        }
                    });
                    //unzip process of the acquired zip file
                    DecompressZipFile decompressZipFile = new DecompressZipFile(mContext,
                            (long current, long total) -> {});
                    // The no-op progress lambda means unzip progress is not reported; unzipStart
                    // deletes the zip itself, and a failure here also makes the finally block try
                    // to delete it.
                    if(!decompressZipFile.unzipStart(scanSharedPref.getScanDataFileName())) {
                        //Error processing ZIP decompression
                        mFireBaseAnalyticsManager.setAnalytics(AnalyticsId.SCAN_UNZIP_FAILED);
                        retString = "unzip Fail";
                        Log.d(TAG,retString);
                    }
                }
            } catch (Exception e) {
                // A non-empty message marks failure, so the finally block deletes the downloaded
                // file.
                retString = "downloadFile Fail :" + e.toString();
                Log.d(TAG, retString);
            } finally {
                //Delete the downloaded ZIP file when the download or unzip failed
                String fileName = scanSharedPref.getScanDataFileName();
                // Context.deleteFile resolves the name inside the app files directory, the same
                // directory the unzipper reads from.
                if(!retString.equalsIgnoreCase("") && fileName != null) {
                    mContext.deleteFile(fileName);
                }
                mContext.unregisterReceiver(iftRansReceiver);
            }
            // The Runnable reads state and retString when it runs: an empty retString with
            // COMPLETE means success, and any other text is the failure message.
            state = DownloadFileManager.State.COMPLETE;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.downloadFileCallback(retString, state, 0, 0);
                }
            });
        }

        private IFTransportCtl getTransportCtl() {
            Log.i(TAG, " getTransportCtl ");
            int retryCnt = 0;
            Log.i(TAG, "(CommonIFData.ifTransportCtl == null) : " + (CommonIFData.getIfTransportCtl() == null));
            // The loop below polls once a second for at most 120 tries, about two minutes. After
            // that, whatever is present, possibly null, is returned.
            if (CommonIFData.getIfTransportCtl() == null) {
                // Service connection
                CommonFunc comFunc = new CommonFunc(mContext);
                comFunc.svcConnect();
                /* Wait until the transport control interface is ready */
                Log.i(TAG, "starting while(CommonIFData.ifTransportCtl == null && retryCnt < 120)");
                while (CommonIFData.getIfTransportCtl() == null && retryCnt < 120) {
                    Log.i(TAG, "retryCnt : " + retryCnt);
                    try {
                        Log.i(TAG, "start Thread.sleep(1000)");
                        Thread.sleep(1000);
                        retryCnt++;
                    } catch (InterruptedException e) {
                        //Interrupted while waiting for connection.
                        Log.i(TAG, "getTransportCtl InterruptedException Error Occurred");
                        Log.i(TAG, "returning as null");
                        // Restores the interrupt flag so that code further up can still see the
                        // interruption.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
                Log.i(TAG, String.format(Locale.getDefault(), "retryCnt=%d", retryCnt));
            } else {
                Log.i(TAG, "svc_connect already");
            }
            Log.i(TAG, "returning as CommonIFData.ifTransportCtl");
            return CommonIFData.getIfTransportCtl();
        }
    }

    private class IFTRANSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type 4 is handled and other types are ignored; missing extras default to 0, so
            // a progress event without a length reports a total of 0.
            int type = intent.getIntExtra("type", 0);
            Log.d(TAG, "IFTRANSReceiver start type=" + type);
            switch (type) {
                // Receive event when downloading
                case 4:
                    long contentLength = intent.getLongExtra("contentLength", 0);
                    long receiveCount = intent.getLongExtra("receiveCount", 0);
                    callback.downloadFileCallback("", state, receiveCount, contentLength);
                    break;
            }
        }
    }
}
