/*
 * Maps a template row tied to a type and a user by plain id columns; its items are
 * ResourceUserItem rows with the TEMPLATE code and this id as refId.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A user's config template for one resource type.
 */
@Entity
@Data
@Table(name = "ResourceTemplate")
@EqualsAndHashCode(callSuper = true)
public class ResourceTemplate extends BaseEntity {
    @Column(name = "TypeId")
    private Long typeId;
    @Column(name = "UserId")
    private Long userId;
    @Column(name = "Name")
    private String name;
    @Column(name = "Description")
    private String description;
}
