/*
 * Remote calls managing resource types and their schemas. Types are found by type string or listed
 * in full; a schema belongs to a type and is addressed by the pair of type and key for lookup and
 * deletion, while create and update send a whole schema DTO. Every write declares BizException.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.ResourceTypeDto;
import cn.com.talrevex.apollo.center.api.domain.dto.ResourceTypeSchemaDto;
import cn.com.talrevex.apollo.center.api.domain.params.CreateResourceTypeParams;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteResourceTypeService {

    ResourceTypeDto findByType(String type);

    List<ResourceTypeDto> findAllTypes();

    void createResourceType(CreateResourceTypeParams createResourceTypeParams) throws BizException;

    void updateResourceType(ResourceTypeDto resourceType) throws BizException;

    List<ResourceTypeSchemaDto> findResourceTypeSchemas(String type);

    ResourceTypeSchemaDto findResourceTypeSchema(String type, String key);

    void createResourceTypeSchema(ResourceTypeSchemaDto newResourceTypeSchema) throws BizException;

    void updateResourceTypeSchema(ResourceTypeSchemaDto resourceTypeSchema) throws BizException;

    void deleteResourceTypeSchema(String type, String key) throws BizException;

    /**
     * Takes the same type and key pair as the schema lookups and answers with a boolean; it may
     * throw BizException.
     */
    boolean indexValue(String type, String key) throws BizException;
}
