package cn.com.talrevex.apollo.client.dto;

import java.io.Serializable;

/**
 * A resource instance; the program only passes it through.
 */
public class ResourceInstanceDTO implements Serializable {
}
