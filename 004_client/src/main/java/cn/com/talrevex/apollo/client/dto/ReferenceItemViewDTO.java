package cn.com.talrevex.apollo.client.dto;

import java.io.Serializable;

/**
 * One item of a reference's config view; the program only passes it through.
 */
public class ReferenceItemViewDTO implements Serializable {
}
