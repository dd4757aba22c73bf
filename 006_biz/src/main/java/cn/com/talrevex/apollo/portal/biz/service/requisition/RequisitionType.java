/*
 * Requisition types; getName supplies the string matched against the operation column when looking
 * up waiting requisitions.
 */
package cn.com.talrevex.apollo.portal.biz.service.requisition;

/**
 * 请求类型
 */
public enum RequisitionType {

    /**
     * 版本发布请求
     */
    NAMESPACE_RELEASE("NAMESPACE_RELEASE"),


    RESOURCE_RELEASE("RESOURCE_RELEASE");

    private String name;

    RequisitionType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
