/*
 * Serializable QR payload: integer version and menu, plus time as text.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.qrcode

import kotlinx.serialization.Serializable

@Serializable
data class QrcodeModel(
    val version: Int,
    val time: String,
    val menu: Int
)
