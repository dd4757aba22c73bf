/*
 * Spring Data JPA repository for server config rows; the Top finder returns the first row matching
 * key and cluster, or null.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.apollo.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.apollo.entity.ServerConfig;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ServerConfigRepository extends JpaRepository<ServerConfig, Long> {

  ServerConfig findTopByKeyAndCluster(String key, String cluster);
}
