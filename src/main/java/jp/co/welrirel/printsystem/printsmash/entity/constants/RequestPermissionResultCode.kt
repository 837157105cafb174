/*
 * Gives each runtime permission request its own integer, so the permission result can be matched
 * to the request that caused it.
 */
package jp.co.welrirel.printsystem.printsmash.entity.constants

/**
 * requestPermissionResultCodeを管理するクラス
 */
class RequestPermissionResultCode {
    /**
     * Location uses 101 and the photo, PDF and scan requests use 201 to 203, so the hundreds digit
     * separates location from the file and scan requests.
     */
    companion object {
        /**
         * 位置情報をリクエストすることを示す値
         */
        const val LOCATION_PERMISSION_CODE = 101
        /**
         * フォトをリクエストすることを示す値
         */
        const val PHOTO_PERMISSION_CODE = 201
        /**
         * PDFをリクエストすることを示す値
         */
        const val PDF_PERMISSION_CODE = 202
        /**
         * スキャンをリクエストすることを示す値
         */
        const val SCAN_PERMISSION_CODE = 203
    }
}
