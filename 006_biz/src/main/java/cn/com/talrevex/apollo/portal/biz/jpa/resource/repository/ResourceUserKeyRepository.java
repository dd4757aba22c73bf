/*
 * Looks up a key pair by its access key; returns null when none matches.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserKey;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceUserKeyRepository extends JpaRepository<ResourceUserKey, Long> {

    ResourceUserKey findByAccessKey(String accessKey);
}
