package cn.com.talrevex.apollo.center.api.domain.dto;

import java.io.Serializable;

/**
 * A resource template; the program only passes it through.
 */
public class ResourceTemplateDto implements Serializable {
}
