/*
 * Polls the scan status every 2 seconds until it matches the status given at construction or a
 * non-empty scan ID comes back, then reports once through the callback. start arms a one-shot
 * timer whose onFinish sends a GetScanStatusManager request, and the response either re-arms the
 * timer through start or delivers the result. cancel stops only a pending timer, so a request
 * already in flight can still answer and re-arm it.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.scan;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import jp.co.welrirel.printsystem.GetScanStatusManager;
import jp.co.welrirel.printsystem.GetScanStatusManager.ScanStatus;

public class GetScanStatusPolling {
    private static final String TAG = "GetScanStatusPolling";

    //取得間隔[ms]
    private static final long INTERVAL = 2000;

    private Context context;
    private CountDownTimer getScanStatusDelay;
    private ScanStatus pollingScanStatus;
    private GetScanStatusPollingCallback callback;

    public GetScanStatusPolling(Context context, ScanStatus scanStatus, GetScanStatusPollingCallback callback) {
        this.context = context;
        this.pollingScanStatus = scanStatus;
        this.callback = callback;
    }
    public interface GetScanStatusPollingCallback{
        void callback(String scanId, ScanStatus scanStatus);
    }

    /**
     * The count and the tick interval are both INTERVAL, so onTick never does work and onFinish
     * fires once after 2000 ms; each call replaces the stored timer reference.
     */
    public void start(){
        //スキャンステータスのポーリング
        getScanStatusDelay = new CountDownTimer(INTERVAL, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                requestGetScanStatus();
            }
        }.start();
    }

    public void cancel(){
        if (getScanStatusDelay != null){
            getScanStatusDelay.cancel();
        }
    }

    private void requestGetScanStatus(){
        Log.d(TAG, " requestGetScanStatus() ");
        new GetScanStatusManager(context).requestGetScanStatus(new GetScanStatusManager.GetScanStatusCallback() {
            @Override
            public void callback(String scanId, ScanStatus scanStatus) {
                // A non-empty scan ID wins over any status and is reported as ScanStatus.OTHER,
                // not as the status received.
                if (!scanId.equalsIgnoreCase("")){
                    callback.callback(scanId, ScanStatus.OTHER);
                }else {
                    // The awaited status has not arrived yet, so wait another 2000 ms and ask
                    // again, with no retry limit.
                    if (scanStatus != pollingScanStatus){
                        start();
                    }else{
                        callback.callback(scanId, scanStatus);
                    }
                }
            }
        });
    }
}
