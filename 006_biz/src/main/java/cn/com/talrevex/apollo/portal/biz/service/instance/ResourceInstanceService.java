/*
 * Reads and writes resource instances through the repository and confines every by-id access to
 * one cluster. Lookups by id filter out rows of other clusters instead of failing, whereas update
 * and delete throw ApolloBizException on a cluster mismatch. Paged search combines typeId, cluster
 * and an optional name-or-key substring match. Creation rejects a second instance with the same
 * key in one cluster and type.
 */
package cn.com.talrevex.apollo.portal.biz.service.instance;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstance;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceInstanceRepository;
import cn.com.talrevex.apollo.portal.biz.params.InstancePageParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.criteria.Predicate;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceInstanceService {

    @Resource
    private ResourceInstanceRepository resourceInstanceRepository;

    /**
     * Returns null both for an unknown id and for an instance in another cluster, so callers
     * cannot tell the two cases apart.
     */
    public ResourceInstance findOneInstance(String cluster, Long id) {
        Optional<ResourceInstance> optional = resourceInstanceRepository.findById(id);
        if (!optional.isPresent()) {
            return null;
        }
        ResourceInstance instance = optional.get();
        if (!StringUtils.equals(cluster, instance.getCluster())) {
            return null;
        }
        return instance;
    }


    public List<ResourceInstance> findByIdIn(String cluster, List<Long> ids) {
        // Skips the query for an empty list; a null list throws NullPointerException here.
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        List<ResourceInstance> list = resourceInstanceRepository.findAllById(ids);
        // Unknown ids and ids from other clusters are dropped silently, so the result can be
        // shorter than ids.
        return list.stream().filter(instance -> StringUtils.equals(cluster, instance.getCluster())).collect(Collectors.toList());
    }

    public List<Long> findInstanceIdByClusterAndTypeId(String cluster, Long typeId) {
        return resourceInstanceRepository.findAllIdByClusterAndTypeId(cluster, typeId);
    }

    public Page<ResourceInstance> findResourceInstancePage(InstancePageParams pageParams) throws ApolloBizException {
        // Only the upper bound is checked here; PageRequest.of itself rejects a negative index or
        // a size below one.
        if (pageParams.getPageSize() > 100) {
            throw new ApolloBizException("分页大小不能大于100");
        }
        // Newest ids come first, and pageIndex counts from zero.
        Sort sort = Sort.by(new Sort.Order(Sort.Direction.DESC, "id"));
        Pageable pageable = PageRequest.of(pageParams.getPageIndex(), pageParams.getPageSize(), sort);
        // typeId and cluster are always ANDed into the query.
        Specification<ResourceInstance> specification = (root, query, criteriaBuilder) -> {
            List<Predicate> list = new ArrayList<>();
            // typeId必须全匹配
            list.add(criteriaBuilder.equal(root.get("typeId").as(Long.class), pageParams.getTypeId()));
            // 集群必须全匹配
            list.add(criteriaBuilder.equal(root.get("cluster").as(String.class), pageParams.getCluster()));
            // 传入key时，name或key模糊匹配其一即满足条件
            if (StringUtils.isNotBlank(pageParams.getKey())) {
                // With key "db" this adds name LIKE '%db%' OR key LIKE '%db%', ANDed with the two
                // equality tests.
                Predicate like = criteriaBuilder.or(criteriaBuilder.like(root.get("name"), "%" + pageParams.getKey() + "%"), criteriaBuilder.like(root.get("key"), "%" + pageParams.getKey() + "%"));
                list.add(like);
            }
            return criteriaBuilder.and(list.toArray(new Predicate[0]));
        };
        return resourceInstanceRepository.findAll(specification, pageable);
    }

    @Transactional
    public ResourceInstance createResourceInstance(ResourceInstance instance) throws ApolloBizException {
        // The duplicate check runs in the same transaction as the save and matches cluster, typeId
        // and key together.
        ResourceInstance has = resourceInstanceRepository.findByClusterAndTypeIdAndKey(instance.getCluster(), instance.getTypeId(), instance.getKey());
        if (Objects.nonNull(has)) {
            throw new ApolloBizException("该类型下已经存在别名为" + instance.getKey() + "的实例");
        }
        // Returns the passed object, not the value save returns.
        resourceInstanceRepository.save(instance);
        return instance;
    }

    @Transactional
    public ResourceInstance updateResourceInstance(String cluster, ResourceInstance instance) throws ApolloBizException {
        // getOne yields a reference loaded on first access; the changes below are written at
        // commit by JPA dirty checking, with no explicit save.
        ResourceInstance save = resourceInstanceRepository.getOne(instance.getId());
        if (!StringUtils.equals(cluster, save.getCluster())) {
            throw new ApolloBizException("集群归属异常");
        }
        // Only name and description are copied, so cluster, type and key of the stored row never
        // change here.
        save.setName(instance.getName());
        save.setDescription(instance.getDescription());
        return save;
    }

    @Transactional
    public void deleteResourceInstance(String cluster, Long instanceId) throws ApolloBizException {
        // Unlike findOneInstance, a missing or foreign instance is reported as an exception.
        Optional<ResourceInstance> optional = resourceInstanceRepository.findById(instanceId);
        if (!optional.isPresent()) {
            throw new ApolloBizException("实例不存在");
        }
        if (!StringUtils.equals(cluster, optional.get().getCluster())) {
            throw new ApolloBizException("集群归属异常");
        }
        resourceInstanceRepository.delete(optional.get());
    }
}
