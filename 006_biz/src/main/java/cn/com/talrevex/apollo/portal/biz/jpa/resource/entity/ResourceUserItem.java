package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A config item of a template or a reference override: type is an InstanceItemType code, refId
 * the template's or the reference's id.
 */
@Entity
@Data
@Table(name = "ResourceUserItem")
@EqualsAndHashCode(callSuper = true)
public class ResourceUserItem extends BaseEntity {
    @Column(name = "Type")
    private Integer type;
    @Column(name = "RefId")
    private Long refId;
    @Column(name = "Key")
    private String key;
    @Column(name = "Value")
    private String value;
    @Column(name = "Comment")
    private String comment;
    @Column(name = "Operator")
    private Long operator;
}
