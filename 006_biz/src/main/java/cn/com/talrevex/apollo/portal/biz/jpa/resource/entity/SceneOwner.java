/*
 * JPA entity for the SceneOwner table linking a scene id to an owner id, both non-null; Lombok
 * equality includes BaseEntity fields.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Entity
@Data
@Table(name = "SceneOwner")
@EqualsAndHashCode(callSuper = true)
public class SceneOwner extends BaseEntity {
    @Column(name = "SceneId", nullable = false)
    private Long sceneId;
    @Column(name = "OwnerId", nullable = false)
    private Long ownerId;
}
