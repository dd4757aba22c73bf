package cn.com.talrevex.apollo.portal.biz.exception;

import org.springframework.http.HttpStatus;

/**
 * Unchecked, so it may be thrown where no throws clause names it; carries the HTTP status it
 * stands for.
 */
public abstract class AbstractApolloHttpException extends RuntimeException {

  private HttpStatus httpStatus;

  public AbstractApolloHttpException(String message) {
    super(message);
  }

  protected void setHttpStatus(HttpStatus httpStatus) {
    this.httpStatus = httpStatus;
  }
}
