package com.ss.android.pushmanager.app.config;

/**
 * Stand-in for the maker's push SDK (not served): how the app wants the push service run.
 */
public interface PushConfig {
    /** Whether the push service asks not to be restarted after the system stops it. */
    boolean isStartNotSticky();
}
