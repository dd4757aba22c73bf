/*
 * Declares remote calls that look up resource instances by id, by resource and instance key pair,
 * by id list, or by page. Other calls fetch key-value config for an instance or a transcript. The
 * deprecated instance-based config calls sit beside transcript-based ones, which take a transcript
 * id or TranscriptConfigParams.
 */
package cn.com.talrevex.apollo.client.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.params.KeyValue;
import cn.com.talrevex.apollo.client.dto.PagenationDTO;
import cn.com.talrevex.apollo.client.dto.ResourceInstanceDTO;
import cn.com.talrevex.apollo.client.params.InstanceConfigParams;
import cn.com.talrevex.apollo.client.params.ResourceInstancePageParams;
import cn.com.talrevex.apollo.client.params.TranscriptConfigParams;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteResourceInstanceService {

    ResourceInstanceDTO findOneInstance(Long instanceId);

    ResourceInstanceDTO findOneInstanceByKey(String resourceKey, String instanceKey);

    List<ResourceInstanceDTO> findInstancesByIds(List<Long> instanceIds);

    /**
     * Only the page lookup and the config calls declare BizException; the single and list lookups
     * above declare none.
     */
    PagenationDTO<ResourceInstanceDTO> findInstancePage(ResourceInstancePageParams instancePageParams) throws BizException;

    /**
     * 获取原生的实例配置
     *
     * @param instanceId
     * @return
     * @throws BizException
     */
    @Deprecated
    List<KeyValue> findInstanceNativeConfig(Long instanceId) throws BizException;
    /**
     * 获取原生的实例配置
     *
     * @param transcriptId
     * @return
     * @throws BizException
     */
    List<KeyValue> findTranscriptNativeConfig(Long transcriptId) throws BizException;

    /**
     * 预览一个实例中配置文件的内容
     *
     * @param resourceKey
     * @param instanceConfigParams
     * @return
     * @throws BizException
     */
    @Deprecated
    List<KeyValue> previewOneInstanceConfig(String resourceKey, InstanceConfigParams instanceConfigParams) throws BizException;

    /**
     * TranscriptConfigParams needs a transcriptId; preview defaults to true, and an optional
     * templateId or instanceAlias selects what is previewed.
     */
    List<KeyValue> previewTranscriptConfig(String resourceKey, TranscriptConfigParams params) throws BizException;
}
