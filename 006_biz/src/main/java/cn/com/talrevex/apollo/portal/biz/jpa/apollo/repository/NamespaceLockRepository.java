/*
 * Spring Data JPA repository for namespace lock rows, with derived queries that find or delete a
 * lock by namespace id.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.apollo.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.apollo.entity.NamespaceLock;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NamespaceLockRepository extends JpaRepository<NamespaceLock, Long> {

    NamespaceLock findByNamespaceId(Long namespaceId);

    void deleteByNamespaceId(Long namespaceId);
}
