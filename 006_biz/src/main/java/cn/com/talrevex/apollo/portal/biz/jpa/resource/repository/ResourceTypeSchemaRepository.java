/*
 * Spring Data JPA repository for type schema fields: lists a type's fields ordered by id, or finds
 * one field by type and field key.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceTypeSchema;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceTypeSchemaRepository extends JpaRepository<ResourceTypeSchema, Long> {
    List<ResourceTypeSchema> findAllByTypeIdOrderById(Long typeId);

    ResourceTypeSchema findByTypeIdAndFieldKey(Long typeId, String fieldKey);
}
