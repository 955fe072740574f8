/*
 * Adapts the built-in self push channel to the ThirdPushAdapter contract. registerPush and
 * unregisterPush start or stop SelfPushManager, but only when the requested target is this
 * adapter's own channel id. The remaining operations are no-ops or fixed answers.
 */
package com.bytedance.push.self;

import android.content.Context;

import com.bytedance.push.PushLogger;
import com.bytedance.push.self.impl.SelfPushManager;
import com.bytedance.push.third.PushChannelHelper;
import com.bytedance.push.third.ThirdPushAdapter;
import com.ss.android.message.AppProvider;

public class SelfPushAdapter implements ThirdPushAdapter {

    /**
     * A value of -1 means the channel id has not been looked up yet. getMyselfPush fills it from
     * PushChannelHelper using this class's name and reuses it afterwards, but a lookup that itself
     * yields -1 is repeated on the next call.
     */
    private static int MYSELF_PUSH = -1;
    private static final String TAG = "SelfPush";

    public static int getMyselfPush() {
        if (MYSELF_PUSH == -1) {
            MYSELF_PUSH = PushChannelHelper.getInstance(AppProvider.getApp()).getChannelId(SelfPushAdapter.class.getName());
        }
        return MYSELF_PUSH;
    }

    @Override
    public void trackPush(Context context, int type, Object msg) {
    }

    @Override
    public void registerPush(Context context, int targets) {
        // Requests for any other channel id are ignored, so the adapter can be called for every
        // channel. The register monitor is told only after the manager has been started.
        if (context == null || targets != getMyselfPush()) {
            return;
        }

        PushLogger.getLogger().debug(TAG,"registerPush");
        startSelfPush(context);
        PushLogger.getRegisterMonitor().onChannelRegistered(targets);
    }

    private void startSelfPush(Context context) {
        SelfPushManager.getInstance().start(context);
    }

    public boolean requestNotificationPermission(int targets) {
        return false;
    }

    @Override
    public void unregisterPush(Context context, int targets) {
        if (context == null || targets != getMyselfPush()) {
            return;
        }

        PushLogger.getLogger().debug(TAG,"unregisterPush");
        stopSelfPush(context);
    }

    private void stopSelfPush(Context context) {
        SelfPushManager.getInstance().stop(context);
    }

    @Override
    public void setAlias(Context context, String alias, int targets) {
    }

    @Override
    public boolean checkThirdPushConfig(String appId, Context context) throws Exception {
        return true;
    }

    @Override
    public boolean isPushAvailable(Context context, int targets) {
        return true;
    }
}
