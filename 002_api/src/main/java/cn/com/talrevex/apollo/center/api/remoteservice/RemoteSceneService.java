/*
 * Remote calls for scenes and their owners: find one or all scenes, save one, and add, remove,
 * list or check owner ids for a scene id; only addSceneOwner declares BizException.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.apollo.center.api.domain.dto.SceneDto;
import cn.com.talrevex.boot.exception.BizException;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

import java.util.List;

@AdvancedFeignClient
public interface RemoteSceneService {

    SceneDto findScene(Long sceneId);

    List<SceneDto> findAllScene();

    void saveScene(SceneDto sceneDto);

    void addSceneOwner(Long sceneId, Long ownerId) throws BizException;

    void deleteSceneOwner(Long sceneId, Long ownerId);

    List<Long> findOwnerIds(Long sceneId);

    Boolean isOwner(Long sceneId, Long ownerId);
}
