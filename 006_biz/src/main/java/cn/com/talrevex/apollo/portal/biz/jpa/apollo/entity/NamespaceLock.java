/*
 * Maps a NamespaceLock row that names one namespace by id; Lombok equality with callSuper compares
 * the inherited id as well as the namespace id.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.apollo.entity;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The lock row of a namespace.
 */
@Entity
@Data
@Table(name = "NamespaceLock")
@EqualsAndHashCode(callSuper = true)
public class NamespaceLock extends BaseEntity {
    @Column(name = "NamespaceId")
    private Long namespaceId;
}
