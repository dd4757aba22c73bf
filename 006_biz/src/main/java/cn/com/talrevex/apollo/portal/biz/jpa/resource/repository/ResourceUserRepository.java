/*
 * Spring Data JPA repository for resource users, adding a JPQL lookup by primary key that returns
 * null when no row matches.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUser;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ResourceUserRepository extends JpaRepository<ResourceUser, Long> {
    @Query("from ResourceUser where id = :id")
    ResourceUser findByPK(@Param("id") Long id);
}
