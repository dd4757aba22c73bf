package cn.com.talrevex.apollo.portal.biz.params;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * One page of a type's instances in a cluster, as the older instance service takes it.
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ResourceInstancePageParams extends InstancePageParams {
}
