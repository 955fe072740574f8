package com.bytedance.hotfix.runtime.exception;

/**
 * A patch could not be loaded (what PatchLoader.load and PatchSet.load throw).
 */
public class PatchLoadException extends PatchException {
    public PatchLoadException(String message) {
        super(message);
    }

    public PatchLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
