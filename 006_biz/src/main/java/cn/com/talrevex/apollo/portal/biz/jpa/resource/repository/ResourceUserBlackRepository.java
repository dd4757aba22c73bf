/*
 * Spring Data JPA repository for user blacklist entries, queried by user.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserBlack;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceUserBlackRepository extends JpaRepository<ResourceUserBlack, Long> {
    /**
     * Derived query matching all three columns; returns null when no entry matches.
     */
    ResourceUserBlack findByUserIdAndBlackTypeAndBlackId(Long userId, Integer blackType, Long blackId);

    /**
     * Returns an empty list when the user has no entries.
     */
    List<ResourceUserBlack> findAllByUserId(Long userId);
}
