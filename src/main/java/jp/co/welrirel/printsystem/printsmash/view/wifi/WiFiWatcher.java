/*
 * Keeps a request open for a Wi-Fi network with internet capability and tracks the network the
 * system offers for it. Each requestManage raises a static counter shared by all instances and
 * requests only if no request is marked active. Each unregistManage lowers the counter and
 * unregisters the callback once it reaches zero. The inner callback stores the available network
 * in mNetwork, clears it when that network is losing or lost, and getNetwork exposes it.
 * Constructing a new watcher resets the shared counter to zero.
 */
package jp.co.welrirel.printsystem.printsmash.view.wifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import androidx.core.app.ActivityCompat;
import android.util.Log;

import jp.co.welrirel.printsystem.DebugLog;

/**
 * Watches Wifi for changes in its state
 */
@SuppressLint("NewApi")
public class WiFiWatcher {

    private Context mContext;
    /**
     * Holds the network last handed to the callback; it is null before onAvailable, after a loss
     * and after unregisterNetwork.
     */
    private Network mNetwork;
    /**
     * Created on the first request and reused by later ones; it is set to null only after a
     * successful unregister, so the next request builds a fresh callback.
     */
    private MyNetworkCallback mNetworkCallback;
    /**
     * Set before the permission check, so a request skipped for lack of permission still counts as
     * made and blocks requestManage until unregisterNetwork clears it.
     */
    private boolean requestConnectFlg = false;
    /**
     * True only when the last requestNetwork call threw; a skipped request leaves it unchanged.
     */
    private boolean requestFailedFlg = false;
    /**
     * Shared by every instance and read or changed only through the synchronized static accessors,
     * which use the class lock.
     */
    private static int startActivityNum =0;

    private static String TAG = "WiFiWatcher";

    public WiFiWatcher(Context ctx) {
        Log.d(TAG, "WiFiWatcher(Context ctx)");
        Log.i(TAG, "WiFiWatcher(Context ctx)");
        mContext = ctx;
        requestConnectFlg = false;
        requestFailedFlg = false;
        mNetwork = null;
        // Resetting the shared count here discards counts recorded through any earlier watcher.
        setStartActivityNum(0);
    }

    public Network getNetwork() {
        Log.d(TAG, " getNetwork ");
        Log.i(TAG, " getNetwork ");
        return mNetwork;
    }

    public boolean getRequestFailedFlag() {
        Log.i(TAG, " requestFailedFlg: " + requestFailedFlg);
        return requestFailedFlg;
    }

    /**
     * Do network request in API 21+, look for a Wifi network with Internet capability
     */
    public void networkRequest() {
        Log.i(TAG, " networkRequest ");

        Log.d(TAG, "networkRequest() start");
        Log.i(TAG, "networkRequest() start");

        // When the service is unavailable, nothing is requested and requestConnectFlg keeps its
        // old value.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Log.i(TAG, "(connectivityManager == null) : " + (connectivityManager == null));
        if (connectivityManager == null) {
            Log.d(TAG, "networkRequest() connectivityManager == null");
            Log.i(TAG, "networkRequest() connectivityManager == null");
            return;
        }

        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
        networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkRequest networkRequest = networkRequestBuilder.build();
        // Reusing one callback object lets unregisterNetwork remove the same object that was
        // registered.
        if (mNetworkCallback == null) {
            Log.d(TAG, "networkRequest() mNetworkCallback == null");
            Log.i(TAG, "networkRequest mNetworkCallback == null");
            mNetworkCallback = new MyNetworkCallback();
        }
        Log.i(TAG, "(mNetworkCallback == null) : " +  (mNetworkCallback == null));

        requestConnectFlg = true;
        // Without CHANGE_NETWORK_STATE the system call is skipped and only a log line records it.
        if (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.CHANGE_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED){
            Log.i(TAG, "networkRequest() applying callback");
            try {
                // Any exception from the system call is caught and recorded in requestFailedFlg
                // instead of reaching the caller.
                connectivityManager.requestNetwork(networkRequest, mNetworkCallback);
                requestFailedFlg = false;
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred during requestNetwork call", e);
                requestFailedFlg = true;
            }
        } else {
            Log.i(TAG, "networkRequest() not permitted");
        }
    }

