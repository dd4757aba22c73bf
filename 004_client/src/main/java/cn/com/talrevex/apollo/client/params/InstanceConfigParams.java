package cn.com.talrevex.apollo.client.params;

import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 * 手动获取实例配置请求
 */
@Data
public class InstanceConfigParams implements Serializable {

    /**
     * 实例ID：必传
     */
    @NotNull
    private Long instanceId;

    /**
     * apollo模版ID
     */
    private Long templateId;

    /**
     * 实例自定义别名
     */
    private String instanceAlias;

    /**
     * 是否预览模式，默认预览模式
     */
    private Boolean preview = true;

}
