package com.bytedance.ies.uikit.base;

/**
 * Stand-in for the maker's UI kit (not served): an activity whose resume and destroy others can
 * listen to.
 */
public interface ObservableActivity {
    void addStateListener(ActivityStateListener listener);

    void removeStateListener(ActivityStateListener listener);
}
