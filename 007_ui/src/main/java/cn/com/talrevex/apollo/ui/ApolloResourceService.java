/*
 * Lists the references of a resource for one reference key. Each remote ResourceReferenceDTO
 * becomes a ReferenceBO with its id, active and authorization flags and its config view.
 */
package cn.com.talrevex.apollo.ui;

import cn.com.talrevex.apollo.client.dto.ResourceReferenceDTO;
import cn.com.talrevex.apollo.client.remoteservice.RemoteResourceReferenceService;
import cn.com.talrevex.apollo.ui.vo.ReferenceBO;
import cn.com.talrevex.boot.exception.BizException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

/**
 * An application's resource references, each with its config view.
 */
public class ApolloResourceService {

    @Resource
    private RemoteResourceReferenceService remoteResourceReferenceService;

    public List<ReferenceBO> findReferences(String resourceKey, String referenceKey) throws BizException {
        List<ReferenceBO> result = new ArrayList<>();
        // One remote call fetches the references, then one more call per reference fetches its
        // view. An empty result gives an empty list, and any BizException reaches the caller.
        for (ResourceReferenceDTO reference : remoteResourceReferenceService.findResourceReferenceByBizId(resourceKey, referenceKey)) {
            ReferenceBO bo = new ReferenceBO();
            bo.setReferenceId(reference.getId());
            bo.setActive(reference.getActive());
            bo.setAuthorized(reference.getAuthorization());
            bo.setReferenceView(remoteResourceReferenceService.findReferenceView(referenceKey, reference.getInstanceId()));
            result.add(bo);
        }
        return result;
    }
}
