package cn.com.talrevex.apollo.center.api.domain.dto;

import java.io.Serializable;

/**
 * A resource type; the program only passes it through.
 */
public class ResourceTypeDto implements Serializable {
}
