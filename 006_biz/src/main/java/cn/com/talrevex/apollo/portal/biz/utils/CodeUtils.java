/*
 * Builds random strings of letters and digits, each character drawn from the 62 in CHARS by one
 * shared SecureRandom.
 */
package cn.com.talrevex.apollo.portal.biz.utils;

import java.security.SecureRandom;

public class CodeUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Random letters and digits of the given length.
     */
    public static String getChar(int length) {
        // A negative length throws here, and zero gives an empty string.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
