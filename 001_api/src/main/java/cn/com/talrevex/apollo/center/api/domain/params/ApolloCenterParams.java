/*
 * Serializable parameters carrying an event type and body string, a title, a target cluster list
 * and two flags; Lombok @Data generates accessors.
 */
package cn.com.talrevex.apollo.center.api.domain.params;

import cn.com.talrevex.application.boot.api.component.environment.ClusterKey;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ApolloCenterParams implements Serializable {

    private String title;

    /**
     * Boxed Boolean, so it may be null as well as true or false.
     */
    private Boolean ignoreCurrentCluster;

    private Boolean persistence;

    private List<ClusterKey> targetClusters;

    private String eventType;

    private String eventBody;
}
