/*
 * Exception carrying a message whose HTTP status is set to 400 Bad Request when it is constructed.
 */
package cn.com.talrevex.apollo.portal.biz.exception;

import org.springframework.http.HttpStatus;

public class BadRequestException extends AbstractApolloHttpException {

  public BadRequestException(String message) {
    super(message);
    this.setHttpStatus(HttpStatus.BAD_REQUEST);
  }
}
