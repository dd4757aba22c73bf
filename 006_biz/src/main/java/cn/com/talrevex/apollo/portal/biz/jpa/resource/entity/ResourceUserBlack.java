/*
 * JPA entity mapped to the ResourceUserBlack table that records a blacklist entry for a user, with
 * a user id, type code and target id, all non-null columns; Lombok's equals and hashCode also
 * compare the inherited BaseEntity fields.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Entity
@Data
@Table(name = "ResourceUserBlack")
@EqualsAndHashCode(callSuper = true)
public class ResourceUserBlack extends BaseEntity {
    @Column(name = "UserId", nullable = false)
    private Long userId;
    @Column(name = "BlackType", nullable = false)
    private Integer blackType;
    @Column(name = "BlackId", nullable = false)
    private Long blackId;
}
