/*
 * Spring Data repository for references; the specification executor lets callers build filtered,
 * paged queries.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstanceReference;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ResourceInstanceReferenceRepository extends JpaRepository<ResourceInstanceReference, Long>,
        JpaSpecificationExecutor<ResourceInstanceReference> {

    /**
     * Returns null when nothing matches; more than one match makes the call throw.
     */
    ResourceInstanceReference findByInstanceIdAndUserIdAndBizId(Long instanceId, Long userId, String bizId);

    /**
     * Counts the references made from one template.
     */
    int countAllByTemplateId(Long templateId);
}
