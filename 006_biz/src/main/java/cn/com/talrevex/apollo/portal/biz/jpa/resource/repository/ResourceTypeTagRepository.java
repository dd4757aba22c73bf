/*
 * Spring Data JPA repository for resource type tags, offering only the inherited CRUD and paging
 * methods.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceTypeTag;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceTypeTagRepository extends JpaRepository<ResourceTypeTag, Long> {
}
