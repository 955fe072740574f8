/*
 * Delegating Lifecycle that passes observer registration, removal and state queries to another
 * Lifecycle, which is supplied as an untyped object.
 */
package com.bytedance.flutter.vessel.support;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public class LifecycleWrapper extends Lifecycle {

    Lifecycle lifecycle;
    /**
     * The argument is cast here, so a non-Lifecycle fails with ClassCastException at construction.
     * A null passes the cast and fails only on first use.
     */
    public LifecycleWrapper(Object lifecycle){
        this.lifecycle = (Lifecycle) lifecycle;
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        lifecycle.addObserver(observer);
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        lifecycle.removeObserver(observer);
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return lifecycle.getCurrentState();
    }
}
