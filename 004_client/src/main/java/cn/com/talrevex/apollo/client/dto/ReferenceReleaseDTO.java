/*
 * Holds a release's delivered configuration alongside per-instance custom settings, a release flag
 * and key, and merges both property sets into one map for delivery, optionally decrypting every
 * value.
 */
package cn.com.talrevex.apollo.client.dto;

import cn.com.talrevex.apollo.client.utils.PasswordUtils;
import lombok.Data;

import java.io.Serializable;
import java.util.Properties;

/**
 * reference 模块 release 配置
 */
@Data
public class ReferenceReleaseDTO implements Serializable {

    /**
     * 下发的配置
     */
    private Properties configurations = new Properties();
    /**
     * 用户定制的个性化配置
     */
    private Properties instanceConfigurations = new Properties();

    /**
     * 是否执行过发布
     */
    private Boolean hasRelease = false;

    /**
     * 发布的releaseKey
     */
    private String releaseKey = "";

    /**
     * 获取需要下发到容器的配置，不解密
     */
    public Properties getReleaseProperties() {
        return this.getReleaseProperties(false);
    }

    /**
     * 获取需要下发到容器的配置
     * 个性化配置会被下发的配置覆盖；decode 为 true 时对每个值解密
     */
    public Properties getReleaseProperties(boolean decode) {
        Properties properties = new Properties();
        // Instance settings are copied first so the delivered configuration overrides them:
        // timeout=5 here and timeout=10 in configurations yields 10.
        properties.putAll(instanceConfigurations);
        properties.putAll(configurations);
        if(decode){
            for (String key : properties.stringPropertyNames()) {
                // stringPropertyNames returns a copied key set, so replacing values inside this
                // loop is allowed.
                properties.put(key, PasswordUtils.decryptValue(properties.getProperty(key)));
            }
        }
        return properties;
    }
}
