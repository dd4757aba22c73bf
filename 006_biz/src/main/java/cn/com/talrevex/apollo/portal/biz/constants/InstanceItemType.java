/*
 * Maps the two item owner kinds to fixed Integer codes that the repository queries take as their
 * type argument.
 */
package cn.com.talrevex.apollo.portal.biz.constants;

/**
 * 用户配置项的归属类型，code 存于 ResourceUserItem.type
 */
public enum InstanceItemType {
    /**
     * 模板的配置项
     */
    TEMPLATE(1),
    /**
     * 引用的覆盖配置项
     */
    REFERENCE(2);

    private final Integer code;

    InstanceItemType(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
