/*
 * Drives the requisition approval flow: createRequisition stores a new waiting requisition,
 * findRequisitionParameter reads its parameters back, and dealWithRequisition or cancelRequisition
 * closes it and then calls the handler for its type. Status changes go through RequisitionService
 * and handlers come from RequisitionHandlerManager; each closing call rebuilds a
 * RequisitionCallback from the saved row so the handler sees the business id, applicant and
 * parameters.
 */
package cn.com.talrevex.apollo.portal.biz.service.requisition;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.Requisition;
import cn.com.talrevex.apollo.portal.biz.params.RequisitionParams;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 请求管理器
 */
@Service
public class RequisitionMangaer {

    private static final Logger log = LoggerFactory.getLogger(RequisitionMangaer.class);

    @Resource
    private RequisitionService requisitionService;
    @Resource
    private RequisitionHandlerManager requisitionHandlerManager;

    /**
     * 根据 业务id 获取请求参数
     */
    public <T> T findRequisitionParameter(RequisitionType requisitionType, Long bizId, Class<T> parameterType) {
        Requisition requisition = requisitionService.findOneWaitRequisition(requisitionType, bizId);
        // 如果为空 默认返回空对象，防止 后续空指针
        if (requisition == null) {
            try {
                // Needs parameterType to have an accessible no-argument constructor; reflection
                // failures surface as an unchecked RuntimeException.
                return parameterType.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }
        // Parses the stored JSON text straight into the requested type, so a requisition created
        // with a null parameter yields an object built from "{}".
        return JSONObject.parseObject(requisition.getParameter(), parameterType);

    }

    /**
     * 创建请求
     */
    @Transactional
    public void createRequisition(RequisitionParams params) throws ApolloBizException {
        Requisition requisition = new Requisition();
        requisition.setApplicant(params.getApplicant());
        requisition.setRequisitionType(params.getRequisitionType());
        requisition.setBizId(params.getBizId());
        requisition.setAuditor(params.getAuditor());
        if (Objects.isNull(params.getParameter())) {
            // Storing "{}" rather than nothing keeps later parseObject calls returning an empty
            // JSON object, so handlers can still call getParameter.
            requisition.setParameter("{}");
        } else {
            requisition.setParameter(JSONObject.toJSONString(params.getParameter()));
        }
        // Fails with ApolloBizException if a waiting requisition already exists for the same
        // operation and business id.
        requisitionService.createRequisition(requisition);
    }

    /**
     * 处理请求
     */
    @Transactional
    public void dealWithRequisition(RequisitionType requisitionType, Long bizId, Long auditor) throws ApolloBizException {
        // 先更新请求状态，再回调处理器
        Requisition requisition = requisitionService.dealWithRequisition(requisitionType, bizId, auditor);
        // The status has already been saved as success at this point, so an unknown type fails
        // only after the update.
        RequisitionHandler handler = requisitionHandlerManager.findByRequisitionType(requisitionType);
        RequisitionCallback callback = new RequisitionCallback();
        callback.setBizId(requisition.getBizId());
        callback.setApplicant(requisition.getApplicant());
        // The parameter text is parsed into a generic JSON object; each handler picks the concrete
        // class through getParameter.
        JSONObject parameter = JSONObject.parseObject(requisition.getParameter());
        callback.setParameter(parameter);
        // A handler failure is rethrown, so the status change rolls back and the requisition
        // still waits.
        try {
            handler.doHandler(callback);
        } catch (Exception e) {
            log.error("请求处理失败", e);
            throw e;
        }
    }


    /**
     * 取消请求
     *
     * @param requisitionType 请求类型
     * @param bizId           业务id
     * @param remarks         备注信息
     * @param auditor         审核人员
     * @throws ApolloBizException
     */
    @Transactional
    public void cancelRequisition(RequisitionType requisitionType, Long bizId, String remarks, Long auditor) throws ApolloBizException {
        // Looking up the handler before changing anything means an unknown type fails while the
        // requisition is still waiting.
        RequisitionHandler handler = requisitionHandlerManager.findByRequisitionType(requisitionType);
        Requisition requisition = requisitionService.cancelRequisition(requisitionType, bizId, remarks, auditor);

        RequisitionCallback callback = new RequisitionCallback();
        JSONObject parameter = JSONObject.parseObject(requisition.getParameter());
        callback.setParameter(parameter);
        callback.setBizId(requisition.getBizId());
        callback.setApplicant(requisition.getApplicant());
        // A failing cancel handler is rethrown, so the cancellation rolls back.
        try {
            handler.cancel(callback, remarks);
        } catch (Exception e) {
            log.error("取消请求失败", e);
            throw e;
        }
    }
}
