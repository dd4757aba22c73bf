package cn.com.talrevex.apollo.portal.biz.params;

import cn.com.talrevex.apollo.portal.biz.service.requisition.RequisitionType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 申请的form表单
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class RequisitionParams {
    /**
     * 申请类型
     */
    private RequisitionType requisitionType;
    /**
     * 申请人
     */
    private Long applicant;

    /**
     * 业务id
     */
    private Long bizId;

    /**
     * 审核人
     */
    private Long auditor;

    /**
     * 参数
     */
    private Object parameter;
}
