package com.ss.android.socialbase.downloader.exception;

/**
 * Why a download failed: an error code and a message (or the cause).
 */
public class BaseException extends Exception {
    public static final int NO_NETWORK = 1049;
    public static final int SAVE_PATH = 1030;
    public static final int HTTP_STATUS = 1004;
    public static final int NO_SPACE = 1006;
    public static final int IO = 1023;
    public static final int SIZE_MISMATCH = 1051;

    private final int errorCode;

    public BaseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public BaseException(int errorCode, Throwable cause) {
        super(String.valueOf(cause), cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Whether trying the transfer again (or from a backup URL) may help. */
    public boolean isRetryable() {
        return errorCode == IO || errorCode == HTTP_STATUS || errorCode == SIZE_MISMATCH;
    }
}
