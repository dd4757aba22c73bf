/*
 * Enumerates the two kinds of blacklist entry, each carrying a fixed integer code and a display
 * name, with parse mapping a stored code back to its constant.
 */
package cn.com.talrevex.apollo.portal.biz.constants;

/**
 * 资源黑名单类型
 */
public enum ResourceBlackType {
    /**
     * 所有类型
     */
    TYPE(1, "类型"),
    /**
     * 所有实例
     */
    INSTANCE(2, "实例");

    private final int code;

    private final String name;

    ResourceBlackType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Maps 1 to TYPE and 2 to INSTANCE; any other code, such as 0 or 3, returns null instead of
     * throwing, so callers must null-check.
     */
    public static ResourceBlackType parse(int code) {
        switch (code) {
            case 1:
                return TYPE;
            case 2:
                return INSTANCE;
            default:
                return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
