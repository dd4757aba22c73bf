package cn.com.talrevex.apollo.client.remoteservice;

import cn.com.talrevex.apollo.client.dto.ApplicationRelyDTO;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

/**
 * <p>
 * Description: 双向依赖远程调用服务类
 * </p>
 */
@AdvancedFeignClient
public interface RemoteAppBidirectionalRelyService {


    /**
     * <p>
     * Description: 根据应用应用名称查询应用的相关依赖信息
     * </p>
     *
     * @param appName:
     * @return ApplicationRelyDTO
     */
    ApplicationRelyDTO findClientRely(String appName);

    /**
     * <p>
     * Description: 根据项目工作空间的所有文件MD5加密后的字符串进行查询应用的相关依赖信息
     * </p>
     *
     * @param appName:
     * @param md5Code:
     * @return cn.com.talrevex.apollo.client.dto.ApplicationRelyDTO
     */
    ApplicationRelyDTO findClientRelyByMd5Code(String appName, String md5Code);

    /**
     * <p>
     * Description: 服务端的依赖关系
     * </p>
     *
     * @param appName:
     * @return java.util.List
     */
    List<String> findServerRely(String appName);
}
