package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A scene.
 */
@Entity
@Data
@Table(name = "Scene")
@EqualsAndHashCode(callSuper = true)
public class Scene extends BaseEntity {
}
