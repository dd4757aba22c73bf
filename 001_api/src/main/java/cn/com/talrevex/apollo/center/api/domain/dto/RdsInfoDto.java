/*
 * Serializable record of one RDS instance, holding its id, description text and URL; Lombok @Data
 * generates accessors, equals and hashCode.
 */
package cn.com.talrevex.apollo.center.api.domain.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class RdsInfoDto implements Serializable {

    private static final long serialVersionUID = -7890362417251746441L;

    private String instanceId;

    private String instanceDesc;

    private String instanceUrl;
}
