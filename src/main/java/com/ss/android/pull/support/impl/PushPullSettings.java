/*
 * Gates red badge and local push pulls with bit flags of the online pull API strategy, using bits
 * 0x1, 0x10, 0x100 and 0x1000. One last pull time and one interval per pull type are kept in
 * fields, which the constructor loads from LocalSettings. getDefaultResult, getCooldown,
 * getIntervalByTime, getRetryInterval and getMaxInterval read those fields. onPullResult updates
 * both the fields and LocalSettings after a successful pull. Badge display counts, the red badge
 * body and the debug switch are kept in LocalSettings as well.
 */
package com.ss.android.pull.support.impl;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.common.model.PullResult;
import com.bytedance.push.settings.LocalSettings;
import com.bytedance.push.settings.PushOnlineSettings;
import com.bytedance.push.settings.SettingsManager;
import com.bytedance.push.settings.client.intelligence.LocalPushClientIntelligenceSettings;
import com.ss.android.pull.log.PullLog;
import com.ss.android.pull.model.BadgeState;
import com.ss.android.pull.model.PushRule;
import com.ss.android.pull.model.RedBadgeBody;
import com.ss.android.pull.support.PullSupportManager;
import com.ss.android.pull.support.api.PullSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPullSettings implements PullSettings {
    private LocalSettings localSettings;
    private Context context;
    private PushOnlineSettings onlineSettings;

    @Override
    public LocalPushClientIntelligenceSettings getClientIntelligenceConfig() {
        // Loaded once in the constructor from the push service's client intelligence service and
        // not refreshed afterwards.
        return clientIntelligenceSettings;
    }

    // 红点拉取设置的成员变量
    // 从local-settings拿，每次拉取结束后需要写回去
    private long redBadgeLastPullTime;
    private long redBadgeRequestInterval;
    // 本地推送拉取设置的成员变量
    private long localPushLastPullTime;
    /**
     * Intervals are in seconds; callers multiply by 1000 before comparing them with millisecond
     * timestamps.
     */
    private long localPushRequestInterval;
    private LocalPushClientIntelligenceSettings clientIntelligenceSettings;


    @Override
    public long getPullInterval() {
        // Returns the last red badge pull time in milliseconds, as loaded in the constructor or
        // set by onPullResult.
        return redBadgeLastPullTime;
    }

    @Override
    public long getMinInterval() {
        // Returns the last local push pull time in milliseconds, as loaded in the constructor or
        // set by onPullResult.
        return localPushLastPullTime;
    }

    @Override
    public boolean isEnabled() {
        int pullApiStrategy = onlineSettings.getPullApiStrategy();
        PullLog.debug("PullSettingsService", "pullApiStrategy is for " + pullApiStrategy);
        return isSceneSupported(pullApiStrategy);
    }

    @Override
    public boolean isTypeEnabled(int type) {
        // Type 1 follows bit 0x1 or 0x10, type 2 bit 0x100 or 0x1000; other types are off.
        if (type == 1) {
            return isFirstLaunch() || isPullEnabled();
        } else if (type == 2) {
            return isForeground() || isHighCtr();
        } else {
            return false;
        }
    }

    @Override
    public int getMaxRetryTimes() {
        return localSettings.getMaxRetryTimes();
    }

    @Override
    public int getStatus() {
        return onlineSettings.getPullApiStrategy();
    }

    /*
     * 获取ab测试version
     */
    @Override
    public String getAbVersion() {
        return localSettings.getAbVersion();
    }

    @Override
    public boolean isFirstLaunch() {
        return (onlineSettings.getPullApiStrategy() & 0x1) == 0x1;
    }

    @Override
    public boolean isPullEnabled() {
        return (onlineSettings.getPullApiStrategy() & 0x10) == 0x10;
    }

    @Override
    public boolean isForeground() {
        return (onlineSettings.getPullApiStrategy() & 0x100) == 0x100;
    }

    @Override
    public boolean isHighCtr() {
        return (onlineSettings.getPullApiStrategy() & 0x1000) == 0x1000;
    }

    // 获取最大重试间隔（下次可以拉取的时间点：红点上次拉取的时间点+拉取红点设置重试间隔）
    @Override
    public long getRetryInterval() {
        // A zero last pull time means no red badge pull was recorded, so 0 is returned instead of
        // a time; e.g. last pull 1,000,000 with a 1800 s interval gives 2,800,000.
        if (redBadgeLastPullTime == 0) {
            return 0L;
        }
        return redBadgeLastPullTime + redBadgeRequestInterval * 1000;
    }

    // 获取本地推送最大重试间隔（下次可以拉取的时间点：本地推送拉取上次拉取的时间点+本地推送拉取设置重试间隔）
    @Override
    public long getMaxInterval() {
        // Same rule for local push: 0 without a recorded pull, else last pull plus interval in
        // milliseconds.
        if (localPushLastPullTime == 0) {
            return 0L;
        }
        return localPushLastPullTime + localPushRequestInterval * 1000;
    }

    @Override
    public boolean isDebug() {
        return localSettings.isSwitchOn();
    }

    @Override
    public int getVersion() {
        if (!isDebug()) {
            return -1;
        }
        long lastResetTime = localSettings.getSwitchTime();
        if (lastResetTime <= 0) {
            return -1;
        }
        // Whole days since the switch went on, rounded down: 47 hours gives 1.
        return (int) ((System.currentTimeMillis() - lastResetTime) / (1000 * 60 * 60 * 24));
    }

    /*
     * 从指定缓存获取信息，当前用于获取RedBadgeBody
     */
    @Override
    public RedBadgeBody getPullConfig() {
        String configBodyJson = localSettings.getRedBadgeBody();
        if (!TextUtils.isEmpty(configBodyJson)) {
            try {
                return new RedBadgeBody(new JSONObject(configBodyJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isRedBadgePullAllowed() {
        int pullApiStrategy = onlineSettings.getPullApiStrategy();
        // Scene 1 allows red badge pulls on bit 0x1, scene 2 on bit 0x100; other scene ids give
        // false.
        if (PullSupportManager.getInstance().getPullService().getConfiguration().getSceneId() == 1) {
            return (pullApiStrategy & 0x1) == 0x1;
        } else {
            return PullSupportManager.getInstance().getPullService().getConfiguration().getSceneId()
                    == 2
                    && (pullApiStrategy & 0x100) == 0x100;
        }
    }

    public boolean isLocalPushPullAllowed() {
        int pullApiStrategy = onlineSettings.getPullApiStrategy();
        // Scene 1 allows local push pulls on bit 0x10, scene 2 on bit 0x1000; other scene ids give
        // false.
        if (PullSupportManager.getInstance().getPullService().getConfiguration().getSceneId() == 1) {
            return (pullApiStrategy & 0x10) == 0x10;
        } else {
            return PullSupportManager.getInstance().getPullService().getConfiguration().getSceneId()
                    == 2
                    && (pullApiStrategy & 0x1000) == 0x1000;
        }
    }

    private final String tag = "PullSettingsService";

    public PushPullSettings(Context context) {
        this.context = context;
        onlineSettings = SettingsManager.obtain(context, PushOnlineSettings.class);
        localSettings = SettingsManager.obtain(this.context, LocalSettings.class);
        // These reads need localSettings, so they must follow its assignment above.
        redBadgeLastPullTime = localSettings.getRedBadgeLastPullTime();
        localPushLastPullTime = localSettings.getLocalPushLastPullTime();
        localPushRequestInterval = localSettings.getLocalPushRequestInterval();
        redBadgeRequestInterval = localSettings.getRedBadgeRequestInterval();
        clientIntelligenceSettings = PushServiceManager.get().getPushExternalService().getClientIntelligenceService().getLocalPushClientIntelligenceSettings();
    }

    @Override
    public void reset() {
        // getPullTimeParam already zeroes and saves a count from an earlier day. The count then
        // rises by one and the previous show time moves to the last-last slot, so three shows
        // today become four, stamped now.
        BadgeState state = getPullTimeParam();
        if (!DateUtils.isToday(state.getLastBadgeShowTime())) {
            state.setBadgeShowTimes(0);
        }
        state.setBadgeShowTimes(state.getBadgeShowTimes() + 1);
        state.setLastLastBadgeShowTime(state.getLastBadgeShowTime());
        state.setLastBadgeShowTime(System.currentTimeMillis());
        localSettings.setBadgeState(state.toString());
    }

    @Override
    public BadgeState getPullTimeParam() {
        String badgeStateJson = localSettings.getBadgeState();
        BadgeState badgeState = new BadgeState(badgeStateJson);
        //如果上次红点显示时间不是今天，并且红点计数大于0，则需要重置
        if (!DateUtils.isToday(badgeState.getLastBadgeShowTime()) && badgeState.getBadgeShowTimes() > 0) {
            badgeState.setBadgeShowTimes(0);
            localSettings.setBadgeState(badgeState.toString());
        }
        return badgeState;
    }

    @Override
    public PullResult getDefaultResult() {
        PullResult result = new PullResult();
        long timeStamp = System.currentTimeMillis();
        boolean redBadgePullAllow = isRedBadgePullAllowed();
        boolean localPushPullAllow = isLocalPushPullAllowed();
        // Uses the in-memory fields, so results reflect onPullResult calls made on this instance.
        // A pull is allowed only strictly after one full interval: last pull T with 1800 s allows
        // it from T + 1,800,001 ms.
        boolean allowRedBadgeRequest = redBadgePullAllow && timeStamp - redBadgeLastPullTime > redBadgeRequestInterval * 1000;
        boolean allowLocalPushRequest = localPushPullAllow && timeStamp - localPushLastPullTime > localPushRequestInterval * 1000;
        // Both types switched off gives -1, both throttled gives -1 with another message;
        // otherwise bit 0 (1) flags red badge and bit 4 (16) local push, so 17 means both.
        if (!localPushPullAllow && !redBadgePullAllow) {
            result.setCode(-1);
            result.setMessage("settings of api_strategy is disable");
        } else if (!allowRedBadgeRequest && !allowLocalPushRequest) {
            result.setCode(-1);
            result.setMessage("frequency controlled");
        } else {
            int state = (allowRedBadgeRequest ? 1 : 0);
            result.setCode(allowLocalPushRequest ? (state | 1<<4) : state);
        }
        return result;
    }

    @Override
    public void setUserId(String uid) {
        localSettings.setUserId(uid);
    }

    @Override
    public void setCurrentScene(int sceneId) {
        localSettings.setCurrentScene(sceneId);
    }

    @Override
    public String getSceneName(int sceneId) {
        return onlineSettings.getPullSceneName();
    }

    @Override
    public void setEnabled(boolean isEnable) {
        if (!isEnable) {
            localSettings.setSwitchTime(-1L);
        } else {
            localSettings.setSwitchTime(System.currentTimeMillis());
        }
        localSettings.setSwitchOn(isEnable);
    }

    @Override
    public void applyServerConfig(JSONObject extraObject) {
        if (extraObject != null) {
            // -1 stands for an absent or non-integer api_strategy and leaves the stored strategy
            // unchanged.
            int pullApiStrategy = extraObject.optInt("api_strategy", -1);
            String apiRedBadgeConfig = extraObject.optString("red_badge_strategy");
            if (pullApiStrategy != -1) {
                onlineSettings.setPullApiStrategy(pullApiStrategy);
            }
        }
    }

    @Override
    public long getCooldown(long timeStamp) {
        // Holds the interval in milliseconds.
        long pullRedBadgeRequestIntervalInSecond = redBadgeRequestInterval * 1000;
        long nowPullRedBadgeRequestAllowTime = redBadgeLastPullTime + pullRedBadgeRequestIntervalInSecond;
        // Before the allowed time the remaining wait is returned: last pull T, interval 1800 s and
        // timeStamp T + 600,000 give 1,200,000. Past it, 0 is returned only when both a pull time
        // and an interval exist. With no recorded pull or a zero interval, the full interval in
        // milliseconds is returned.
        if (timeStamp < nowPullRedBadgeRequestAllowTime) {
            return nowPullRedBadgeRequestAllowTime - timeStamp;
        } else if (pullRedBadgeRequestIntervalInSecond > 0 && redBadgeLastPullTime > 0) {
            return 0;
        } else {
            return pullRedBadgeRequestIntervalInSecond;
        }
    }

    @Override
    public long getIntervalByTime(long timeStamp) {
        long pullLocalPushRequestIntervalInSecond = localPushRequestInterval * 1000;
        long nowPullLocalPushRequestAllowTime = localPushLastPullTime + pullLocalPushRequestIntervalInSecond;
        // Same three cases as getCooldown, applied to the local push time and interval.
        if (timeStamp < nowPullLocalPushRequestAllowTime) {
            return nowPullLocalPushRequestAllowTime - timeStamp;
        } else if (pullLocalPushRequestIntervalInSecond > 0 && localPushLastPullTime > 0) {
            return 0;
        } else {
            return pullLocalPushRequestIntervalInSecond;
        }
    }

    @Override
    public void onPullResult(PushRule pushRule, boolean isRedBadgePullSuccess, boolean isLocalPushPullSuccess) {
        // Both types share one timestamp when both pulls succeed.
        long timeStamp = System.currentTimeMillis();
        if (isRedBadgePullSuccess) {
            redBadgeLastPullTime = timeStamp;
            // A positive redBadgeRequestInterval takes priority over requestInterval as the red
            // badge interval in seconds.
            long redBadgeInterval = pushRule.redBadgeRequestInterval > 0 ? pushRule.redBadgeRequestInterval : pushRule.requestInterval;
            redBadgeRequestInterval = redBadgeInterval;
            localSettings.setRedBadgeLastPullTime(redBadgeLastPullTime);
            localSettings.setRedBadgeRequestInterval(redBadgeInterval);
            PullLog.debug(tag, "[onRequestSuccess] set  RedBadgeRequestInterval to " + redBadgeInterval);
        }
        if (isLocalPushPullSuccess) {
            localPushLastPullTime = timeStamp;
            // As for red badge, a zero or negative localPushInterval falls back to
            // requestInterval.
            long localPushInterval = pushRule.localPushInterval > 0 ? pushRule.localPushInterval : pushRule.requestInterval;
            localPushRequestInterval = localPushInterval;
            // The fields are set first, so this instance uses the new values at once;
            // LocalSettings keeps them for the next instance, which reads them in the constructor.
            localSettings.setLocalPushLastPullTime(localPushLastPullTime);
            localSettings.setLocalPushRequestInterval(localPushInterval);
            PullLog.debug(tag, "[onRequestSuccess] set  LocalPushRequestInterval to " + localPushInterval);
        }
    }

    @Override
    public void onStatusChanged(boolean isValid, boolean enableNotification) {
        if (isValid) {
            // Adds 1800 seconds to the current red badge interval in LocalSettings only. The field
            // keeps its value, so the longer interval takes effect when a new instance loads it.
            long defaultInterval = redBadgeRequestInterval + 1800;
            localSettings.setRedBadgeRequestInterval(defaultInterval);
        }
        if (enableNotification) {
            // The same 1800 second extension for the local push interval, again only in
            // LocalSettings.
            long defaultInterval = localPushRequestInterval + 1800;
            localSettings.setLocalPushRequestInterval(defaultInterval);
        }
    }

    @Override
    public void setPullConfig(RedBadgeBody config) {
        if (config == null) {
            return;
        }
        String future = config.toString();
        // An empty serialization leaves any stored body as it is.
        if (!TextUtils.isEmpty(future)) {
            localSettings.setRedBadgeBody(future);
        }
    }

    @Override
    public boolean isSceneSupported(int sceneStrategy) {
        return sceneStrategy != 0;
    }

    @Override
    public boolean isNotificationEnabled(int sceneStrategy) {
        // Returns false only when both 0x1000 and 0x100 are set, e.g. 0x1100; either bit alone
        // gives true.
        return (((sceneStrategy & 0x1000) != 0x1000)
                || ((sceneStrategy & 0x100) != 0x100));
    }
}
