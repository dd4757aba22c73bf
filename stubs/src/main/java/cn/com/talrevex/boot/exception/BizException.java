package cn.com.talrevex.boot.exception;

/**
 * Stand-in for the maker's checked business exception, which no registry serves.
 */
public class BizException extends Exception {

    public BizException(String message) {
        super(message);
    }
}
