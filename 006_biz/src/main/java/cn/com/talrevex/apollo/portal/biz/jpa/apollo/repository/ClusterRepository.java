/*
 * Spring Data JPA repository for clusters, with derived finders by app id, name and parent cluster
 * id. The single-result finder returns null when nothing matches and throws if more than one row
 * matches.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.apollo.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.apollo.entity.Cluster;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ClusterRepository extends JpaRepository<Cluster, Long> {
  List<Cluster> findByAppIdAndParentClusterId(String appId,
                                              Long parentClusterId);

  List<Cluster> findByAppId(String appId);

  Cluster findByAppIdAndName(String appId, String name);

  List<Cluster> findByParentClusterId(Long parentClusterId);

}
