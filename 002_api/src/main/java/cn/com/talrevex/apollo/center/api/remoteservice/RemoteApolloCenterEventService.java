/*
 * Remote client contract for events: submit params, fetch an event by type key or by cluster key,
 * and acknowledge an event by its numeric id either as done or as failed with a message text.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.ApolloCenterEventDto;
import cn.com.talrevex.apollo.center.api.domain.params.ApolloCenterParams;
import cn.com.talrevex.application.boot.api.component.environment.ClusterKey;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

@AdvancedFeignClient
public interface RemoteApolloCenterEventService {

    ClusterKey charkClusterKey(String typeKey);

    void submit(ApolloCenterParams params);

    ApolloCenterEventDto getEvent(String typeKey);

    ApolloCenterEventDto getCenterEvent(ClusterKey clusterKey);

    void ack(Long id);

    void ackError(Long id, String message);
}
