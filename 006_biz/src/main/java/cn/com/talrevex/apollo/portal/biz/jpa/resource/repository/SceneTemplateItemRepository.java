/*
 * Spring Data JPA repository with only the inherited CRUD and paging operations for scene template
 * items.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.SceneTemplateItem;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SceneTemplateItemRepository extends JpaRepository<SceneTemplateItem, Long> {

}
