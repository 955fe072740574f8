package com.bytedance.applog;

/**
 * Stand-in for the maker's event-log SDK (not served): told when the app is launched.
 */
public interface LaunchListener {
    void onLaunch(String type, long launchTime, boolean tag);
}
