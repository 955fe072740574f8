/*
 * Exception for a failed patch install that carries an integer error code; when a constructor
 * omits the code, it is ERROR_TYPE_UNKNOWN.
 */
package com.bytedance.hotfix.runtime.exception;

public class PatchInstallException extends PatchException {
    /**
     * Callers read these codes through getErrorType. The value 1 also appears in SoLoadException
     * with another meaning, so read a code together with the exception class.
     */
    public static final int ERROR_TYPE_UNKNOWN = 0;
    public static final int ERROR_TYPE_SIGNATURE_VERIFY_FAILED = 1;

    private int errorType = ERROR_TYPE_UNKNOWN;

    public int getErrorType() {
        return errorType;
    }

    public PatchInstallException(String message) {
        this(message, ERROR_TYPE_UNKNOWN);
    }

    public PatchInstallException(String message, int errorType) {
        super(message);
        this.errorType = errorType;
    }

    public PatchInstallException(String message, Throwable cause) {
        this(message, cause, ERROR_TYPE_UNKNOWN);
    }

    public PatchInstallException(String message, Throwable cause, int errorType) {
        super(message, cause);
        this.errorType = errorType;
    }
}
