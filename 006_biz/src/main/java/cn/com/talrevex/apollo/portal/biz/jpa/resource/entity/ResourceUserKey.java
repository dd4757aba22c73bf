/*
 * Maps one access key pair of a user; ResourceUserKeyRepository looks it up by accessKey, and
 * UserAccessToken rows point to it by keyId.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A user's access key; the secret is stored digested.
 */
@Entity
@Data
@Table(name = "ResourceUserKey")
@EqualsAndHashCode(callSuper = true)
public class ResourceUserKey extends BaseEntity {
    @Column(name = "UserId")
    private Long userId;
    @Column(name = "AccessKey")
    private String accessKey;
    @Column(name = "AccessSecret")
    private String accessSecret;
}
