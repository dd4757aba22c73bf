/*
 * Implements four remote center interfaces over a CenterRecords object held in memory, finding
 * template items, references, transcripts and namespaces by plain equality on their keys.
 * publishReference and release change the stored view or item in place inside synchronized
 * methods, so later reads see the change. A missing reference, transcript, namespace or item
 * raises BizException, while the two list lookups give an empty list. previewTranscriptConfig
 * hands a transcript's properties to the program's ResourceRenderService, which is injected
 * lazily.
 */
package cn.com.talrevex.apollo.center.stub;

import cn.com.talrevex.apollo.center.api.domain.dto.ResourceTemplateDto;
import cn.com.talrevex.apollo.center.api.domain.dto.ResourceTemplateItemDto;
import cn.com.talrevex.apollo.center.api.domain.params.InstanceTemplateParams;
import cn.com.talrevex.apollo.center.api.domain.params.KeyValue;
import cn.com.talrevex.apollo.center.api.domain.params.ResourceRenderParams;
import cn.com.talrevex.apollo.center.api.remoteservice.RemoteApolloTemplateService;
import cn.com.talrevex.apollo.center.api.service.ResourceRenderService;
import cn.com.talrevex.apollo.client.dto.ItemViewDTO;
import cn.com.talrevex.apollo.client.dto.PagenationDTO;
import cn.com.talrevex.apollo.client.dto.ReferenceReleaseDTO;
import cn.com.talrevex.apollo.client.dto.ReferenceViewDTO;
import cn.com.talrevex.apollo.client.dto.ResourceInstanceDTO;
import cn.com.talrevex.apollo.client.dto.ResourceReferenceDTO;
import cn.com.talrevex.apollo.client.enums.ItemViewStatusEnum;
import cn.com.talrevex.apollo.client.params.ApolloConfigBaseParams;
import cn.com.talrevex.apollo.client.params.InstanceConfigParams;
import cn.com.talrevex.apollo.client.params.PublishReferenceParams;
import cn.com.talrevex.apollo.client.params.ResourceInstancePageParams;
import cn.com.talrevex.apollo.client.params.StartReferenceParams;
import cn.com.talrevex.apollo.client.params.TranscriptConfigParams;
import cn.com.talrevex.apollo.client.remoteservice.RemoteApolloConfigServerService;
import cn.com.talrevex.apollo.client.remoteservice.RemoteResourceInstanceService;
import cn.com.talrevex.apollo.client.remoteservice.RemoteResourceReferenceService;
import cn.com.talrevex.boot.exception.BizException;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;

/**
 * Stand-in for the center service (apollo-center), which can't be had: it serves the remote
 * members that the program calls from the records it keeps in memory. Every other member
 * throws UnsupportedOperationException.
 */
