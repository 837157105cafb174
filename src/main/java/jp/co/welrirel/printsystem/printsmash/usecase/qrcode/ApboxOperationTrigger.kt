/*
 * Serializable wrapper that nests one QrcodeModel under the apboxOperationTrigger key.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.qrcode

import kotlinx.serialization.Serializable

@Serializable
data class ApboxOperationTrigger(val apboxOperationTrigger:QrcodeModel)
