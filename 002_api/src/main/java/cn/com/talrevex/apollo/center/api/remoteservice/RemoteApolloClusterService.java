/*
 * Remote calls over an app's clusters: list them by app id, look one up by app id, cluster name
 * and id, or create one from a DTO.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.ApolloClusterDto;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteApolloClusterService {

    List<ApolloClusterDto> findClustersByAppId(String appId);

    ApolloClusterDto findCluster(String appId, String clusterName, Long id);

    void createCluster(ApolloClusterDto cluster);
}
