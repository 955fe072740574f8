package com.umeng.message;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Stand-in for Umeng's push agent (not served). Umeng's push service can't be reached from here:
 * registering, enabling and disabling answer with a failure (code "-1"), or "-2" when the SDK was
 * not configured (UMConfigure.init with an app key). Nothing arrives through it.
 */
public final class PushAgent {
    private static volatile PushAgent instance;
    private volatile boolean channelEnabled = true;
    private volatile Class<?> intentServiceClass;

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (PushAgent.class) {
                if (instance == null) {
                    instance = new PushAgent();
                }
            }
        }
        return instance;
    }

    public void setChannelEnable(boolean enabled) {
        channelEnabled = enabled;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        intentServiceClass = serviceClass;
    }

    private static String why() {
        return UMConfigure.isInit() ? "-1" : "-2";
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure(why(), "Umeng's push service is not reachable");
    }

    public void enable(IUmengCallback callback) {
        callback.onFailure(why(), "Umeng's push service is not reachable");
    }

    public void disable(IUmengCallback callback) {
        callback.onFailure(why(), "Umeng's push service is not reachable");
    }

    public void onAppStart() {
    }
}
