/*
 * Supplies the inherited id mapping; as a mapped superclass it has no table of its own.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Data;

/**
 * The generated id that every entity shares.
 */
@MappedSuperclass
@Data
public abstract class BaseEntity {
    /**
     * With IDENTITY, id stays null until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "Id")
    private Long id;
}
