/*
 * Spring Data JPA repository for resource items, with a lookup by instance id and bulk deletes by
 * schema id or instance id. The derived deletes need a surrounding transaction.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceItem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;

public interface ResourceItemRepository extends JpaRepository<ResourceItem, Long> {
    @Modifying
    void deleteAllBySchemaId(Long id);

    @Modifying
    void deleteAllByInstanceId(Long id);

    List<ResourceItem> findAllByInstanceId(Long instanceId);
}
