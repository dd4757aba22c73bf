/*
 * Declares two remote lookups that return ResourceInstanceTranscriptDTO lists. One returns every
 * transcript of a single instance id, and the other returns a batch for a list of transcript ids.
 * Both may throw BizException.
 */
package cn.com.talrevex.apollo.client.remoteservice;

import cn.com.talrevex.apollo.client.dto.ResourceInstanceTranscriptDTO;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteResourceTranscriptService {
    /**
     * 获取一个资源的所有转化器
     * @param instanceId
     * @return
     * @throws BizException
     */
    List<ResourceInstanceTranscriptDTO> findAllByInstanceId(Long instanceId) throws BizException;

    /**
     * 获取这个应用的所有的转化信息
     *
     * @param transcriptIds
     * @return
     */
    List<ResourceInstanceTranscriptDTO> findAllByTranscriptIds(List<Long> transcriptIds) throws BizException;
}
