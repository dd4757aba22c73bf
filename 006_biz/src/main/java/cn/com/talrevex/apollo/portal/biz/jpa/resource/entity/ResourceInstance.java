/*
 * Maps one resource instance row; ResourceInstanceRepository finds it by cluster, typeId and key
 * together through findByClusterAndTypeIdAndKey.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A resource instance: its key is unique per cluster and type.
 */
@Entity
@Data
@Table(name = "ResourceInstance")
@EqualsAndHashCode(callSuper = true)
public class ResourceInstance extends BaseEntity {
    @Column(name = "Cluster")
    private String cluster;
    /**
     * Holds a ResourceType id as a plain Long, not as a mapped relation, so no join is loaded.
     */
    @Column(name = "TypeId")
    private Long typeId;
    @Column(name = "Key")
    private String key;
    @Column(name = "Name")
    private String name;
    @Column(name = "Description")
    private String description;
}
