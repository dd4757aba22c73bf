/*
 * Removes every token of one key.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.UserAccessToken;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;

public interface UserAccessTokenRepository extends JpaRepository<UserAccessToken, Long> {

    /**
     * The derived delete loads the matching tokens and removes each one, so it needs a
     * transaction.
     */
    @Modifying
    void deleteAllByKeyId(Long keyId);
}
