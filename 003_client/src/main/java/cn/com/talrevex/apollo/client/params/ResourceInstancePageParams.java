package cn.com.talrevex.apollo.client.params;

import java.io.Serializable;

/**
 * Paging parameters for instances; the program only passes them through.
 */
public class ResourceInstancePageParams implements Serializable {
}
