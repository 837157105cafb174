package jp.co.welrirel.printsystem;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digest of a string, as lower-case hex (the PIN is sent to the printer box this way).
 */
public class LocalHash {

    public enum MDFunction {
        MD5("MD5");

        private final String algorithm;

        MDFunction(String algorithm) {
            this.algorithm = algorithm;
        }
    }

    private final MDFunction function;

    public LocalHash(MDFunction function) {
        this.function = function;
    }

    public String digestHex(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(function.algorithm);
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
