package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.AbstractResourceInstanceDto;
import cn.com.talrevex.apollo.center.api.domain.params.AbstractResourceInstanceFilter;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * A resource is identified by its type plus instance name, and getOne, delete and the owner
 * service all take that pair. findByTypeInAndKeyIn takes types and instances as two separate
 * lists, not as matched pairs. getPageByFilter pages through Spring Data's Pageable, whose page
 * index starts at zero.
 */
@AdvancedFeignClient
public interface RemoteAbstractResourceInstanceService {
    /**
     * 获取所有资源
     *
     * @return 所有资源列表
     */
    List<AbstractResourceInstanceDto> getAll();

    /**
     * 通过过滤条件，查找资源分页列表
     *
     * @param filter 过滤条件
     * @param pageable 分页参数
     * @return 查询出来的资源分页列表
     */
    Page<AbstractResourceInstanceDto> getPageByFilter(AbstractResourceInstanceFilter filter, Pageable pageable);

    /**
     * 获取单个资源
     *
     * @param type     资源类型
     * @param instance 资源名称
     * @return 单个资源节点
     */
    AbstractResourceInstanceDto getOne(String type, String instance);

    /**
     * 新增一个资源
     *
     * @param dto 待添加的资源
     * @return 已添加的资源
     */
    AbstractResourceInstanceDto add(AbstractResourceInstanceDto dto);

    /**
     * 更新资源
     *
     * @param dto 预操作的资源
     * @return 已更新的资源
     */
    AbstractResourceInstanceDto update(AbstractResourceInstanceDto dto);

    /**
     * 删除一个资源
     *
     * @param type 资源类型
     * @param instance 资源名称
     * @return 是否删除成功
     */
    boolean delete(String type, String instance);

    /**
     * 根据集合获取资源
     *
     * @param types 资源类型集合
     * @param instances 资源名称集合
     * @return 资源列表
     */
    List<AbstractResourceInstanceDto> findByTypeInAndKeyIn(List<String> types, List<String> instances);
}
