package cn.com.talrevex.apollo.portal.biz.params;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One page of a type's instances in a cluster; a key filters by name or key.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class InstancePageParams {
    private int pageIndex;

    private int pageSize;

    private Long typeId;

    private String cluster;

    private String key;
}
