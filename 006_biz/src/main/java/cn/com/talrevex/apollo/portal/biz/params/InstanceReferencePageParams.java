package cn.com.talrevex.apollo.portal.biz.params;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One page of a user's instance references; bizId and instanceId filter when given.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class InstanceReferencePageParams {
    private int pageIndex;

    private int pageSize;

    private Long userId;

    private String bizId;

    private Long instanceId;
}
