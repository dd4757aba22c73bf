/*
 * Remote fetch session for cluster keys: createFetchSession returns the session id that both fetch
 * and fetchIsComplete take as their argument, so a session must be created before either is
 * called. Items are sent back through submit, which may throw BizException.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.params.FetchItems;
import cn.com.talrevex.application.boot.api.component.environment.ClusterKey;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteItemTransitShipmentService {

    /**
     * 创建读取会话，返回会话ID
     * @param keys
     */
    String createFetchSession(List<ClusterKey> keys) throws BizException;

    /**
     * 判断某个读取会话是否已经获取完了所有的东西
     * @param sessionId 会话ID
     */
    boolean fetchIsComplete(String sessionId);

    /**
     * 拉取
     * @param sessionId
     */
    List<FetchItems> fetch(String sessionId);

    void submit(FetchItems ack) throws BizException;
}
