/*
 * Holds a requisition's business id, applicant and JSON parameters for handler callbacks; only
 * same-package code can construct and fill it, while handlers read it through the public getters.
 */
package cn.com.talrevex.apollo.portal.biz.service.requisition;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求回调信息
 *
 */
public class RequisitionCallback {

    /***
     * 业务id
     */
    private Long bizId;

    /**
     * 参数
     */
    private JSONObject parameter;

    /**
     * 申请人
     */
    private Long applicant;

    RequisitionCallback() {
    }

    void setBizId(Long bizId) {
        this.bizId = bizId;
    }

    void setParameter(JSONObject parameter) {
        this.parameter = parameter;
    }

    void setApplicant(Long applicant) {
        this.applicant = applicant;
    }

    public Long getBizId() {
        return bizId;
    }

    /**
     * Converts the stored JSON object into the requested class, so setParameter must have been
     * called first or this call fails on null.
     */
    public <T> T getParameter(Class<T> clazz) {
        return parameter.toJavaObject(clazz);
    }

    public Long getApplicant() {
        return applicant;
    }

}
