/*
 * Manages resource instances that each belong to one cluster. Every lookup, update and delete by
 * id compares the stored cluster with the caller's cluster. On a mismatch, reads return null or
 * drop the row, while update and delete throw IllegalArgumentException. Paging filters by type and
 * cluster and can also match text in the name or key, and creation keeps keys unique per cluster
 * and type.
 */
package cn.com.talrevex.apollo.portal.biz.service;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstance;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceInstanceRepository;
import cn.com.talrevex.apollo.portal.biz.params.ResourceInstancePageParams;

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
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceInstanceService {
    @Resource
    private ResourceInstanceRepository resourceInstanceRepository;

    /**
     * Returns null both when no row has the id and when the row is in another cluster.
     * StringUtils.equals is null-safe, so a null cluster matches only an instance whose cluster is
     * also null.
     */
    public ResourceInstance findOneInstance(String cluster,Long id){
        Optional<ResourceInstance> optional=resourceInstanceRepository.findById(id);
        if(!optional.isPresent()){
            return null;
        }
        ResourceInstance instance=optional.get();
        if(!StringUtils.equals(cluster,instance.getCluster())){
            return null;
        }
        return instance;
    }

    /**
     * An empty list returns without a query. Ids with no row or in another cluster are left out,
     * so ids [1,2,3] with 3 in another cluster give two instances.
     */
    public List<ResourceInstance> findByIdIn(String cluster,List<Long> ids){
        if(ids.isEmpty()){
            return Collections.emptyList();
        }
        List<ResourceInstance> list=resourceInstanceRepository.findAllById(ids);
        return list.stream().filter(instance -> StringUtils.equals(cluster,instance.getCluster())).collect(Collectors.toList());
    }

    public List<Long> findInstanceIdByClusterAndTypeId(String cluster,Long typeId){
        return resourceInstanceRepository.findAllIdByClusterAndTypeId(cluster,typeId);
    }

    public Page<ResourceInstance> findResourceInstancePage(ResourceInstancePageParams pageParams){
        // Page size is capped at 100 only when JVM assertions are enabled. PageRequest.of takes a
        // zero-based page index.
        assert pageParams.getPageSize()<=100;
        Pageable pageable = PageRequest.of(pageParams.getPageIndex(),pageParams.getPageSize());
        Specification<ResourceInstance> specification = (root, query, criteriaBuilder) -> {
            List<Predicate> list=new ArrayList<>();
            list.add(criteriaBuilder.equal(root.get("typeId").as(Long.class),pageParams.getTypeId()));
            list.add(criteriaBuilder.equal(root.get("cluster").as(String.class),pageParams.getCluster()));
            // Blank text adds no filter. Otherwise the text becomes a substring pattern, so db
            // becomes %db% and matches a name or key such as mydb1.
            if(StringUtils.isNotBlank(pageParams.getKey())){
                Predicate like=criteriaBuilder.or(criteriaBuilder.like(root.get("name"),"%"+pageParams.getKey()+"%"),
                        criteriaBuilder.like(root.get("key"),"%"+pageParams.getKey()+"%"));
                list.add(like);
            }
            return criteriaBuilder.and(list.toArray(new Predicate[0]));
        };
        return resourceInstanceRepository.findAll(specification,pageable);
    }

    @Transactional
    public ResourceInstance createResourceInstance(ResourceInstance instance) throws ApolloBizException{
        // Keys are unique within one cluster and type, so the same key may exist under another
        // type or cluster.
        ResourceInstance has=resourceInstanceRepository.findByClusterAndTypeIdAndKey(instance.getCluster(),instance.getTypeId(),instance.getKey());
        if(Objects.nonNull(has)){
            throw new ApolloBizException("该类型下已经存在别名为"+instance.getKey()+"的实例");
        }
        resourceInstanceRepository.save(instance);
        return instance;
    }

    @Transactional
    public void updateResourceInstance(String cluster,ResourceInstance instance){
        // getOne gives a reference loaded on first access, and only name and description change.
        // The transaction writes these changes at commit, without an explicit save.
        ResourceInstance save=resourceInstanceRepository.getOne(instance.getId());
        if(!StringUtils.equals(cluster,save.getCluster())){
            throw new IllegalArgumentException("resource instance "+instance.getId()+" does not belong to cluster "+cluster);
        }
        save.setName(instance.getName());
        save.setDescription(instance.getDescription());
    }

    @Transactional
    public void deleteResourceInstance(String cluster,Long instanceId){
        Optional<ResourceInstance> optional=resourceInstanceRepository.findById(instanceId);
        // A missing id and a foreign cluster raise the same exception.
        if(!optional.isPresent()||!StringUtils.equals(cluster,optional.get().getCluster())){
            throw new IllegalArgumentException("resource instance "+instanceId+" does not belong to cluster "+cluster);
        }
        resourceInstanceRepository.delete(optional.get());
    }
}
