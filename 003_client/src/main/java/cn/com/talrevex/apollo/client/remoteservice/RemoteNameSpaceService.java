/*
 * Declares a single remote call that takes ApolloConfigBaseParams and returns a NamespaceViewDTO
 * holding app and namespace names, or throws BizException.
 */
package cn.com.talrevex.apollo.client.remoteservice;

import cn.com.talrevex.apollo.client.dto.NamespaceViewDTO;
import cn.com.talrevex.apollo.client.params.ApolloConfigBaseParams;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

@AdvancedFeignClient
public interface RemoteNameSpaceService {
    NamespaceViewDTO createIfAbsent(ApolloConfigBaseParams params) throws BizException;
}