    /**
     * Release Network
     */
    public void unregisterNetwork() {
        DebugLog.d(TAG, "unregisterNetwork() start");
        try {
            // With no callback there is nothing to unregister, and only the finally block runs.
            if (mNetworkCallback != null) {
                DebugLog.d(TAG, "unregisterNetwork() mNetworkCallback != null");
                Log.i(TAG, "unregisterNetwork() mNetworkCallback != null");

                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(mNetworkCallback);

                    // Cleared only after unregistering succeeds, so a throwing call keeps the
                    // callback for a later attempt.
                    mNetworkCallback = null;
                } else {
                    DebugLog.d(TAG, "unregisterNetwork() connectivityManager == null");
                    Log.i(TAG, "unregisterNetwork() connectivityManager == null");

                }
            }
        } catch (IllegalArgumentException e) {
            // unregisterNetworkCallback throws this when the callback is not registered; it is
            // logged and unregistering continues to the finally block.
            Log.e(TAG, "IllegalArgumentException", e);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        } finally{
            // Runs even when unregistering throws, so the stored network is dropped and the next
            // requestManage issues a new request.
            mNetwork = null;
            requestConnectFlg = false;
        }
    }

    /**
     * Callback class for API 21+ Network
     */
    class MyNetworkCallback extends ConnectivityManager.NetworkCallback {
        public MyNetworkCallback(){
            Log.i(TAG, " MyNetworkCallback ");
        }
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Log.i(TAG, " NetworkCallback.onAvailable ");
            Log.d(TAG, "NetworkCallback#after super.onAvailable(network) Wi-Fi[" + network.toString() + "]");
            Log.i(TAG, "NetworkCallback#after super.onAvailable(network) Wi-Fi[" + network.toString() + "]");

            // The first available network is stored; a different network later replaces it, and
            // the same network leaves it as it is.
            if (mNetwork == null) {
                Log.d(TAG, "NetworkCallback#onAvailable network == null");
                Log.i(TAG, "NetworkCallback#onAvailable network == null");
                mNetwork = network;
            } else {
                Log.d(TAG, "NetworkCallback#onAvailable network != null");
                Log.i(TAG, "NetworkCallback#onAvailable network != null");

                // Network.equals compares the underlying network id, so a new Network object for
                // the same network is not treated as a change.
                if ( mNetwork.equals(network) ==false) {
                    Log.d(TAG, "NetworkCallback#onAvailable network equal");
                    Log.i(TAG, "NetworkCallback#onAvailable network equal");
                    mNetwork = network;
                }
            }
        }

        /**
         * Only logs; capability changes never alter mNetwork.
         */
        @Override
        public void onCapabilitiesChanged(Network network,
                                          NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            Log.i(TAG, " NetworkCallback.onCapabilitiesChanged ");
            Log.i(TAG, "NetworkCallback#onCapabilitiesChanged()"
                    + "  network:" + network.toString()
                    + " networkCapabilities = " + networkCapabilities.toString());
        }

        /**
         * Only logs; link changes leave mNetwork untouched.
         */
        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            Log.i(TAG, " NetworkCallback.onLinkPropertiesChanged ");
            Log.i(TAG, "NetworkCallback#onLinkPropertiesChanged()"
                    + "  network:" + network.toString()
                    + " linkProperties = " + linkProperties.toString());

        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            Log.i(TAG, " NetworkCallback.onLosing ");
            Log.i(TAG, "NetworkCallback#onLosing()"
                    + "  network:" + network.toString()
                    + " maxMsToLive = " + maxMsToLive);
            // Clears the stored network as soon as it starts losing, even before onLost; a losing
            // network other than the stored one is ignored.
            if ( mNetwork != null && mNetwork.equals(network) == true) {
                Log.d(TAG, "NetworkCallback#onLosing network set null");
                Log.i(TAG, "NetworkCallback#onLosing network set null");
                mNetwork = null;
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Log.i(TAG, " NetworkCallback.onLost ");

            Log.d(TAG, "NetworkCallback#after onLost.onAvailable(network) Wi-Fi[" + network.toString() + "]");
            Log.i(TAG, "NetworkCallback#after onLost.onAvailable(network) Wi-Fi[" + network.toString() + "]");

            // Same rule as onLosing; if onLosing has already cleared the field, this does nothing.
            if ( mNetwork != null && mNetwork.equals(network) == true) {
                Log.d(TAG, "NetworkCallback#onLost network set null");
                mNetwork = null;
            }
        }
    }


    /**
     * This method instantiate network request and network callback class
     */
    public void requestManage() {
        // The count rises on every call, even while a request is active, so each call needs a
        // matching unregistManage; with two started activities the count goes 1 then 2 and only
        // one request is made.
        incStartActivityNum();
        if(!requestConnectFlg){
            networkRequest();
        }
    }

    /**
     * This method instantiate unregistration of network request and network callback class
     * when no started activity remains
     */
    public void unregistManage() {
        // With a count of 2, the first call leaves 1 and returns; the second leaves 0 and
        // unregisters.
        decStartActivityNum();
        if (getStartActivityNum() > 0) {
            return;
        }
        unregisterNetwork();
    }

    /**
     * This method returns the number of started activities
     * @return number of started activities
     */
    synchronized public static int getStartActivityNum() {
        // Synchronized with the other accessors, so a read never overlaps an increment or
        // decrement on another thread.
        return startActivityNum;

    }
    private synchronized static void setStartActivityNum(int i) {
        startActivityNum =i;

    }
    private synchronized static void incStartActivityNum() {
        startActivityNum++;
    }
    private synchronized static void decStartActivityNum() {
        // The floor at zero means an extra unregistManage leaves the count at 0 and unregisters
        // again instead of going negative.
        if (startActivityNum > 0)
            startActivityNum--;
    }
}
