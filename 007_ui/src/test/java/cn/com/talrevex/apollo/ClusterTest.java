/*
 * Checks the started program with no active profile: the cluster BootClusterService reports as
 * current, the clusters it lists, and how analysisClusterKey maps a comma-separated profile string
 * to a key.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.portal.biz.params.ClusterDto;
import cn.com.talrevex.apollo.portal.biz.service.cluster.BootClusterService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ClusterTest {

    @Resource
    private BootClusterService bootClusterService;

    @Test
    void withNoActiveProfileTheProgramRunsInDev() {
        assertEquals("dev", bootClusterService.currentClusterKey());
        assertTrue(bootClusterService.isThisCluster("dev"));
        // Order counts, because the list is compared as it stands.
        assertEquals(List.of("dev", "default", "autotest"),
                bootClusterService.findClusters().stream().map(ClusterDto::getClusterKey).collect(Collectors.toList()));
    }

    @Test
    void clusterKeyFollowsTheProfiles() {
        assertEquals("dev", bootClusterService.analysisClusterKey("dev"));
        // A cluster_ profile in either case gives its suffix, while test or prod alone gives
        // default.
        assertEquals("x", bootClusterService.analysisClusterKey("test,cluster_x"));
        assertEquals("x", bootClusterService.analysisClusterKey("test,CLUSTER_x"));
        assertEquals("default", bootClusterService.analysisClusterKey("test"));
        // With pre present the result is pre, even though cluster_x is also given.
        assertEquals("pre", bootClusterService.analysisClusterKey("cluster_x,pre"));
        assertEquals("default", bootClusterService.analysisClusterKey("prod"));
        // A cluster_ profile on its own, or local, gives an empty key.
        assertEquals("", bootClusterService.analysisClusterKey("cluster_x"));
        assertEquals("", bootClusterService.analysisClusterKey("local"));
    }
}
