package cn.com.talrevex.apollo.portal.biz.params;

import cn.com.talrevex.apollo.center.api.domain.params.KeyValue;
import cn.com.talrevex.apollo.client.utils.PasswordUtils;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A config entry as the business layer stores it.
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class KVEntity extends KeyValue {

    /**
     * Encrypts a plain password value in place. Returns false only for a password value that is
     * already encrypted, which must not be written again.
     */
    public boolean encryptValue() {
        if (!isPassword()) {
            return true;
        }
        if (PasswordUtils.isEncrypted(getValue())) {
            return false;
        }
        setValue(PasswordUtils.encryptValue(getValue()));
        return true;
    }
}
