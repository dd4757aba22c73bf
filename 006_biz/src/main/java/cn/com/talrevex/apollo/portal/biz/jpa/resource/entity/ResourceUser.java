/*
 * Maps one resource user row; owners, keys, templates and references point to it through their
 * userId columns.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A user of resources, such as an application.
 */
@Entity
@Data
@Table(name = "ResourceUser")
@EqualsAndHashCode(callSuper = true)
public class ResourceUser extends BaseEntity {
    @Column(name = "Name")
    private String name;
}
