/*
 * Remote calls to submit params, fetch a message by type key, and acknowledge a message by its
 * string id, either as handled or as failed with a text.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.ApolloCenterMessageDto;
import cn.com.talrevex.apollo.center.api.domain.params.ApolloCenterParams;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

@AdvancedFeignClient
public interface RemoteApolloMessageService {

    void submit(ApolloCenterParams params);

    ApolloCenterMessageDto getMessage(String typeKey);

    void ack(String messageId);

    void ackError(String messageId, String message);
}
