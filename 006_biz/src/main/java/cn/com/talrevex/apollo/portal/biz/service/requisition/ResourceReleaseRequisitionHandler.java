/*
 * Carries out a resource release requisition once it is approved. The callback's parameter is
 * handed to the remote reference service to publish under its bizId, and any BizException is
 * rethrown as BadRequestException with the same message. Cancelling only logs the requisition's
 * bizId and remarks.
 */
package cn.com.talrevex.apollo.portal.biz.service.requisition;

import cn.com.talrevex.apollo.client.params.PublishReferenceParams;
import cn.com.talrevex.apollo.client.remoteservice.RemoteResourceReferenceService;
import cn.com.talrevex.apollo.portal.biz.exception.BadRequestException;
import cn.com.talrevex.boot.exception.BizException;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 资源发布申请：审核通过后发布引用的配置，参数为 {@link PublishReferenceParams}
 */
@Component
public class ResourceReleaseRequisitionHandler implements RequisitionHandler {

    private static final Logger log = LoggerFactory.getLogger(ResourceReleaseRequisitionHandler.class);

    @Resource
    private RemoteResourceReferenceService remoteResourceReferenceService;

    @Override
    public RequisitionType requisitionType() {
        return RequisitionType.RESOURCE_RELEASE;
    }

    @Override
    public void doHandler(RequisitionCallback requisitionCallback) {
        // The stored parameter is read back as PublishReferenceParams, and its bizId also names
        // what the remote call publishes.
        PublishReferenceParams params = requisitionCallback.getParameter(PublishReferenceParams.class);
        try {
            remoteResourceReferenceService.publishReference(params.getBizId(), params);
        } catch (BizException e) {
            throw new BadRequestException(e.getMessage());
        }
    }

    /**
     * Nothing was published before the approval, so there is nothing to undo.
     */
    @Override
    public void cancel(RequisitionCallback requisitionCallback, String remarks) {
        log.info("资源发布申请{}已取消:{}", requisitionCallback.getBizId(), remarks);
    }
}
