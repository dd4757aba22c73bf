/*
 * Carries one cluster's key and display name, as listed per environment by BootClusterService.
 */
package cn.com.talrevex.apollo.portal.biz.params;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class ClusterDto {
    /**
     * 集群唯一key
     */
    private String clusterKey;

    /**
     * 集群中文名
     */
    private String clusterName;
}
