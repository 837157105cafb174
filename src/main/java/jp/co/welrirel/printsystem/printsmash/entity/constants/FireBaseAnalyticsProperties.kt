/*
 * Collects the fixed strings the app uses as analytics parameter values. They fall into four
 * families that differ by spelling. CONTENT_TYPE_ values are lower snake case. ITEM_ID_ values are
 * pa plus four digits. Other ITEM_ values are upper snake case. ITEM_CATEGORY_ values are
 * lowerCamelCase. Nothing is computed or checked. Each value is a const val, so the compiler
 * copies it into every use and no instance of the class is ever needed. If a value changes, events
 * logged before the change and events logged after it carry different strings.
 */
package jp.co.welrirel.printsystem.printsmash.entity.constants

/**
 * FireBaseAnalyticsのパラメータで使用する定義のクラス
 */
class FireBaseAnalyticsProperties {
    /**
     * Lowercasing an ITEM_ value does not always give its CONTENT_TYPE_ twin. For example,
     * SHOW_TEXTCOPYTUTORIAL becomes showtextcopytutorial, not show_text_copy_tutorial, so neither
     * can be derived from the other. Four CONTENT_TYPE_SWITCH_ values end in a colon and the other
     * CONTENT_TYPE_ values do not. Any code that joins them with further text depends on that
     * exact form. All ITEM_ID_ codes are distinct. Their numbers skip some values, so a free
     * number cannot be found by counting.
     */
    companion object {
        //スッキリリストON・OFFのパラメータ
        const val CONTENT_TYPE_SWITCH_DELETE_LIST = "switch_delete_list:"
        //ローカル店舗表示ON・OFFのパラメータ
        const val CONTENT_TYPE_SWITCH_LOCAL_STORES_DISPLAY =
            "switch_local_stores_display:"

        //設定画面 Wi-Fi接続停止ON・OFFのパラメータ
        const val CONTENT_TYPE_SWITCH_IS_SHOW_WIFI_GUIDANCE =
            "switch_is_show_wifi_guidance:"
        //設定画面 QRコード表示ON・OFFのパラメータ
        const val CONTENT_TYPE_SWITCH_IS_SHOW_QR_GUIDANCE =
            "switch_is_show_qr_guidance:"
        //ファイル印刷 チャットボット画面遷移のパラメータ
        const val CONTENT_TYPE_ITEM_SHOW_FAQ_CHATBOT =
            "show_faq_chatbot"
        //ファイル印刷 テキストコピーチュートリアル画面遷移のパラメータ
        const val CONTENT_TYPE_SHOW_TEXT_COPY_TUTORIAL =
            "show_text_copy_tutorial"
        //ファイル印刷 チュートリアル画面遷移のパラメータ
        const val CONTENT_TYPE_SHOW_TUTORIAL =
            "show_tutorial"
        //ファイル印刷 よくあるご質問画面遷移のパラメータ
        const val CONTENT_TYPE_SHOW_FAQ =
            "show_faq"

        //ファイル追加失敗画像サイズオーバーError
        const val CONTENT_TYPE_ADD_IMAGE_SIZE_OVER_ERROR =
            "add_image_size_over_error"
        //ファイル追加失敗PDFサイズオーバーError
        const val CONTENT_TYPE_ADD_FILE_SIZE_OVER_ERROR =
            "add_file_size_over_error"
        //ファイル追加失敗非対応ファイルError
        const val CONTENT_TYPE_ADD_FILE_TYPE_ERROR =
            "add_file_type_error"
        //ファイル追加失敗低ストレージ残量Error
        const val CONTENT_TYPE_ADD_LOW_STORAGE_ERROR =
            "add_low_storage_error"
        //ファイル追加失敗印刷リスト上限(枚数)超過 - 画像Error
        const val CONTENT_TYPE_ADD_IMAGE_OVER_REGISTRATION_ERROR =
            "add_image_over_registration_error"
        //ファイル追加失敗印刷リスト上限(枚数)超過 - PDFError
        const val CONTENT_TYPE_ADD_PDF_OVER_REGISTRATION_ERROR =
            "add_pdf_over_registration_error"
        //ファイル追加失敗印刷リスト上限(枚数)超過　- テキストPDFError
        const val CONTENT_TYPE_ADD_TEXT_PDF_OVER_REGISTRATION_ERROR =
            "add_text_pdf_over_registration_error"
        //ファイル追加失敗ファイル形式エラー - PDFError
        const val CONTENT_TYPE_ADD_PDF_FORMAT_ERROR =
            "add_pdf_format_error"
        //ファイル追加失敗ファイル名が正しくない CONTENT_TYPE_ADD_IMAGE_FILE_NAME_ERROR 画像 CONTENT_TYPE_ADD_PDF_FILE_NAME_ERROR PDF
        const val CONTENT_TYPE_ADD_IMAGE_FILE_NAME_ERROR =
            "add_image_file_name_error"
        /**
         * This is the PDF half of the file-name failure that the shared comment above splits
         * between image and PDF. The image half is the constant just before it. The ITEM_ family
         * has a single FILE_NAME_ERROR value that covers both.
         */
        const val CONTENT_TYPE_ADD_PDF_FILE_NAME_ERROR =
            "add_pdf_file_name_error"
        //ファイル追加対応色空間以外
        const val CONTENT_TYPE_ADD_IMAGE_COLOR_ERROR =
            "add_image_color_error"
        //ファイル追加画像サイズ過小
        const val CONTENT_TYPE_ADD_IMAGE_SIZE_UNDER_ERROR =
            "add_image_size_under_error"
        //ファイル追加画像フォーマットエラー
        const val CONTENT_TYPE_ADD_IMAGE_FORMAT_ERROR =
            "add_image_format_error"

        //ファイル選択成功　Image
        const val CONTENT_TYPE_ADD_IMAGE_SUCCESS =
            "add_image_success"
        //ファイル選択成功　PDF
        const val CONTENT_TYPE_ADD_PDF_SUCCESS =
            "add_pdf_success"
        //ファイル選択成功　テキストPDF
        const val CONTENT_TYPE_ADD_TEXT_PDF_SUCCESS =
            "add_text_pdf_success"
        //ファイル選択失敗　テキストPDF表示時エラー発生
        const val CONTENT_TYPE_ADD_TEXT_PDF_CREATE_FAILED =
            "add_text_pdf_create_failed"
        //圧縮ファイル展開失敗
        const val CONTENT_TYPE_SCAN_UNZIP_FAILED =
            "scan_unzip_failed"
        //ファイル移動失敗
        const val CONTENT_TYPE_SCAN_FILE_MOVE_FAILED =
            "scan_file_move_failed"
        //コード式でのファイル送信
        const val CONTENT_TYPE_SEND_FILE_PINCODE =
            "send_file_pincode"
        //pincodeless対応端末でのファイル送信
        const val CONTENT_TYPE_SEND_FILE_PINCODELESS =
            "send_file_pincodeless"
        //TOPのサービスエリアから遷移 マップ画面
        const val CONTENT_TYPE_SHOW_MAP_FROM_TOP =
            "show_map_from_top"
        //TOPのサービスエリアから遷移 店頭リスト画面
        const val CONTENT_TYPE_SHOW_STORE_FROM_TOP =
            "show_store_from_top"
        //WiFi自動接続試行
        const val CONTENT_TYPE_AUTO_CONNECT_TRY =
            "auto_connect_try"
        //WiFi自動接続失敗
        const val CONTENT_TYPE_AUTO_CONNECT_FAILED =
            "auto_connect_failed"
        //WiFi強制接続完了
        const val CONTENT_TYPE_WIFI_CONNECT_SUCCESS =
            "wifi_connect_success"

        //端末設定画面で「スッキリリストを使う」のレコード2段目ON
        const val ITEM_ID_0001 = "pa0001"
        //端末設定画面で「スッキリリストを使う」のレコード2段目OFF
        const val ITEM_ID_0002 = "pa0002"
        //端末設定画面で「ファイルアップロード・ダウンロード通知」のレコード2段目ON
        const val ITEM_ID_0003 = "pa0003"
        //端末設定画面で「ファイルアップロード・ダウンロード通知」のレコード2段目OFF
        const val ITEM_ID_0004 = "pa0004"
        //端末設定画面で「ローカル店舗表示」のレコード2段目ON
        const val ITEM_ID_0005 = "pa0005"
        //端末設定画面で「ローカル店舗表示」のレコード2段目OFF
        const val ITEM_ID_0006 = "pa0006"
        //端末設定画面で「Wi-Fi接続にかかる通知」のレコード2段目ON
        const val ITEM_ID_0007 = "pa0007"
        //端末設定画面で「Wi-Fi接続にかかる通知」のレコード2段目OFF
        const val ITEM_ID_0008 = "pa0008"
        //端末設定画面で「スキャンで文書データを作成を送信」のレコード2段目ON
        const val ITEM_ID_0009 = "pa0009"
        //端末設定画面で「スキャンで文書データを作成を送信」のレコード2段目OFF
        const val ITEM_ID_0010 = "pa0010"
        //端末設定画面で「端末で文書ファイルを作成を送信」のレコード2段目ON
        const val ITEM_ID_0011 = "pa0011"
        //端末設定画面で「端末で文書ファイルを作成を送信」のレコード2段目OFF
        const val ITEM_ID_0012 = "pa0012"
        //設定画面 WiFi接続設定
        const val ITEM_ID_0101 = "pa0101"
        //設定画面 供給者
        const val ITEM_ID_0102 = "pa0102"
        //設定画面 受信メール通知設定
        const val ITEM_ID_0105 = "pa0105"
        //設定画面 スキャンtoメール利用規約
        const val ITEM_ID_0106 = "pa0106"
        //設定画面 アプリ利用規約
        const val ITEM_ID_0107 = "pa0107"
        //設定画面 ライセンス
        const val ITEM_ID_0109 = "pa0109"
        //設定画面 アプリ情報
        const val ITEM_ID_0110 = "pa0110"
        //設定画面 SSID コピーボタン
        const val ITEM_ID_0111 = "pa0111"
        //店舗一覧画面 エリア検索
        const val ITEM_ID_0203 = "pa0203"
        //店舗一覧画面 エリア検索からの店舗選択リストタップ
        const val ITEM_ID_0204 = "pa0204"
        //店舗一覧画面 現在地から探すボタンタップ
        const val ITEM_ID_0205 = "pa0205"
        //店舗一覧画面 お気に入り店舗
        const val ITEM_ID_0206 = "pa0206"
        //店舗一覧画面 フィルター設定ボタンタップ
        const val ITEM_ID_0207 = "pa0207"
        //店舗一覧画面 登録店舗利用チェック
        const val ITEM_ID_0208 = "pa0208"
        //店舗詳細画面 店舗詳細
        const val ITEM_ID_0301 = "pa0301"
        //店舗詳細画面 店舗リンク
        const val ITEM_ID_0302 = "pa0302"
        //富士フィルム 画像登録失敗 サイズが大きい
        const val ITEM_ID_0401 = "pa0401"
        //富士フィルム 画像登録失敗 ファイル名が正しくない
        const val ITEM_ID_0402 = "pa0402"
        //富士フィルム 画像登録失敗 フォーマットが正しくない
        const val ITEM_ID_0403 = "pa0403"
        //ポプラ 画像登録失敗 サイズが大きい
        const val ITEM_ID_0501 = "pa0501"
        //ポプラ 画像登録失敗 ファイル名が正しくない
        const val ITEM_ID_0502 = "pa0502"
        //ポプラ 画像登録失敗　フォーマットが正しくない
        const val ITEM_ID_0601 = "pa0601"
        //ポプラ 画像登録失敗 枚数が正しくない
        const val ITEM_ID_0602 = "pa0602"
        //ファイル追加成功
        const val ITEM_SUCCESS = "SUCCESS"
        //非対応ファイル
        const val ITEM_FILE_TYPE_ERROR = "FILE_TYPE_ERROR"
        //ファイルサイズ過大
        const val ITEM_FILE_SIZE_OVER = "FILE_SIZE_OVER"
        //本体ストレージ残量不足
        const val ITEM_LOW_STORAGE_ERROR = "LOW_STORAGE_ERROR"
        //送信トレイ枚数超過
        const val ITEM_SEND_TRAY_OVER = "SEND_TRAY_OVER"
        //ファイル名不正
        const val ITEM_FILE_NAME_ERROR = "FILE_NAME_ERROR"
        //PDF確認時エラー
        const val ITEM_PDF_FORMAT_ERROR = "PDF_FORMAT_ERROR"
        //テキストPDF生成失敗
        const val ITEM_CREATE_PDF_FAILED = "CREATE_PDF_FAILED"
        //JPEGカラーモードチェックエラー
        const val ITEM_JPEG_COLOR_MODE_ERROR = "JPEG_COLOR_MODE_ERROR"
        //画像解像度過小
        const val ITEM_IMAGE_SIZE_UNDER = "IMAGE_SIZE_UNDER"
        //画像解像度過大
        const val ITEM_IMAGE_SIZE_OVER = "IMAGE_SIZE_OVER"
        //画像フォーマットエラー
        const val ITEM_IMAGE_FORMAT_ERROR = "IMAGE_FORMAT_ERROR"
        //スッキリリスト有効・無効切り替え
        const val ITEM_SWITCH_DELETE_LIST = "SWITCH_DELETE_LIST"
        //ローカル店舗表示 有効・無効切り替え
        const val ITEM_SWITCH_LOCAL_STORES_DISPLAY = "SWITCH_LOCAL_STORES_DISPLAY"
        //Wi-Fi接続停止の案内 有効・無効切り替え
        const val ITEM_SWITCH_IS_SHOW_WIFI_GUIDANCE = "SWITCH_IS_SHOW_WIFI_GUIDANCE"
        //スキャンファイル取得の案内 有効・無効切り替え
        const val ITEM_SWITCH_IS_SHOW_QR_GUIDANCE = "SWITCH_IS_SHOW_QR_GUIDANCE"
        //チャットボット画面遷移
        const val ITEM_SHOW_FAQ_CHATBOT = "SHOW_FAQ_CHATBOT"
        //テキストコピーチュートリアル画面遷移
        const val ITEM_SHOW_TEXTCOPYTUTORIAL = "SHOW_TEXTCOPYTUTORIAL"
        //チュートリアル画面遷移
        const val ITEM_SHOW_TUTORIAL = "SHOW_TUTORIAL"
        //よくあるご質問画面遷移
        const val ITEM_SHOW_FAQ = "SHOW_FAQ"
        //プリントファイルアップロード進捗
        const val ITEM_UPLOAD_FILE_INFO = "UPLOAD_FILE_INFO"
        //プリントファイルアップロード
        const val ITEM_UPLOAD_FILE = "UPLOAD_FILE"
        //プリントファイル一覧取得
        const val ITEM_GET_VERSION = "GET_VERSION"
        //スキャンファイルアップロード通知
        const val ITEM_NOTIFY_SCAN_END = "NOTIFY_SCAN_END"
        //スキャンファイルダウンロード通知
        const val ITEM_NOTIFY_DOWNLOAD_END = "NOTIFY_DOWNLOAD_END"
        //スキャンファイルダウンロード
        const val ITEM_DOWNLOAD_FILE = "DOWNLOAD_FILE"
        //マップ画面遷移
        const val ITEM_SHOW_MAP_FROM_TOP = "SHOW_MAP_FROM_TOP"
        //店頭リスト画面遷移
        const val ITEM_SHOW_STORE_FROM_TOP = "SHOW_STORE_FROM_TOP"
        //WiFi自動接続試行
        const val ITEM_AUTO_CONNECT_TRY = "AUTO_CONNECT_TRY"
        //WiFi自動接続失敗
        const val ITEM_AUTO_CONNECT_FAILED = "AUTO_CONNECT_FAILED"
        //WiFi強制接続完了
        const val ITEM_WIFI_CONNECT_SUCCESS = "WIFI_CONNECT_SUCCESS"
        //コード式でのファイル送信
        const val ITEM_SEND_FILE_PINCODE = "SEND_FILE_PINCODE"
        //pincodeless対応端末でのファイル送信
        const val ITEM_SEND_FILE_PINCODELESS = "SEND_FILE_PINCODELESS"
        //圧縮ファイル展開失敗
        const val ITEM_SCAN_UNZIP_FAILED = "SCAN_UNZIP_FAILED"
        //ファイル移動失敗
        const val ITEM_SCAN_FILE_MOVE_FAILED = "SCAN_FILE_MOVE_FAILED"

        /**
         * カテゴリ(contentType)
         */
        const val ITEM_CATEGORY_SETTINGS = "settings"
        /**
         * This is a single lowercase word, like the settings category above it. The strings
         * compare by exact characters, so a change of case would make a different category.
         */
        const val ITEM_CATEGORY_STORE = "store"
        /**
         * It has the same one-word lowercase form. The CONTENT_TYPE_ADD_ names and the ITEM_
         * failure names above also deal with registering files, according to their comments.
         */
        const val ITEM_CATEGORY_REGISTRATION = "registration"
        /**
         * It shares its word with CONTENT_TYPE_SEND_FILE_PINCODE and
         * CONTENT_TYPE_SEND_FILE_PINCODELESS, which split file sending by whether a code is used.
         */
        const val ITEM_CATEGORY_SEND = "send"
        /**
         * It keeps auto and connect as one lowerCamelCase token, while the content types spell
         * auto_connect in snake case. A search for one spelling does not find the other.
         */
        const val ITEM_CATEGORY_WIFIAUTOCONNECT = "wifiAutoConnect"
        /**
         * It shares its word with the scan_unzip_failed and scan_file_move_failed content types,
         * and with ITEM_SCAN_UNZIP_FAILED and ITEM_SCAN_FILE_MOVE_FAILED.
         */
        const val ITEM_CATEGORY_SCAN = "scan"
        /**
         * It uses the same words as ITEM_UPLOAD_FILE_INFO, but in lowerCamelCase rather than upper
         * snake case, so the two strings never compare equal.
         */
        const val ITEM_CATEGORY_UPLOAD_FILE_INFO = "uploadFileInfo"
        /**
         * uploadFile is a prefix of uploadFileInfo on the line above. A starts-with match on this
         * value would also catch the info category, so only an exact match separates the two.
         */
        const val ITEM_CATEGORY_UPLOAD_FILE = "uploadFile"
        /**
         * It matches ITEM_GET_VERSION word for word, in lowerCamelCase.
         */
        const val ITEM_CATEGORY_GETVERSION = "getVersion"
        /**
         * notifyScanEnd and notifyDownloadEnd share the notify prefix and the End suffix, so only
         * the middle word tells these two categories apart.
         */
        const val ITEM_CATEGORY_NOTIFY_SCAN_END = "notifyScanEnd"
        /**
         * It matches ITEM_NOTIFY_DOWNLOAD_END by words. The downloadFile category on the next line
         * matches ITEM_DOWNLOAD_FILE instead, and its string is different.
         */
        const val ITEM_CATEGORY_NOTIFY_DOWNLOAD_END = "notifyDownloadEnd"
        /**
         * It matches ITEM_DOWNLOAD_FILE by words. This makes eleven categories, each a different
         * string.
         */
        const val ITEM_CATEGORY_DOWNLOAD_FILE = "downloadFile"
    }
}
