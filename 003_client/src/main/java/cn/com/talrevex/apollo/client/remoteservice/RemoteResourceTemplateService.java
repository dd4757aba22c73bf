/*
 * Declares a Feign client for fetching resource templates, either all templates of one type id or
 * those matching a list of ids.
 */
package cn.com.talrevex.apollo.client.remoteservice;

import cn.com.talrevex.apollo.client.dto.ResourceTemplateDTO;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteResourceTemplateService {

    List<ResourceTemplateDTO> findAllTemplateByTypeId(Long typeId);

    List<ResourceTemplateDTO> findAllTemplateByIds(List<Long> ids);
}
