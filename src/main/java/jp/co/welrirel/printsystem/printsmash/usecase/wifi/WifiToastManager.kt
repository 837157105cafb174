/*
 * Shows Wi-Fi connection toasts and, while a connection is pending, repeats a connecting toast
 * every 3000 ms. The public show methods route through changeToast: CONNECTING records the SSID
 * and starts the loop, a one-shot Timer task posts CONTINUOUS back through the handler, and that
 * call redraws the toast and reschedules. DISCONNECTED, CONNECTED and CANCELED clear the SSID and
 * stop the timer, which ends the loop. All state lives in the companion object, shared by every
 * instance.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.wifi

import android.content.Context
import android.os.Handler
import android.widget.Toast
import java.util.Timer
import java.util.TimerTask
import jp.co.welrirel.printsystem.R

/**
 * Wi-Fiトーストの表示・更新制御
 */
 open class WifiToastManager (private val context: Context) {
    enum class ToastState {
        DISCONNECTED  // 接続失敗
        ,CONNECTING    // 接続中
        ,CONNECTED    // 接続完了
        ,CANCELED     // キャンセル
        ,CONTINUOUS   // 継続的に点灯
    }

    /**
     * Synchronized on the instance, so handler callbacks and direct calls on the same instance run
     * one at a time.
     */
    @Synchronized
    fun changeToast(state: ToastState, ssid: String?) {
        when (state) {
            ToastState.DISCONNECTED -> {
                // 接続状態：接続失敗
                connectingSSID = null

                // タイマーを終了
                timer?.cancel()
                timer = null
                // トーストが出現する場合は、今のトーストをキャンセル
                toastDisplay?.cancel()
                // The format string is filled from the ssid argument, not from connectingSSID,
                // which was just cleared.
                toastDisplay = Toast.makeText(context, String.format(context.getString(R.string.auto_connect_failed_toast), ssid),
                        Toast.LENGTH_SHORT)

                toastDisplay?.show()
            }
            // 接続状態：接続中
            ToastState.CONNECTING -> {
                // A non-null SSID means a loop is already running, so a second CONNECTING, even
                // for another SSID, is ignored and no extra timer task is added.
                if (connectingSSID == null) {

                    connectingSSID = ssid

                    // トーストを継続して表示させる
                    showContinuousConnecting()
                }
            }
            // 接続状態：接続完了
            ToastState.CONNECTED -> {
                connectingSSID = null

                // タイマーを終了
                timer?.cancel()
                timer = null
                // トーストが出現する場合は、今のトーストをキャンセル
                toastDisplay?.cancel()
                toastDisplay = Toast.makeText(context, String.format(context.getString(R.string.auto_connect_success_toast), ssid),
                        Toast.LENGTH_SHORT)

                toastDisplay?.show()
            }
            // 処理のキャンセル
            ToastState.CANCELED -> {
                connectingSSID = null
                // タイマーを終了
                timer?.cancel()
                timer = null
                // トーストが出現している場合は、今のトーストをキャンセル
                toastDisplay?.cancel()
            }
            // 継続的に点灯
            ToastState.CONTINUOUS -> {
                showContinuousConnecting()
            }
            else -> {
            }
        }
    }

    private fun showContinuousConnecting(){
        // A null SSID ends the loop: a CONTINUOUS callback posted before CONNECTED or CANCELED
        // arrives here and does nothing.
        if(connectingSSID != null) {

            // 接続状態：接続中
            // トーストが出現する場合は、今のトーストをキャンセル
            toastDisplay?.cancel()
            toastDisplay = Toast.makeText(context, java.lang.String.format(context.getString(R.string.auto_connecting_toast), connectingSSID),
                    Toast.LENGTH_SHORT)

            toastDisplay?.show()

            // Reuses a live timer or makes a daemon one; the stopping states null the field,
            // because a cancelled Timer cannot take new tasks.
            timer = timer ?: Timer(true)
            // トーストを継続して表示させる。
            timer?.schedule(object : TimerTask() {
                // Example: showConnecting("A") at 0 ms shows the toast, this task fires at 3000
                // ms, and the posted CONTINUOUS redraws the toast and schedules the next run for
                // 6000 ms.
                override fun run() {
                    // トーストを最新の文言に更新するためにUIスレッドで処理
                    handler.post { changeToast(ToastState.CONTINUOUS,connectingSSID) }
                }
            }, BLINKING_INTERVAL)
        }
    }

    /**
     * Wi-Fi接続先 接続失敗トースト
     * @param connectedSSID 接続失敗したWi-FiのSSID
     */
    open fun showDisconnected(connectedSSID: String?) {
        changeToast(ToastState.DISCONNECTED, connectedSSID)
    }

    /**
     * Wi-Fi接続先 接続中トースト
     * @param ssid 接続先SSID
     */
    open fun showConnecting(ssid:String?){
        changeToast(ToastState.CONNECTING, ssid)
    }

    /**
     * Wi-Fi接続先 接続完了トースト
     * @param connectedSSID 接続先Wi-FiのSSID
     */
    fun showConnected(connectedSSID: String?) {
        changeToast(ToastState.CONNECTED, connectedSSID)
    }

    /**
     * Wi-Fi接続先 接続失敗
     */
    open fun showConnectionFailed() {
        // 未実装
    }

    /**
     * Wi-Fi接続先 トーストをキャンセル
     */
    fun toastCancel() {
        changeToast(ToastState.CANCELED, null)
    }

    /**
     * 位置情報確認
     */
    open fun checkLocationSetting() {
        // 未実装
    }

    companion object {
        // トーストを表示するタイミング
        private const val BLINKING_INTERVAL = (3 * 1000).toLong()

        /**
         * 現在に接続または接続しようとしているSSID
         */
        @Volatile
        private var connectingSSID: String? = null

        // タイマー
        private var timer: Timer? = null

        // トーストオブジェクト
        private var toastDisplay: Toast? = null

        /**
         * トーストを出現させ続けるためにタイマーを使う
         * 3000ミリ秒毎 に同一の処理を呼び出す。
         */
        private val handler = Handler()
    }
}
