/*
 * Called on the main thread with the stored state after each dispatcher update.
 */
package com.bytedance.flutter.dynamicart.state;

public interface StateChangeListener {
    void onStateChanged(DynamicPackageState state);
}
