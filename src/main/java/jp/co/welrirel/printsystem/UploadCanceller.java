/*
 * Android service: starting it runs a background thread that asks the transport controller held in
 * CommonIFData to cancel the upload, and binding returns a binder that gives back this service
 * instance.
 */
package jp.co.welrirel.printsystem;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class UploadCanceller extends Service {

	private static final String TAG = "UploadCanceller";

	@Override
    public IBinder onBind(Intent intent) {
        return new UploadCancellerBinder();
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	DebugLog.i(TAG, "invoking new thread for cancellation...");
    	// With no controller registered, no thread is started.
    	if(CommonIFData.getIfTransportCtl() == null) {
        	DebugLog.d(TAG, "not invoked");
    		return;
    	}
        new Thread(cancelUploadRunnable).start();
    }

    public class UploadCancellerBinder extends Binder {
        public UploadCanceller getService() {
            return UploadCanceller.this;
        }
    }

    private Runnable cancelUploadRunnable=new Runnable(){

		// キャンセル処理
		@Override
		public void run() {
			DebugLog.i(TAG, "cancelUploadRunnable.run() start");

			try {
				// The controller is read again on the worker thread and null-checked a second
				// time. A RemoteException or any other exception is logged and swallowed.
				IFTransportCtl transportCtl = CommonIFData.getIfTransportCtl();

				if (transportCtl != null) {
					transportCtl.cancelUpload();
				}
			} catch (RemoteException e) {
			    Log.e(TAG, "RemoteException", e);
			} catch (Exception e) {
				Log.e(TAG, "Exception", e);
			}
			DebugLog.d(TAG, "cancelUploadRunnable.run() end");
		}

    };
}
