/*
 * Maps one requisition row; status and operation are plain strings, so every lookup must pass the
 * exact text stored.
 */
package cn.com.talrevex.apollo.portal.biz.jpa.resource.entity;

import cn.com.talrevex.apollo.portal.biz.service.requisition.RequisitionType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A requisition waiting for, or past, its audit; operation holds the RequisitionType's name and
 * parameter its JSON.
 */
@Entity
@Data
@Table(name = "Requisition")
@EqualsAndHashCode(callSuper = true)
public class Requisition extends BaseEntity {
    @Column(name = "Operation", nullable = false)
    private String operation;
    /**
     * This bizId is a Long, unlike the String bizId of references.
     */
    @Column(name = "BizId", nullable = false)
    private Long bizId;
    @Column(name = "Applicant")
    private Long applicant;
    @Column(name = "Auditor")
    private Long auditor;
    @Column(name = "Parameter", length = 4000)
    private String parameter;
    @Column(name = "Status", nullable = false)
    private String status;
    @Column(name = "Remarks")
    private String remarks;

    /**
     * Fills operation from the type's name, and a null type throws NullPointerException. Lombok
     * still generates setOperation, which sets the same field without going through the enum.
     */
    public void setRequisitionType(RequisitionType requisitionType) {
        this.operation = requisitionType.getName();
    }
}
