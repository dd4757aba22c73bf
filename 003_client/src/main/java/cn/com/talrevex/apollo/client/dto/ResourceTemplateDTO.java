package cn.com.talrevex.apollo.client.dto;

import java.io.Serializable;

/**
 * A resource template; the program only passes it through.
 */
public class ResourceTemplateDTO implements Serializable {
}
