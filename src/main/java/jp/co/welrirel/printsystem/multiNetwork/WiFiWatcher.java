/*
 * Keeps a request for a Wi-Fi network with internet capability registered with ConnectivityManager
 * and tracks the Network the system offers for it. networkRequest registers the inner callback:
 * onAvailable stores the network in mNetwork, and onLosing and onLost clear it, so getNetwork
 * returns null until a Wi-Fi network arrives and again after it goes. requestManage and
 * unregistManage work as a counted pair over a static counter. The request is dropped only when
 * the count falls to zero and neither CommonIFData flag is set.
 */
package jp.co.welrirel.printsystem.multiNetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.DebugLog;

@SuppressLint("NewApi")
public class WiFiWatcher {
	private static String TAG = "WiFiWatcher";
	private Context mContext;
	/**
	 * Set just before requestNetwork and cleared by unregisterNetwork, so requestManage does not
	 * register a second request while one is active.
	 */
	private boolean requestConnectFlg = false;
	private Network mNetwork;
	private MyNetworkCallback mNetworkCallback;

	/**
	 * Static, so every WiFiWatcher instance shares this count; the constructor resets it to zero.
	 */
	private static int startActivityNum = 0;

	public WiFiWatcher(Context ctx) {
		Log.d(TAG,"WiFiWatcher(Context ctx)");
		mContext = ctx;
		requestConnectFlg = false;
		mNetwork = null;
		setStartActivityNum(0);
	}

	public Network getNetwork(){
		return mNetwork;
	}

	public void networkRequest() {
		DebugLog.d(TAG,"networkRequest() start");
		ConnectivityManager connectivityManager	= (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null) {
			DebugLog.d(TAG,"networkRequest() connectivityManager == null");
			return;
		}

		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		NetworkRequest networkRequest = builder.build();

		// The callback object is reused until unregisterNetwork clears it.
		if(mNetworkCallback == null) {
			DebugLog.d(TAG,"networkRequest() mNetworkCallback == null");
			mNetworkCallback = new MyNetworkCallback();
		}

		requestConnectFlg = true;
		connectivityManager.requestNetwork(networkRequest, mNetworkCallback);
	}

	public void unregisterNetwork(){
		DebugLog.d(TAG,"unregisterNetwork() start");

		if(mNetworkCallback != null) {
			DebugLog.d(TAG,"unregisterNetwork() mNetworkCallback != null");
			ConnectivityManager connectivityManager	= (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityManager == null) {
				DebugLog.d(TAG,"unregisterNetwork() connectivityManager == null");
				// Returning here leaves mNetwork and requestConnectFlg unchanged.
				return;
			}

			connectivityManager.unregisterNetworkCallback(mNetworkCallback);
			mNetworkCallback = null;
		}
		// Cleared even when no callback was registered, so a later requestManage registers afresh.
		mNetwork = null;
		requestConnectFlg = false;
	}

	public void requestManage(){
		DebugLog.d(TAG,"requestManage() start");
		incStartActivityNum();
		if(requestConnectFlg == false) networkRequest();
	}

	public void unregistManage(){
		DebugLog.d(TAG,"unregistManage() start");
		decStartActivityNum();
		if(getStartActivityNum() > 0) {
			DebugLog.d(TAG,"unregistManage() getStartActivityNum() > 0");
		}
		else {
			// While a transfer or access is flagged, the request stays registered even at a count
			// of zero. Example: two requestManage calls give count 2 with one request; the first
			// unregistManage leaves 1 and keeps it, and the second reaches 0 and unregisters.
			if(CommonIFData.getInTransFlag() || CommonIFData.getInGetAccessFlag()) {

			}
			else {
				DebugLog.d(TAG,"unregistManage() CommonIFData.getInTransFlag() true");
				unregisterNetwork();
			}
		}
	}

	public static synchronized int getStartActivityNum(){
		return startActivityNum;
	}
	private static synchronized void setStartActivityNum(int nNum){
		startActivityNum = nNum;
	}
	private static synchronized void incStartActivityNum(){
		startActivityNum++;
	}
	private static synchronized void decStartActivityNum(){
		// Floors at zero, so surplus unregistManage calls never make the count negative.
		if(startActivityNum > 0) startActivityNum--;
	}

	class MyNetworkCallback extends ConnectivityManager.NetworkCallback {
		@Override
		public void onAvailable(Network network) {
			super.onAvailable(network);
			DebugLog.d(TAG, "NetworkCallback#after super.onAvailable(network) Wi-Fi[" + network.toString() + "]");

			// Adopts the network if none is stored or it differs from the stored one; an equal
			// network leaves the field as it is.
			if (mNetwork == null) {
				DebugLog.d(TAG, "NetworkCallback#onAvailable network == null");
				mNetwork = network;
			} else {
				DebugLog.d(TAG, "NetworkCallback#onAvailable network != null");
				if (mNetwork.equals(network) == false) {
					DebugLog.d(TAG, "NetworkCallback#onAvailable network equal");
					mNetwork = network;
				}
			}
		}

		@Override
		public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
			super.onCapabilitiesChanged(network, networkCapabilities);
			DebugLog.i(TAG, "NetworkCallback#onCapabilitiesChanged()  network:" + network.toString() 
					+ " networkCapabilities = " + networkCapabilities.toString());
		}

		@Override
		public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
			super.onLinkPropertiesChanged(network, linkProperties);
			DebugLog.i(TAG, "NetworkCallback#onLinkPropertiesChanged()  network:" + network.toString() 
					+ " linkProperties = " + linkProperties.toString());
		}

		@Override
		public void onLosing(Network network, int maxMsToLive) {
			super.onLosing(network, maxMsToLive);
			DebugLog.i(TAG, "NetworkCallback#onLosing()  network:" + network.toString() 
					+ " maxMsToLive = " + maxMsToLive);

			// Only the stored network is cleared; losing some other network leaves mNetwork
			// intact.
			if (mNetwork == null) {
			} else {
				if (mNetwork.equals(network)) {
					DebugLog.d(TAG, "NetworkCallback#onLosing network set null");
					mNetwork = null;
				}
			}
		}

		@Override
		public void onLost(Network network) {
			super.onLost(network);
			DebugLog.d(TAG, "NetworkCallback#after onLost.onAvailable(network) Wi-Fi[" + network.toString() + "]");

			// Same matching as onLosing, so a lost network that is not the stored one is ignored.
			if (mNetwork == null) {
			} else {
				if (mNetwork.equals(network)) {
					DebugLog.d(TAG, "NetworkCallback#onLost network set null");
					mNetwork = null;
				}
			}
		}

	}

}
