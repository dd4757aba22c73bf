package cn.com.talrevex.apollo.center.api.domain.dto;

import java.io.Serializable;

/**
 * A resource instance as the center service sends it; the program only passes it through.
 */
public class AbstractResourceInstanceDto implements Serializable {
}
