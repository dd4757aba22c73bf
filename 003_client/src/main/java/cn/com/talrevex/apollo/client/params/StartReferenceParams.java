package cn.com.talrevex.apollo.client.params;

import java.io.Serializable;

/**
 * Parameters that start a reference; the program only passes them through.
 */
public class StartReferenceParams implements Serializable {
}
