/*
 * Exception carrying a message whose HTTP status is set to 404 Not Found when it is constructed.
 */
package cn.com.talrevex.apollo.portal.biz.exception;

import org.springframework.http.HttpStatus;

public class NotFoundException extends AbstractApolloHttpException {

  public NotFoundException(String message) {
    super(message);
    this.setHttpStatus(HttpStatus.NOT_FOUND);
  }
}
