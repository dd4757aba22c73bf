package cn.com.talrevex.apollo.client.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.params.KeyValue;
import cn.com.talrevex.apollo.client.dto.ReferenceReleaseDTO;
import cn.com.talrevex.apollo.client.dto.ReferenceViewDTO;
import cn.com.talrevex.apollo.client.dto.ResourceReferenceDTO;
import cn.com.talrevex.apollo.client.params.PublishReferenceParams;
import cn.com.talrevex.apollo.client.params.StartReferenceParams;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

/**
 * Remote client for the link between an application's referenceKey and a resource instance. Most
 * calls identify a reference by referenceKey plus instanceId. Item overrides, item removal and
 * reference removal also take a transcriptId, so the same instance can be referenced through
 * different transcripts. As the method docs describe, an application applies for an instance and
 * starts the reference. It then overrides or removes single items, reads the pending items with
 * findReferencePublishItems, and publishes them with publishReference.
 */
@AdvancedFeignClient
public interface RemoteResourceReferenceService {
    /**
     * 查找一个应用依赖的一个实例
     *
     * @param referenceKey
     * @param instanceId
     * @return
     * @throws BizException
     */
    ResourceReferenceDTO findResourceReference(String referenceKey, Long instanceId) throws BizException;

    /**
     * Deprecated. Prefer findReferenceByBizIdAndTranscriptId, which identifies the reference by
     * transcriptId instead of instanceId.
     */
    @Deprecated
    ResourceReferenceDTO findReferenceByBizIdAndInstanceId(String resourceKey, String referenceKey, Long instanceId) throws BizException;

    /**
     * 查找依赖关系
     *
     * @param resourceKey
     * @param referenceKey
     * @param transcriptId
     * @return
     * @throws BizException
     */
    ResourceReferenceDTO findReferenceByBizIdAndTranscriptId(String resourceKey, String referenceKey, Long transcriptId) throws BizException;

    /**
     * 查询一个应用的所有实例引用
     *
     * @param resourceKey
     * @param referenceKey
     * @return
     * @throws BizException
     */
    List<ResourceReferenceDTO> findResourceReferenceByBizId(String resourceKey, String referenceKey) throws BizException;

    /**
     * 申请一个应用的实例使用
     *
     * @param referenceKey
     * @param referenceApply
     * @throws BizException
     */
    void applyResourceInstance(String referenceKey, ResourceReferenceDTO referenceApply) throws BizException;

    /**
     * 移除一个实例引用
     *  @param referenceKey
     * @param instanceId
     * @param transcriptId
     */
    void removeResourceReference(String referenceKey, Long instanceId,Long transcriptId) throws BizException;

    /**
     * 开启一个向外的配置
     *
     * @param referenceKey
     * @param instanceId
     * @param request
     * @throws BizException
     */
    void startReference(String referenceKey, Long instanceId, StartReferenceParams request) throws BizException;

    /**
     * 关闭一个引用
     *
     * @param referenceKey
     * @param instanceId
     * @throws BizException
     */
    void stopReference(String referenceKey, Long instanceId) throws BizException;

    /**
     * 覆盖写入一个的配置
     *
     * @param referenceKey
     * @param instanceId
     * @param overrideReference
     * @throws BizException
     */
    void overrideReferenceItem(String referenceKey,Long instanceId, Long transcriptId, KeyValue overrideReference) throws BizException;

    /**
     * 移除一个自定义的配置
     *
     * @param referenceKey
     * @param instanceId
     * @param key
     * @throws BizException
     */
    void removeReferenceItem(String referenceKey, Long instanceId, Long transcriptId, String key) throws BizException;

    /**
     * 获取依赖的发布记录
     *
     * @param referenceKey
     * @param instanceId
     * @return {@link ReferenceReleaseDTO} 待发布的配置项
     * @throws BizException
     */
    ReferenceReleaseDTO findReferencePublishItems(String referenceKey, Long instanceId) throws BizException;

    /**
     * 发布配置
     *
     * @param referenceKey
     * @param params       业务id/发布信息/实例id
     * @throws BizException
     */
    void publishReference(String referenceKey, PublishReferenceParams params) throws BizException;

    /**
     * 查询配置的当前视图
     *
     * @param referenceKey
     * @param instanceId
     * @return
     * @throws BizException
     */
    ReferenceViewDTO findReferenceView(String referenceKey, Long instanceId) throws BizException;
}
