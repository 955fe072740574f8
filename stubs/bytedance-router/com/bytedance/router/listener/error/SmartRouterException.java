package com.bytedance.router.listener.error;

/**
 * Stand-in for the maker's page router (not served): the error handed to the error listener.
 */
public class SmartRouterException extends Exception {
    public SmartRouterException(String message) {
        super(message);
    }
}
