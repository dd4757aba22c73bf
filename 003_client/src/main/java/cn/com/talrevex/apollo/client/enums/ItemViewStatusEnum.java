/*
 * Maps the integer status codes 1, 2 and 3 of a config item to the released, modified and deleted
 * states, each with a display description.
 */
package cn.com.talrevex.apollo.client.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * config item status
 */
@AllArgsConstructor
@Getter
public enum ItemViewStatusEnum {
    /**
     * released
     */
    RELEASED(1, "已发布"),
    /**
     * modified
     */
    MODIFIED(2, "已修改"),
    /**
     * deleted
     */
    DELETED(3, "已删除");

    private int code;
    private String desc;

    /**
     * Does a linear scan over values(), so transfer(2) returns MODIFIED, while any code outside 1
     * to 3 throws IllegalArgumentException and never returns null.
     */
    public static ItemViewStatusEnum transfer(int code) {
        for (ItemViewStatusEnum value : values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("无效code");
    }
}
