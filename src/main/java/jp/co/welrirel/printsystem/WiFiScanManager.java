/*
 * Repeats a Wi-Fi scan request every 30 seconds on a background thread for as long as the
 * auto-connect setting is on and the loop has not been stopped. requestWiFiScan interrupts any
 * earlier thread and starts a new one. stopWiFiScan clears the shared flag and interrupts the
 * thread, which then leaves the loop from its sleep.
 */
package jp.co.welrirel.printsystem;

import android.net.wifi.WifiManager;
import android.util.Log;

import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;

public class WiFiScanManager{

	private WifiManager mWifiManager = null;
	private SettingsSharedPref mSettingsSharedPref;
	private WiFiScanManagerThread mWiFiScan = null;
	private boolean isEnableWiFiScanThread = true;
	private static final String TAG = "WiFiScanManager";
	private static final long SCAN_DURATION = 	30000;    // m秒


	public WiFiScanManager(WifiManager paramWifiManager,SettingsSharedPref paramSettingsSharedPref){
		mWifiManager =paramWifiManager;
		mSettingsSharedPref = paramSettingsSharedPref;
	}

	public void requestWiFiScan(){
		if (mWiFiScan != null ){
			mWiFiScan.interrupt();
			mWiFiScan = null;
		}

		isEnableWiFiScanThread = true;
		mWiFiScan = new WiFiScanManagerThread();
		mWiFiScan.start();
	}


	public void stopWiFiScan(){
		isEnableWiFiScanThread = false;
		if (mWiFiScan != null  && mWiFiScan.isAlive()){
			mWiFiScan.interrupt();
			Log.d(TAG, "wifiManager.stopScan()");
		}
	}

	private class WiFiScanManagerThread extends Thread {

		public void run() {
			boolean retsult = false;
			// Both conditions are checked once per pass, so a change takes effect after the
			// current 30-second sleep unless the thread is interrupted. With Wi-Fi off, a pass
			// only sleeps.
			while(mSettingsSharedPref.getConnectWifiAuto() && isEnableWiFiScanThread) {

				if(mWifiManager.isWifiEnabled()){
					retsult = mWifiManager.startScan();
					Log.d(TAG, "wifiManager.startScan() : " +retsult );
				}
				try {
					Thread.sleep(SCAN_DURATION);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			Log.d(TAG, "wifiManager exit");
		}

	}
}
