package cn.com.talrevex.apollo.center.api.domain.dto;

import java.io.Serializable;

/**
 * A center event; the program only passes it through.
 */
public class ApolloCenterEventDto implements Serializable {
}
