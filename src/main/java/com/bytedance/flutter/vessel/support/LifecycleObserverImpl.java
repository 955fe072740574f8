/*
 * One method per lifecycle event, plus onAny. Being a LifecycleObserver, an implementation can be
 * registered with a Lifecycle.
 */
package com.bytedance.flutter.vessel.support;

import androidx.lifecycle.LifecycleObserver;

/**
 * The lifecycle callbacks a LifecycleObserverWrapper forwards.
 */
public interface LifecycleObserverImpl extends LifecycleObserver {
    void onAny();

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
