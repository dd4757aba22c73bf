/*
 * Binds the release requisition type to work on the remote config server. doHandler parses the
 * parameter as ApolloConfigBaseParams, fetches the namespace's item list and releases each key.
 * cancel only writes a log line.
 */
package cn.com.talrevex.apollo.portal.biz.service.requisition;

import cn.com.talrevex.apollo.client.dto.ItemViewDTO;
import cn.com.talrevex.apollo.client.params.ApolloConfigBaseParams;
import cn.com.talrevex.apollo.client.remoteservice.RemoteApolloConfigServerService;
import cn.com.talrevex.apollo.portal.biz.exception.BadRequestException;
import cn.com.talrevex.boot.exception.BizException;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 版本发布申请：审核通过后发布 namespace 的所有配置项，参数为 {@link ApolloConfigBaseParams}
 */
@Component
public class NamespaceReleaseRequisitionHandler implements RequisitionHandler {

    private static final Logger log = LoggerFactory.getLogger(NamespaceReleaseRequisitionHandler.class);

    @Resource
    private RemoteApolloConfigServerService remoteApolloConfigServerService;

    @Override
    public RequisitionType requisitionType() {
        return RequisitionType.NAMESPACE_RELEASE;
    }

    @Override
    public void doHandler(RequisitionCallback requisitionCallback) {
        ApolloConfigBaseParams params = requisitionCallback.getParameter(ApolloConfigBaseParams.class);
        try {
            // Releases one key per call, in list order; if a call fails partway, the keys released
            // before it stay released.
            for (ItemViewDTO item : remoteApolloConfigServerService.findAll(params)) {
                remoteApolloConfigServerService.release(item.getKey(), params);
            }
        } catch (BizException e) {
            // Only the message is carried over; the original exception and its stack trace are
            // dropped.
            throw new BadRequestException(e.getMessage());
        }
    }

    /**
     * Nothing was released before the approval, so there is nothing to undo.
     */
    @Override
    public void cancel(RequisitionCallback requisitionCallback, String remarks) {
        log.info("版本发布申请{}已取消:{}", requisitionCallback.getBizId(), remarks);
    }
}
