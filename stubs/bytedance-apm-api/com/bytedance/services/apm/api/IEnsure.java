package com.bytedance.services.apm.api;

/**
 * Stand-in for the maker's APM API (not served): the service that reports states code should
 * never reach. Callers look it up and may get none.
 */
public interface IEnsure {
    void ensureNotReachHere(String message);

    void ensureNotReachHere(Throwable throwable, String message);
}
