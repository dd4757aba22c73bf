package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An application's (bizId of a user) reference to a resource instance of one cluster; it must be
 * authorized before it is started (active).
 */
@Entity
@Data
@Table(name = "ResourceInstanceReference")
@EqualsAndHashCode(callSuper = true)
public class ResourceInstanceReference extends BaseEntity {
    @Column(name = "Cluster", nullable = false)
    private String cluster;
    @Column(name = "UserId", nullable = false)
    private Long userId;
    @Column(name = "BizId", nullable = false)
    private String bizId;
    @Column(name = "InstanceId", nullable = false)
    private Long instanceId;
    @Column(name = "Operator")
    private Long operator;
    @Column(name = "TemplateId")
    private Long templateId;
    @Column(name = "Authorization", nullable = false)
    private Boolean authorization = false;
    @Column(name = "Active", nullable = false)
    private Boolean active = false;
}
