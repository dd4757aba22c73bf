/*
 * Drives the started program end to end: two UI routes over HTTP through TestRestTemplate on the
 * random port, the template renderer called directly, and the release helpers that decrypt and
 * merge properties and build message keys. The HTTP tests expect the data that the program serves
 * for the mysql resource and the demo-app key.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.center.api.domain.params.KeyValue;
import cn.com.talrevex.apollo.center.api.domain.params.ResourceRenderParams;
import cn.com.talrevex.apollo.center.api.service.ResourceRenderService;
import cn.com.talrevex.apollo.client.dto.ReferenceReleaseDTO;
import cn.com.talrevex.apollo.client.utils.PasswordUtils;
import cn.com.talrevex.apollo.portal.biz.utils.ReleaseMessageKeyGenerator;
import cn.com.talrevex.apollo.ui.vo.ReferenceBO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The started program: its UI routes over HTTP, the renderer and the release helpers.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ProgramTest {

    @Resource
    private TestRestTemplate restTemplate;
    @Resource
    private ResourceRenderService resourceRenderService;

    @Test
    void referencesRouteBuildsReferenceBOsFromTheCenter() {
        // The anonymous ParameterizedTypeReference keeps the List<ReferenceBO> element type, so
        // the JSON array is read into ReferenceBOs rather than maps.
        ResponseEntity<List<ReferenceBO>> response = restTemplate.exchange("/apollo/resource/references?resourceKey=mysql&referenceKey=demo-app",
                HttpMethod.GET, null, new ParameterizedTypeReference<List<ReferenceBO>>() { });
        assertEquals(HttpStatus.OK, response.getStatusCode());
        List<ReferenceBO> references = response.getBody();
        // Two references are expected. The first is active and authorized, with a mysql.order.url
        // item in its view, and the second is inactive with an empty view.
        assertEquals(2, references.size());
        assertEquals(1L, references.get(0).getReferenceId());
        assertTrue(references.get(0).getActive());
        assertTrue(references.get(0).getAuthorized());
        assertEquals("mysql.order.url", references.get(0).getReferenceView().getItems().get(0).getKey());
        assertFalse(references.get(1).getActive());
        assertTrue(references.get(1).getReferenceView().getItems().isEmpty());
    }

    @Test
    void previewRouteRendersTheTranscriptAndRefusesABodyWithoutTranscriptId() {
        // The body is a plain map sent as JSON, carrying transcriptId 101 and templateId 1. The
        // reply is read as maps so that each item's key, value and password fields can be checked
        // by name.
        ResponseEntity<List<Map<String, Object>>> response = restTemplate.exchange("/apollo/instance/config/preview?resourceKey=mysql",
                HttpMethod.POST, new HttpEntity<>(Map.of("transcriptId", 101, "templateId", 1)),
                new ParameterizedTypeReference<List<Map<String, Object>>>() { });
        assertEquals(HttpStatus.OK, response.getStatusCode());
        List<Map<String, Object>> items = response.getBody();
        assertEquals("mysql.order.url", items.get(0).get("key"));
        assertEquals("jdbc:mysql://127.0.0.1:3306/order", items.get(0).get("value"));
        assertEquals(false, items.get(0).get("password"));
        assertEquals("mysql.order.password", items.get(1).get("key"));
        assertEquals(true, items.get(1).get("password"));

        // The same route without transcriptId must be refused with 400, which shows the validation
        // on the controller's body taking effect.
        ResponseEntity<String> refused = restTemplate.postForEntity("/apollo/instance/config/preview?resourceKey=mysql",
                Map.of("templateId", 1), String.class);
        assertEquals(HttpStatus.BAD_REQUEST, refused.getStatusCode());
    }

    @Test
    void renderWithTemplateFillsPlaceholdersAndMarksPasswords() {
        List<KeyValue> rendered = resourceRenderService.renderInstanceConfigByTemplate(renderParams(1L), properties());
        assertEquals(2, rendered.size());
        assertEquals("redis.cache.url", rendered.get(0).getKey());
        // Template 1 fills host h1 and port $6379 into the URL, and the $ must come out as a
        // literal character.
        assertEquals("jdbc:mysql://h1:$6379/cache", rendered.get(0).getValue());
        assertFalse(rendered.get(0).isPassword());
        // The Java literal is p\w\ with two backslashes, which must also pass through unchanged,
        // and the item keeps its password flag.
        assertEquals("p\\w\\", rendered.get(1).getValue());
        assertTrue(rendered.get(1).isPassword());
    }

    @Test
    void renderWithoutTemplatePrefixesTheKeys() {
        // With no templateId each key is prefixed apollo.<typeKey>.<instanceKey>., so host becomes
        // apollo.redis.cache.host and keeps its value h1.
        List<KeyValue> rendered = resourceRenderService.renderInstanceConfigByTemplate(renderParams(null), properties());
        assertEquals("apollo.redis.cache.host", rendered.get(0).getKey());
        assertEquals("h1", rendered.get(0).getValue());
        // a template that has no items takes the same path
        assertEquals("apollo.redis.cache.host", resourceRenderService.renderInstanceConfigByTemplate(renderParams(99L), properties()).get(0).getKey());
    }

    /**
     * Fixed params for a redis type, a cache instance and instance id 7, so that only the template
     * id varies between calls.
     */
    private static ResourceRenderParams renderParams(Long templateId) {
        ResourceRenderParams params = new ResourceRenderParams();
        params.setTypeKey("redis");
        params.setInstanceKey("cache");
        params.setInstanceId(7L);
        params.setTemplateId(templateId);
        return params;
    }

    private static List<KeyValue> properties() {
        List<KeyValue> properties = new ArrayList<>();
        // Three properties in the order host, port, password, where only the one keyed password is
        // flagged as a password.
        for (String[] kv : new String[][]{{"host", "h1"}, {"port", "$6379"}, {"password", "p\\w\\"}}) {
            KeyValue item = new KeyValue();
            item.setKey(kv[0]);
            item.setValue(kv[1]);
            item.setPassword("password".equals(kv[0]));
            properties.add(item);
        }
        return properties;
    }

    @Test
    void releasePropertiesDecryptPasswordsAndConfigurationsWinOverInstanceOnes() {
        ReferenceReleaseDTO release = new ReferenceReleaseDTO();
        String encrypted = PasswordUtils.encryptValue("s3cret");
        assertNotEquals("s3cret", encrypted);
        // Key a is set in both maps and must resolve to the configurations value 2. Key b exists
        // only in the instance map and keeps instance.
        release.getInstanceConfigurations().put("a", "1");
        release.getInstanceConfigurations().put("b", "instance");
        release.getConfigurations().put("a", "2");
        release.getConfigurations().put("pwd", encrypted);

        // Passing true decrypts encrypted values and gives s3cret back, while the no-argument call
        // leaves the ciphertext as stored.
        Properties decoded = release.getReleaseProperties(true);
        assertEquals("2", decoded.getProperty("a"));
        assertEquals("instance", decoded.getProperty("b"));
        assertEquals("s3cret", decoded.getProperty("pwd"));
        assertEquals(encrypted, release.getReleaseProperties().getProperty("pwd"));
    }

    @Test
    void releaseMessageKeyJoinsWithPlus() {
        // The three parts are joined with + in argument order.
        assertEquals("app+default+application", ReleaseMessageKeyGenerator.generate("app", "default", "application"));
    }
}
