/*
 * Maps one ServerConfig row by key and cluster name; the fields and accessors come from Lombok,
 * and the id and its generation come from BaseEntity.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.apollo.entity;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A server setting of a cluster.
 */
@Entity
@Data
@Table(name = "ServerConfig")
@EqualsAndHashCode(callSuper = true)
public class ServerConfig extends BaseEntity {
    @Column(name = "Key")
    private String key;
    @Column(name = "Cluster")
    private String cluster;
}
