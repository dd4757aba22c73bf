package cn.com.talrevex.apollo.client.dto;

import java.io.Serializable;

/**
 * A field of a resource type; the program only passes it through.
 */
public class ResourceTypeSchemaDTO implements Serializable {
}
