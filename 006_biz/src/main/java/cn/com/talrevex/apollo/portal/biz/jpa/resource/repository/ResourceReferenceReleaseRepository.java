/*
 * Spring Data repository for releases, with one bulk update.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceReferenceRelease;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ResourceReferenceReleaseRepository extends JpaRepository<ResourceReferenceRelease, Long> {

    /**
     * A bulk JPQL update of every release of the reference. It bypasses the persistence context,
     * so entities already loaded keep their old abandoned value, and it needs a running
     * transaction.
     */
    @Modifying
    @Query("update ResourceReferenceRelease set abandoned = true where referenceId = :referenceId")
    void updateAbandonedToTrue(@Param("referenceId") Long referenceId);
}
