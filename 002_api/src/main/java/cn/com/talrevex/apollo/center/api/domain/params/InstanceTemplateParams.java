package cn.com.talrevex.apollo.center.api.domain.params;

import java.io.Serializable;

/**
 * Parameters of a resource template; the program only passes them through.
 */
public class InstanceTemplateParams implements Serializable {
}
