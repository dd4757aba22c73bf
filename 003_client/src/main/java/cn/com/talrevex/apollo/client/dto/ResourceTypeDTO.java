package cn.com.talrevex.apollo.client.dto;

import java.io.Serializable;

/**
 * A resource type; the program only passes it through.
 */
public class ResourceTypeDTO implements Serializable {
}
