/*
 * Status values whose lowercase names are what gets stored in and queried from the status column.
 */
package cn.com.talrevex.apollo.portal.biz.service.requisition;

/**
 * 请求状态
 */
public enum RequisitionStatus {

    WAIT("wait"),
    SUCCESS("success"),
    CANCEL("cancel");

    private String name;

    RequisitionStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
