package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An item of a scene template.
 */
@Entity
@Data
@Table(name = "SceneTemplateItem")
@EqualsAndHashCode(callSuper = true)
public class SceneTemplateItem extends BaseEntity {
}
