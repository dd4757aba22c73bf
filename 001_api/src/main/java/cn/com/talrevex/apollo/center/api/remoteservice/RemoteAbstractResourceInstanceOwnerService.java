package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.AbstractResourceInstanceOwnerDto;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

/**
 * Owners are keyed by resource type and instance name, the same pair
 * RemoteAbstractResourceInstanceService uses to identify a resource.
 */
@AdvancedFeignClient
public interface RemoteAbstractResourceInstanceOwnerService {
    /**
     * 保存资源责任人
     *
     * @param type     资源类型
     * @param instance 资源名称
     * @param owners 资源责任人
     * @return 是否操作成功
     */
    boolean saveOwner(String type, String instance, List<Long> owners);

    /**
     * 根据资源类型和名称获取资源责任人
     *
     * @param type     资源类型
     * @param instance 资源名称
     * @return 资源责任人列表
     */
    List<AbstractResourceInstanceOwnerDto> getOwner(String type, String instance);
}
