package com.evvolin.Utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.BitSet;

/**
 * Percent-encoding of URL parts.
 */
public class URLEncodedUtils {
    /**
     * Characters that need no encoding: letters, digits and -_.!~*'()
     */
    public static final BitSet UNRESERVED = new BitSet(256);

    static {
        for (int c = 'a'; c <= 'z'; c++) {
            UNRESERVED.set(c);
        }
        for (int c = 'A'; c <= 'Z'; c++) {
            UNRESERVED.set(c);
        }
        for (int c = '0'; c <= '9'; c++) {
            UNRESERVED.set(c);
        }
        for (char c : "-_.!~*'()".toCharArray()) {
            UNRESERVED.set(c);
        }
    }

    /**
     * Encodes every byte of the value that is not in safeChars as %XX; a blank becomes '+' when
     * blankAsPlus is set.
     */
    public static String urlencode(String content, Charset charset, BitSet safeChars, boolean blankAsPlus) {
        if (content == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        ByteBuffer bytes = charset.encode(content);
        while (bytes.hasRemaining()) {
            int b = bytes.get() & 0xff;
            if (safeChars.get(b)) {
                buf.append((char) b);
            } else if (blankAsPlus && b == ' ') {
                buf.append('+');
            } else {
                buf.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
            }
        }
        return buf.toString();
    }
}
