package cn.com.talrevex.apollo.portal.biz.params;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A field of a resource type to create or update.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class TypeSchema {
    private Long id;

    private Long typeId;

    private String fieldKey;

    private String description;

    private Boolean password;
}
