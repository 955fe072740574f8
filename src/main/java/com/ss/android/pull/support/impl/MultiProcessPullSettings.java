/*
 * Decides whether red badge and local push pulls may run. It checks bit flags of the online pull
 * API strategy, plus request times and intervals kept per key in the store from
 * PushMultiProcessSharedProvider. Each key joins scene id, func, process name, pull type and a
 * suffix, so each caller and process is throttled separately. buildResult reads the last request
 * time and interval for each allowed type and encodes which pulls may go. onPullResultDetail
 * writes new times and intervals after successful pulls, and later buildResult calls see them.
 * Badge display counts, the red badge body and the debug switch are kept in LocalSettings.
 */
package com.ss.android.pull.support.impl;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bytedance.common.model.PullResult;
import com.bytedance.push.settings.LocalSettings;
import com.bytedance.push.settings.PushOnlineSettings;
import com.bytedance.push.settings.SettingsManager;
import com.bytedance.push.settings.badge.BadgeSettings;
import com.ss.android.pull.log.PullLog;
import com.ss.android.pull.model.BadgeState;
import com.ss.android.pull.model.PushRule;
import com.ss.android.pull.model.RedBadgeBody;
import com.ss.android.pull.support.PullSupportManager;
import com.ss.android.pull.support.api.PullSettings;
import com.ss.android.pushmanager.setting.PushMultiProcessSharedProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiProcessPullSettings implements PullSettings {
    private LocalSettings localSettings;
    private Context context;
    private PushOnlineSettings onlineSettings;
    /**
     * Caches request times read by getRequestTime or written by saveRequestTime, for both the red
     * badge and local push types; entries never expire, so once a key is read its value is served
     * from here for the life of this instance.
     */
    private Map<String, Long> redBadgeTimes = new HashMap<>();
    /**
     * Caches request intervals in seconds from getRequestInterval and saveRequestInterval, for
     * both pull types, in the same way.
     */
    private Map<String, Long> localPushTimes = new HashMap<>();
    private String redBadgeKey = "badge";
    private String localPushKey = "local_push";
    private String requestTimeKey = "request_time";
    private String requestIntervalKey = "request_interval";

    @Override
    public boolean isEnabled() {
        // Any nonzero strategy counts as enabled, through isSceneSupported.
        int pullApiStrategy = onlineSettings.getPullApiStrategy();
        PullLog.debug("PullSettingsService", "pullApiStrategy is for " + pullApiStrategy);
        return isSceneSupported(pullApiStrategy);
    }

    @Override
    public boolean isTypeEnabled(int type) {
        // Type 1 is enabled by bit 0x2 or 0x20, type 2 by bit 0x200 or 0x2000; any other type is
        // disabled.
        if (type == 1) {
            return isFirstLaunch() || isPullEnabled();
        } else if (type == 2) {
            return isForeground() || isHighCtr();
        } else {
            return false;
        }
    }

    @Override
    public void setEnabled(boolean isEnable) {
        // Switching off stores -1 as the switch time, which getVersion treats as having no start
        // time.
        if (!isEnable) {
            localSettings.setSwitchTime(-1L);
        } else {
            localSettings.setSwitchTime(System.currentTimeMillis());
        }
        localSettings.setSwitchOn(isEnable);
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
    public BadgeSettings getBadgeSettings() {
        return onlineSettings.getBadgeSettings();
    }

    @Override
    public boolean isFirstLaunch() {
        return (onlineSettings.getPullApiStrategy() & 0x2) == 0x2;
    }

    @Override
    public boolean isPullEnabled() {
        return (onlineSettings.getPullApiStrategy() & 0x20) == 0x20;
    }

    @Override
    public boolean isForeground() {
        return (onlineSettings.getPullApiStrategy() & 0x200) == 0x200;
    }

    @Override
    public boolean isHighCtr() {
        return (onlineSettings.getPullApiStrategy() & 0x2000) == 0x2000;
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
        // Whole days since the switch was turned on, rounded down: a switch time 36 hours ago
        // gives 1.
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
                // Malformed JSON is printed and falls through to null, the same result as an empty
                // stored string.
                return new RedBadgeBody(new JSONObject(configBodyJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isRedBadgePullAllowed() {
        int pullApiStrategy = onlineSettings.getPullApiStrategy();
        // Scene 1 gates red badge pulls on bit 0x2, scene 2 on bit 0x200; any other scene id
        // returns false.
        if (PullSupportManager.getInstance().getPullService().getConfiguration().getSceneId() == 1) {
            return (pullApiStrategy & 0x2) == 0x2;
        } else {
            return PullSupportManager.getInstance().getPullService().getConfiguration().getSceneId()
                    == 2
                    && (pullApiStrategy & 0x200) == 0x200;
        }
    }

    public boolean isLocalPushPullAllowed() {
        int pullApiStrategy = onlineSettings.getPullApiStrategy();
        // Scene 1 gates local push pulls on bit 0x20, scene 2 on bit 0x2000; other scene ids
        // return false.
        if (PullSupportManager.getInstance().getPullService().getConfiguration().getSceneId() == 1) {
            return (pullApiStrategy & 0x20) == 0x20;
        } else {
            return PullSupportManager.getInstance().getPullService().getConfiguration().getSceneId()
                    == 2
                    && (pullApiStrategy & 0x2000) == 0x2000;
        }
    }

    private final String tag = "PullSettingsService";

    public MultiProcessPullSettings(Context context) {
        this.context = context;
        onlineSettings = SettingsManager.obtain(context, PushOnlineSettings.class);
        localSettings = SettingsManager.obtain(this.context, LocalSettings.class);
    }

    @Override
    public void reset() {
        // getPullTimeParam already zeroes and saves a count left from an earlier day. The count is
        // then raised by one and the previous show time moved to the last-last slot, so two shows
        // yesterday become a count of 1 stamped now.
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
            // Saved only when a reset happened, so an unchanged state is not rewritten.
            localSettings.setBadgeState(badgeState.toString());
        }
        return badgeState;
    }

    @Override
    public String getSceneName(int sceneId) {
        return onlineSettings.getPullSceneName();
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
    public void applyServerConfig(JSONObject extraObject) {
        if (extraObject != null) {
            // -1 marks a missing or non-integer api_strategy, leaving the current online strategy
            // untouched.
            int pullApiStrategy = extraObject.optInt("api_strategy", -1);
            String apiRedBadgeConfig = extraObject.optString("red_badge_strategy");
            if (pullApiStrategy != -1) {
                onlineSettings.setPullApiStrategy(pullApiStrategy);
            }
        }
    }

    @Override
    public void setPullConfig(RedBadgeBody config) {
        if (config == null) {
            return;
        }
        String future = config.toString();
        // An empty serialization is not stored, so a previously saved body stays in place.
        if (!TextUtils.isEmpty(future)) {
            localSettings.setRedBadgeBody(future);
        }
    }

    @Override
    public long getTimeoutFor(int sceneId, String func, String processName) {
        // Returns the last local push request time in milliseconds, or 0 when none was stored.
        return getRequestTime(sceneId, func, processName, localPushKey);
    }

    @Override
    public long getIntervalFor(int sceneId, String func, String processName) {
        // Returns the last red badge request time in milliseconds, or 0 when none was stored.
        return getRequestTime(sceneId, func, processName, redBadgeKey);
    }

    @Override
    public long getDelayFor(int sceneId, String func, String processName) {
        // 0 means no red badge request was recorded; otherwise the result is the time the next one
        // becomes allowed, e.g. last time T with the default 1800 s interval gives T + 1,800,000.
        long mTimeOut = getIntervalFor(sceneId, func, processName);
        if (mTimeOut == 0) {
            return 0;
        } else {
            return mTimeOut + getRequestInterval(sceneId, func, processName, redBadgeKey) * 1000;
        }
    }

    @Override
    public long getLimitFor(int sceneId, String func, String processName) {
        // Same as getDelayFor but for local push: 0 when nothing was recorded, else last time plus
        // interval in milliseconds.
        long mTimeOut = getTimeoutFor(sceneId, func, processName);
        if (mTimeOut == 0) {
            return 0;
        } else {
            return mTimeOut + getRequestInterval(sceneId, func, processName, localPushKey) * 1000;
        }
    }

    @Override
    public PullResult buildResult(int sceneId, String func, String processName) {
        PullResult result = new PullResult();
        long timeStamp = System.currentTimeMillis();
        boolean redBadgePullAllow = isRedBadgePullAllowed();
        boolean localPushPullAllow = isLocalPushPullAllowed();
        boolean allowRedBadgeRequest = false;
        if (redBadgePullAllow) {
            long lastPullRedBadgeTime = getRequestTime(sceneId, func, processName, redBadgeKey);
            long pullRedBadgeRequestIntervalInSecond = getRequestInterval(sceneId, func, processName, redBadgeKey);
            PullLog.debug(tag, "lastPullRedBadgeTime:" + lastPullRedBadgeTime
                    + " pullRedBadgeRequestIntervalInSecond:" + pullRedBadgeRequestIntervalInSecond);
            // Strictly greater, so a pull exactly one interval after the last is still refused.
            // With no stored time the last time is 0, so with the 1800 s default any current clock
            // passes.
            allowRedBadgeRequest = timeStamp - lastPullRedBadgeTime > pullRedBadgeRequestIntervalInSecond * 1000;
        }
        boolean allowLocalPushRequest = false;
        if (localPushPullAllow) {
            long lastPullLocalPushTime = getRequestTime(sceneId, func, processName, localPushKey);
            long pullLocalPushRequestIntervalInSecond = getRequestInterval(sceneId, func, processName, localPushKey);
            PullLog.debug(tag, "lastPullLocalPushTime:" + lastPullLocalPushTime
                    + " pullLocalPushRequestIntervalInSecond:" + pullLocalPushRequestIntervalInSecond);
            allowLocalPushRequest = timeStamp - lastPullLocalPushTime > pullLocalPushRequestIntervalInSecond * 1000;
        }
        // Code -1 with one of two messages when nothing may run; otherwise bit 0 marks a red badge
        // pull and bit 4 (16) a local push pull, so both allowed gives 17, local push only 16 and
        // red badge only 1.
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

    private long getRequestTime(int sceneId, String func, String processName, String type) {
        String key = buildCacheKey(sceneId, func, processName, type, requestTimeKey);

        Long result = redBadgeTimes.get(key);
        if (result != null) {
            return result;
        }

        // The first access per key reads the store with 0 as default and caches it; later reads
        // skip the store.
        redBadgeTimes.put(key, PushMultiProcessSharedProvider.getMultiProcessShared(context).getLong(key, 0L));
        return redBadgeTimes.get(key);
    }

    private long getRequestInterval(int sceneId, String func, String processName, String type) {
        String key = buildCacheKey(sceneId, func, processName, type, requestIntervalKey);

        Long result = localPushTimes.get(key);
        if (result != null) {
            return result;
        }

        // The default interval is 30 * 60 = 1800 seconds when the store has no value for the key.
        localPushTimes.put(key, PushMultiProcessSharedProvider.getMultiProcessShared(context).getLong(key, 30 * 60L));
        return localPushTimes.get(key);
    }

    private String buildCacheKey(int sceneId, String func, String processName, String type, String suffix) {
        // Example: scene 1, func "f", process "main", type "badge" and the time suffix give
        // "1-f-main-badge-request_time".
        return String.format("%s-%s-%s-%s-%s", sceneId, func, processName, type, suffix);
    }

    private void saveRequestTime(int sceneId, String func, String processName, String type, long time) {
        String key = buildCacheKey(sceneId, func, processName, type, requestTimeKey);
        // The cache is updated together with the store, so getRequestTime on this instance returns
        // the new time without rereading.
        redBadgeTimes.put(key, time);

        PushMultiProcessSharedProvider.Editor editor = PushMultiProcessSharedProvider.getMultiProcessShared(context).edit();
        editor.putLong(key, time);
        editor.apply();
    }

    private void saveRequestInterval(int sceneId, String func, String processName, String type, long interval) {
        String key = buildCacheKey(sceneId, func, processName, type, requestIntervalKey);
        localPushTimes.put(key, interval);

        PushMultiProcessSharedProvider.Editor editor = PushMultiProcessSharedProvider.getMultiProcessShared(context).edit();
        editor.putLong(key, interval);
        editor.apply();
    }

    @Override
    public void onPullResultDetail(PushRule pushRule, boolean isRedBadgePullSuccess, boolean isLocalPushPullSuccess, int sceneId, String func, String processName) {
        // One timestamp is shared by both types, so a pull of both records the same time.
        long timeStamp = System.currentTimeMillis();


        if (isRedBadgePullSuccess) {
            saveRequestTime(sceneId, func, processName, redBadgeKey, timeStamp);

            // Unlike PushPullSettings, a redBadgeRequestInterval of 0 is kept, giving a zero
            // interval, which allows a pull whenever the current time is past the last pull time.
            long redBadgeInterval = pushRule.redBadgeRequestInterval >= 0 ? pushRule.redBadgeRequestInterval : pushRule.requestInterval;
            saveRequestInterval(sceneId, func, processName, redBadgeKey, redBadgeInterval);
            PullLog.debug(tag, "[onRequestSuccess] set  RedBadgeRequestInterval to " + redBadgeInterval);
        }
        if (isLocalPushPullSuccess) {
            saveRequestTime(sceneId, func, processName, localPushKey, timeStamp);

            // A local push interval of 0 is kept here too; only a negative value falls back to
            // requestInterval.
            long localPushInterval = pushRule.localPushInterval >= 0 ? pushRule.localPushInterval : pushRule.requestInterval;
            saveRequestInterval(sceneId, func, processName, localPushKey, localPushInterval);
            PullLog.debug(tag, "[onRequestSuccess] set  LocalPushRequestInterval to " + localPushInterval);
        }
    }

    @Override
    public void onStatusChangedDetail(boolean isValid, boolean enableNotification, int sceneId, String func, String processName) {

    }

    @Override
    public boolean isSceneSupported(int sceneStrategy) {
        // Any nonzero strategy is supported; only 0 means the pull API is off.
        return sceneStrategy != 0;
    }

    @Override
    public boolean isNotificationEnabled(int sceneStrategy) {
        // False only when both bits 0x2000 and 0x200 are set: 0x2200 gives false, 0x200 alone
        // gives true.
        return (((sceneStrategy & 0x2000) != 0x2000)
                || ((sceneStrategy & 0x200) != 0x200));
    }
}
