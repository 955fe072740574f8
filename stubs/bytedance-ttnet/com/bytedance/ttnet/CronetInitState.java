package com.bytedance.ttnet;

/**
 * Stand-in for the maker's network stack (not served): no Cronet kernel is started, so there is
 * no start failure to tell of.
 */
public final class CronetInitState {
    private CronetInitState() {
    }

    public static String getInitExceptionMessage() {
        return null;
    }
}
