/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package cn.com.talrevex.apollo.portal.biz.exception;

public class ApolloBizException extends Exception{

    public ApolloBizException(String message) {
        super(message);
    }
}
