package cn.com.talrevex.apollo.center.api.domain.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * One item of a resource template: key and value may hold ${name} placeholders.
 */
@Data
public class ResourceTemplateItemDto implements Serializable {

    private String key;

    private String value;

    private String comment;
}
