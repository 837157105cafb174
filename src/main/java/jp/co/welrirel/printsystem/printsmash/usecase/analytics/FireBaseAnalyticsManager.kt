/*
 * Maps app-level AnalyticsId values to Firebase Analytics events. Each of the three public methods
 * handles its own subset of ids and picks a fixed item id, category and item name for each one. It
 * hands these to sendEvent, which logs them all under the single SELECT_CONTENT event; an id that
 * a method does not list produces no event. The methods differ only in where the content-type
 * value comes from: a fixed string, a result string from the caller, or a boolean appended to a
 * fixed prefix.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId

// FireBase Analyticsにイベントを送信するためのクラス
class FireBaseAnalyticsManager(mFirebaseAnalytics: FirebaseAnalytics) {
    // FirebaseAnalyticsクラスのインスタンスを取得する
    private val mFirebaseAnalytics = mFirebaseAnalytics

    /**
     * Registration, settings, store, Wi-Fi auto-connect, send and scan ids map to fixed strings
     * here. Ids handled by the other two methods fall to the empty else branch, so passing one
     * here is silently ignored.
     */
    fun setAnalytics (key: AnalyticsId) {
        when(key){
            // The item id groups outcomes: SUCCESS_IMAGE, SUCCESS_PDF and SUCCESS_TEXT_PDF all
            // share pa0001 and are told apart only by the content type.
            AnalyticsId.SUCCESS_IMAGE -> sendEvent("pa0001", "registration", "SUCCESS", "add_image_success")
            AnalyticsId.SUCCESS_PDF -> sendEvent("pa0001", "registration", "SUCCESS", "add_pdf_success")
            AnalyticsId.SUCCESS_TEXT_PDF -> sendEvent("pa0001", "registration", "SUCCESS", "add_text_pdf_success")
            AnalyticsId.FILE_TYPE_ERROR -> sendEvent("pa0002", "registration", "FILE_TYPE_ERROR", "add_file_type_error")
            AnalyticsId.FILE_SIZE_OVER -> sendEvent("pa0003", "registration", "FILE_SIZE_OVER", "add_file_size_over_error")
            AnalyticsId.LOW_STORAGE_ERROR -> sendEvent("pa0004", "registration", "LOW_STORAGE_ERROR", "add_low_storage_error")
            // The three send-tray cases share the item id and item name; only the content type
            // names the file kind.
            AnalyticsId.SEND_TRAY_OVER_IMAGE -> sendEvent("pa0005", "registration", "SEND_TRAY_OVER", "add_image_over_registration_error")
            AnalyticsId.SEND_TRAY_OVER_PDF -> sendEvent("pa0005", "registration", "SEND_TRAY_OVER", "add_pdf_over_registration_error")
            AnalyticsId.SEND_TRAY_OVER_TEXT_PDF -> sendEvent("pa0005", "registration", "SEND_TRAY_OVER", "add_text_pdf_over_registration_error")
            AnalyticsId.FILE_NAME_ERROR_IMAGE -> sendEvent("pa0006", "registration", "FILE_NAME_ERROR", "add_image_file_name_error")
            AnalyticsId.FILE_NAME_ERROR_PDF -> sendEvent("pa0006", "registration", "FILE_NAME_ERROR", "add_pdf_file_name_error")
            AnalyticsId.PDF_FORMAT_ERROR -> sendEvent("pa0007", "registration", "PDF_FORMAT_ERROR", "add_pdf_format_error")
            AnalyticsId.CREATE_PDF_FAILED -> sendEvent("pa0008", "registration", "CREATE_PDF_FAILED", "add_text_pdf_create_failed")
            AnalyticsId.JPEG_COLOR_MODE_ERROR -> sendEvent("pa0009", "registration", "JPEG_COLOR_MODE_ERROR", "add_image_color_error")
            AnalyticsId.IMAGE_SIZE_UNDER -> sendEvent("pa0010", "registration", "IMAGE_SIZE_UNDER", "add_image_size_under_error")
            AnalyticsId.IMAGE_SIZE_OVER -> sendEvent("pa0011", "registration", "IMAGE_SIZE_OVER", "add_image_size_over_error")
            AnalyticsId.IMAGE_FORMAT_ERROR -> sendEvent("pa0012", "registration", "IMAGE_FORMAT_ERROR", "add_image_format_error")

            // Settings events use the pa01xx range, which setAnalyticsKeyForSwitch also draws from
            // (pa0101, pa0102, pa0110, pa0111).
            AnalyticsId.SHOW_FAQ_CHATBOT -> sendEvent("pa0109", "settings", "SHOW_FAQ_CHATBOT", "show_faq_chatbot")
            AnalyticsId.SHOW_TEXT_COPY_TUTORIAL -> sendEvent("pa0105", "settings", "SHOW_TEXTCOPYTUTORIAL", "show_text_copy_tutorial")
            AnalyticsId.SHOW_TUTORIAL -> sendEvent("pa0106", "settings", "SHOW_TUTORIAL", "show_tutorial")
            AnalyticsId.SHOW_FAQ -> sendEvent("pa0107", "settings", "SHOW_FAQ", "show_faq")

            AnalyticsId.SHOW_MAP_FROM_TOP -> sendEvent("pa0301", "store", "SHOW_MAP_FROM_TOP", "show_map_from_top")
            AnalyticsId.SHOW_STORE_FROM_TOP -> sendEvent("pa0302", "store", "SHOW_STORE_FROM_TOP", "show_store_from_top")

            AnalyticsId.AUTO_CONNECT_TRY -> sendEvent("pa0401", "wifiAutoConnect", "AUTO_CONNECT_TRY", "auto_connect_try")
            AnalyticsId.AUTO_CONNECT_FAILED -> sendEvent("pa0402", "wifiAutoConnect", "AUTO_CONNECT_FAILED", "auto_connect_failed")
            AnalyticsId.WIFI_CONNECT_SUCCESS -> sendEvent("pa0403", "wifiAutoConnect", "WIFI_CONNECT_SUCCESS", "wifi_connect_success")

            AnalyticsId.SEND_FILE_PINCODE -> sendEvent("pa0501", "send", "SEND_FILE_PINCODE", "send_file_pincode")
            AnalyticsId.SEND_FILE_PINCODELESS -> sendEvent("pa0502", "send", "SEND_FILE_PINCODELESS", "send_file_pincodeless")
            // Scan failures have their own scan category and pa06xx ids.
            AnalyticsId.SCAN_FILE_MOVE_FAILED -> sendEvent("pa0601", "scan", "SCAN_FILE_MOVE_FAILED", "scan_file_move_failed")
            AnalyticsId.SCAN_UNZIP_FAILED -> sendEvent("pa0602", "scan", "SCAN_UNZIP_FAILED", "scan_unzip_failed")
            else -> {}
        }
    }

    /**
     * Communication ids put the caller's result string straight into the content type, and each
     * has its own category named after the call rather than a shared one. For example, UPLOAD_FILE
     * with result "OK" logs item id pa0204, category uploadFile and content type OK.
     */
    fun setAnalyticsKeyForCommunication (key: AnalyticsId, result: String) {
        when(key){
            AnalyticsId.UPLOAD_FILE_INFO -> sendEvent("pa0203", "uploadFileInfo", "UPLOAD_FILE_INFO", result)
            AnalyticsId.UPLOAD_FILE -> sendEvent("pa0204", "uploadFile", "UPLOAD_FILE", result)
            AnalyticsId.GET_VERSION -> sendEvent("pa0205", "getVersion", "GET_VERSION", result)
            AnalyticsId.NOTIFY_SCAN_END -> sendEvent("pa0206", "notifyScanEnd", "NOTIFY_SCAN_END", result)
            AnalyticsId.DOWNLOAD_FILE -> sendEvent("pa0207", "downloadFile", "DOWNLOAD_FILE", result)
            AnalyticsId.NOTIFY_DOWNLOAD_END -> sendEvent("pa0208", "notifyDownloadEnd", "NOTIFY_DOWNLOAD_END", result)
            else -> {}
        }
    }

    /**
     * The boolean is written into the content type after a colon, so one switch yields two
     * distinct values; for example, SWITCH_DELETE_LIST with false sends switch_delete_list:false
     * under pa0101.
     */
    fun setAnalyticsKeyForSwitch (key: AnalyticsId, result: Boolean) {
        when(key){
            AnalyticsId.SWITCH_IS_SHOW_WIFI_GUIDANCE -> sendEvent("pa0110", "settings", "SWITCH_IS_SHOW_WIFI_GUIDANCE", "switch_is_show_wifi_guidance:$result")
            AnalyticsId.SWITCH_IS_SHOW_QR_GUIDANCE -> sendEvent("pa0111", "settings", "SWITCH_IS_SHOW_QR_GUIDANCE", "switch_is_show_qr_guidance:$result")
            AnalyticsId.SWITCH_LOCAL_STORES_DISPLAY -> sendEvent("pa0102", "settings", "SWITCH_LOCAL_STORES_DISPLAY", "switch_local_stores_display:$result")
            AnalyticsId.SWITCH_DELETE_LIST -> sendEvent("pa0101", "settings", "SWITCH_DELETE_LIST", "switch_delete_list:$result")
            else -> {}
        }
    }

    /**
     * Builds a Bundle with the four standard item parameters and logs it as SELECT_CONTENT. Every
     * event from this class goes through here, so the event name never changes and only the
     * parameter values tell events apart.
     */
    private fun sendEvent(itemID: String, itemCategory: String, itemName: String, contentType: String){
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemID)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }
}
