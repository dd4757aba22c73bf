/*
 * Declares remote calls that read, write and release config items by key; every call is scoped by
 * one ApolloConfigBaseParams and may throw BizException.
 */
package cn.com.talrevex.apollo.client.remoteservice;

import cn.com.talrevex.apollo.client.dto.ItemViewDTO;
import cn.com.talrevex.apollo.client.params.ApolloConfigBaseParams;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteApolloConfigServerService {
    List<ItemViewDTO> findAll(ApolloConfigBaseParams params) throws BizException;

    List<ItemViewDTO> findByKeyList(List<String> keys, ApolloConfigBaseParams params) throws BizException;

    ItemViewDTO findByKey(String key, ApolloConfigBaseParams params) throws BizException;

    /**
     * These three return nothing, so a failure surfaces only as BizException; save takes the new
     * value, while delete and release take just the key.
     */
    void save(String key, String value, ApolloConfigBaseParams params) throws BizException;

    void delete(String key, ApolloConfigBaseParams params) throws BizException;

    void release(String key, ApolloConfigBaseParams params) throws BizException;
}
