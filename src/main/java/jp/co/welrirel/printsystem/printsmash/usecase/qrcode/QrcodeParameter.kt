/*
 * Serializable value holding an optional login query, null by default.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.qrcode

import kotlinx.serialization.Serializable

@Serializable
data class QrcodeParameter(
    val loginQuery: String? = null
)
