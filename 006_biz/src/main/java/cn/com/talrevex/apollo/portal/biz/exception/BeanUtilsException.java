/*
 * Unchecked exception that wraps another throwable as its cause.
 */
package cn.com.talrevex.apollo.portal.biz.exception;

public class BeanUtilsException extends RuntimeException {

  public BeanUtilsException(Throwable cause) {
    super(cause);
  }
}
