package com.bytedance.hotfix.runtime.exception;

/**
 * A hot-fix patch could not be handled; the install and load failures extend it.
 */
public class PatchException extends Exception {
    public PatchException(String message) {
        super(message);
    }

    public PatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
