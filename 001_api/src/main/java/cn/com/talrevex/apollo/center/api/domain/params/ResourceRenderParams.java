/*
 * Render inputs of type key, instance key, instance id and template id, with Lombok accessors and
 * equals; this class is not Serializable.
 */
package cn.com.talrevex.apollo.center.api.domain.params;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@EqualsAndHashCode
@ToString
@Getter
public class ResourceRenderParams {
    private String typeKey;
    private String instanceKey;
    private Long instanceId;
    private Long templateId;
}
