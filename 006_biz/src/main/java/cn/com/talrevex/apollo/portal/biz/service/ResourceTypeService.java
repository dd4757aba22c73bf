/*
 * Creates resource types with a unique typeKey and updates a stored type's name and description
 * through the managed entity, each in its own transaction.
 */
package cn.com.talrevex.apollo.portal.biz.service;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceType;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceTypeRepository;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceTypeService {
    @Resource
    private ResourceTypeRepository resourceTypeRepository;

    @Transactional
    public void createResourceType(ResourceType resourceType) throws ApolloBizException {
        // Uniqueness is checked on typeKey alone, and an existing type with that key stops the
        // save.
        ResourceType has=resourceTypeRepository.findByTypeKey(resourceType.getTypeKey());
        if(Objects.nonNull(has)){
            throw new ApolloBizException(resourceType.getTypeKey()+"对应的资源类型已经存在");
        }
        resourceTypeRepository.save(resourceType);
    }

    @Transactional
    public void updateResourceType(ResourceType params){
        // Only the name and description are copied, and the changes are flushed at commit without
        // a save call.
        ResourceType resource=resourceTypeRepository.getOne(params.getId());
        resource.setName(params.getName());
        resource.setDescription(params.getDescription());
    }
}
