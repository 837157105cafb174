/*
 * Builds the QR payload and image for the printer box. createQrcodeData wraps a version, the
 * current local time and a menu number in ApboxOperationTrigger and encodes the result as JSON.
 * makeQRCode draws any text as a square black-and-white bitmap.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * QRコードのデータと画像を作成するクラス
 *
 * The data tells the printer box which menu to open (photo or PDF print) and when it was made.
 */
class QrcodeMaker {

    // QRコードに載せるデータ(JSON)を作成する
    fun createQrcodeData(isPhoto: Boolean): String {
        // The timestamp is the device-local time as fourteen digits, from year to second; isPhoto
        // true picks menu 1, false menu 2.
        val model = QrcodeModel(
            VERSION,
            SimpleDateFormat(TIME_FORMAT, Locale.US).format(Date()),
            if (isPhoto) MENU_PHOTO_PRINT else MENU_PDF_PRINT
        )
        return Json.encodeToString(ApboxOperationTrigger(model))
    }

    // テキストからQRコードの画像(size x size)を作成する
    fun makeQRCode(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        for (y in 0 until size) {
            for (x in 0 until size) {
                // Each matrix cell sets one pixel: black where the module is set, white elsewhere.
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    companion object {
        const val VERSION = 1
        const val MENU_PHOTO_PRINT = 1
        const val MENU_PDF_PRINT = 2
        private const val TIME_FORMAT = "yyyyMMddHHmmss"
    }
}
