/*
 * Remote calls over app namespaces: look one up by app id and name, find a public one by exact
 * name or many by a name-like search, list an app's namespaces, create one, which may throw
 * BizException, and delete one by type key and name.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.AppNamespaceDto;
import cn.com.talrevex.apollo.center.api.domain.params.PublicAppNamespaceSearchParams;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteAppNamespaceService {

    AppNamespaceDto findAppNamespace(String appId, String namespaceName);

    AppNamespaceDto findPublicAppNamespace(String namespaceName);

    List<AppNamespaceDto> findPublicAppNamespaceByNameLike(PublicAppNamespaceSearchParams namespaceSearchParams);

    List<AppNamespaceDto> findAppNamespaces(String appId);

    void createAppNamespace(AppNamespaceDto appNamespace) throws BizException;

    void deleteAppNamespace(String typeKey, String namespaceName);
}
