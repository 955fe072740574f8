package com.bytedance.router.listener.error;

/**
 * Stand-in for the maker's page router (not served): why a route failed. NOTFOUND: no page is
 * registered for its url.
 */
public enum ErrorType {
    NOTFOUND
}
