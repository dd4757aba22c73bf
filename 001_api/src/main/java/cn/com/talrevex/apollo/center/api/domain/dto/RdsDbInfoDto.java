/*
 * Serializable pair of an RDS instance id and a database name; Lombok @Data supplies accessors,
 * equals and hashCode.
 */
package cn.com.talrevex.apollo.center.api.domain.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class RdsDbInfoDto implements Serializable {

    private static final long serialVersionUID = -7462444427556054543L;

    private String instanceId;

    private String instanceDbName;
}
