package cn.com.talrevex.apollo.client.params;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 转换描述
 * 预览转换后的配置关系
 */
@Data
public class TranscriptConfigParams implements Serializable {
    /**
     * 转换ID
     */
    @NotNull
    private Long transcriptId;
    /**
     * 模板ID
     * 用户预览修改后的模板
     */
    private Long templateId;
    /**
     * 实例别名
     * 用户预览其他的实例配置
     */
    private String instanceAlias;
    /**
     * 预览模式
     * 预览模式下只需要填写转换内容。
     * 从转换描述中获取namespace、model 转换、namespace转换等其他数据
     * 非预览模式下，不从转换描述中获取数据。
     */
    private Boolean preview = true;
}
