/*
 * Request parameters for merging resource instances, carrying the instance IDs, the main
 * instance's key and name, and a verification code; the ID list is only checked for null, so an
 * empty list passes.
 */
package cn.com.talrevex.apollo.client.params;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for all four fields.
 */
@Data
public class ResourceInstanceMergeParams {

    /**
     * 合并的对象
     */
    @NotNull(message = "合并实例未指定")
    private List<Long> instanceIdList;

    /**
     * 主实例的标识
     */
    @NotEmpty(message = "主实例标识")
    private String mainInstanceKey;
    /**
     * 主实例名称 标识
     */
    @NotEmpty(message = "主实例名称")
    private String mainInstanceName;
    /**
     * 验证码
     */
    @NotEmpty(message = "验证码不能为空")
    private String code;


}
