/*
 * Delivers a lifecycle event only when the untyped object is a LifecycleRegistry; any other
 * object, including null, is silently ignored.
 */
package com.bytedance.flutter.vessel.engine;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleAdapter {
    public static void handleLifecycleEvent(Object lifecycle, Lifecycle.Event event) {
        if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
        }
    }
}
