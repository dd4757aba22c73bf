/*
 * Remote client contract, marked AdvancedFeignClient, whose one call takes no arguments and
 * returns a list of RdsDbInfoDto.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.RdsDbInfoDto;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteRdsDbInfoService {
    List<RdsDbInfoDto> getAll();
}
