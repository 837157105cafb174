/*
 * Only when CheckAPI.isLOLLIPOP() is true, the app creates one WiFiWatcher at startup and asks it
 * for a Wi-Fi network at once. It releases that request on termination. Callers get the watcher
 * through getWifiWatcher.
 */
package jp.co.welrirel.printsystem.application;

import android.app.Application;

import jp.co.welrirel.printsystem.CheckAPI;
import jp.co.welrirel.printsystem.DebugLog;
import jp.co.welrirel.printsystem.multiNetwork.WiFiWatcher;

public class PrintSmashApplication extends Application {

	private static String TAG = "PrintSmashApplication";

	/**
	 * Static and null unless the check passed; getWifiWatcher returns null in that case and after
	 * onTerminate.
	 */
	private static WiFiWatcher wifiWatch = null;

	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.v(TAG, "after super.onCreate()");
		// lollipop以外なら何もしない
		if(CheckAPI.isLOLLIPOP() == true) {
			wifiWatch = new WiFiWatcher(getApplicationContext());
			wifiWatch.networkRequest();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		DebugLog.v(TAG, "after super.onTerminate()");
		// lollipop以外なら何もしない
		if(CheckAPI.isLOLLIPOP() == true) {
			if(wifiWatch != null) {
				wifiWatch.unregisterNetwork();
				wifiWatch = null;
			}
		}
	}

	public WiFiWatcher getWifiWatcher(){
		return wifiWatch;
	}
}
