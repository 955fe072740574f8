package com.bytedance.ies.uikit.base;

/**
 * Stand-in for the maker's UI kit (not served): a listener that a screen tells of its lifecycle.
 */
public interface ActivityLifecycleListener {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
