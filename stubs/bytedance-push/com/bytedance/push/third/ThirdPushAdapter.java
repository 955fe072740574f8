package com.bytedance.push.third;

import android.content.Context;

import com.bytedance.common.push.event.EventReporter;

/**
 * Stand-in for the maker's push SDK (not served): one push channel (the SDK's own or a vendor's),
 * addressed by its channel id (targets).
 */
public interface ThirdPushAdapter {
    void trackPush(Context context, int type, Object msg);

    void registerPush(Context context, int targets);

    void unregisterPush(Context context, int targets);

    void setAlias(Context context, String alias, int targets);

    boolean checkThirdPushConfig(String appId, Context context) throws Exception;

    boolean isPushAvailable(Context context, int targets);

    /** Asks the user for the permission to notify, when the channel needs it; false: it asked nothing. */
    default boolean requestNotificationPermission(int scene, EventReporter reporter) {
        return false;
    }
}
