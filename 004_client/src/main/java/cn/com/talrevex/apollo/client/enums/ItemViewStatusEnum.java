/*
 * Defines item view states, each pairing a fixed numeric code (1 released, 2 modified, 3 deleted)
 * with a display label.
 */
package cn.com.talrevex.apollo.client.enums;

/**
 * Item视图状态码
 */
public enum ItemViewStatusEnum {
    /**
     * 已发布
     */
    RELEASED(1, "已发布"),

    /**
     * 已修改
     */
    MODIFIED(2, "已修改"),

    /**
     * 已删除
     */
    DELETED(3, "已删除");

    private Integer code;

    private String desc;

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    ItemViewStatusEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
