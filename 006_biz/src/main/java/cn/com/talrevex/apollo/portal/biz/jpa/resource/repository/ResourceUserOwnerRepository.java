/*
 * Spring Data JPA repository for user-owner links. It returns just the owner ids of a user through
 * a JPQL projection, which is an empty list when the user has none. It also deletes all links for
 * a user and owner pair, or finds a single link.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserOwner;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ResourceUserOwnerRepository extends JpaRepository<ResourceUserOwner, Long> {
    @Query("select ownerId from ResourceUserOwner where userId = :userId")
    List<Long> findAllOwnerIdByUserId(@Param("userId") Long userId);

    @Modifying
    void deleteAllByUserIdAndOwnerId(Long userId, Long ownerId);

    ResourceUserOwner findByUserIdAndOwnerId(Long userId, Long ownerId);
}
