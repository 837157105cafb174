/*
 * Holds file-related string constants, here just the path separator.
 */
package jp.co.welrirel.printsystem.printsmash.entity.constants

/**
 * ファイル関係の定数を管理するクラス
 */
class FileConstants {

    companion object {
        const val SLASH = "/"
    }
}
