package cn.com.talrevex.apollo.center.api.domain.params;

import java.io.Serializable;

/**
 * Parameters that create a resource type; the program only passes them through.
 */
public class CreateResourceTypeParams implements Serializable {
}
