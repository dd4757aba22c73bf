/*
 * Queries user items by InstanceItemType code and owning id.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserItem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;

public interface ResourceUserItemRepository extends JpaRepository<ResourceUserItem, Long> {

    List<ResourceUserItem> findAllByTypeAndRefId(Integer type, Long refId);

    /**
     * The derived delete loads the matching rows and removes each one, so it needs a transaction.
     */
    @Modifying
    void deleteAllByTypeAndRefId(Integer type, Long refId);

    /**
     * Returns a single item or null; several matches for the key make the call throw.
     */
    ResourceUserItem findAllByTypeAndRefIdAndKey(Integer type, Long refId, String key);
}
