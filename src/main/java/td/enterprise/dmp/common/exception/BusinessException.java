/*
 * Unchecked exception for business-rule failures, carrying a message and optionally either a cause
 * or an error code.
 */
package td.enterprise.dmp.common.exception;

/**
 * 业务异常：消息可直接展示给用户，可选带错误码。
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Null unless the message-and-code constructor was used.
     */
    private final String errorCode;

    public BusinessException(String message) {
        super(message);
        this.errorCode = null;
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = null;
    }

    public BusinessException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
