/*
 * Exercises ResourceInstanceReferenceService against the started program's repositories: building
 * a reference to an instance per cluster, authorization and its copying across clusters, starting
 * and stopping, per-reference override items and removal. Each test creates its own resource type
 * under a distinct key. The helpers build the lookup key and a ready reference in the dev cluster.
 * Results are checked both through the service and by reading the repositories directly.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.client.utils.PasswordUtils;
import cn.com.talrevex.apollo.portal.biz.constants.InstanceItemType;
import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstance;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstanceReference;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceReferenceRelease;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserItem;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceInstanceReferenceRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceReferenceReleaseRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceUserItemRepository;
import cn.com.talrevex.apollo.portal.biz.params.InstanceReferenceKey;
import cn.com.talrevex.apollo.portal.biz.params.KVEntity;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceInstanceService;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceTypeService;
import cn.com.talrevex.apollo.portal.biz.service.reference.ResourceInstanceReferenceService;
import cn.com.talrevex.boot.exception.BizException;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ReferenceTest {

    @Resource
    private ResourceInstanceReferenceService referenceService;
    @Resource
    private ResourceInstanceService resourceInstanceService;
    @Resource
    private ResourceTypeService resourceTypeService;
    @Resource
    private ResourceInstanceReferenceRepository referenceRepository;
    @Resource
    private ResourceUserItemRepository resourceUserItemRepository;
    @Resource
    private ResourceReferenceReleaseRepository releaseRepository;

    /**
     * A reference is looked up by instance id, a fixed user id 900 and the bizId, and every call
     * here uses the same user.
     */
    private InstanceReferenceKey key(Long instanceId, String bizId) {
        InstanceReferenceKey key = new InstanceReferenceKey();
        key.setInstanceId(instanceId);
        key.setUserId(900L);
        key.setBizId(bizId);
        return key;
    }

    /**
     * Creates a type and a dev instance named main under it, then builds the reference with
     * operator 9 and reads it back by the same key.
     */
    private ResourceInstanceReference build(String typeKey, String bizId) throws ApolloBizException {
        Long typeId = ResourceTypeAndSchemaTest.createType(resourceTypeService, typeKey).getId();
        ResourceInstance instance = ResourceInstanceTest.createInstance(resourceInstanceService, "dev", typeId, "main");
        referenceService.buildUserInstanceReference("dev", 9L, key(instance.getId(), bizId));
        return referenceService.findOneInstanceReference(key(instance.getId(), bizId));
    }

    static KVEntity kv(String key, String value, boolean password) {
        KVEntity kv = new KVEntity();
        kv.setKey(key);
        kv.setValue(value);
        kv.setPassword(password);
        return kv;
    }

    /**
     * Only rows of the REFERENCE item type for this reference id count as its overrides.
     */
    private List<ResourceUserItem> overrides(Long referenceId) {
        return resourceUserItemRepository.findAllByTypeAndRefId(InstanceItemType.REFERENCE.getCode(), referenceId);
    }

    @Test
    void authorizationIsCopiedToTheSameInstanceInTheOtherClusters() throws Exception {
        Long typeId = ResourceTypeAndSchemaTest.createType(resourceTypeService, "ref-authorize").getId();
        ResourceInstance dev = ResourceInstanceTest.createInstance(resourceInstanceService, "dev", typeId, "main");
        // The same type and instance name main exist in all three clusters, but references are
        // built only in dev and autotest, leaving default without one.
        ResourceInstance test = ResourceInstanceTest.createInstance(resourceInstanceService, "default", typeId, "main");
        ResourceInstance auto = ResourceInstanceTest.createInstance(resourceInstanceService, "autotest", typeId, "main");
        referenceService.buildUserInstanceReference("dev", 9L, key(dev.getId(), "app"));
        referenceService.buildUserInstanceReference("autotest", 9L, key(auto.getId(), "app"));
        // Building the same reference a second time in the same cluster is refused.
        assertThrows(ApolloBizException.class, () -> referenceService.buildUserInstanceReference("dev", 9L, key(dev.getId(), "app")));

        // Authorizing the dev reference must also authorize the matching references elsewhere.
        // Default gets a new one with cluster default and operator 9, and the existing autotest
        // one is set authorized.
        referenceService.authorization(referenceService.findOneInstanceReference(key(dev.getId(), "app")).getId());
        assertTrue(referenceService.findOneInstanceReference(key(dev.getId(), "app")).getAuthorization());
        ResourceInstanceReference copied = referenceService.findOneInstanceReference(key(test.getId(), "app"));
        assertEquals("default", copied.getCluster());
        assertTrue(copied.getAuthorization());
        assertEquals(9L, copied.getOperator());
        assertTrue(referenceService.findOneInstanceReference(key(auto.getId(), "app")).getAuthorization());
    }

    @Test
    void startNeedsAuthorizationAndAChangedTemplateClearsOverrides() throws Exception {
        ResourceInstanceReference reference = build("ref-start", "app");
        // Starting before authorization is refused.
        assertThrows(BizException.class, () -> referenceService.startReference(reference.getId(), 1L));

        referenceService.authorization(reference.getId());
        referenceService.startReference(reference.getId(), 1L);
        referenceService.overrideItem(reference.getId(), 9L, kv("timeout", "30", false));
        // Restarting with the same template id 1 keeps the override, so exactly one row remains.
        referenceService.startReference(reference.getId(), 1L);
        assertEquals(1, overrides(reference.getId()).size());
        // Switching to template 2 clears all overrides and stores 2 as the reference's template
        // id, leaving it active.
        referenceService.startReference(reference.getId(), 2L);
        assertTrue(overrides(reference.getId()).isEmpty());
        ResourceInstanceReference started = referenceRepository.findById(reference.getId()).orElseThrow();
        assertTrue(started.getActive());
        assertEquals(2L, started.getTemplateId());
    }

    @Test
    void stopAbandonsReleasesAndAnActiveReferenceIsNotRemoved() throws Exception {
        ResourceInstanceReference reference = build("ref-stop", "app");
        // A release row is saved unabandoned before the stop, so that its abandoned flag can be
        // checked afterwards.
        ResourceReferenceRelease release = new ResourceReferenceRelease();
        release.setReferenceId(reference.getId());
        release.setAbandoned(false);
        releaseRepository.save(release);
        referenceService.authorization(reference.getId());
        // A null template id is accepted when starting.
        referenceService.startReference(reference.getId(), null);
        referenceService.overrideItem(reference.getId(), 9L, kv("timeout", "30", false));
        // An active reference can't be removed.
        assertThrows(BizException.class, () -> referenceService.removeUserInstanceReference(reference.getId()));

        // Stopping clears active and marks the reference's releases abandoned. Only then does
        // removal succeed, deleting the reference together with its override rows.
        referenceService.stopReference(reference.getId());
        assertFalse(referenceRepository.findById(reference.getId()).orElseThrow().getActive());
        assertTrue(releaseRepository.findById(release.getId()).orElseThrow().getAbandoned());
        referenceService.removeUserInstanceReference(reference.getId());
        assertTrue(referenceRepository.findById(reference.getId()).isEmpty());
        assertTrue(overrides(reference.getId()).isEmpty());
    }

    @Test
    void overridesStorePasswordsEncryptedAndAreRemoved() throws Exception {
        ResourceInstanceReference reference = build("ref-override", "app");
        // A key made only of whitespace is refused.
        assertThrows(BizException.class, () -> referenceService.overrideItem(reference.getId(), 9L, kv(" ", "x", false)));

        // With the password flag set, the stored value differs from the input, and
        // PasswordUtils.decryptValue turns it back into first.
        referenceService.overrideItem(reference.getId(), 9L, kv("password", "first", true));
        String stored = overrides(reference.getId()).get(0).getValue();
        assertNotEquals("first", stored);
        assertEquals("first", PasswordUtils.decryptValue(stored));

        // A second override of the same key changes what is stored, which now decrypts to second.
        referenceService.overrideItem(reference.getId(), 9L, kv("password", "second", true));
        stored = overrides(reference.getId()).get(0).getValue();
        assertEquals("second", PasswordUtils.decryptValue(stored));
        // an encrypted value sent back as it is is not encrypted again
        referenceService.overrideItem(reference.getId(), 8L, kv("password", stored, true));
        ResourceUserItem item = overrides(reference.getId()).get(0);
        assertEquals(stored, item.getValue());
        assertEquals(8L, item.getOperator());
        // Without the password flag the value is stored as plain text.
        referenceService.overrideItem(reference.getId(), 9L, kv("password", "plain", false));
        assertEquals("plain", overrides(reference.getId()).get(0).getValue());

        // Removal is by the item's own id, not by the reference id.
        referenceService.removeOverrideItem(item.getId());
        assertTrue(overrides(reference.getId()).isEmpty());
    }

    @Test
    void onlyReferenceItemsAreRemovedAsOverrides() {
        // A TEMPLATE-type item with an arbitrary refId, which removeOverrideItem must refuse
        // because it is not a REFERENCE item.
        ResourceUserItem templateItem = new ResourceUserItem();
        templateItem.setType(InstanceItemType.TEMPLATE.getCode());
        templateItem.setRefId(1L);
        templateItem.setKey("k");
        resourceUserItemRepository.save(templateItem);
        assertThrows(BizException.class, () -> referenceService.removeOverrideItem(templateItem.getId()));
    }
}
