/*
 * On each broadcast it receives, rebuilds its Wi-Fi state in init, shows a toast about the
 * connection to any SSID from CommonIFData's list, and, when auto-connect is on, joins the first
 * listed SSID found in the latest scan results. init reads the connection info, the SSID list and
 * the scan results, picks the NetworkInfo to judge, and prepares a WPA-PSK WifiConfiguration for
 * the match. onReceive then calls updateDisplay for toasts and autoConnect to enable or add that
 * network. The toast lives in a static field so a later broadcast can cancel the one shown before.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;

public class AutoConnectListener extends BroadcastReceiver {
	
	/**
	 * Milliseconds the connecting toast is kept up; CustomToast repeats its short toast to cover
	 * this span.
	 */
	private final long TOAST_DURATION = 60000;
	
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;
	private WifiConfiguration conf;
	private ConnectivityManager connManager;
	private List<ScanResult> access_points;
	private List<WifiConfiguration> configured_access_points;
	/**
	 * SSIDs from CommonIFData, used with contains to tell whether a network is one of the listed
	 * access points.
	 */
	private List<String> sharp_access_points;
	private String[] ssids;
	private String available_ssid;
	private String intentAction;
	private boolean isWifiEnabled;
	private boolean isSoftAPAvailable;
	private boolean isConnected;
	private Intent mIntent;
	
	/**
	 * Static so a receiver handling a later broadcast can cancel the toast an earlier one left
	 * showing.
	 */
	public static CustomToast toastDisplay;
	private NetworkInfo networkInfo;
	private String wifi_ssid;
	private String wifi_password;
	
	private Context mContext;
	private SettingsSharedPref settingsSharedPref;

	/**
	 * 初期化処理
	 *
	 * @param context
	 * @param intent
	 */
	public void init(Context context, Intent intent){
		// A NullPointerException or SecurityException stops init part way and is only logged, so
		// onReceive goes on with whatever fields were set before it; a failure after
		// isSoftAPAvailable is reset leaves it false, so no auto-connect follows.
		try {
			mContext = context.getApplicationContext();
			mIntent = intent;
			settingsSharedPref = new SettingsSharedPref(context);
			wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			conf = new WifiConfiguration();
			
			// Wi-Fiの有効/無効チェック
			isWifiEnabled = wifiManager.isWifiEnabled();
			isSoftAPAvailable = false;
			
			// 実行中のインテントアクション
			intentAction = mIntent.getAction();
			
			// WifiInfo reports the SSID wrapped in double quotes, so they are removed to compare
			// it with the bare SSIDs in the list.
			wifi_ssid = wifiInfo.getSSID().replace("\"", "");
			wifi_password ="WIFI_PASSWORD";
			
			// SSIDリスト取得
			ssids = CommonIFData.getSsidList();
			sharp_access_points = Arrays.asList(ssids);
			
			// WiFiのアクセスポイントリスト取得
			access_points = wifiManager.getScanResults();
			
			connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// ネットワーク状態変更の場合
			if(intentAction.matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
				// インテントに含まれるWifiのネットワーク情報
				networkInfo = (NetworkInfo) mIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO); 
			}else{
				// 現在のWifiのネットワーク情報(アクセスポイント)
				networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			}
			
			// Wifiが接続状態か調べる
			isConnected = (networkInfo.getState() == NetworkInfo.State.CONNECTED);
			
			// 検索したアクセスポイントリスト、対応アクセスポイントリストからソフトAPがリアルAPに接続可能か否かを調べる
			if(!isListNullOrEmpty(access_points)){
				// The order of CommonIFData's list decides precedence: the first listed SSID
				// present in the scan wins and the labelled break leaves both loops. For example,
				// with list [A, B] and a scan that sees B then A, A is chosen.
				outerFor:
					for(String shard_ssid : ssids){
						for(ScanResult apResult : access_points){
							if(apResult.SSID.equals(shard_ssid)){
								// ソフトAPとリアルAPが適合した場合
								available_ssid = apResult.SSID;
								// WifiConfiguration expects a text SSID and an ASCII passphrase
								// inside double quotes, hence the format calls here and for
								// preSharedKey.
								conf.SSID = String.format("\"%s\"", available_ssid);
								// The profile allows WPA and RSN with TKIP or CCMP, so it matches
								// whichever of these the access point offers.
								conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);	
								conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
								conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
								conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
								conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
								conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
								conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
								conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
								conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
								conf.preSharedKey = String.format("\"%s\"", wifi_password);					
								isSoftAPAvailable = true;
								break outerFor;
							}
						}
					}
			}
		} catch(NullPointerException npe){
			Log.e("AutoConnectListener", "NullPointerException : " + npe.getMessage());
		} catch(SecurityException se){
			Log.e("AutoConnectListener", "SecurityException : " + se.getMessage());
		}
	}
	
	/**
	 * Cancels any toast still showing, then keeps this one up for TOAST_DURATION through
	 * CustomToast's repeated posts.
	 */
	public void showConnecting(String ssid){
			if(toastDisplay != null){
				toastDisplay.cancel(true);
			}
			toastDisplay = CustomToast.makeText(
				 	mContext,
				 	String.format(mContext.getString(R.string.auto_connecting_toast), ssid),
				 	TOAST_DURATION);
			
			toastDisplay.show();
	}
	
	/**
	 * The two-argument factory gives a single long toast with no repeats, which also replaces a
	 * still-running connecting toast.
	 */
	public void showConnected(String ssid){
			if(toastDisplay != null){
				toastDisplay.cancel(true);
			}
		
		 	toastDisplay = CustomToast.makeText(
		 			mContext, 
		 		String.format(mContext.getString(R.string.auto_connect_success_toast), ssid));
		 	toastDisplay.show();
	}
	
	public void showDisconnected(String ssid){
			if(toastDisplay != null){
				toastDisplay.cancel(true);
			}
		
		 	toastDisplay = CustomToast.makeText(
		 			mContext, 
		 			String.format(mContext.getString(R.string.auto_connect_failed_toast), ssid));
		 	toastDisplay.show();
	}
	
	public void showConnectionFailed(){}
	
	public void toastCancel(){
		if(toastDisplay != null){
			toastDisplay.cancel(true);
		}
	}
	
	public void checkLocationSetting(){}
	
	/**
	 * Returns one more than the highest priority among configured_access_points, or 0 when that
	 * list is null or empty; for example, priorities 3, 7 and 5 give 8. The list must be loaded
	 * first, as autoConnect does just before calling this.
	 */
	public int getMaxPrio(){
		int priority = 0;

		if(!isListNullOrEmpty(configured_access_points)){
			Iterator<WifiConfiguration> it = configured_access_points.iterator();
			while(it.hasNext()){
				WifiConfiguration conf = it.next();
				// 登録済みの最大値より大きい値にする
				if(conf.priority >= priority){
					priority = conf.priority + 1;
				}
			}
		}
		return priority;
	}

	/**
	 * 画面表示
	 */
	public void updateDisplay(){
		// Only network-state broadcasts for a listed SSID show a toast: CONNECTING a 60-second
		// one, CONNECTED and DISCONNECTED a single long one, and other states leave the current
		// toast as it is. Moving to an SSID outside the list cancels the toast.
		if(networkInfo != null && wifiInfo != null){
			// インテントアクションがWifiStateKeyの場合
			if(intentAction.matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)){		
				String connectedSSID = getConnectedSSID();
				// 接続ネットワークがソフトAPと一致しない場合
				if(!sharp_access_points.contains(connectedSSID)){
					toastCancel();
					if(isListNullOrEmpty(access_points)){
						// ロケーションサービス OFF
						checkLocationSetting();
					}
				}else{
					// ソフトAPに接続・接続中の場合、状態をトースト表示
					switch(networkInfo.getState()){
					case CONNECTING:
						showConnecting(connectedSSID);
						break;
					case DISCONNECTED:
						showDisconnected(connectedSSID);
						break;
					case CONNECTED:
						showConnected(connectedSSID);
						break;
					}
					switch(networkInfo.getDetailedState()){
					case FAILED:
					case VERIFYING_POOR_LINK:
						showConnectionFailed();
						break;
					}
				}
				// 受信したインテントアクションがWifiScanKeyの場合
			}else if(intentAction.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){
				if(isListNullOrEmpty(access_points)){
					// ロケーション OFF => ロケーション ON
					checkLocationSetting();
				}
			}
		}
	}

	/**
	 * Returns an empty string when WifiInfo has no SSID, otherwise the SSID with its quotes
	 * removed.
	 */
	private String getConnectedSSID(){
		String ssid = wifiInfo.getSSID();
		if(isStringNullOrEmpty(ssid)){
			Log.d("AutoConnectListener", "wifiInfo connectedSSID : null");
			ssid = "";
		}else{
			ssid = ssid.replace("\"", "");
		}
		return ssid;
	}
	
	/**
	 * 自動接続
	 */
	private void autoConnect(){
		// Acts only for scan-results broadcasts while the current network is not a listed SSID. If
		// the prepared SSID is already configured, that entry is enabled and reconnected.
		// Otherwise conf is added with a priority above every configured one, enabled, saved and
		// updated. A null configured list returns without connecting.
		boolean isRegistedAP = false; 
		
		// インテントアクションがWifiScanKeyの場合
		if(intentAction.matches(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){
				// 現在接続中のネットワークがソフトAPでない場合
				if(!sharp_access_points.contains(wifi_ssid)){
					// WiFiのコンフィグレーションリスト取得
					configured_access_points = wifiManager.getConfiguredNetworks();
					if(configured_access_points == null){
						return;
					}
					// プライオリティ最大値取得
					conf.priority = getMaxPrio();
					
					isRegistedAP=false;
					Iterator<WifiConfiguration> it = configured_access_points.iterator();
					while(it.hasNext()){
						WifiConfiguration wc = it.next();
						// Both SSIDs carry their surrounding quotes here, so the comparison is
						// like for like, ignoring case.
						if(conf.SSID.equalsIgnoreCase(wc.SSID)){
							isRegistedAP=true;
							break;
						}
					}
					if(isRegistedAP){
						it = configured_access_points.iterator();
						while(it.hasNext()){
							WifiConfiguration wc = it.next();
							if(conf.SSID.equalsIgnoreCase(wc.SSID)){					
								// コンフィグレーションリストからAPのネットワークIDを取得し接続
								int networkID = wc.networkId;
								wifiManager.enableNetwork(networkID, true);
								wifiManager.reconnect();
								break;
							}
						}	
					}else{
						// 未登録の場合
						int id = wifiManager.addNetwork(conf);
						wifiManager.enableNetwork(id, true);
						wifiManager.reconnect();
						// 接続設定の保存
						wifiManager.saveConfiguration();
						// プライオリティを設定
						wifiManager.updateNetwork(conf);
					}
				}
		}
	}

	/* (非 Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// init must run first because every later step reads the fields it sets for this
		// broadcast.
		init(context, intent);
		
		// アプリ起動初回
		if(isInitialStickyBroadcast()){
			return;
		}
		
		// Toast表示(設定画面もToast表示するため、タブ選択の制限はしないが再確認)
		// アクセス権限、Wi-Fi有効、設定がされているのは自動接続が同じ
		if(settingsSharedPref.getConnectWifiAuto()){
			updateDisplay();
		}	
		
		// 自動接続
		// アクセス権限、Wi-Fi有効、設定がされていることが前提で自動接続
		if(isWifiEnabled 
		   && settingsSharedPref.getConnectWifiAuto()
		   && isSoftAPAvailable){
			autoConnect();
		}
	}
	
	/**
	 * リストがnullか空かを判定
	 * @param arrayList
	 * @return
	 */
	private boolean isListNullOrEmpty(List<?> arrayList){
		return arrayList == null || arrayList.isEmpty();
	}
	
	/**
	 * 文字列がnullか空かを判定
	 * @param s
	 * @return
	 */
	private boolean isStringNullOrEmpty(String s){
		return s == null || s.isEmpty();
	}
}
