package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A template of a scene.
 */
@Entity
@Data
@Table(name = "SceneTemplate")
@EqualsAndHashCode(callSuper = true)
public class SceneTemplate extends BaseEntity {
}
