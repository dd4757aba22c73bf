package cn.com.talrevex.apollo.client.dto;

import java.io.Serializable;

/**
 * A transcript of a resource instance; the program only passes it through.
 */
public class ResourceInstanceTranscriptDTO implements Serializable {
}
