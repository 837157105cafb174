/*
 * Keeps the request code that marks a result coming back from Wi-Fi settings.
 */
package jp.co.welrirel.printsystem.printsmash.entity.constants

/**
 * requestCodeを管理するクラス
 */
class RequestCode {
    companion object {
        /**
         * wifi設定画面 をリクエストすることを示す値
         */
        const val WIFI_SETTINGS_CODE: Int = 1000
    }
}
