package cn.com.talrevex.apollo.center.api.domain.params;

import java.io.Serializable;

/**
 * Search parameters for public namespaces; the program only passes them through.
 */
public class PublicAppNamespaceSearchParams implements Serializable {
}
