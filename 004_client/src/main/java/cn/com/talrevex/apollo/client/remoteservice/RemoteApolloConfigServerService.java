/*
 * Declares the remote operations on config items, each scoped by an ApolloConfigBaseParams:
 * reading all items, a list of keys or a single key, saving one key-value pair, releasing, and
 * refreshing.
 */
package cn.com.talrevex.apollo.client.remoteservice;

import cn.com.talrevex.apollo.client.dto.ApolloConfigRefreshResultDTO;
import cn.com.talrevex.apollo.client.dto.ItemViewDTO;
import cn.com.talrevex.apollo.client.params.ApolloConfigBaseParams;

import java.util.List;

public interface RemoteApolloConfigServerService {

    List<ItemViewDTO> findAll(ApolloConfigBaseParams apolloConfigBaseParams);

    List<ItemViewDTO> findByKeyList(List<String> keyList,ApolloConfigBaseParams apolloConfigBaseParams);

    ItemViewDTO findByKey(String key,ApolloConfigBaseParams apolloConfigBaseParams);

    boolean save(String key,String value,ApolloConfigBaseParams apolloConfigBaseParams);

    /**
     * Unlike the other calls, this one takes no key, so it acts on whatever the base params
     * identify.
     */
    boolean release(ApolloConfigBaseParams baseParams);

    ApolloConfigRefreshResultDTO refresh(ApolloConfigBaseParams apolloConfigBaseParams);


}
