/*
 * Maps one row pairing a resource user id with an owner id; both are plain Long columns with no
 * mapped relation, so nothing loads the linked rows.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Links one owner to one resource user.
 */
@Entity
@Data
@Table(name = "ResourceUserOwner")
@EqualsAndHashCode(callSuper = true)
public class ResourceUserOwner extends BaseEntity {
    @Column(name = "UserId")
    private Long userId;
    @Column(name = "OwnerId")
    private Long ownerId;
}
