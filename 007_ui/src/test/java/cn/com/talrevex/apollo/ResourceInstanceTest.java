/*
 * Checks that resource instances are scoped by cluster: key uniqueness, lookup, update, delete and
 * paging all take a cluster and must ignore or refuse instances of any other. Each test first
 * creates its own resource type through ResourceTypeAndSchemaTest.createType. Each uses a typeKey
 * that no other test uses, since type keys are unique and the stored data outlives each test.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstance;
import cn.com.talrevex.apollo.portal.biz.params.InstancePageParams;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceInstanceService;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceTypeService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ResourceInstanceTest {

    @Resource
    private ResourceInstanceService resourceInstanceService;
    @Resource
    private ResourceTypeService resourceTypeService;

    /**
     * Builds and stores an instance named key + "-name". It is static so that other test classes
     * can create instances the same way.
     */
    static ResourceInstance createInstance(ResourceInstanceService service, String cluster, Long typeId, String key) throws ApolloBizException {
        ResourceInstance instance = new ResourceInstance();
        instance.setCluster(cluster);
        instance.setTypeId(typeId);
        instance.setKey(key);
        instance.setName(key + "-name");
        return service.createResourceInstance(instance);
    }

    @Test
    void keyIsUniquePerClusterAndType() throws Exception {
        Long typeId = ResourceTypeAndSchemaTest.createType(resourceTypeService, "instance-unique").getId();
        Long otherTypeId = ResourceTypeAndSchemaTest.createType(resourceTypeService, "instance-unique-2").getId();
        ResourceInstance dev = createInstance(resourceInstanceService, "dev", typeId, "main");
        // The same cluster, type and key a second time is refused. Changing only the cluster or
        // only the type is accepted, so the key is unique per cluster and type together.
        assertThrows(ApolloBizException.class, () -> createInstance(resourceInstanceService, "dev", typeId, "main"));
        createInstance(resourceInstanceService, "default", typeId, "main");
        createInstance(resourceInstanceService, "dev", otherTypeId, "main");

        assertEquals("main", resourceInstanceService.findOneInstance("dev", dev.getId()).getKey());
        // Only the dev instance of typeId comes back, not the default-cluster one or the one of
        // the other type.
        assertEquals(List.of(dev.getId()), resourceInstanceService.findInstanceIdByClusterAndTypeId("dev", typeId));
    }

    @Test
    void anotherClustersInstanceIsNotFoundOrRefused() throws Exception {
        Long typeId = ResourceTypeAndSchemaTest.createType(resourceTypeService, "instance-cluster").getId();
        ResourceInstance dev = createInstance(resourceInstanceService, "dev", typeId, "a");
        ResourceInstance other = createInstance(resourceInstanceService, "default", typeId, "b");

        // Looking up another cluster's instance gives null instead of throwing.
        assertNull(resourceInstanceService.findOneInstance("dev", other.getId()));
        // Ids from other clusters are dropped from the result without failing the call.
        assertEquals(List.of(dev.getId()), resourceInstanceService.findByIdIn("dev", List.of(dev.getId(), other.getId()))
                .stream().map(ResourceInstance::getId).collect(Collectors.toList()));
        // A change holding only an id and a new name.
        ResourceInstance change = new ResourceInstance();
        change.setId(other.getId());
        change.setName("changed");
        // Update and delete through the wrong cluster are refused; the same update through the
        // right cluster then succeeds.
        assertThrows(ApolloBizException.class, () -> resourceInstanceService.updateResourceInstance("dev", change));
        assertThrows(ApolloBizException.class, () -> resourceInstanceService.deleteResourceInstance("dev", other.getId()));

        change.setId(dev.getId());
        assertEquals("changed", resourceInstanceService.updateResourceInstance("dev", change).getName());
        assertEquals("changed", resourceInstanceService.findOneInstance("dev", dev.getId()).getName());
        resourceInstanceService.deleteResourceInstance("dev", dev.getId());
        assertNull(resourceInstanceService.findOneInstance("dev", dev.getId()));
        // Deleting an instance that is already gone throws.
        assertThrows(ApolloBizException.class, () -> resourceInstanceService.deleteResourceInstance("dev", dev.getId()));
    }

    @Test
    void pageFiltersByKeyOrNameNewestFirst() throws Exception {
        Long typeId = ResourceTypeAndSchemaTest.createType(resourceTypeService, "instance-page").getId();
        ResourceInstance first = createInstance(resourceInstanceService, "dev", typeId, "redis-main");
        ResourceInstance second = createInstance(resourceInstanceService, "dev", typeId, "redis-backup");
        createInstance(resourceInstanceService, "dev", typeId, "mysql");
        createInstance(resourceInstanceService, "default", typeId, "redis-other");

        InstancePageParams params = new InstancePageParams();
        params.setTypeId(typeId);
        params.setCluster("dev");
        // In dev, red matches redis-main and redis-backup but not mysql, and redis-other lives in
        // default. The backup, created later, comes first.
        params.setKey("red");
        params.setPageSize(10);
        Page<ResourceInstance> page = resourceInstanceService.findResourceInstancePage(params);
        assertEquals(List.of(second.getId(), first.getId()), page.map(ResourceInstance::getId).getContent());

        // Without a key filter, all three dev instances count.
        params.setKey(null);
        assertEquals(3, resourceInstanceService.findResourceInstancePage(params).getTotalElements());
        // A page size of 10 is accepted and 101 is refused; 100 itself is not tried here.
        params.setPageSize(101);
        assertThrows(ApolloBizException.class, () -> resourceInstanceService.findResourceInstancePage(params));
    }
}
