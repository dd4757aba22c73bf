/*
 * Request parameters that name a resource type and one of its instances by key, plus the id of the
 * template to render with.
 */
package cn.com.talrevex.apollo.portal.biz.params;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class InstanceRenderParams {

    /**
     * 应用key
     */
    private String typeKey;

    /**
     * 应用实例key
     */
    private String instanceKey;

    /**
     * 使用哪个模版渲染
     */
    private Long templateId;
}