public class ApolloCenterStub implements RemoteApolloTemplateService, RemoteResourceReferenceService,
        RemoteResourceInstanceService, RemoteApolloConfigServerService {

    private final CenterRecords records;

    /**
     * The program's renderer, which itself reads template items from this center.
     */
    @Lazy
    @Resource
    private ResourceRenderService resourceRenderService;

    public ApolloCenterStub(CenterRecords records) {
        this.records = records;
    }

    @Override
    public List<ResourceTemplateItemDto> findTemplateItems(Long templateId) {
        return records.getTemplates().stream().filter(t -> Objects.equals(t.getId(), templateId))
                .findFirst().map(CenterRecords.Template::getItems).orElse(Collections.emptyList());
    }

    @Override
    public List<ResourceReferenceDTO> findResourceReferenceByBizId(String resourceKey, String referenceKey) {
        return records.getReferences().stream()
                .filter(r -> Objects.equals(r.getResourceKey(), resourceKey) && Objects.equals(r.getReferenceKey(), referenceKey))
                .map(CenterRecords.Reference::getReference).collect(Collectors.toList());
    }

    @Override
    public ReferenceViewDTO findReferenceView(String referenceKey, Long instanceId) throws BizException {
        return findReference(referenceKey, instanceId).getView();
    }

    /**
     * Publishing leaves nothing unreleased in the reference's view.
     */
    @Override
    public synchronized void publishReference(String referenceKey, PublishReferenceParams params) throws BizException {
        ReferenceViewDTO view = findReference(referenceKey, params.getInstanceId()).getView();
        view.setNotRelease(false);
        view.setModifiedItemCnt(0);
    }

    private CenterRecords.Reference findReference(String referenceKey, Long instanceId) throws BizException {
        return records.getReferences().stream()
                .filter(r -> Objects.equals(r.getReferenceKey(), referenceKey) && Objects.equals(r.getReference().getInstanceId(), instanceId))
                .findFirst().orElseThrow(() -> new BizException("no reference of " + referenceKey + " to instance " + instanceId));
    }

    /**
     * Renders the transcript's native properties with the requested template (none: keys prefixed).
     */
    @Override
    public List<KeyValue> previewTranscriptConfig(String resourceKey, TranscriptConfigParams params) throws BizException {
        CenterRecords.Transcript transcript = records.getTranscripts().stream()
                .filter(t -> Objects.equals(t.getId(), params.getTranscriptId()) && Objects.equals(t.getTypeKey(), resourceKey))
                .findFirst().orElseThrow(() -> new BizException("no transcript " + params.getTranscriptId() + " of " + resourceKey));
        ResourceRenderParams renderParams = new ResourceRenderParams();
        renderParams.setTypeKey(transcript.getTypeKey());
        renderParams.setInstanceKey(transcript.getInstanceKey());
        renderParams.setInstanceId(transcript.getInstanceId());
        renderParams.setTemplateId(params.getTemplateId());
        // a copy: rendering without a template renames the keys in place
        List<KeyValue> properties = JSON.parseArray(JSON.toJSONString(transcript.getProperties()), KeyValue.class);
        return resourceRenderService.renderInstanceConfigByTemplate(renderParams, properties);
    }

    @Override
    public List<ItemViewDTO> findAll(ApolloConfigBaseParams params) throws BizException {
        return findNamespace(params).getItems();
    }

    /**
     * Marks the namespace's item released.
     */
    @Override
    public synchronized void release(String key, ApolloConfigBaseParams params) throws BizException {
        ItemViewDTO item = findNamespace(params).getItems().stream().filter(i -> Objects.equals(i.getKey(), key))
                .findFirst().orElseThrow(() -> new BizException("no item " + key));
        item.setStatus(ItemViewStatusEnum.RELEASED.getCode());
    }

    private CenterRecords.Namespace findNamespace(ApolloConfigBaseParams params) throws BizException {
        return records.getNamespaces().stream()
                .filter(n -> Objects.equals(n.getAppName(), params.getAppName()) && Objects.equals(n.getNamespaceName(), params.getNamespaceName()))
                .findFirst().orElseThrow(() -> new BizException("no namespace " + params.getNamespaceName() + " of " + params.getAppName()));
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("the center stand-in does not serve this call");
    }

    @Override
    public void createResourceTemplate(InstanceTemplateParams resourceTemplateParams) {
        throw unsupported();
    }

    @Override
    public int updateResourceTemplate(InstanceTemplateParams resourceTemplateParams) {
        throw unsupported();
    }

    @Override
    public void deleteResourceTemplate(Long template) {
        throw unsupported();
    }

    @Override
    public List<ResourceTemplateDto> findResourceTemplateByType(String resourceType) {
        throw unsupported();
    }

    @Override
    public List<ResourceTemplateDto> findResourceTemplateByIds(List<Long> ids) {
        throw unsupported();
    }

    @Override
    public ResourceTemplateDto findResourceTemplate(Long templateId) {
        throw unsupported();
    }

    @Override
    public ResourceReferenceDTO findResourceReference(String referenceKey, Long instanceId) {
        throw unsupported();
    }

    @Override
    public ResourceReferenceDTO findReferenceByBizIdAndInstanceId(String resourceKey, String referenceKey, Long instanceId) {
        throw unsupported();
    }

    @Override
    public ResourceReferenceDTO findReferenceByBizIdAndTranscriptId(String resourceKey, String referenceKey, Long transcriptId) {
        throw unsupported();
    }

    @Override
    public void applyResourceInstance(String referenceKey, ResourceReferenceDTO referenceApply) {
        throw unsupported();
    }

    @Override
    public void removeResourceReference(String referenceKey, Long instanceId, Long transcriptId) {
        throw unsupported();
    }

    @Override
    public void startReference(String referenceKey, Long instanceId, StartReferenceParams request) {
        throw unsupported();
    }

    @Override
    public void stopReference(String referenceKey, Long instanceId) {
        throw unsupported();
    }

    @Override
    public void overrideReferenceItem(String referenceKey, Long instanceId, Long transcriptId, KeyValue overrideReference) {
        throw unsupported();
    }

    @Override
    public void removeReferenceItem(String referenceKey, Long instanceId, Long transcriptId, String key) {
        throw unsupported();
    }

    @Override
    public ReferenceReleaseDTO findReferencePublishItems(String referenceKey, Long instanceId) {
        throw unsupported();
    }

    @Override
    public ResourceInstanceDTO findOneInstance(Long instanceId) {
        throw unsupported();
    }

    @Override
    public ResourceInstanceDTO findOneInstanceByKey(String resourceKey, String instanceKey) {
        throw unsupported();
    }

    @Override
    public List<ResourceInstanceDTO> findInstancesByIds(List<Long> instanceIds) {
        throw unsupported();
    }

    @Override
    public PagenationDTO<ResourceInstanceDTO> findInstancePage(ResourceInstancePageParams instancePageParams) {
        throw unsupported();
    }

    @Override
    public List<KeyValue> findInstanceNativeConfig(Long instanceId) {
        throw unsupported();
    }

    @Override
    public List<KeyValue> findTranscriptNativeConfig(Long transcriptId) {
        throw unsupported();
    }

    @Override
    public List<KeyValue> previewOneInstanceConfig(String resourceKey, InstanceConfigParams instanceConfigParams) {
        throw unsupported();
    }

    @Override
    public List<ItemViewDTO> findByKeyList(List<String> keys, ApolloConfigBaseParams params) {
        throw unsupported();
    }

    @Override
    public ItemViewDTO findByKey(String key, ApolloConfigBaseParams params) {
        throw unsupported();
    }

    @Override
    public void save(String key, String value, ApolloConfigBaseParams params) {
        throw unsupported();
    }

    @Override
    public void delete(String key, ApolloConfigBaseParams params) {
        throw unsupported();
    }
}
