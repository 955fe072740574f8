package com.bytedance.ies.uikit.base;

/**
 * Stand-in for the maker's UI kit (not served): what an observed activity tells its listeners.
 */
public interface ActivityStateListener {
    void onResumed();

    void onDestroyed();

    class Adapter implements ActivityStateListener {
        @Override
        public void onResumed() {
        }

        @Override
        public void onDestroyed() {
        }
    }
}
