package cn.com.talrevex.wolf.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Stand-in for the maker's security helpers, which no registry serves: SHA digest and Base64 from
 * the JDK.
 */
public class SecurityUtils {

    public static byte[] encode2BytesBySHA(String text) {
        try {
            return MessageDigest.getInstance("SHA").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode2StringByBase64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
