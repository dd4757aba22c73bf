/*
 * Maps one field definition of a type, linked by typeId; ResourceItem rows point to it by
 * schemaId.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A field of a resource type; password marks a secret field.
 */
@Entity
@Data
@Table(name = "ResourceTypeSchema")
@EqualsAndHashCode(callSuper = true)
public class ResourceTypeSchema extends BaseEntity {
    @Column(name = "TypeId")
    private Long typeId;
    @Column(name = "FieldKey")
    private String fieldKey;
    @Column(name = "Description")
    private String description;
    /**
     * This is a boxed Boolean, so a row with no value reads as null, not false.
     */
    @Column(name = "Password")
    private Boolean password;
}
