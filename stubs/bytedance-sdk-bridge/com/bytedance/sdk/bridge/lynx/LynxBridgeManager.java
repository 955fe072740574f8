package com.bytedance.sdk.bridge.lynx;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the bridge SDK's Lynx bridge manager (not served): it keeps the page that the
 * Lynx bridge calls act on (the latest one attached), without holding it alive.
 */
public final class LynxBridgeManager {
    public static final LynxBridgeManager instance = new LynxBridgeManager();

    private WeakReference<Activity> activity;

    private LynxBridgeManager() {
    }

    public void attachActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }
}
