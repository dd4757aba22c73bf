/*
 * Builds a release message key by joining app id, cluster and namespace with "+", e.g.
 * "app+default+application".
 */
package cn.com.talrevex.apollo.portal.biz.utils;

import com.google.common.base.Joiner;

public class ReleaseMessageKeyGenerator {
    private static final Joiner STRING_JOINER = Joiner.on("+");

    public static String generate(String appId, String cluster, String namespace) {
        return STRING_JOINER.join(appId, cluster, namespace);
    }
}
