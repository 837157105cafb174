/*
 * Keeps track of the Wi-Fi link to a device whose SSID is in CommonIFData.getSsidList(), and
 * connects to it on request. getInstance must run first: it fills the lateinit services, registers
 * the receiver for network-state and scan-result broadcasts, and starts a thread that asks for a
 * scan every 30 seconds. The companion fields wifiState, detectedSSID, mNetwork and mIpAddress are
 * shared by the ConnectivityManager callback, the broadcast receiver and the public queries, so
 * they are volatile. Each broadcast first refreshes detectedSSID from the scan results and may
 * adopt an existing connection. In specific mode it then calls connectWifi, which uses saved
 * WifiManager configurations below API 29 and a WifiNetworkSpecifier request from API 29 on.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import java.net.Inet4Address
import jp.co.welrirel.printsystem.CommonIFData
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager

/**
 * The only instance state is wifiToastManager; everything else lives in the companion object so
 * the static callback and scan thread can read and write it.
 */
class WifiController : BroadcastReceiver() {

    /**
     *  WiFi形態
     */
    enum class WifiState{
        /**
         * No attempt in progress; onReceive and setSpecificWifiMode start connectWifi only from
         * this state.
         */
        IDLE,
        /**
         * Set by connectWifi and by supplicant or network-info states that show association under
         * way.
         */
        CONNECTING,
        /**
         * Set once a matching network is found, by the callback, by onReceive or by
         * showPieConnectionToast.
         */
        CONNECTED,
        /**
         * Set only by onUnavailable, and reported by isUserCanceled.
         */
        CANCELED,
    }

