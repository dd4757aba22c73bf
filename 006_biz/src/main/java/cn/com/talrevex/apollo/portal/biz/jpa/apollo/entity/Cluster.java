/*
 * Maps one row of the Cluster table; the explicit column names bind each field to an existing
 * column, and Lombok equality includes the inherited id.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.apollo.entity;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A cluster of an application.
 */
@Entity
@Data
@Table(name = "Cluster")
@EqualsAndHashCode(callSuper = true)
public class Cluster extends BaseEntity {
    @Column(name = "AppId")
    private String appId;
    @Column(name = "Name")
    private String name;
    @Column(name = "ParentClusterId")
    private Long parentClusterId;
}
