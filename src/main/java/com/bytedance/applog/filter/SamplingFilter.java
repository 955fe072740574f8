/*
 * Drops event_v3 and log_data items according to a SamplingConfig, judging each item against the
 * current user's identity. The config is loaded or updated through SamplingConfigFactory when the
 * filter is built, and the filter keeps it for its whole life. The identity is rebuilt from
 * AppState on every filter call, so account changes take effect at once. Building a filter also
 * publishes its app id and config to ProviderRegistry, unless that registry is disabled.
 */
package com.bytedance.applog.filter;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.IBDAccountCallback;
import com.bytedance.applog.debug.ProviderRegistry;
import com.bytedance.applog.debug.provider.ValueSupplier;
import com.bytedance.applog.engine.AppState;
import com.bytedance.applog.sampling.SamplingConfig;
import com.bytedance.applog.sampling.SamplingConfigFactory;
import com.bytedance.applog.sampling.UserIdentity2;
import com.bytedance.applog.monitor.MonitorKey;
import com.bytedance.applog.monitor.MonitorState;

import org.json.JSONObject;

public class SamplingFilter implements MonitorFilter {
    private final AppState appState;
    private final SamplingConfig config;

    public SamplingConfig getConfig() {
        return config;
    }

    public int getRate() {
        return config.getRate();
    }

    private UserIdentity2 buildUserInfo() {
        /** 返回用户信息 */
        final UserIdentity2 result = new UserIdentity2(
                appState.getAppContext().getDeviceId(),
                appState.getAppContext().getInstallId(),
                appState.getAppContext().getSsid()
        );
        final IBDAccountCallback bdAccountCallback = appState.getAppContext().getAccountCallback();
        // With an account callback, a positive odin id sets primary to that number and secondary
        // to the callback's string; for example, ("abc", 42) gives "42" and "abc". Otherwise, user
        // type 0 puts userId in both ids, and any other type leaves them unset. Without a
        // callback, only the guest id is set, as primary.
        if (bdAccountCallback != null) {
            final Pair<String, Long> info = bdAccountCallback.getOdinUserInfo();
            if (info.second>0) {
                result.setPrimaryId(String.valueOf(info.second));
                result.setSecondaryId(String.valueOf(info.first));
            } else if (appState.getUserInfo().userType==0) {
                result.setPrimaryId(String.valueOf(appState.getUserInfo().userId));
                result.setSecondaryId(String.valueOf(appState.getUserInfo().userId));
            }
        } else {
            result.setPrimaryId(String.valueOf(appState.getUserInfo().guestId));
        }
        return result;
    }

    public static SamplingFilter create(AppState appState, String lastConfig) {
        return new SamplingFilter(appState, SamplingConfigFactory.load(appState.getContext(), lastConfig));
    }

    public static SamplingFilter createWithConfig(AppState appState, JSONObject newConfig, SamplingFilter lastInstance, String appId) {
        // lastInstance must not be null, because its config is handed to the factory as the
        // previous one.
        return new SamplingFilter(appState, SamplingConfigFactory.update(appState.getContext(), appId, newConfig, lastInstance.getConfig()));
    }

    public SamplingFilter(AppState appState, SamplingConfig config) {
        this.appState = appState;
        this.config = config;
        if (!ProviderRegistry.isDisabled()) {
            // The supplier reads appState and config when asked, not at registration; if a put
            // fails, it returns the partly filled object.
            ProviderRegistry.register("sampling_config", new ValueSupplier() {
                @Override
                public Object get() {
                    final JSONObject info = new JSONObject();
                    try {
                        info
                                .put("appId", appState.getAppContext().getAppId())
                                .put("config", config.toJson())
                        ;
                    } catch (Throwable ignored) {
                    }
                    return info;
                }
            });
        }
    }

    @Override
    public boolean filter(MonitorKey monitorKey, @NonNull String eventCategory, @Nullable String eventLabel) {
        // Other monitor keys are never sampled out.
        if (!MonitorKey.event_v3.equals(monitorKey) &&
                !MonitorKey.log_data.equals(monitorKey)) {
            return false;
        }
        final boolean shouldFilter = config.shouldFilter(buildUserInfo(), eventCategory, eventLabel);
        if (shouldFilter) {
            // A sampled-out item is recorded as an f_sampling state under its own key and as a
            // sampling_event entry with the category.
            appState.getAppContext().getMonitor().recordState(monitorKey, MonitorState.f_sampling);
            appState.getAppContext().getMonitor().recordEvent(MonitorKey.sampling_event, eventCategory);
        }
        return shouldFilter;
    }
}
