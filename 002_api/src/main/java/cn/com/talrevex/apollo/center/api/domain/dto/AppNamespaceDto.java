package cn.com.talrevex.apollo.center.api.domain.dto;

import java.io.Serializable;

/**
 * An application namespace; the program only passes it through.
 */
public class AppNamespaceDto implements Serializable {
}
