/*
 * Serializable filter values for resource instances, holding type, instance key, instance name and
 * organization id, with Lombok getters, setters, equals and toString.
 */
package cn.com.talrevex.apollo.center.api.domain.params;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@EqualsAndHashCode
@ToString
@Getter
@Setter
public class AbstractResourceInstanceFilter implements Serializable {

    private String type;

    private String instanceKey;

    private String instanceName;

    /**
     * Boxed Long, so it may be null.
     */
    private Long organizationId;
}
