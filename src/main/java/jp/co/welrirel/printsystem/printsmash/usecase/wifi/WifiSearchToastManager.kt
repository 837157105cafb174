/*
 * Keeps a Wi-Fi search toast reappearing every 3000 ms, switching its text when the controller
 * reports a found SSID. toastStart shows one toast at once and starts a loop: a one-shot Timer
 * task posts to the handler, which shows the next toast and schedules a new timer. Timer, toast
 * and handler sit in the companion object, so every instance shares one loop. toastCancel ends it.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.wifi

import android.content.Context
import android.os.Handler
import android.widget.Toast
import java.util.Timer
import java.util.TimerTask
import jp.co.welrirel.printsystem.R
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil

/**
 * Wi-Fiトーストの表示・更新制御
 */
 open class WifiSearchToastManager (private val context: Context ,private val wifiController: WifiController){

    @Volatile
    private var isForeground: Boolean = true

    /**
     * Wi-Fi接続先を見つけた旨のトーストを表示済みか
     * 表示済みならtrue、検索中のトーストを表示したらfalse
     */
    @Volatile
    private var isFindWifi: Boolean = true

    @Synchronized
    private fun showWifiSearchingConnecting() {
        isFindWifi = false
        // トーストが表示されていた場合はキャンセル
        toastDisplay?.cancel()
        toastDisplay = Toast.makeText(context, context.getString(R.string.wifi_searching_toast),
                Toast.LENGTH_SHORT)

        toastDisplay?.show()
    }

    @Synchronized
    private fun showFindWifi(){
        // The found toast appears only on a change from searching to found; repeated found results
        // stay silent until a search toast has been shown again.
        if (isFindWifi == false) {
            // trueに変更
            isFindWifi = true
            // トーストが表示されていた場合はキャンセル
            toastDisplay?.cancel()
            toastDisplay = Toast.makeText(context, context.getString(R.string.find_wifi_toast),
                    Toast.LENGTH_SHORT)

            toastDisplay?.show()


        }
    }

    /**
     * Resetting isFindWifi first means an SSID already found at start shows no found toast until a
     * search toast has appeared.
     */
    fun toastStart(){
        // Wi-Fi接続先を見つけた旨のトーストの表示状態を初期化
        isFindWifi = true
        showToast()
        // トーストを継続して点滅させるためにタイマーを使う
        showContinuousSearching()
    }

    /**
     * タイマー処理開始
     * トーストは短時間で消えるため、トーストの出現を継続するためにタイマーを使う
     */
    fun showContinuousSearching(){
        if(timer != null) {
            timer?.cancel()
            timer = null
        }
        timer = Timer(true)
        // Captured so the posted callback can tell whether timer was since cancelled or replaced;
        // for example, toastCancel nulls it and the pending run then stops.
        val scheduledTimer = timer
        // トーストを継続して表示させる。
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // トーストを最新の文言に更新するためにUIスレッドで処理
                handler.post {
                    // キャンセル済み、または置き換え済みのタイマーの処理は行わない
                    if (timer !== scheduledTimer) return@post
                    // トーストを表示
                    showToast()

                    // ループ
                    showContinuousSearching()
                }
            }
        }, BLINKING_INTERVAL)
    }

     /**
      * 画面に合わせたトーストを表示する
      */
     private fun showToast(){
         // アプリがフォアグランドでない場合は何もしない
         if(!isForeground) return
         // 位置情報OFFの場合は何もしない
         if (PrintSmashUtil.isLocationSettingOff(context)) return

         // Nothing is shown while Wi-Fi is off; after a user cancel the current toast is cancelled
         // instead of a new one being shown.
         if (wifiController.isWifiEnabled()!!) {
             // Wi-Fi接続をキャンセルしている場合トーストをキャンセルする
             if (wifiController.isUserCanceled()) {
                 toastDisplay?.cancel()
             }
             else {
                 // スキャンが完了してWi-Fi接続先を見つけた場合はWi-Fi接続先を見つけた旨のトーストを表示
                 if (wifiController.isFindSsid()) {
                     showFindWifi()
                 } else {
                     // Wi-Fi接続先検索中のトーストを表示
                     showWifiSearchingConnecting()
                 }
             }
         }
    }

     /**
      * トーストのキャンセル処理
      */
     @Synchronized
     fun toastCancel() {
         // トーストとタイマーをキャンセルする
         toastDisplay?.cancel()
         timer?.cancel()
         // Clearing the field makes any callback that is already posted fail its identity check,
         // so the loop does not restart.
         timer = null
     }

    fun onResume(){
        this.isForeground = true
    }

    fun onPause(){
        this.isForeground = false
        // バックグラウンド処理中はWi-Fiトーストを表示させないためにキャンセルしておく
        toastDisplay?.cancel()
    }

    /**
     * Shared by every instance; handler binds to the looper of the thread that first touches the
     * companion, and all posted toast work runs there.
     */
    companion object{
        // トーストを表示するタイミング
        private const val BLINKING_INTERVAL = (3 * 1000).toLong()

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
