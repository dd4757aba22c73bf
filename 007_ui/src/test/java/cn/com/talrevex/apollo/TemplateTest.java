/*
 * Tests ResourceUserTemplateService, which keeps per-user templates of key/value items with
 * placeholders and renders them into configuration. Each test builds a fresh type with the fields
 * host and pwd, where pwd is a password field, and makes a template for user 3 from it. It then
 * checks how items are validated against that schema, replaced on update, protected while
 * referenced and rendered. The first argument 7L given to create and update is not varied or
 * checked here.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.exception.BadRequestException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstanceReference;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceTemplate;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserItem;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceInstanceReferenceRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceTemplateRepository;
import cn.com.talrevex.apollo.portal.biz.params.CreateInstanceTemplateParams;
import cn.com.talrevex.apollo.portal.biz.params.InstanceRenderParams;
import cn.com.talrevex.apollo.portal.biz.params.KVEntity;
import cn.com.talrevex.apollo.portal.biz.params.TypeSchema;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceTypeSchemaService;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceTypeService;
import cn.com.talrevex.apollo.portal.biz.service.reference.ResourceUserTemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TemplateTest {

    @Resource
    private ResourceUserTemplateService templateService;
    @Resource
    private ResourceTypeService resourceTypeService;
    @Resource
    private ResourceTypeSchemaService resourceTypeSchemaService;
    @Resource
    private ResourceTemplateRepository resourceTemplateRepository;
    @Resource
    private ResourceInstanceReferenceRepository referenceRepository;

    /**
     * Creates the type and its two schemas, then reads keyValues in pairs as key and value. An odd
     * count would throw ArrayIndexOutOfBoundsException at keyValues[i + 1].
     */
    private CreateInstanceTemplateParams params(String typeKey, String... keyValues) throws ApolloBizException {
        Long typeId = ResourceTypeAndSchemaTest.createType(resourceTypeService, typeKey).getId();
        List<TypeSchema> schemas = List.of(ResourceTypeAndSchemaTest.schema(typeId, "host", false), ResourceTypeAndSchemaTest.schema(typeId, "pwd", true));
        resourceTypeSchemaService.initResourceTypeSchema(typeId, schemas);
        CreateInstanceTemplateParams params = new CreateInstanceTemplateParams();
        params.setTypeId(typeId);
        params.setUserId(3L);
        params.setName(typeKey);
        params.setItems(new ArrayList<>());
        for (int i = 0; i < keyValues.length; i += 2) {
            params.getItems().add(ReferenceTest.kv(keyValues[i], keyValues[i + 1], false));
        }
        return params;
    }

    private ResourceTemplate stored(String name) {
        // Finds user 3's template by name; each test uses its own typeKey as the name, so the
        // match is unique.
        return resourceTemplateRepository.findAllByUserId(3L).stream().filter(t -> name.equals(t.getName())).findFirst().orElseThrow();
    }

    private Map<String, String> items(Long templateId) {
        // Collectors.toMap throws on a repeated key, so this also requires the items to have
        // distinct keys.
        return templateService.findTemplateItems(templateId).stream().collect(Collectors.toMap(ResourceUserItem::getKey, ResourceUserItem::getValue));
    }

    @Test
    void createAndUpdateKeepExactlyTheGivenItems() throws Exception {
        // Keys may use ${instanceKey} and ${typeKey}, values may use the schema fields ${host} and
        // ${pwd}, and plain text is allowed on both sides.
        CreateInstanceTemplateParams params = params("tpl-create", "${instanceKey}.host", "${host}", "${typeKey}.pwd", "${pwd}", "fixed", "1");
        templateService.createInstanceTemplate(7L, params);
        ResourceTemplate template = stored("tpl-create");
        assertEquals(Map.of("${instanceKey}.host", "${host}", "${typeKey}.pwd", "${pwd}", "fixed", "1"), items(template.getId()));

        params.setId(template.getId());
        params.setDescription("updated");
        // The new list replaces the old one: the host and pwd items go, fixed becomes 2 and extra
        // is added.
        params.setItems(List.of(ReferenceTest.kv("fixed", "2", false), ReferenceTest.kv("extra", "${instanceKey}", false)));
        templateService.updateInstanceTemplate(7L, params);
        assertEquals(Map.of("fixed", "2", "extra", "${instanceKey}"), items(template.getId()));
        assertEquals("updated", templateService.findResourceTemplateMap(List.of(template.getId())).get(template.getId()).getDescription());
        // An empty id list gives an empty map.
        assertTrue(templateService.findResourceTemplateMap(List.of()).isEmpty());

        params.setUserId(4L);
        // User 4 does not own the template made for user 3, so the update is refused.
        assertThrows(BadRequestException.class, () -> templateService.updateInstanceTemplate(7L, params));
    }

    @Test
    void placeholdersAreCheckedAgainstTheSchema() throws Exception {
        // A field placeholder such as ${host} is not allowed in a key.
        CreateInstanceTemplateParams keyWithField = params("tpl-key", "${host}", "x");
        assertThrows(ApolloBizException.class, () -> templateService.createInstanceTemplate(7L, keyWithField));
        // port is not a field of this type, so ${port} in a value is refused.
        CreateInstanceTemplateParams unknownValue = params("tpl-value", "url", "${host}:${port}");
        assertThrows(ApolloBizException.class, () -> templateService.createInstanceTemplate(7L, unknownValue));
        // The refused create stored no template for the type.
        assertTrue(resourceTemplateRepository.findAllByUserIdAndTypeId(3L, unknownValue.getTypeId()).isEmpty());
    }

    @Test
    void deleteIsRefusedWhileReferenced() throws Exception {
        templateService.createInstanceTemplate(7L, params("tpl-delete", "k", "v"));
        Long templateId = stored("tpl-delete").getId();
        ResourceInstanceReference reference = new ResourceInstanceReference();
        reference.setCluster("dev");
        reference.setUserId(901L);
        reference.setBizId("tpl-app");
        reference.setInstanceId(1L);
        // A reference holding this templateId is what blocks the delete.
        reference.setTemplateId(templateId);
        referenceRepository.save(reference);
        assertThrows(ApolloBizException.class, () -> templateService.deleteInstanceTemplate(templateId));

        referenceRepository.delete(reference);
        // With the reference gone, the delete goes through and takes the template's items with it.
        templateService.deleteInstanceTemplate(templateId);
        assertTrue(resourceTemplateRepository.findById(templateId).isEmpty());
        assertTrue(items(templateId).isEmpty());
    }

    @Test
    void renderWithTemplateAndWithout() throws Exception {
        templateService.createInstanceTemplate(7L, params("tpl-render", "${typeKey}.${instanceKey}.url", "http://${host}/a$1", "${instanceKey}.secret", "${host}:${pwd}"));
        InstanceRenderParams renderParams = new InstanceRenderParams();
        renderParams.setTypeKey("redis");
        renderParams.setInstanceKey("cache");
        renderParams.setTemplateId(stored("tpl-render").getId());
        List<KVEntity> properties = List.of(ReferenceTest.kv("host", "h1", false), ReferenceTest.kv("pwd", "p", true));

        Map<String, KVEntity> rendered = templateService.renderInstanceConfigByTemplate(renderParams, properties).stream()
                .collect(Collectors.toMap(KVEntity::getKey, kv -> kv));
        assertEquals("http://h1/a$1", rendered.get("redis.cache.url").getValue());
        // The password flag follows the fields a value uses: url uses only host and is not a
        // password, while secret uses pwd and is one.
        assertFalse(rendered.get("redis.cache.url").isPassword());
        assertEquals("h1:p", rendered.get("cache.secret").getValue());
        assertTrue(rendered.get("cache.secret").isPassword());

        renderParams.setTemplateId(null);
        // Without a template, each property key becomes apollo, the typeKey, the instanceKey and
        // the key joined by dots, in the order given; for example, host becomes
        // apollo.redis.cache.host.
        assertEquals(List.of("apollo.redis.cache.host", "apollo.redis.cache.pwd"), templateService.renderInstanceConfigByTemplate(renderParams, properties)
                .stream().map(KVEntity::getKey).collect(Collectors.toList()));
    }
}
