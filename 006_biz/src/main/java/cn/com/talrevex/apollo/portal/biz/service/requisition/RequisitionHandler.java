package cn.com.talrevex.apollo.portal.biz.service.requisition;

/**
 * 请求处理器，用来处理请求成功或者取消请求的回调处理
 *
 */
public interface RequisitionHandler {

    /**
     * 获取请求类型
     */
    RequisitionType requisitionType();

    /**
     * 处理请求
     * @param requisitionCallback 请求回调信息
     */
    void doHandler(RequisitionCallback requisitionCallback);

    /**
     * 取消请求
     * @param requisitionCallback 请求回调信息
     * @param remarks 备注信息
     */
    void cancel(RequisitionCallback requisitionCallback, String remarks);
}
