/*
 * Unchecked wrapper that carries another throwable as its cause.
 */
package cn.com.talrevex.apollo.center.api.exception;

/**
 * bean转换异常
 */
public class BeanUtilsException extends RuntimeException {

    public BeanUtilsException(Throwable e) {
        super(e);
    }
}
