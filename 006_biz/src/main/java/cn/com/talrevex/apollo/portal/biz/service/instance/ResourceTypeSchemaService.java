/*
 * Manages the field definitions of a resource type and rejects duplicate fieldKeys and any key
 * listed in ResourceUserTemplateService.RESERVED_WORDS. Bulk init and single create build new rows
 * from TypeSchema parameters. update changes a stored row in place under the same checks. delete
 * removes the resource items tied to a schema before the schema itself. findSchemasByTypeId
 * exposes a type's schemas keyed by fieldKey.
 */
package cn.com.talrevex.apollo.portal.biz.service.instance;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceTypeSchema;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceItemRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceTypeSchemaRepository;
import cn.com.talrevex.apollo.portal.biz.params.TypeSchema;
import cn.com.talrevex.apollo.portal.biz.service.reference.ResourceUserTemplateService;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceTypeSchemaService {

    @Resource
    private ResourceTypeSchemaRepository resourceTypeSchemaRepository;
    @Resource
    private ResourceItemRepository resourceItemRepository;

    /**
     * 根据typeId找到schema，并以{@link ResourceTypeSchema#fieldKey}为key返回
     *
     * @param typeId 应用类型id
     * @return 无序map
     */
    public Map<String, ResourceTypeSchema> findSchemasByTypeId(Long typeId) {
        // When two rows share a fieldKey, the later row in the list replaces the earlier one in
        // the map.
        List<ResourceTypeSchema> schemas = resourceTypeSchemaRepository.findAllByTypeIdOrderById(typeId);
        Map<String, ResourceTypeSchema> result = Maps.newHashMap();
        for (ResourceTypeSchema schema : schemas) {
            result.put(schema.getFieldKey(), schema);
        }
        return result;
    }

    @Transactional
    public void initResourceTypeSchema(Long resourceTypeId, List<TypeSchema> schemas) throws ApolloBizException {
        // Enforced only when assertions are enabled; otherwise an empty list saves nothing.
        assert schemas.size() > 0;
        Set<String> fieldKeys = Sets.newHashSet();
        List<ResourceTypeSchema> schemaList = Lists.newArrayList();
        for (TypeSchema item : schemas) {
            // Duplicates are detected within this list only, not against rows already stored for
            // the type. For example, host, port, host fails on the third entry with host字段名重复.
            if (fieldKeys.contains(item.getFieldKey())) {
                throw new ApolloBizException(item.getFieldKey() + "字段名重复");
            }
            if (ResourceUserTemplateService.RESERVED_WORDS.contains(item.getFieldKey())) {
                throw new ApolloBizException(item.getFieldKey() + "为保留字段名");
            }
            fieldKeys.add(item.getFieldKey());
            ResourceTypeSchema schema = new ResourceTypeSchema();
            schema.setTypeId(resourceTypeId);
            schema.setFieldKey(item.getFieldKey());
            schema.setDescription(item.getDescription());
            schema.setPassword(item.getPassword());
            schemaList.add(schema);
        }
        // Every entry is validated before this single saveAll, so any rejection stores none of
        // them.
        resourceTypeSchemaRepository.saveAll(schemaList);
    }


    @Transactional
    public ResourceTypeSchema createResourceTypeSchema(TypeSchema params) throws ApolloBizException {
        // This is only an assertion; with assertions off, a null typeId reaches the lookup
        // unchecked.
        assert Objects.nonNull(params.getTypeId());
        ResourceTypeSchema schema = resourceTypeSchemaRepository.findByTypeIdAndFieldKey(params.getTypeId(), params.getFieldKey());
        if (Objects.nonNull(schema)) {
            throw new ApolloBizException("该资源类型下已经存在" + params.getFieldKey() + "对应的字段");
        }
        if (ResourceUserTemplateService.RESERVED_WORDS.contains(params.getFieldKey())) {
            throw new ApolloBizException(params.getFieldKey() + "为保留字段名");
        }
        schema = new ResourceTypeSchema();
        schema.setTypeId(params.getTypeId());
        schema.setFieldKey(params.getFieldKey());
        schema.setDescription(params.getDescription());
        schema.setPassword(params.getPassword());
        resourceTypeSchemaRepository.save(schema);
        return schema;
    }

    @Transactional
    public void update(TypeSchema params) throws ApolloBizException {
        ResourceTypeSchema schema = resourceTypeSchemaRepository.getOne(params.getId());
        // Finding the row itself is allowed, so resubmitting a schema's current key passes; only
        // another row with that key is rejected.
        ResourceTypeSchema has = resourceTypeSchemaRepository.findByTypeIdAndFieldKey(schema.getTypeId(), params.getFieldKey());
        // 如果和其他重复了字段key，不允许
        if (Objects.nonNull(has) && !Objects.equals(has.getId(), schema.getId())) {
            throw new ApolloBizException("该资源类型下已经存在" + params.getFieldKey() + "对应的字段");
        }
        if (ResourceUserTemplateService.RESERVED_WORDS.contains(params.getFieldKey())) {
            throw new ApolloBizException(params.getFieldKey() + "为保留字段名");
        }
        // The password flag is not updated, and the managed entity is written at commit without a
        // save call.
        schema.setFieldKey(params.getFieldKey());
        schema.setDescription(params.getDescription());
    }

    @Transactional
    public void deleteResourceTypeSchema(Long schemaId) {
        Optional<ResourceTypeSchema> optional = resourceTypeSchemaRepository.findById(schemaId);
        // With assertions off, a missing id instead makes get() throw NoSuchElementException.
        assert optional.isPresent();
        ResourceTypeSchema schema = optional.get();
        // Items that reference the schema are deleted first, so none is left pointing to a deleted
        // schema.
        resourceItemRepository.deleteAllBySchemaId(schemaId);
        resourceTypeSchemaRepository.delete(schema);
    }
}
