/*
 * Manages the fields of a resource type, one row per field key within a type. Every method that
 * sets a field key rejects typeKey and instanceKey. Fields are created in bulk or one at a time
 * and renamed only if no other field of the type has the new key. Deleting a field also deletes
 * the resource items that use it, in one transaction.
 */
package cn.com.talrevex.apollo.portal.biz.service;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceTypeSchema;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceItemRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceTypeSchemaRepository;
import cn.com.talrevex.apollo.portal.biz.params.TypeSchema;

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
    public static final String TYPE_KEY = "typeKey", INSTANCE_KEY = "instanceKey";
    /**
     * Field keys that no schema may use, checked on bulk init, single create and update.
     */
    private Set<String> reservedWords = Sets.newHashSet(INSTANCE_KEY, TYPE_KEY);

    @Resource
    private ResourceTypeSchemaRepository resourceTypeSchemaRepository;
    @Resource
    private ResourceItemRepository resourceItemRepository;

    /**
     * The result is keyed by fieldKey, and the query's id order is lost because a HashMap has no
     * order. A type with no schemas gives an empty map.
     */
    public Map<String, ResourceTypeSchema> findSchemasByTypeId(Long typeId) {
        List<ResourceTypeSchema> schemas = resourceTypeSchemaRepository.findAllByTypeIdOrderById(typeId);
        Map<String, ResourceTypeSchema> result = Maps.newHashMap();
        for (ResourceTypeSchema schema : schemas) {
            result.put(schema.getFieldKey(), schema);
        }
        return result;
    }

    @Transactional
    public void initResourceTypeSchema(Long resourceTypeId, List<TypeSchema> typeSchema) throws ApolloBizException {
        assert typeSchema.size() > 0;
        Set<String> fieldKeys = Sets.newHashSet();
        List<ResourceTypeSchema> schemas = Lists.newArrayList();
        for (TypeSchema item : typeSchema) {
            // Duplicates are checked only within the list, not against stored rows. For example,
            // host, port, host fails on the third entry, and the exception comes before saveAll,
            // so nothing is saved.
            if (fieldKeys.contains(item.getFieldKey())) {
                throw new ApolloBizException(item.getFieldKey() + "字段名重复");
            }
            if(reservedWords.contains(item.getFieldKey())){
                throw new ApolloBizException(item.getFieldKey()+"为保留字段名");
            }
            fieldKeys.add(item.getFieldKey());

            ResourceTypeSchema schema = new ResourceTypeSchema();
            schema.setTypeId(resourceTypeId);
            schema.setFieldKey(item.getFieldKey());
            schema.setDescription(item.getDescription());
            schema.setPassword(item.getPassword());
            schemas.add(schema);
        }

        resourceTypeSchemaRepository.saveAll(schemas);
    }

    @Transactional
    public ResourceTypeSchema createResourceTypeSchema(TypeSchema params) throws ApolloBizException {
        assert Objects.nonNull(params.getTypeId());
        // An existing key is reported before a reserved word.
        ResourceTypeSchema schema = resourceTypeSchemaRepository.findByTypeIdAndFieldKey(params.getTypeId(), params.getFieldKey());
        if (Objects.nonNull(schema)) {
            throw new ApolloBizException("该资源类型下已经存在" + params.getFieldKey() + "对应的字段");
        }
        if(reservedWords.contains(params.getFieldKey())){
            throw new ApolloBizException(params.getFieldKey()+"为保留字段名");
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
        // getOne gives a lazy reference, so a missing id raises an exception when the entity is
        // first read.
        ResourceTypeSchema schema = resourceTypeSchemaRepository.getOne(params.getId());

        ResourceTypeSchema has = resourceTypeSchemaRepository.findByTypeIdAndFieldKey(schema.getTypeId(), params.getFieldKey());
        // A match on the schema's own id is allowed. For example, updating schema 5, keyed host,
        // to host finds schema 5 itself and passes.
        if (Objects.nonNull(has)&&!Objects.equals(has.getId(),schema.getId())) {
            throw new ApolloBizException("该资源类型下已经存在" + params.getFieldKey() + "对应的字段");
        }
        if(reservedWords.contains(params.getFieldKey())){
            throw new ApolloBizException(params.getFieldKey()+"为保留字段名");
        }
        // Only the key and description change, while typeId and the password flag stay. The
        // changes are flushed at commit.
        schema.setFieldKey(params.getFieldKey());
        schema.setDescription(params.getDescription());
    }

    @Transactional
    public void deleteResourceTypeSchema(Long schemaId){
        Optional<ResourceTypeSchema> optional=resourceTypeSchemaRepository.findById(schemaId);

        // If the id is missing and assertions are disabled, optional.get() throws
        // NoSuchElementException.
        assert optional.isPresent();
        ResourceTypeSchema schema=optional.get();
        // Items that use the schema are removed before the schema in the same transaction, so a
        // failure rolls back both.
        resourceItemRepository.deleteAllBySchemaId(schemaId);
        resourceTypeSchemaRepository.delete(schema);
    }
}
