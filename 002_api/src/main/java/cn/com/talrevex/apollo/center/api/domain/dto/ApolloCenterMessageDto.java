package cn.com.talrevex.apollo.center.api.domain.dto;

import java.io.Serializable;

/**
 * A center message; the program only passes it through.
 */
public class ApolloCenterMessageDto implements Serializable {
}
