/*
 * Spring-managed service bean that gets a schema service and three JPA repositories (resource
 * types, resource items and type schemas) injected through @Resource; it declares no methods of
 * its own, so for now it only holds these dependencies.
 */
package cn.com.talrevex.apollo.portal.biz.bo;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceItemRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceTypeRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceTypeSchemaRepository;
import cn.com.talrevex.apollo.portal.biz.service.instance.ResourceTypeSchemaService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ResourceTypeSchemaBo {
    @Resource
    private ResourceTypeSchemaService resourceTypeSchemaService;
    @Resource
    private ResourceTypeRepository resourceTypeRepository;
    @Resource
    private ResourceItemRepository resourceItemRepository;
    @Resource
    private ResourceTypeSchemaRepository resourceTypeSchemaRepository;
}
