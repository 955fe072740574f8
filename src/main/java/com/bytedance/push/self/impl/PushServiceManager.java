package com.bytedance.push.self.impl;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.push.PushLogger;
import com.bytedance.push.self.IPushAppCallback;
import com.bytedance.push.self.SelfPushMessageHandler;
import com.bytedance.push.self.impl.service.BDJobIntentService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Of the maker's push SDK (its missing part, written here): the self-push service's state: the apps that
 * registered with it (by app id) and the handling of what the service is started with: an intent
 * carrying a message ("message_data") goes to SelfPushMessageHandler.
 */
public final class PushServiceManager {
    private static volatile PushServiceManager instance;
    private volatile Context context;
    private final Map<Long, IPushAppCallback> apps = new ConcurrentHashMap<>();

    private PushServiceManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The one manager; it works in the context of the service that asks for it last. */
    public static PushServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushServiceManager.class) {
                if (instance == null) {
                    instance = new PushServiceManager(context);
                }
            }
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void registerPushApp(IPushAppCallback callback) {
        try {
            apps.put(callback.getAppId(), callback);
        } catch (RemoteException e) {
            PushLogger.getLogger().error("PushService", "registerPushApp: " + e);
        }
    }

    public void unregisterPushApp(long appId) {
        apps.remove(appId);
    }

    public boolean isRegistered(long appId) {
        return apps.containsKey(appId);
    }

    public void handleIntent(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("message_data"))) {
            return;
        }
        BDJobIntentService.enqueueWork(context, SelfPushMessageHandler.class, intent);
    }
}
