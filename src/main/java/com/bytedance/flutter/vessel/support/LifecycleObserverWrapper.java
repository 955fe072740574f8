/*
 * Lets an object that implements LifecycleObserverImpl receive lifecycle events, because each
 * method here carries the @OnLifecycleEvent annotation for its event and forwards to the wrapped
 * object. The onAny method is bound to ON_ANY, so every event reaches the wrapped object twice:
 * once through onAny and once through the matching method.
 */
package com.bytedance.flutter.vessel.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleObserverWrapper implements LifecycleObserverImpl {

    /**
     * Must be non-null, because each callback calls it without a check.
     */
    LifecycleObserverImpl observerImpl;

    public LifecycleObserverWrapper(LifecycleObserverImpl observerImpl){
        this.observerImpl = observerImpl;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(){
        observerImpl.onAny();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        observerImpl.onCreate();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        observerImpl.onDestroy();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        observerImpl.onPause();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        observerImpl.onResume();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        observerImpl.onStart();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        observerImpl.onStop();
    }
}