    companion object {
        private const val TAG = "WifiController"
        // シングルトン
        @Volatile
        private var instance: WifiController? = null

        // コンテキスト
        private lateinit var context: Context

        // ConnectivityManager
        private lateinit var connectivityManager: ConnectivityManager

        // WifiManager
        private lateinit var wifiManager : WifiManager

        // スキャンスレッド生存フラグ
        private var isEnableWifiScanThread = true

        // WiFiモデル
        @Volatile
        private var wifiState = WifiState.IDLE

        // 接続済みネットワーク
        @Volatile
        private var mNetwork : Network? = null

        // SSID
        @Volatile
        private var detectedSSID = ""

        // 機能UCマネージャ
        private lateinit var firebaseAnalyticsManager : FireBaseAnalyticsManager

        /**
         * Turned on by setSpecificWifiMode and turned off by it or by onUnavailable; while it is
         * off, onReceive never starts a connection or shows toasts.
         */
        @Volatile
        private var isSpecificWifiMode = false

        // 要求失敗状態
        @Volatile
        private var isRequestFailed: Boolean = false

        // IPアドレス
        @Volatile
        private var mIpAddress: String? = null
        /**
         * Holds the prefix-length text after the slash of the matched link address, for example
         * "24".
         */
        @Volatile
        private var mIpPrefix: String? = null

        // SCAN間隔
        private const val SCAN_DURATION = 30 * 1000L // ms

        // 192.168.137.0 (リトルエンディアン)
        private const val SHARP_WF_IP_ADDRESS : Int = 0x89_A8_C0

        /**
         * インスタンス取得
         */
        fun getInstance(context: Context) : WifiController {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two racing threads from registering
            // receivers and starting scan threads twice.
            return instance ?: synchronized(this) {
                instance ?: WifiController.initializer(context).also {
                    // Both actions are delivered to onReceive of this one object; the
                    // network-state action is sticky, so it arrives right after registration.
                    context.registerReceiver(it, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
                    context.registerReceiver(it, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))

                    // The thread is created once with the instance and runs until
                    // isEnableWifiScanThread turns false or it is interrupted.
                    wifiScanThread = WifiScanThread()
                    wifiScanThread.start()

                    // The instance is published only after registration, so a later caller that
                    // sees it non-null finds the receiver and thread already running.
                    instance = it
                }
            }
        }

        /**
         * 初期化
         */
        private fun initializer(context: Context): WifiController {
            // This is the new receiver object that getInstance registers and stores, not a
            // Context.
            val applicationContext = WifiController()

            // コンテキスト
            this.context = context
            // ConnectivityManager
            connectivityManager = this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // WifiManager
            wifiManager = this.context.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // ネットワーク制御
            prepareRequestNetwork()

            // firebase
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            // prepareRequestNetwork runs before this assignment, so callback code that reaches
            // firebaseAnalyticsManager depends on this line having run.
            firebaseAnalyticsManager = FireBaseAnalyticsManager(firebaseAnalytics)

            return applicationContext
        }

        /**
         * One callback object is shared by the request in prepareRequestNetwork and the one in
         * connectWifi; it runs on the ConnectivityManager callback thread.
         */
        private val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Only Wi-Fi networks that are validated and lack internet capability pass, which
                // excludes ordinary internet access points.
                if (isWifiNetwork(network)) {
                    // connectionInfo.ssid is quoted, so the substring below turns "\"ABC\"" into
                    // ABC before it is stored.
                    val connectedSSID: String = wifiManager.connectionInfo.ssid
                    Log.d(TAG, "onAvailable : $connectedSSID")

                    // A network whose SSID is not in the allowed list leaves all state unchanged.
                    if(isValidSSID(connectedSSID)){
                        detectedSSID = connectedSSID.substring(1, connectedSSID.length - 1)

                        mNetwork = network
                        wifiState = WifiState.CONNECTED

                        // WiFi接続成功
                        firebaseAnalyticsManager.setAnalytics(AnalyticsId.WIFI_CONNECT_SUCCESS)
                    }
                }
            }
            // This runs when the request cannot be fulfilled. Specific mode is switched off so
            // onReceive stops retrying, and CANCELED lets isUserCanceled report the outcome.
            override fun onUnavailable() {
                super.onUnavailable()
                Log.d(TAG, "onUnavailable")
                mNetwork = null

                detectedSSID = ""

                isSpecificWifiMode = false
                wifiState = WifiState.CANCELED
            }
            // mNetwork is cleared only when the lost network is the remembered one, but any
            // qualifying Wi-Fi loss sets IDLE.
            override fun onLost(network: Network) {
                super.onLost(network)
                if (isWifiNetwork(network)) {
                    Log.d(TAG, "onLost")
                    // ネットワークが切断された場合ネットワーク情報を破棄
                    if (mNetwork == network) {
                        // On API 29 and above the callback is also unregistered here, which ends
                        // delivery for the specifier request made in connectWifi.
                        mNetwork = null

                        // バージョン判定
                        if(29 <= Build.VERSION.SDK_INT) {
                            // 接続要求をキャンセル
                            connectivityManager.unregisterNetworkCallback(this)
                        }

                    }
                    // IDLE allows the next broadcast in specific mode to call connectWifi again.
                    wifiState = WifiState.IDLE
                }
            }
            // A network that was not yet validated when onAvailable ran is picked up here once its
            // capabilities qualify and its stripped SSID equals the one from the last scan.
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                if (isValidateNetwork(network)) {
                    // SSIDが一致すればネットワークを記憶する
                    val connectedSSID: String = wifiManager.connectionInfo.ssid
                    if (connectedSSID.substring(1, connectedSSID.length - 1) == detectedSSID) {
                        Log.d(TAG, "onCapabilitiesChanged(OK) : $connectedSSID")
                        wifiState = WifiState.CONNECTED
                        mNetwork = network
                    }
                }
            }
            override fun onLinkPropertiesChanged(
                network: Network,
                linkProperties: LinkProperties
            ) {
                // Both IP fields are cleared first, so a link without a matching address leaves
                // them null and isSpecificWifiConnected returns false.
                super.onLinkPropertiesChanged(network, linkProperties)
                // IPアドレスすべてクリア
                mIpAddress = null
                mIpPrefix = null
                // 192.168.137.* のIPアドレスを取得する
                val specificAddrList = linkProperties.linkAddresses.filter { it.address is Inet4Address }
                for (addr in specificAddrList) {
                    Log.i(TAG, "Addr = " + addr)
                    if (addr.toString().startsWith("192.168.137.")) {
                        val arr = addr.toString().split('/')
                        mIpAddress = arr[0]
                        mIpPrefix = arr[1]
                    }
                }
            }
        }

        private lateinit var wifiScanThread: WifiScanThread
        private class WifiScanThread() : Thread() {
            override fun run() {
                while (isEnableWifiScanThread) {
                    // A scan is requested only while Wi-Fi is on; its results come back as a
                    // SCAN_RESULTS_AVAILABLE_ACTION broadcast and are read in scanWifi.
                    if (wifiManager.isWifiEnabled) {
                        Log.d(TAG, "WifiScanThread.startScan() : ${wifiManager.startScan()}")
                    }
                    try {
                        // Waits 30000 ms between requests; an interrupt breaks the loop and ends
                        // the thread.
                        sleep(SCAN_DURATION)
                    }
                    catch (e: InterruptedException) {
                        e.printStackTrace()
                        break
                    }
                }
                Log.d(TAG, "WifiScanThread exit.")
            }
        }

        /**
         * ネットワークを初期化する
         */
        private fun prepareRequestNetwork() {
            // 一般のInternet接続を行うためのネットワークリクエストを設定する
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            // リクエストを送信する
            try {
                // The request asks for any Wi-Fi network without internet capability, so the
                // callback hears about such networks from startup.
                connectivityManager.requestNetwork(request, networkCallback)
                // リクエストを送信したらキャンセルする
                isRequestFailed = false
                // On API 29 and above the callback is unregistered right after the request, which
                // leaves it unregistered so connectWifi can pass it to requestNetwork again.
                if(29 <= Build.VERSION.SDK_INT) {
                    // 接続要求をキャンセル
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
            } catch (e: Exception) {
                Log.e(TAG, "$e: Exception occurred during requestNetwork call")
                // The flag is exposed through getRequestFailedFlag.
                isRequestFailed = true
            }
        }

        //region 公開メソッド
        /**
         * 要求失敗フラグ
         */
        @JvmStatic
        fun getRequestFailedFlag(): Boolean {
            // The value reflects only the latest requestNetwork attempt, made either here at
            // startup or in connectWifi.
            return isRequestFailed
        }

        /**
         * 指定したネットワークが接続可能かどうかを判定するための関数
         */
        @JvmStatic
        fun isValidateNetwork(network: Network): Boolean {
            // This is the same check that isWifiNetwork uses.
            return isValidateCapabilities(network)
        }

        /**
         * ネットワーク接続状況
         */
        @JvmStatic
        fun isConnected(): Boolean {
            // activeNetworkInfo describes the default network, which may be some network other
            // than the device link.
            val networkInfo = connectivityManager?.activeNetworkInfo
            return networkInfo?.isConnected ?: false
        }

        /**
         * 特定ネットワーク接続状況
         */
        @JvmStatic
        fun isSpecificWifiConnected(): Boolean {
            // WIFIST_CONNECTED状態 かつ、IPアドレス取得済みかどうか
            var ret = false
            // All three must hold: state CONNECTED, an allowed SSID found in the last scan, and an
            // address in 192.168.137.x. For example, CONNECTED with mIpAddress null gives false.
            if(wifiState == WifiState.CONNECTED && detectedSSID.isNotEmpty()) {
                if(mIpAddress != null) {
                    ret = true
                }
            }
            return ret
        }

        /**
         * IPアドレス取得
         */
        @JvmStatic
        fun getIpAddress(): String? {
            return mIpAddress
        }

        private fun isWifiNetwork(network: Network): Boolean {
            return isValidateCapabilities(network)
        }

        /**
         * ネットワークケーパビリティの確認
         * */
        private fun isValidateCapabilities(network: Network): Boolean {
            // When no capabilities are known for the network, the result is false; the network
            // must also be validated and use Wi-Fi transport.
            val nc = connectivityManager.getNetworkCapabilities(network) ?: return false
            //インターネットケーパビリティがある場合は除外
            return !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }

        /**
         * 使用可能なSSIDかどうかを判定
         */
        private fun isValidSSID(connectedSSID: String) : Boolean {
            // The quoted SSID is stripped and compared with each allowed entry; the first match
            // returns true, and an empty list gives false.
            var ret = false
            val ssidList = CommonIFData.getSsidList()
            for(ssid in ssidList) {
                if(connectedSSID.substring(1, connectedSSID.length - 1) == ssid) {
                    ret = true
                    break
                }
            }
            return ret
        }
        //endregion
    }

    /**
     * Every UI call goes through a safe call, so while this stays null the state changes happen
     * without toasts.
     */
    var wifiToastManager: WifiToastManager? = null

    //region グローバルイベントハンドラ
    /**
     * グローバルイベント処理
     */
    override fun onReceive(context: Context, intent: Intent) {
        // This runs on every broadcast, so the decisions below use the latest scan; with no
        // allowed SSID in range, detectedSSID becomes empty.
        scanWifi()
        // Outside CONNECTED, this block tries to adopt a Wi-Fi connection to the remembered SSID
        // that already exists.
        if(wifiState == WifiState.IDLE || wifiState == WifiState.CONNECTING || wifiState == WifiState.CANCELED) {
            val connectedSSID = wifiManager.connectionInfo.ssid
            if(connectedSSID != null && !connectedSSID.isBlank()) {
                // The surrounding quotes are stripped before the comparison.
                val tmpSSID = connectedSSID.substring(1, connectedSSID.length - 1)
                if (detectedSSID == tmpSSID) { //過去に接続したSSID
                    for (network in connectivityManager.allNetworks) {
                        val networkInfo =
                            connectivityManager.getNetworkInfo(network)// networkがConnectionManagerにより管理されていればNULLは返らない
                        // The first connected and available Wi-Fi network is examined.
                        if (networkInfo?.type == ConnectivityManager.TYPE_WIFI
                            && networkInfo.isConnected && networkInfo.isAvailable
                        ) {
                            val wifiInfo = wifiManager.connectionInfo
                            val ipAddress = wifiInfo.ipAddress
                            // リトルエンディアンのIPアドレスをドット区切り文字列に変換
                            val strAddr = arrayOf(ipAddress, ipAddress shr 8, ipAddress shr 16, ipAddress shr 24)
                                .map { it and 0xff }
                                .joinToString(".")
                            // Only an address in 192.168.137.x marks the link connected; any other
                            // address leaves the loop to try the next network.
                            if (strAddr.startsWith("192.168.137.")) {
                                mIpAddress = strAddr
                                wifiState = WifiState.CONNECTED
                                mNetwork = network
                                Log.d(TAG, "WifiState.CONNECTED")
                                break
                            }
                        }
                    }
                }
            }
        }

        // The state refresh above still runs for the sticky broadcast delivered at registration,
        // but toasts and connection attempts below are skipped for it.
        if(isInitialStickyBroadcast) {
            return
        }

        when {
            // Below API 29 the toasts follow the broadcast; a connection starts only from IDLE, so
            // CONNECTING, CONNECTED and CANCELED do not trigger one.
            isSpecificWifiMode && wifiManager.isWifiEnabled && detectedSSID.isNotEmpty() -> {
                if(29 > Build.VERSION.SDK_INT) {
                    updateDisplay(intent)
                }
                if(wifiState == WifiState.IDLE) {
                    connectWifi()
                }
            }
            // With no allowed SSID in range, the toast is removed below API 29.
            isSpecificWifiMode && wifiManager.isWifiEnabled && detectedSSID.isEmpty() -> {
                if(29 > Build.VERSION.SDK_INT) {
                    //トーストを消す①
                    wifiToastManager?.toastCancel()
                }
            }
        }
    }

    /**
     * 画面描画更新（接続検知, スキャン結果検知）
     */
    fun updateDisplay(intent: Intent) {
        when(intent.action) {
            // 接続検知
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION")
                // The connection toast here reads the supplicant state from WifiManager rather
                // than the intent extras.
                showPieConnectionToast()
            }
            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                Log.d(TAG, "SCAN_RESULTS_AVAILABLE_ACTION")
                // スキャン結果検知
                if (detectedSSID.isEmpty()) {
                    // The toast manager's location check runs after a scan that found no allowed
                    // SSID.
                    wifiToastManager?.checkLocationSetting()
                }
            }
        }
    }

    /**
     * This maps the NetworkInfo extra of a network-state intent to wifiState and toasts, but only
     * when its SSID is the detected one.
     */
    private fun showConnectionToast(intent: Intent){
        val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO) ?: return
        val connectedSSID = networkInfo.extraInfo ?: return

        if(connectedSSID.isNotEmpty()) {

            // extraInfo is stripped of its first and last character, like the other SSID reads.
            if (connectedSSID.substring(1, connectedSSID.length - 1) == detectedSSID) {

                if(detectedSSID.isEmpty()){
                    wifiToastManager?.toastCancel()
                    wifiToastManager?.checkLocationSetting()
                }

                /**
                 * Wifi接続検知Receiver
                 * 画面描画（接続状態）更新
                 */
                //トーストを出す③
                when (networkInfo.state) {
                    NetworkInfo.State.CONNECTING -> {
                        wifiState = WifiState.CONNECTING
                        wifiToastManager?.showConnecting(detectedSSID)
                    }
                    NetworkInfo.State.DISCONNECTED -> {
                        wifiState = WifiState.IDLE
                        wifiToastManager?.showDisconnected(detectedSSID)
                    }
                    NetworkInfo.State.CONNECTED -> {
                        // トーストを出す
                        wifiToastManager?.showConnected(detectedSSID)
                        // The first connected and available Wi-Fi network becomes mNetwork; unlike
                        // onReceive, no IP check is made.
                        for (network in connectivityManager.allNetworks) {
                            val networkInfo =
                                connectivityManager.getNetworkInfo(network)
                            if (networkInfo?.type == ConnectivityManager.TYPE_WIFI
                                && networkInfo.isConnected && networkInfo.isAvailable
                            ) {
                                wifiState = WifiState.CONNECTED
                                mNetwork = network
                                break
                            }
                        }
                    }
                    else -> {}
                }
                // The detailed state is checked after the coarse state, so FAILED or
                // VERIFYING_POOR_LINK overrides any earlier assignment with IDLE.
                when (networkInfo.detailedState) {
                    NetworkInfo.DetailedState.FAILED, NetworkInfo.DetailedState.VERIFYING_POOR_LINK -> {
                        wifiState = WifiState.IDLE
                        wifiToastManager?.showConnectionFailed()
                        // WiFi接続失敗
                        firebaseAnalyticsManager.setAnalytics(AnalyticsId.AUTO_CONNECT_FAILED)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Connections to any SSID other than the detected one are ignored.
     */
    private fun showPieConnectionToast(){
        val wifiInfo = wifiManager.connectionInfo
        val connectedSSID = wifiInfo.ssid
        if(connectedSSID.substring(1, connectedSSID.length - 1) != detectedSSID){
            return
        }
        if(detectedSSID.isEmpty()){
            wifiToastManager?.toastCancel()
            wifiToastManager?.checkLocationSetting()
        }
        var state = wifiInfo.supplicantState
        Log.d(TAG, "Android9 state;" + state)
        when(state){
            // Association alone is not enough: CONNECTED needs a network that passes
            // isValidateNetwork. A state left CONNECTED from earlier also leads to the connected
            // toast.
            SupplicantState.COMPLETED ->{
                for (network in connectivityManager.allNetworks) {
                    if (isValidateNetwork(network)) {
                        wifiState = WifiState.CONNECTED
                        mNetwork = network
                        break
                    }
                }
                if(wifiState == WifiState.CONNECTED){
                    wifiToastManager?.showConnected(detectedSSID)
                }
                else{
                    wifiToastManager?.showConnecting(detectedSSID)
                }
            }
            // A disconnect drops the remembered network and returns to IDLE, so onReceive may
            // reconnect.
            SupplicantState.DISCONNECTED -> {
                wifiState = WifiState.IDLE
                mNetwork = null
                wifiToastManager?.showDisconnected(detectedSSID)
            }
            SupplicantState.ASSOCIATED,
            SupplicantState.ASSOCIATING,
            SupplicantState.AUTHENTICATING -> {
                // While association or authentication is under way, no network is remembered.
                wifiState = WifiState.CONNECTING
                mNetwork = null
                wifiToastManager?.showConnecting(detectedSSID)
            }
            SupplicantState.INACTIVE,
            SupplicantState.INTERFACE_DISABLED -> {
                // Inactive or disabled interfaces count as a failed attempt and are logged to
                // analytics.
                wifiState = WifiState.IDLE
                mNetwork = null
                wifiToastManager?.showConnectionFailed()
                // WiFi接続失敗
                firebaseAnalyticsManager.setAnalytics(AnalyticsId.AUTO_CONNECT_FAILED)
            }
            else -> {}
        }
    }

    /**
     * WiFiスキャン
     * SSIDが見つかれば記憶する
     */
    private fun scanWifi() {
        // スキャン結果から見つかったSSIDを記憶する
        var tmpSsid = ""

        // The finally block always assigns detectedSSID, so a SecurityException or
        // NullPointerException leaves tmpSsid empty and clears it.
        try {
            // 使用可能なSSIDリスト取得
            val ssidList = CommonIFData.getSsidList()

            // スキャン結果を取得
            val scanResults = wifiManager.scanResults
            val resultCount = scanResults?.size ?: 0
            if(resultCount > 0) {
                // ssidList で使用可能なSSIDのみフィルタリングする
                // ssidList 順で最後にヒットしたSSIDを保存する
                for (currentSsidName in ssidList) {
                    // The inner break stops at the first result for an entry, but the outer loop
                    // goes on, so the last list entry present wins; with list [A, B] and both in
                    // range the result is B.
                    for (result in scanResults) {
                        if (result.SSID == currentSsidName) {
                            tmpSsid = result.SSID
                            break
                        }
                    }
                }
            }
        }
        catch (e: NullPointerException) {
            Log.e(TAG, "NullPointerException : " + e.message)
        }
        catch (e: SecurityException) {
            Log.e(TAG, "SecurityException : " + e.message)
        }
        finally {
            detectedSSID = tmpSsid
        }
    }

    /**
     * WiFiに接続する
     */
    private fun connectWifi() {
        // Nothing is attempted until a scan has found an allowed SSID.
        if(detectedSSID.isEmpty()) {
            return
        }

        Log.d(TAG, "connectWifi:" + detectedSSID)
        // 接続要求
        // バージョン判定
        if(29 > Build.VERSION.SDK_INT) {
            // Saved configurations are used only below API 29.
            val configuredNetworks = wifiManager.configuredNetworks
            // A null list returns without changing wifiState.
            if(configuredNetworks?.iterator() == null) {
                return
            }
            wifiState = WifiState.CONNECTING

            var configuredNetwork : WifiConfiguration? = null
            for(network in configuredNetworks) {
                // Saved SSIDs are quoted, so they are stripped before the comparison.
                if(network.SSID.substring(1, network.SSID.length - 1) == detectedSSID) {
                    configuredNetwork = network
                    break
                }
            }

            // No saved entry exists, so a WPA-PSK configuration is built, added and enabled.
            if(configuredNetwork == null) {
                // ネットワークを作成する
                val wifiConfiguration = WifiConfiguration()
                wifiConfiguration.SSID = String.format("\"%s\"", detectedSSID)
                wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                wifiConfiguration.preSharedKey = String.format("\"%s\"", "YOUR_WIFI_PASSPHRASE")
                val netId = wifiManager.addNetwork(wifiConfiguration)
                // Passing true asks the system to disable other saved networks so the device moves
                // to this one.
                wifiManager.enableNetwork(netId, true)
                wifiManager.reconnect()
                wifiManager.saveConfiguration()

                // 暗号化設定を更新する
                wifiManager.updateNetwork(wifiConfiguration)
            }
            else {
                // 既存のネットワークを接続する
                wifiManager.enableNetwork(configuredNetwork.networkId, true)
                // The existing saved network is enabled and a reconnect is requested; only this
                // branch logs the try event.
                wifiManager.reconnect()

                // WiFi接続設定
                firebaseAnalyticsManager.setAnalytics(AnalyticsId.AUTO_CONNECT_TRY)
            }
        }
        else {
            // From API 29 the system handles the connection: the callback's onAvailable leads to
            // CONNECTED and onUnavailable to CANCELED.
            wifiState = WifiState.CONNECTING

            // 特定ネットワークに接続する

            val networkSpecifier = WifiNetworkSpecifier.Builder()
                    .setSsid(detectedSSID)
                    .setWpa2Passphrase("YOUR_WIFI_PASSPHRASE")
                    .build()
            val networkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(networkSpecifier)
                    .build()

            try {
                // The shared callback receives the results for this specifier request.
                connectivityManager.requestNetwork(networkRequest, networkCallback)
                isRequestFailed = false
            }
            catch (e: Exception) {
                Log.e(TAG, "$e: Exception occurred during requestNetwork call")
                isRequestFailed = true
                // On failure the state returns to IDLE, so a later broadcast can retry.
                wifiState = WifiState.IDLE
            }
        }
    }
    //endregion

    fun setSpecificWifiMode(flag: Boolean){
        // Turning the mode on from off resets to IDLE and connects at once if Wi-Fi is on and an
        // SSID is known; turning it on again does nothing; turning it off only clears the flag and
        // leaves any connection as it is.
        if(flag) {
            if(!isSpecificWifiMode) {
                wifiState = WifiState.IDLE
                isSpecificWifiMode = true
                if(wifiManager.isWifiEnabled && detectedSSID.isNotEmpty()) {
                    connectWifi()
                }
            }
        } else {
            if(isSpecificWifiMode) {
                isSpecificWifiMode = false
            }
        }
    }

    fun isWifiEnabled() : Boolean{
        // This reports the adapter state, not whether any network is joined.
        return wifiManager.isWifiEnabled
    }

    fun isFindSsid() : Boolean{
        // The result reflects the last processed scan, which scanWifi refreshes on every
        // broadcast.
        return detectedSSID.isNotEmpty()
    }

    /**
     * Only onUnavailable sets CANCELED; a later setSpecificWifiMode(true) from off, or any other
     * transition, clears it.
     */
    fun isUserCanceled(): Boolean {
        // 「許可しない」「今後表示しない」「キャンセル」
        return wifiState == WifiState.CANCELED
    }

    fun getNetwork(): Network? {
        // The value may be null, and it is replaced whenever the callback, the receiver or the
        // supplicant handling finds a matching network.
        return mNetwork
    }
}
