package com.bytedance.bdturing;

/**
 * Stand-in for the maker's captcha SDK's event report (a sign-in service, not rebuilt): the
 * verification core that would send these events is not in the first commit, so nothing is sent.
 */
public final class EventReport {
    private EventReport() {
    }

    /** The verification screen's activity stopped. */
    public static void reportActivityStopped() {
    }
}
