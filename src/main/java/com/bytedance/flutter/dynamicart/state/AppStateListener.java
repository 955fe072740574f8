/*
 * Transitions reported by AppForegroundMonitor: foreground, background and first start.
 */
package com.bytedance.flutter.dynamicart.state;

public interface AppStateListener {
    void onEnterForeground();

    void onEnterBackground();

    void onFirstStart();
}
