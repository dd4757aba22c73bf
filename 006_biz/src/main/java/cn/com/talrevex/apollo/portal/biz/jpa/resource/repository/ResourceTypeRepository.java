/*
 * Spring Data JPA repository for resource types, looked up by type key or id; each finder returns
 * null when nothing matches.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceType;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceTypeRepository extends JpaRepository<ResourceType, Long> {
    ResourceType findByTypeKey(String typeKey);

    ResourceType findFirstById(Long typeId);
}
