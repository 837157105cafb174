/*
 * Encrypts a string with AES in CBC mode under a fixed key and decrypts the result back. encrypt
 * puts a fresh random 16-byte IV in front of the ciphertext, and decrypt splits that prefix off
 * again, so decrypt only accepts arrays laid out the way encrypt returns them. Both methods
 * re-initialise the one shared Cipher before each use.
 */
package jp.co.welrirel.printsystem.printsmash.repository

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesUtils {
    private val key = SecretKeySpec(SECRET_KEY.toByteArray(), "AES")
    private val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

    fun encrypt(contents: String): ByteArray {
        require(contents.isNotEmpty()) { "AesUtils: Encoding contents is empty" }

        // IV(Initialization Vector)を作成(暗号化の結果が毎回同じにならないように毎回異なる値を使います)
        val iv = ByteArray(16)
        SecureRandom.getInstance("SHA1PRNG").nextBytes(iv)
        val spec = IvParameterSpec(iv)

        // 暗号化
        cipher.init(Cipher.ENCRYPT_MODE, key, spec)
        val cipheredText = cipher.doFinal(contents.toByteArray())
        // The output layout is bytes 0–15 for the IV and the padded ciphertext after them; for
        // example, a 5-byte string gives 16 + 16 = 32 bytes.
        return iv + cipheredText
    }

    fun decrypt(encodedContents: ByteArray): String {
        require(encodedContents.size > 16) { "AesUtils: Encoded contents is too short" }
        // 暗号化されたバイナリを IV部分と暗号部分に分離
        val iv: ByteArray = encodedContents.sliceArray(0..15)
        val contents: ByteArray = encodedContents.sliceArray(16 until encodedContents.size)

        val spec = IvParameterSpec(iv)

        // 復号化
        cipher.init(Cipher.DECRYPT_MODE, key, spec)
        val decodedContents = cipher.doFinal(contents)
        return String(decodedContents)
    }

    companion object {
        const val SECRET_KEY = "PLACEHOLDER_AES_KEY_32_BYTES_XXX"
    }
}
