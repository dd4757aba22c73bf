/*
 * Spring Data JPA repository for resource templates, listing those of a user, optionally narrowed
 * to one type id.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceTemplate;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceTemplateRepository extends JpaRepository<ResourceTemplate, Long> {
    List<ResourceTemplate> findAllByUserId(Long userId);

    List<ResourceTemplate> findAllByUserIdAndTypeId(Long userId, Long typeId);
}
