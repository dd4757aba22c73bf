package cn.com.talrevex.apollo.client.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * An application's reference to a resource instance.
 */
@Data
public class ResourceReferenceDTO implements Serializable {

    private Long id;

    private Long instanceId;

    private Boolean active;

    private Boolean authorization;
}
