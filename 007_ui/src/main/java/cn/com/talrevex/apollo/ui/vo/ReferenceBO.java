/*
 * Carries one reference's id, active and authorized flags, view DTO and admin names keyed by Long.
 */
package cn.com.talrevex.apollo.ui.vo;

import cn.com.talrevex.apollo.client.dto.ReferenceViewDTO;
import lombok.Data;

import java.util.Collections;
import java.util.Map;

@Data
public class ReferenceBO {
    private Long referenceId;
    private Boolean active;
    private Boolean authorized;
    private ReferenceViewDTO referenceView;
    /**
     * Starts as an immutable empty map, so reads never see null but putting entries throws
     * UnsupportedOperationException.
     */
    private Map<Long,String> adminNames = Collections.emptyMap();
}
