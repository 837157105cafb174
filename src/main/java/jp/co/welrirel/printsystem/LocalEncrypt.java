/*
 * Encrypts strings with a symmetric key fixed at construction and returns them as lowercase hex,
 * and turns such hex back into strings. The constructor picks the algorithm from ENCFunction and
 * builds the key and a Cipher in ECB mode with no padding. encodeHex zero-fills the input to a
 * whole block before encrypting, and hexDecode strips trailing zero bytes after decrypting. toHex
 * and hex2Byte convert between bytes and hex on each side.
 */
package jp.co.welrirel.printsystem;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 共通鍵による暗号化・複合化を行うクラス.
 */
public class LocalEncrypt {
    private static final String TAG = "LocalEncrypt";

    // デフォルトパディング文字列
    private static final String DEFAULT_PADDING = "/NoPadding";
    // デフォルトアルゴリズム文字列
    private static final String DEFAULT_ALGRITHM = "/ECB";

    /**
     * Used only as a guard: encodeHex and hexDecode return null when it is null, which happens
     * only for an object built by the private constructor.
     */
    private KeyGenerator keyGenerater;
    private Cipher chpr = null;
    private SecretKeySpec keySpec = null;

    // デフォルトコンストラクタ
    private LocalEncrypt() {
    }

    /** コンストラクタ
     * 
     * @param encFunc 暗号化方式(ENCFunction)
     */
    public LocalEncrypt(ENCFunction encFunc) throws NoSuchAlgorithmException, NoSuchPaddingException {
        if(null == encFunc || (!encFunc.equals(ENCFunction.DES) && !encFunc.equals(ENCFunction.DE_SEDE) &&
                !encFunc.equals(ENCFunction.BLOWFISH) && !encFunc.equals(ENCFunction.AES))) {
            throw new NoSuchAlgorithmException("指定したアルゴリズムの値はこの環境では対応していません。[ENCFunction=" + encFunc + "]");
        }

        // The key bytes come from a fixed string in the default charset, so every instance with
        // the same ENCFunction shares the same key and can decode the others' output.
        keySpec = new SecretKeySpec("KEY_PLACEHOLDER_0123456789ABCDEF".getBytes(), encFunc.getCode());
        keyGenerater = KeyGenerator.getInstance(encFunc.getCode());

        Log.d(TAG, "encFunction.getCode()=" + encFunc.getCode() + " DEFAULT_ALGRITHM=" + DEFAULT_ALGRITHM + ", DEFAULT_PADDING=" + DEFAULT_PADDING);
        // The transformation is the code plus the two suffixes, for example AES/ECB/NoPadding for
        // ENCFunction.AES.
        chpr = Cipher.getInstance(encFunc.getCode() + DEFAULT_ALGRITHM + DEFAULT_PADDING);
    }

    /** 暗号化(共通鍵を使って)
     * Hex形式にして返す.
     * @param message 暗号化文字列
     * @return エンコード文字列
     */
    public String encodeHex(String message) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (null != message && null != keyGenerater) {
            byte[] inputData = message.getBytes();
            int blockSize = chpr.getBlockSize();
            // With no padding the input must be a whole number of blocks, so zero bytes are
            // appended. For 20 bytes and a 16-byte block the length becomes (20/16+1)*16 = 32.
            if (blockSize > 0 && inputData.length % blockSize != 0) {
                inputData = Arrays.copyOf(inputData, (inputData.length / blockSize + 1) * blockSize);
            }
            chpr.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] rbStr = chpr.doFinal(inputData);
            Log.d(TAG, "encodeHex rbStr=" + toHex(rbStr));

            return toHex(rbStr);
        }
        return null;
   }

    /** 複合化(共通鍵を使って)
     * HEX文字列を複合化して返す.
     * @param inputHexData 複合化文字列
     * @return もとの文字列（複合化文字列）
     */
    public String hexDecode(String inputHexData)
                    throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (null != inputHexData && null != keyGenerater) {
            byte[] wkbyte = hex2Byte(inputHexData);

            Log.d(TAG, "hexDecode inputHexData=" + inputHexData);

            chpr.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] rbStr = chpr.doFinal(wkbyte);

            Log.d(TAG, "hexDecode rbStr.length=" + rbStr.length);

            int len = rbStr.length;
            // Drops the zero bytes added in encodeHex; a message that itself ended in zero bytes
            // loses those too.
            while (len > 0 && rbStr[len - 1] == 0) {
                len--;
            }
            return new String(rbStr, 0, len);
        }
        return null;
   }

    /**
     * Hex形式にして返す.
     * @param rbStr バイト配列
     * @return Hex文字列
     */
    public String toHex(byte[] rbStr) {
        if (null == rbStr) {
            return "";
        }
        StringBuilder rb = new StringBuilder();
        for (int i = 0; i < rbStr.length; i++) {
            // Masking turns a negative byte into 0 to 255, so -1 becomes ff rather than a
            // sign-extended string. Single digits get a leading 0, so 10 becomes 0a.
            int j = rbStr[i] & 0xFF;
            String hexStr = Integer.toHexString(j);
            if (hexStr.length() == 1) {
                rb.append("0");
            }
            rb.append(hexStr);
        }

        return rb.toString();
    }

    /**
     * Hex形式にされたバイト列配列に戻す.
     * @param inputHexData 文字列
     * @return バイト列
     */
    public byte[] hex2Byte(String inputHexData) {
        if (null == inputHexData) {
            return null;
        }
        byte[] b = inputHexData.getBytes();
        byte[] byte0 = new byte[(b.length/2)];
        int j = 0;
        // Reads two characters per byte; for example, Integer.decode of #0a gives 10. An odd
        // trailing character is ignored, and a non-hex pair throws NumberFormatException.
        for (int i = 0; i < b.length - 1; i += 2) {
            int byt = Integer.decode("#" + inputHexData.substring(i, i + 2));
            byte0[j++] = (byte) (byt & 0XFF);
        }

        return byte0;
    }

    /**
     * 暗号化方式定義クラス
     */
    public enum ENCFunction {
        DES("DES"),
        DE_SEDE("DESede"),
        BLOWFISH("BLOWFISH"),
        AES("AES");

        private String code;

        /**
         * コンストラクタ
         *
         * @param code コード
         */
        private ENCFunction(final String code){
            this.code = code;
        }

        /**
         * アルゴリズム文字取得
         *
         * @return String アルゴリズム文字列
         */
        public String getCode() {
            return code;
        }
    }
}
