package cn.com.talrevex.apollo.portal.biz.params;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Names one reference: an instance, a user and the user's biz id.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class InstanceReferenceKey {
    private Long instanceId;

    private Long userId;

    private String bizId;
}
