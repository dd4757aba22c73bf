package cn.com.talrevex.apollo.center.api.domain.params;

import lombok.Data;

import java.io.Serializable;

/**
 * One config entry; password marks a value that must be kept secret.
 */
@Data
public class KeyValue implements Serializable {

    private String key;

    private String value;

    private String comment;

    private boolean password;
}
