/*
 * Covers resource types and the field schemas attached to them. Type keys must be unique, and
 * updates change name and description. Schemas are created in bulk or one by one and renamed
 * through update. Duplicate or reserved field keys are refused, both on create and on rename. The
 * static helpers createType and schema are also how the other test classes set up a type.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceItem;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceType;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceTypeSchema;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceItemRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceTypeRepository;
import cn.com.talrevex.apollo.portal.biz.params.TypeSchema;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceTypeSchemaService;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceTypeService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ResourceTypeAndSchemaTest {

    @Resource
    private ResourceTypeService resourceTypeService;
    @Resource
    private ResourceTypeSchemaService resourceTypeSchemaService;
    /**
     * A second ResourceTypeSchemaService from another package, named in full to avoid the clash;
     * the schema test expects both to report the same field keys.
     */
    @Resource
    private cn.com.talrevex.apollo.portal.biz.service.ResourceTypeSchemaService olderResourceTypeSchemaService;
    @Resource
    private ResourceTypeRepository resourceTypeRepository;
    @Resource
    private ResourceItemRepository resourceItemRepository;

    /**
     * Returns the object it passed in, so a caller's getId relies on createResourceType having
     * filled the id into it.
     */
    static ResourceType createType(ResourceTypeService service, String typeKey) throws ApolloBizException {
        ResourceType type = new ResourceType();
        type.setTypeKey(typeKey);
        type.setName(typeKey);
        service.createResourceType(type);
        return type;
    }

    /**
     * A schema without an id is for creating; set an id on it to update an existing one.
     */
    static TypeSchema schema(Long typeId, String fieldKey, boolean password) {
        TypeSchema schema = new TypeSchema();
        schema.setTypeId(typeId);
        schema.setFieldKey(fieldKey);
        schema.setPassword(password);
        return schema;
    }

    @Test
    void typeKeyIsUniqueAndUpdateChangesNameAndDescription() throws Exception {
        ResourceType type = createType(resourceTypeService, "type-unique");
        assertThrows(ApolloBizException.class, () -> createType(resourceTypeService, "type-unique"));

        ResourceType change = new ResourceType();
        change.setId(type.getId());
        change.setName("renamed");
        change.setDescription("described");
        // The change carries no typeKey, yet the stored one stays type-unique, so a null typeKey
        // here does not clear the stored value.
        resourceTypeService.updateResourceType(change);
        ResourceType stored = resourceTypeRepository.findFirstById(type.getId());
        assertEquals("renamed", stored.getName());
        assertEquals("described", stored.getDescription());
        assertEquals("type-unique", stored.getTypeKey());
    }

    @Test
    void schemasAreInitCreatedUpdatedAndMappedByFieldKey() throws Exception {
        Long typeId = createType(resourceTypeService, "type-schemas").getId();
        // Two fields from the bulk init plus one created singly make three entries, keyed by
        // fieldKey.
        resourceTypeSchemaService.initResourceTypeSchema(typeId, List.of(schema(typeId, "host", false), schema(typeId, "password", true)));
        ResourceTypeSchema port = resourceTypeSchemaService.createResourceTypeSchema(schema(typeId, "port", false));

        Map<String, ResourceTypeSchema> schemas = resourceTypeSchemaService.findSchemasByTypeId(typeId);
        assertEquals(3, schemas.size());
        assertTrue(schemas.get("password").getPassword());
        // The older service must agree on the set of field keys.
        assertEquals(schemas.keySet(), olderResourceTypeSchemaService.findSchemasByTypeId(typeId).keySet());

        TypeSchema rename = schema(typeId, "portNumber", false);
        rename.setId(port.getId());
        // Updating by id with a new fieldKey renames the field, so the map now holds it under
        // portNumber.
        resourceTypeSchemaService.update(rename);
        assertTrue(resourceTypeSchemaService.findSchemasByTypeId(typeId).containsKey("portNumber"));
    }

    @Test
    void duplicateAndReservedFieldKeysAreRefused() throws Exception {
        Long typeId = createType(resourceTypeService, "type-refused").getId();
        // A key given twice in one list is refused, and so is the reserved key typeKey.
        assertThrows(ApolloBizException.class, () -> resourceTypeSchemaService.initResourceTypeSchema(typeId,
                List.of(schema(typeId, "host", false), schema(typeId, "host", false))));
        assertThrows(ApolloBizException.class, () -> resourceTypeSchemaService.initResourceTypeSchema(typeId, List.of(schema(typeId, "typeKey", false))));
        // Neither refused list left anything behind, not even the first host of the duplicate
        // list.
        assertTrue(resourceTypeSchemaService.findSchemasByTypeId(typeId).isEmpty());

        ResourceTypeSchema host = resourceTypeSchemaService.createResourceTypeSchema(schema(typeId, "host", false));
        ResourceTypeSchema port = resourceTypeSchemaService.createResourceTypeSchema(schema(typeId, "port", false));
        assertThrows(ApolloBizException.class, () -> resourceTypeSchemaService.createResourceTypeSchema(schema(typeId, "host", false)));
        // instanceKey is refused like typeKey; both are names that TemplateTest uses as
        // placeholders.
        assertThrows(ApolloBizException.class, () -> resourceTypeSchemaService.createResourceTypeSchema(schema(typeId, "instanceKey", false)));

        TypeSchema toHost = schema(typeId, "host", false);
        toHost.setId(port.getId());
        // Renaming port to host would clash with the existing host field and is refused; renaming
        // host to typeKey hits a reserved key.
        assertThrows(ApolloBizException.class, () -> resourceTypeSchemaService.update(toHost));
        TypeSchema toReserved = schema(typeId, "typeKey", false);
        toReserved.setId(host.getId());
        assertThrows(ApolloBizException.class, () -> resourceTypeSchemaService.update(toReserved));
        // keeping its own key is no conflict
        TypeSchema same = schema(typeId, "host", false);
        same.setId(host.getId());
        same.setDescription("kept");
        // Rewriting host with its own key is accepted and only changes the description.
        resourceTypeSchemaService.update(same);
        assertEquals("kept", resourceTypeSchemaService.findSchemasByTypeId(typeId).get("host").getDescription());
    }

    @Test
    void deleteTakesTheSchemasItems() throws Exception {
        Long typeId = createType(resourceTypeService, "type-delete").getId();
        ResourceTypeSchema schema = resourceTypeSchemaService.createResourceTypeSchema(schema(typeId, "host", false));
        ResourceItem item = new ResourceItem();
        item.setSchemaId(schema.getId());
        item.setInstanceId(1L);
        // Saved straight through the repository and tied to the schema only by schemaId; instance
        // 1 is not checked anywhere here.
        resourceItemRepository.save(item);

        // Deleting the schema must also delete the item that points at it.
        resourceTypeSchemaService.deleteResourceTypeSchema(schema.getId());
        assertTrue(resourceTypeSchemaService.findSchemasByTypeId(typeId).isEmpty());
        assertTrue(resourceItemRepository.findById(item.getId()).isEmpty());
    }
}
