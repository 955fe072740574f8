/*
 * Exception for a failed .so load, a PatchLoadException subtype that carries an integer code from
 * the constants below, or ERROR_TYPE_UNKNOWN when none is given.
 */
package com.bytedance.hotfix.runtime.exception;

public class SoLoadException extends PatchLoadException {
    public static final int ERROR_TYPE_UNKNOWN = 0;
    public static final int ERROR_TYPE_MD5_NOT_MATCH = 1;
    public static final int ERROR_TYPE_SO_LOAD_ERROR = 2;

    /**
     * Every constructor ends up assigning this field; the forms without a code pass
     * ERROR_TYPE_UNKNOWN explicitly.
     */
    private int errorType = ERROR_TYPE_UNKNOWN;

    public int getErrorType() {
        return errorType;
    }

    public SoLoadException(String message) {
        this(message, ERROR_TYPE_UNKNOWN);
    }

    public SoLoadException(String message, int errorType) {
        super(message);
        this.errorType = errorType;
    }

    public SoLoadException(String message, Throwable cause) {
        this(message, cause, ERROR_TYPE_UNKNOWN);
    }

    public SoLoadException(String message, Throwable cause, int errorType) {
        super(message, cause);
        this.errorType = errorType;
    }
}
