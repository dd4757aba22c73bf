/*
 * Spring Data derives the query of each method here from its name.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.repository;

import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.Requisition;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RequisitionRepository extends JpaRepository<Requisition, Long> {

    /**
     * Returns null when no row matches; when several rows match, only the first is returned.
     */
    Requisition findFirstByOperationAndBizIdAndStatus(String operation, Long bizId, String status);
}
