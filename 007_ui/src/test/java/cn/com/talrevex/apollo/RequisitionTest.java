/*
 * Drives requisitions through their whole life in a full Spring Boot context. Each one is created
 * for a type, a bizId and a parameter object, read back, then approved or cancelled through
 * RequisitionMangaer. The result is checked both in the stored requisition and in what the remote
 * center services report afterwards. Nothing is rolled back between tests, so each test uses its
 * own bizIds (501 to 504), and a requisition still waiting from one test cannot make another's
 * create fail.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.client.dto.ItemViewDTO;
import cn.com.talrevex.apollo.client.enums.ItemViewStatusEnum;
import cn.com.talrevex.apollo.client.params.ApolloConfigBaseParams;
import cn.com.talrevex.apollo.client.params.PublishReferenceParams;
import cn.com.talrevex.apollo.client.remoteservice.RemoteApolloConfigServerService;
import cn.com.talrevex.apollo.client.remoteservice.RemoteResourceReferenceService;
import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.exception.BadRequestException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.Requisition;
import cn.com.talrevex.apollo.portal.biz.params.RequisitionParams;
import cn.com.talrevex.apollo.portal.biz.service.requisition.RequisitionMangaer;
import cn.com.talrevex.apollo.portal.biz.service.requisition.RequisitionService;
import cn.com.talrevex.apollo.portal.biz.service.requisition.RequisitionType;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A random port starts the real web server; OutputCaptureExtension is what lets a test method take
 * a CapturedOutput argument.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class RequisitionTest {

    @Resource
    private RequisitionMangaer requisitionMangaer;
    @Resource
    private RequisitionService requisitionService;
    @Resource
    private RemoteResourceReferenceService remoteResourceReferenceService;
    @Resource
    private RemoteApolloConfigServerService remoteApolloConfigServerService;

    /**
     * Every requisition made here has applicant 1, which is why approving as user 1 is expected to
     * fail and approving as user 2 to succeed.
     */
    private void create(RequisitionType type, Long bizId, Object parameter) throws ApolloBizException {
        RequisitionParams params = new RequisitionParams();
        params.setRequisitionType(type);
        params.setApplicant(1L);
        params.setBizId(bizId);
        params.setParameter(parameter);
        requisitionMangaer.createRequisition(params);
    }

    @Test
    void approvedResourceReleasePublishesTheReferenceInTheCenter() throws Exception {
        PublishReferenceParams publish = new PublishReferenceParams();
        publish.setBizId("demo-app");
        publish.setInstanceId(11L);
        create(RequisitionType.RESOURCE_RELEASE, 501L, publish);
        // A second request for the same type and bizId is refused while the first one still waits.
        assertThrows(ApolloBizException.class, () -> create(RequisitionType.RESOURCE_RELEASE, 501L, publish));
        // The parameter is stored and read back as the requested class; instanceId 11 coming back
        // shows the round trip keeps its fields.
        assertEquals(11L, requisitionMangaer.findRequisitionParameter(RequisitionType.RESOURCE_RELEASE, 501L, PublishReferenceParams.class).getInstanceId());
        Requisition waiting = requisitionService.findOneWaitRequisition(RequisitionType.RESOURCE_RELEASE, 501L);
        // The stored operation is the enum constant's name, and a new requisition starts in status
        // wait.
        assertEquals("RESOURCE_RELEASE", waiting.getOperation());
        assertEquals("wait", waiting.getStatus());

        // Approving as user 1, the applicant, must throw; the same call as user 2 then goes
        // through.
        assertThrows(ApolloBizException.class, () -> requisitionMangaer.dealWithRequisition(RequisitionType.RESOURCE_RELEASE, 501L, 1L));
        requisitionMangaer.dealWithRequisition(RequisitionType.RESOURCE_RELEASE, 501L, 2L);
        // The release handler has published reference demo-app/11: its view no longer reports
        // unreleased items, and its modified count is 0.
        assertFalse(remoteResourceReferenceService.findReferenceView("demo-app", 11L).isNotRelease());
        assertEquals(0, remoteResourceReferenceService.findReferenceView("demo-app", 11L).getModifiedItemCnt());
        // Approval ends the wait, so there is nothing left to find, and a second approval throws.
        assertNull(requisitionService.findOneWaitRequisition(RequisitionType.RESOURCE_RELEASE, 501L));
        assertThrows(ApolloBizException.class, () -> requisitionMangaer.dealWithRequisition(RequisitionType.RESOURCE_RELEASE, 501L, 2L));

        // a failing handler fails the approval, and the requisition still waits
        publish.setBizId("no-app");
        // With bizId no-app the handler is expected to fail, and that failure reaches the caller
        // as BadRequestException.
        create(RequisitionType.RESOURCE_RELEASE, 504L, publish);
        assertThrows(BadRequestException.class, () -> requisitionMangaer.dealWithRequisition(RequisitionType.RESOURCE_RELEASE, 504L, 2L));
        assertEquals("wait", requisitionService.findOneWaitRequisition(RequisitionType.RESOURCE_RELEASE, 504L).getStatus());
    }

    @Test
    void approvedNamespaceReleaseReleasesEveryItemInTheCenter() throws Exception {
        ApolloConfigBaseParams namespace = new ApolloConfigBaseParams("demo-app", 1L);
        // ApolloConfigBaseParams("demo-app", 1L) names the namespace whose items the handler is
        // expected to release.
        create(RequisitionType.NAMESPACE_RELEASE, 502L, namespace);
        // another type with the same bizId is a requisition of its own
        create(RequisitionType.RESOURCE_RELEASE, 502L, null);

        // Approval runs the namespace handler, which must leave both items of that namespace in
        // status RELEASED.
        requisitionMangaer.dealWithRequisition(RequisitionType.NAMESPACE_RELEASE, 502L, 2L);
        assertEquals(2, remoteApolloConfigServerService.findAll(namespace).size());
        for (ItemViewDTO item : remoteApolloConfigServerService.findAll(namespace)) {
            assertEquals(ItemViewStatusEnum.RELEASED.getCode(), item.getStatus());
        }
        // The RESOURCE_RELEASE requisition for the same bizId still waits after the other type was
        // approved, and its null parameter was stored as the JSON text {}.
        assertEquals("{}", requisitionService.findOneWaitRequisition(RequisitionType.RESOURCE_RELEASE, 502L).getParameter());
    }

    @Test
    void cancelTellsTheHandlerAndEndsTheWait(CapturedOutput output) throws Exception {
        create(RequisitionType.NAMESPACE_RELEASE, 503L, new ApolloConfigBaseParams("other-app", 1L));
        // Cancelled by its own applicant, with a reason.
        requisitionMangaer.cancelRequisition(RequisitionType.NAMESPACE_RELEASE, 503L, "not now", 1L);
        // The reason showing up on standard output is the only sign checked that the handler was
        // told of the cancellation.
        assertTrue(output.getOut().contains("not now"));
        assertNull(requisitionService.findOneWaitRequisition(RequisitionType.NAMESPACE_RELEASE, 503L));
        // After cancellation the parameter lookup gives an empty object rather than null:
        // getAppName is called on it and returns null.
        assertNull(requisitionMangaer.findRequisitionParameter(RequisitionType.NAMESPACE_RELEASE, 503L, ApolloConfigBaseParams.class).getAppName());
        // A cancelled requisition no longer waits, so cancelling it again throws.
        assertThrows(ApolloBizException.class, () -> requisitionMangaer.cancelRequisition(RequisitionType.NAMESPACE_RELEASE, 503L, "again", 1L));
    }
}
