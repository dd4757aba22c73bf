package cn.com.talrevex.apollo.portal.biz.service.cluster;

import org.apache.commons.lang3.StringUtils;

/**
 * 运行环境，由激活的 profile 前缀识别
 */
public enum Environment {
    DEV, TEST, PRE, PROD;

    /**
     * The environment whose name starts the profile, in any case; null for a profile that names
     * none, such as cluster_x.
     */
    public static Environment getEnvByPrefix(String profile) {
        for (Environment env : values()) {
            if (StringUtils.startsWithIgnoreCase(profile, env.name())) {
                return env;
            }
        }
        return null;
    }
}
