package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A tag of a resource type.
 */
@Entity
@Data
@Table(name = "ResourceTypeTag")
@EqualsAndHashCode(callSuper = true)
public class ResourceTypeTag extends BaseEntity {
}
