/*
 * Reads and updates requisition rows through RequisitionRepository. createRequisition refuses to
 * add a second waiting row for the same operation and business id, and dealWithRequisition and
 * cancelRequisition both look up the waiting row, move it to success or cancel, record the auditor
 * and save it back.
 */
package cn.com.talrevex.apollo.portal.biz.service.requisition;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.Requisition;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.RequisitionRepository;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RequisitionService {

    @Resource
    private RequisitionRepository requisitionRepository;

    /**
     * 获取等待审核的请求
     *
     * @param requisitionType
     * @param bizId
     */
    public Requisition findOneWaitRequisition(RequisitionType requisitionType, Long bizId) {
        // Matches on the type's name string and the "wait" status name, returning null when no row
        // matches and only the first row when several match.
        return requisitionRepository.findFirstByOperationAndBizIdAndStatus(requisitionType.getName(), bizId, RequisitionStatus.WAIT.getName());
    }


    /**
     * 创建请求
     * 需要确保之前没有提交过相同的请求
     *
     * @param requisition
     * @throws ApolloBizException
     */
    @Transactional
    protected void createRequisition(Requisition requisition) throws ApolloBizException {

        // 检查是否已有等待审核的请求
        Requisition has = requisitionRepository.findFirstByOperationAndBizIdAndStatus(requisition.getOperation(), requisition.getBizId(), RequisitionStatus.WAIT.getName());
        if (has != null) {
            throw new ApolloBizException("申请已经提交，请等待审核完成");
        }
        // Every new requisition starts in the wait status, whatever status the caller had set.
        requisition.setStatus(RequisitionStatus.WAIT.getName());
        requisitionRepository.save(requisition);
    }

    /**
     * 处理请求
     *
     * @param requisitionType 请求类型
     * @param bizId           业务id
     * @param auditor         审核人员
     * @throws ApolloBizException
     */
    @Transactional
    protected Requisition dealWithRequisition(RequisitionType requisitionType, Long bizId, Long auditor) throws ApolloBizException {
        Requisition requisition = findOneWaitRequisition(requisitionType, bizId);
        if (requisition == null) {
            // Once a requisition leaves the wait status it is no longer found, so approving it
            // twice fails on the second call.
            throw new ApolloBizException("没有可取消的申请");
        }
        // Objects.equals also treats two null ids as equal, so applicant 42 with auditor 42 is
        // rejected, and so is a null applicant with a null auditor.
        if (Objects.equals(auditor, requisition.getApplicant())) {
            throw new ApolloBizException("不能审核自己提交的请求");
        }
        requisition.setAuditor(auditor);
        // 设置为处理成功状态
        requisition.setStatus(RequisitionStatus.SUCCESS.getName());
        requisitionRepository.save(requisition);
        return requisition;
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
    protected Requisition cancelRequisition(RequisitionType requisitionType, Long bizId, String remarks, Long auditor) throws ApolloBizException {
        // Unlike approval, cancellation does not compare auditor and applicant, so an applicant
        // may cancel their own waiting requisition.
        Requisition requisition = findOneWaitRequisition(requisitionType, bizId);
        if (requisition == null) {
            throw new ApolloBizException("没有可取消的申请");
        }
        requisition.setStatus(RequisitionStatus.CANCEL.getName());
        requisition.setRemarks(remarks);
        requisition.setAuditor(auditor);
        requisitionRepository.save(requisition);
        return requisition;
    }

}
