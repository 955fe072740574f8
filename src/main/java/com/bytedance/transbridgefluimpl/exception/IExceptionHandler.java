package com.bytedance.transbridgefluimpl.exception;

/**
 * Receives the errors of bridge calls.
 */
public interface IExceptionHandler {
    void handleException(Throwable throwable);
}
