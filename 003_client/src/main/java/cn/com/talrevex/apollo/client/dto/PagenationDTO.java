package cn.com.talrevex.apollo.client.dto;

import java.io.Serializable;

/**
 * One page of T; the program only passes it through.
 */
public class PagenationDTO<T> implements Serializable {
}
