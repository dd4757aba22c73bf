/*
 * Maps one token row; deleteAllByKeyId in UserAccessTokenRepository removes all tokens of a key in
 * one call.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An access token issued with a user's key.
 */
@Entity
@Data
@Table(name = "UserAccessToken")
@EqualsAndHashCode(callSuper = true)
public class UserAccessToken extends BaseEntity {
    @Column(name = "KeyId")
    private Long keyId;
}
