/*
 * Holds store chain names as compile-time string constants, all in Japanese script except the last
 * one, which is in Latin letters.
 */
package jp.co.welrirel.printsystem.printsmash.entity.constants

/**
 * 店舗名を格納したクラス
 */
class StoreName {
    companion object {
        const val FAMILY_MART = "ファミリーマート"
        const val CIRCLE_K = "サークルK"
        const val MINISTOP = "ミニストップ"
        const val LAWSON = "ローソン"
        const val POPLAR = "ポプラ"
        const val POPLAR_GROUP = "ポプラグループ"
        const val SUNKS = "サンクス"
        const val AEON = "AEON"
    }
}
