package cn.com.talrevex.apollo.center.api.domain.params;

import java.io.Serializable;

/**
 * Items of a fetch session; the program only passes them through.
 */
public class FetchItems implements Serializable {
}
