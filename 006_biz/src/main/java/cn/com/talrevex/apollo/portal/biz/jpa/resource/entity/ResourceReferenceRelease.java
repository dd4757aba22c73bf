package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A release of a reference's config; stopping the reference abandons it.
 */
@Entity
@Data
@Table(name = "ResourceReferenceRelease")
@EqualsAndHashCode(callSuper = true)
public class ResourceReferenceRelease extends BaseEntity {
    @Column(name = "ReferenceId")
    private Long referenceId;
    @Column(name = "Abandoned")
    private Boolean abandoned;
}
