/*
 * Spring Data repository for instances, with specification queries and two lookups by cluster and
 * type.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstance;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ResourceInstanceRepository extends JpaRepository<ResourceInstance, Long>,
        JpaSpecificationExecutor<ResourceInstance> {

    /**
     * The JPQL returns only ids, so no entity is loaded; an unknown pair gives an empty list.
     */
    @Query("select id from ResourceInstance where cluster = :cluster and typeId = :typeId")
    List<Long> findAllIdByClusterAndTypeId(@Param("cluster") String cluster, @Param("typeId") Long typeId);

    /**
     * Returns null when absent; two rows with the same triple make the call throw.
     */
    ResourceInstance findByClusterAndTypeIdAndKey(String cluster, Long typeId, String key);
}
