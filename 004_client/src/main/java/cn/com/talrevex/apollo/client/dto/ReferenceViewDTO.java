/*
 * Carries a reference-template view: delivered items, per-instance items, a count of modified
 * items, and a flag for unpublished content.
 */
package cn.com.talrevex.apollo.client.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 基于引用模版的配置视图DTO
 */
@Data
public class ReferenceViewDTO implements Serializable {

    private static final long serialVersionUID = 5358811497472038586L;

    /**
     * 配置内容
     */
    List<ReferenceItemViewDTO> items;

    /**
     * 个性化配置Items
     */
    List<ReferenceItemViewDTO> instanceItems;

    /**
     * 修改的配置数量
     */
    private int modifiedItemCnt = 0;

    /**
     * 是否存在未发布内容
     */
    private boolean notRelease = false;
}
