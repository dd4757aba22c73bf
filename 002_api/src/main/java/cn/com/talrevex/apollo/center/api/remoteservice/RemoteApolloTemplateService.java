/*
 * Remote calls that manage resource templates and their items. Create, update and delete declare
 * BizException; lookups take a resource type, a list of ids or a single template id, and the items
 * of a template are read on their own.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.ResourceTemplateDto;
import cn.com.talrevex.apollo.center.api.domain.dto.ResourceTemplateItemDto;
import cn.com.talrevex.apollo.center.api.domain.params.InstanceTemplateParams;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteApolloTemplateService {

    void createResourceTemplate(InstanceTemplateParams resourceTemplateParams) throws BizException;

    int updateResourceTemplate(InstanceTemplateParams resourceTemplateParams) throws BizException;

    void deleteResourceTemplate(Long template) throws BizException;

    List<ResourceTemplateDto> findResourceTemplateByType(String resourceType);

    List<ResourceTemplateDto> findResourceTemplateByIds(List<Long> ids);

    ResourceTemplateDto findResourceTemplate(Long templateId);

    /**
     * ResourceRenderService renders config from this list, and an empty result there makes it fall
     * back to the native key format.
     */
    List<ResourceTemplateItemDto> findTemplateItems(Long templateId);
}
