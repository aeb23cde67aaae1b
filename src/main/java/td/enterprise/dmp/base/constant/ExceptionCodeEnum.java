/*
 * Error codes carried as text; errorCode() returns the string, which for the one constant equals
 * its name.
 */
package td.enterprise.dmp.base.constant;

public enum ExceptionCodeEnum {
    AZKABAN_TASK_EFFECTIVE("AZKABAN_TASK_EFFECTIVE");

    private final String errorCode;

    ExceptionCodeEnum(String errorCode) {
        this.errorCode = errorCode;
    }

    public String errorCode() {
        return errorCode;
    }
}
