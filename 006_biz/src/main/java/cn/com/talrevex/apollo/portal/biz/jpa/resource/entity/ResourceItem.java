package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A value of one schema field in one resource instance.
 */
@Entity
@Data
@Table(name = "ResourceItem")
@EqualsAndHashCode(callSuper = true)
public class ResourceItem extends BaseEntity {
    @Column(name = "SchemaId")
    private Long schemaId;
    @Column(name = "InstanceId")
    private Long instanceId;
}
