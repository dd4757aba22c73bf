/*
 * Manages a user and biz's reference to a resource instance through its lifecycle, with each
 * public write in its own transaction. A reference is created once per instance, user and biz
 * triple, then authorized, and authorization is copied to instances with the same type and key in
 * every other cluster. startReference needs authorization and binds a template, stopReference
 * clears the active flag and abandons the reference's releases, and removal is refused while the
 * reference is active. Per-reference override items live in the shared user-item table under the
 * REFERENCE type code, keyed by reference id and item key.
 */
package cn.com.talrevex.apollo.portal.biz.service.reference;

import cn.com.talrevex.apollo.portal.biz.constants.InstanceItemType;
import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstance;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstanceReference;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserItem;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceInstanceReferenceRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceInstanceRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceReferenceReleaseRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceUserItemRepository;
import cn.com.talrevex.apollo.portal.biz.params.ClusterDto;
import cn.com.talrevex.apollo.portal.biz.params.InstanceReferenceKey;
import cn.com.talrevex.apollo.portal.biz.params.KVEntity;
import cn.com.talrevex.apollo.portal.biz.service.cluster.BootClusterService;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceInstanceService;
import cn.com.talrevex.boot.exception.BizException;

import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceInstanceReferenceService {

    private static final Logger log = LoggerFactory.getLogger(ResourceInstanceReferenceService.class);

    @Resource
    private ResourceInstanceReferenceRepository resourceInstanceReferenceRepository;

    @Resource
    private ResourceUserItemRepository resourceUserItemRepository;

    @Resource
    private ResourceReferenceReleaseRepository resourceReferenceReleaseRepository;

    @Resource
    private ResourceInstanceService resourceInstanceService;
    @Resource
    private ResourceInstanceRepository resourceInstanceRepository;
    @Resource
    private BootClusterService bootClusterService;

    /**
     * Looks up by the triple of instance id, user id and biz id; buildUserInstanceReference and
     * authorization use the same triple to decide whether a reference already exists.
     */
    public ResourceInstanceReference findOneInstanceReference(InstanceReferenceKey key) {
        return resourceInstanceReferenceRepository.findByInstanceIdAndUserIdAndBizId(key.getInstanceId(), key.getUserId(), key.getBizId());
    }

    @Transactional
    public void buildUserInstanceReference(String cluster, Long operator, InstanceReferenceKey referenceKey) throws ApolloBizException {
        // An existing reference for the same triple is rejected rather than overwritten, so this
        // path never creates a second reference for one instance, user and biz.
        ResourceInstanceReference old = resourceInstanceReferenceRepository.findByInstanceIdAndUserIdAndBizId(referenceKey.getInstanceId(), referenceKey.getUserId(), referenceKey.getBizId());
        if (Objects.nonNull(old)) {
            throw new ApolloBizException("资源实例引用已经建立，无需重新申请");
        }
        // Authorization and active flags are left at the entity's defaults here; startReference
        // accepts the reference only once getAuthorization() is true.
        ResourceInstanceReference reference = new ResourceInstanceReference();
        reference.setCluster(cluster);
        reference.setUserId(referenceKey.getUserId());
        reference.setBizId(referenceKey.getBizId());
        reference.setInstanceId(referenceKey.getInstanceId());
        reference.setOperator(operator);
        resourceInstanceReferenceRepository.save(reference);
    }

    @Transactional
    public void authorization(Long referenceId) {
        // getOne returns a lazily loaded managed entity, so the flag set on it is written at
        // commit without an explicit save.
        ResourceInstanceReference reference = resourceInstanceReferenceRepository.getOne(referenceId);
        reference.setAuthorization(true);
        ResourceInstance thisClusterInstance = resourceInstanceService.findOneInstance(reference.getCluster(), reference.getInstanceId());
        // A missing instance in the reference's own cluster throws NullPointerException, a runtime
        // exception, so the transaction rolls back and the authorization flag is not kept.
        Objects.requireNonNull(thisClusterInstance);

        // Each other cluster's counterpart instance is matched by the same typeId and key, not by
        // id.
        for (ClusterDto cluster : bootClusterService.findClusters()) {
            if (StringUtils.equals(cluster.getClusterKey(), reference.getCluster())) {
                continue;
            }
            ResourceInstance instance = resourceInstanceRepository.findByClusterAndTypeIdAndKey(cluster.getClusterKey(), thisClusterInstance.getTypeId(), thisClusterInstance.getKey());
            if (Objects.isNull(instance)) {
                continue;
            }
            // Each cluster is handled in its own try block, so a failure is logged and the loop
            // moves on to the remaining clusters.
            try {
                ResourceInstanceReference ref = resourceInstanceReferenceRepository.findByInstanceIdAndUserIdAndBizId(instance.getId(), reference.getUserId(), reference.getBizId());
                if (Objects.isNull(ref)) {
                    // A missing counterpart reference is created already authorized, copying user,
                    // biz and operator from the source reference and taking the cluster from the
                    // found instance.
                    ResourceInstanceReference newReference = new ResourceInstanceReference();
                    newReference.setCluster(instance.getCluster());
                    newReference.setUserId(reference.getUserId());
                    newReference.setBizId(reference.getBizId());
                    newReference.setInstanceId(instance.getId());
                    newReference.setOperator(reference.getOperator());
                    newReference.setAuthorization(true);
                    resourceInstanceReferenceRepository.save(newReference);
                } else {
                    // Counterparts that are already authorized are left untouched.
                    if (ref.getAuthorization()) {
                        continue;
                    }
                    ref.setAuthorization(true);
                    resourceInstanceReferenceRepository.save(ref);
                }
            } catch (Exception e) {
                log.error("同步资源授权失败", e);
            }
        }

    }

    @Transactional
    public void removeUserInstanceReference(Long referenceId) throws BizException {
        ResourceInstanceReference reference = resourceInstanceReferenceRepository.getOne(referenceId);
        // Active references are refused; stopReference must clear the flag first.
        if (reference.getActive()) {
            throw new BizException("已经启用的引用无法被删除");
        }
        // The reference row and its REFERENCE-type override items are removed in the same
        // transaction; release records are not touched here.
        resourceInstanceReferenceRepository.deleteById(referenceId);
        resourceUserItemRepository.deleteAllByTypeAndRefId(InstanceItemType.REFERENCE.getCode(), referenceId);
    }

    @Transactional
    public void startReference(Long referenceId, Long templateId) throws BizException {
        ResourceInstanceReference reference = resourceInstanceReferenceRepository.getOne(referenceId);
        // Only authorized references can be started; see authorization.
        if (!reference.getAuthorization()) {
            throw new BizException("未授权无法被启用");
        }
        Long oldTemplateId = reference.getTemplateId();
        reference.setActive(true);
        reference.setTemplateId(templateId);
        // The flag and template are assigned before this comparison, so restarting with the same
        // template, including null with null, reactivates without removing overrides.
        if (Objects.equals(oldTemplateId, templateId)) {
            return;
        }
        // 模板发生变化，清空所有实例配置项
        resourceUserItemRepository.deleteAllByTypeAndRefId(InstanceItemType.REFERENCE.getCode(), referenceId);
    }

    @Transactional
    public void stopReference(Long referenceId) {
        ResourceInstanceReference reference = resourceInstanceReferenceRepository.getOne(referenceId);
        reference.setActive(false);
        // Deactivation also marks this reference's release records abandoned through a repository
        // update.
        resourceReferenceReleaseRepository.updateAbandonedToTrue(reference.getId());
    }

    @Transactional
    public void overrideItem(Long referenceId, Long operator, KVEntity kvEntity) throws BizException {
        // Blank or null keys are rejected before any lookup.
        if (StringUtils.isBlank(kvEntity.getKey())) {
            throw new BizException("覆盖配置的Key不能为空");
        }
        // An existing override is found by REFERENCE type, reference id and key, so this method
        // stores each key once per reference.
        ResourceUserItem item = resourceUserItemRepository.findAllByTypeAndRefIdAndKey(InstanceItemType.REFERENCE.getCode(), referenceId, kvEntity.getKey());
        if (Objects.nonNull(item)) {
            // 如果为密码项 需要验证数据
            item = resourceUserItemRepository.getOne(item.getId());
            // For an existing key the value is replaced only when encryptValue() returns true,
            // while operator and comment are always updated. A new key stores the given value,
            // a password value encrypted.
            if (kvEntity.encryptValue()) {
                item.setValue(kvEntity.getValue());
            }
            item.setOperator(operator);
            item.setComment(kvEntity.getComment());
        } else {
            ResourceUserItem userItem = new ResourceUserItem();
            userItem.setRefId(referenceId);
            userItem.setType(InstanceItemType.REFERENCE.getCode());
            userItem.setKey(kvEntity.getKey());
            // The boolean result is not used on this path; the stored value is whatever kvEntity
            // holds after the call.
            kvEntity.encryptValue();
            userItem.setValue(kvEntity.getValue());
            userItem.setComment(kvEntity.getComment());
            userItem.setOperator(operator);
            resourceUserItemRepository.save(userItem);
        }
    }

    @Transactional
    public void removeOverrideItem(Long itemId) throws BizException {
        ResourceUserItem item = resourceUserItemRepository.getOne(itemId);
        // Only REFERENCE-type items can be removed here, so template items in the same table
        // cannot be deleted by id through this method.
        if (!Objects.equals(item.getType(), InstanceItemType.REFERENCE.getCode())) {
            throw new BizException("参数异常");
        }
        resourceUserItemRepository.deleteById(itemId);
    }

}
