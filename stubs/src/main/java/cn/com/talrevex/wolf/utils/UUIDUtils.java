package cn.com.talrevex.wolf.utils;

import java.util.UUID;

/**
 * Stand-in for the maker's UUID helper, which no registry serves: a random UUID from the JDK's
 * secure random source, without dashes.
 */
public class UUIDUtils {

    public static String createSecureUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
