/*
 * Turns system broadcasts about Wi-Fi, network connection and the GPS provider into integer event
 * codes, then passes each code to the presenter of the activity that received the broadcast. The
 * activity's class decides which broadcasts are examined. Print and scan screens watch whether
 * Wi-Fi is enabled and the Wi-Fi network state. Map and top screens watch the GPS provider,
 * whether Wi-Fi is enabled when the network state changes, and connectivity changes. Codes are
 * gathered into a list first and then dispatched in order, and nothing is kept between broadcasts.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.printsmash.TopScreenActivity;
import jp.co.welrirel.printsystem.printsmash.view.map.MapActivity;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintActivity;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanActivity;

public class CustomBroadcastReceiver extends BroadcastReceiver {

    /**
     * Event codes handed to each presenter's onBroadcastReceive; every value is distinct, so a
     * presenter can switch on them directly.
     */
    public static final int GPS_ON = 11000;
    public static final int GPS_OFF = 10000;

    public static final int WIFI_ON = 20000;
    public static final int WIFI_OFF = 21000;

    public static final int INTERNET_CONENCT = 30000;
    public static final int INTERNET_DISCONENCT = 31000;

    @Override
    public void onReceive(Context context, Intent intent) {

        Integer state;
        // Codes are collected here and dispatched afterwards, so the lookup of the target
        // presenter happens in a single loop.
        ArrayList<Integer> events = new ArrayList<Integer>();

        if(context instanceof PrintActivity || context instanceof ScanActivity){
            if(intent.getAction().matches(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // The Wi-Fi service is taken from the application context, and the event reports
                // the current enabled state rather than anything carried in the intent.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    events.add(WIFI_ON);
                } else {
                    events.add(WIFI_OFF);
                }
            }

            if(intent.getAction().matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
                // A missing NetworkInfo extra yields no event, and states other than CONNECTED and
                // DISCONNECTED, such as CONNECTING, are ignored.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo.State netState = networkInfo.getState();

                    if(netState == NetworkInfo.State.CONNECTED){
                        events.add(INTERNET_CONENCT);
                    } else if(netState == NetworkInfo.State.DISCONNECTED){
                        events.add(INTERNET_DISCONENCT);
                    }
                }
            }
        } else if(context instanceof MapActivity || context instanceof TopScreenActivity){

            // The GPS code is read from LocationManager when the broadcast arrives, so it reflects
            // the provider's current state and not the intent's contents.
            if(intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)){
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if(!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ){
                    events.add(GPS_OFF);
                }else{
                    events.add(GPS_ON);
                }
            }

            // In this branch a network-state broadcast reports whether Wi-Fi is enabled, not
            // whether it is connected, unlike the print and scan branch.
            if(intent.getAction().matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    events.add(WIFI_ON);
                } else {
                    events.add(WIFI_OFF);
                }
            }

            // Unlike the print and scan branch, a missing NetworkInfo extra here counts as a
            // disconnect, as does any state where isConnected() is false.
            if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                 NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netInfo != null && netInfo.isConnected()) {
                    events.add(INTERNET_CONENCT);
                } else {
                    events.add(INTERNET_DISCONENCT);
                }
            }
        }

        // Event check
        for (int i = 0; i < events.size(); i++) {
            // Each code goes to the presenter of the same activity class that produced it, so the
            // cast in each branch matches the earlier instanceof check.
            state = events.get(i);
            // Call target presenter
            if(context instanceof TopScreenActivity){
                ((TopScreenActivity)context).getPresenter().onBroadcastReceive(state);
            } else if(context instanceof MapActivity){
                ((MapActivity) context).getPresenter().onBroadcastReceive(state);
            } else if(context instanceof PrintActivity){
                ((PrintActivity) context).getPresenter().onBroadcastReceive(state);
            } else if(context instanceof ScanActivity){
                ((ScanActivity) context).getPresenter().onBroadcastReceive(state);
            } else {
                Log.i("Receiver", "state loop, else catch");
            }
        }

    }

}
