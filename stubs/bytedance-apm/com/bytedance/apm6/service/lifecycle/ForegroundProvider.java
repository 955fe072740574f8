package com.bytedance.apm6.service.lifecycle;

/** Stand-in for part of the maker's APM SDK, which is not served: whether the app is in the foreground, and its current activity. */
public interface ForegroundProvider {
    boolean isForeground();

    String getCurrentActivityName();

    void addListener(ActivityStateListener listener);

    void removeListener(ActivityStateListener listener);
}
