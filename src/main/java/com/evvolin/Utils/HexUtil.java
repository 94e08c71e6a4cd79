/*
 * Turns a text into a fixed-length digest string; ApiUtils.getApiSign uses it to sign parameters.
 */
package com.evvolin.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexUtil {
    /**
     * @return the MD5 digest of the password as lowercase hex
     */
    public static String getEncryptedPwd(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // With a byte argument, %02x prints the byte unsigned with two digits, so -1
                // becomes ff and 5 becomes 05; the 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
