/*
 * Maps one resource type row; schema fields, instances and templates refer to it only by copying
 * its id into their own typeId columns.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A resource type; typeKey is unique.
 */
@Entity
@Data
@Table(name = "ResourceType")
@EqualsAndHashCode(callSuper = true)
public class ResourceType extends BaseEntity {
    @Column(name = "TypeKey")
    private String typeKey;
    @Column(name = "Name")
    private String name;
    @Column(name = "Description")
    private String description;
}
