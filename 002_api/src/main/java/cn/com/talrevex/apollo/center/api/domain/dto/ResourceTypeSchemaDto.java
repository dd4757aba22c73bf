package cn.com.talrevex.apollo.center.api.domain.dto;

import java.io.Serializable;

/**
 * A field of a resource type; the program only passes it through.
 */
public class ResourceTypeSchemaDto implements Serializable {
}
