/*
 * Declares the pull settings that the pull components read: intervals, retry limits, scene names
 * and permissions, badge timing state, the A/B version, and the client intelligence and badge
 * configuration. It also declares hooks that are told of pull results and switch changes. Many
 * members have defaults that return -1, return an empty PullResult or null, or do nothing, so an
 * implementation overrides only what it supports. PullRequestServiceImpl takes scene names and the
 * badge time state from here for every request, and PullEventServiceImpl adds the A/B version to
 * every event.
 */
package com.ss.android.pull.support.api;

import org.json.JSONObject;

import com.bytedance.common.model.PullResult;
import com.bytedance.push.settings.badge.BadgeSettings;
import com.bytedance.push.settings.intelligence.model.ClientIntelligenceConfig;
import com.ss.android.pull.model.BadgeState;
import com.ss.android.pull.model.PushRule;
import com.ss.android.pull.model.RedBadgeBody;

public interface PullSettings {
    /**
     * 最快拉取的间隔时长
     */
    default long getMinInterval() {
        // Implementations that don't override the interval getters, including the keyed ones
        // further down, return -1.
        return -1;
    }

    /**
     * 最长拉取的间隔时长
     */
    default long getMaxInterval() {
        return -1;
    }

    /**
     * 单次拉取间隔时长
     */
    default long getPullInterval() {
        return -1;
    }

    /**
     * 拉取失败的后重试的间隔时长
     */
    default long getRetryInterval() {
        return -1;
    }

    boolean isEnabled();

    void setEnabled(boolean enable);

    String getAbVersion();

    void setUserId(String userId);

    /**
     * @return 角标展示相关的时间参数
     */
    BadgeState getPullTimeParam();

    /**
     * 重置拉取相关参数
     */
    void reset();

    /**
     * 应用服务端下发的配置
     */
    void applyServerConfig(JSONObject jsonObject);

    boolean isHighCtr();

    void setPullConfig(RedBadgeBody body);

    RedBadgeBody getPullConfig();

    /**
     * The result is sent as pull_strategy in the red badge body and as red_badge_strategy in the
     * request URL.
     */
    String getSceneName(int eventId);

    void setCurrentScene(int event);

    boolean isSceneSupported(int event);

    boolean isSceneAllowed(int event);

    default long getDelayFor(int activeState, String tab, String cell) {
        return -1;
    }

    boolean isFirstLaunch();

    boolean isPullEnabled();

    int getMaxRetryTimes();

    default long getIntervalByTime(long time) {
        return -1;
    }

    default long getIntervalFor(int activeState, String tab, String cell) {
        return -1;
    }

    default long getTimeoutFor(int activeState, String tab, String cell) {
        return -1;
    }

    default long getLimitFor(int activeState, String tab, String cell) {
        return -1;
    }

    default PullResult getDefaultResult() {
        return new PullResult();
    }

    default PullResult buildResult(int isPullSuccess, String result, String error) {
        // The default ignores all three arguments and returns a fresh PullResult.
        return new PullResult();
    }

    default void onPullResult(PushRule message, boolean isSendSwitch, boolean isReceiveSwitch) {
    }

    default void onPullResultDetail(PushRule message, boolean isSendSwitch, boolean isReceiveSwitch, int isForbidden, String forbiddenReason, String tip) {
    }

    default void onStatusChanged(boolean isOpen, boolean isDeviceOpen) {
    }

    default void onStatusChangedDetail(boolean isOpen, boolean isDeviceOpen, int isForbidden, String forbiddenReason, String tip) {
    }

    default long getCooldown(long timeStamp) {
        return -1;
    }

    int getVersion();

    boolean isForeground();

    int getStatus();

    boolean isDebug();

    /**
     * 获取客户端智能推送相关配置
     */
    default ClientIntelligenceConfig getClientIntelligenceConfig() {
        // ClientIntelligenceLocalPushImpl reads fields of this config directly in its constructor,
        // so a setup that uses it overrides this to return a non-null config.
        return null;
    }
    /**
     * 角标配置
     */
    default BadgeSettings getBadgeSettings() {
        return null;
    }

    /**
     * 系统notification是否开启
     */
    boolean isNotificationEnabled(int event);


}
