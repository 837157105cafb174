/*
 * Copies files by path and turns arbitrary names into usable file names. safeFileName replaces
 * path separators, wildcard characters and ISO control characters with underscores. It then adds a
 * leading underscore when the base name, ignoring case and extension, is a reserved device name.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.file

import com.google.common.base.CharMatcher
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Locale

class FileOperation {

    val BAD_CHARS: CharMatcher = CharMatcher.javaIsoControl()

    // 予約語の一覧
    private val bookingName = arrayOf(
        "COM0",
        "COM1",
        "COM2",
        "COM3",
        "COM4",
        "COM5",
        "COM6",
        "COM7",
        "COM8",
        "COM9",
        "LPT0",
        "LPT1",
        "LPT2",
        "LPT3",
        "LPT4",
        "LPT5",
        "LPT6",
        "LPT7",
        "LPT8",
        "LPT9",
        "CON",
        "PRN",
        "AUX",
        "NUL",
        "CLOCK$"
    )

    // ファイルをコピーする
    fun copyFile(inPathStr: String, outPathStr: String) {
        // 引数文字列を基にPathオブジェクトを生成
        val inPath = Paths.get(inPathStr)
        val outPath = Paths.get(outPathStr)

        // Called without copy options, Files.copy throws if the target already exists.
        Files.copy(inPath, outPath)
    }

    // サニタイズする（使用できない文字と制御文字を_に置換）
    fun safeFileName(fileName: String): String {
        // Each matched character is replaced one-for-one, so the length is unchanged; for example,
        // "a/b:c.txt" becomes "a_b_c.txt".
        val sanitaizedFileName = fileName.replace(Regex("[/:*?\"<>|¥\\\\]"), "_")
            .let { BAD_CHARS.replaceFrom(it, "_") }
        // 予約語の場合は先頭に_をつける
        return if (isBookingName(sanitaizedFileName)) {
            "_$sanitaizedFileName"
        } else {
            sanitaizedFileName
        }
    }

    // 予約語かどうかの判定
    private fun isBookingName(fileName: String): Boolean {
        // 拡張子を除いたファイル名で判定するためファイル名のみ取り出し
        val bNames = getFileName(fileName)
        for(b in bookingName) {
            // Only the part before the last dot is compared, upper-cased in the English locale, so
            // "con.txt" and "Com1.pdf" match while "CON1" does not.
            if(bNames.uppercase(Locale.ENGLISH) == b) return true
        }
        return false
    }

    fun getFileName(fileName: String): String {
        return File(fileName).nameWithoutExtension
    }

    companion object {
        const val TAG = "FileOperation"
    }
}
