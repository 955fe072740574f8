package com.bytedance.geckox.exception;

/**
 * A package is not downloaded because a storage policy forbids it.
 */
public class DownloadLimitationException extends Exception {
    public DownloadLimitationException(String message) {
        super(message);
    }
}
