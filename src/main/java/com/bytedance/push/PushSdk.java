package com.bytedance.push;

import android.content.Context;

import com.bytedance.common.utility.config.ConfigValueReader;
import com.ss.android.common.util.ConnectivityUtils;
import com.ss.android.push.Triple;
import com.ss.android.pushmanager.setting.PushSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Of the maker's push SDK (its missing part, written here): what a push channel adapter reaches of
 * the SDK: its log (PushLogger's), its support (process check, a vendor channel's keys from the
 * app's manifest meta-data, the token a channel got or why it got none) and its monitor of errors.
 */
public final class PushSdk {
    /** What the SDK does for a channel. */
    public static final class Support {
        private final Map<Integer, String> tokens = new ConcurrentHashMap<>();
        private final Map<Integer, String> failures = new ConcurrentHashMap<>();

        public boolean isMainProcess(Context context) {
            Context app = context != null ? context : com.ss.android.message.AppProvider.getApp();
            return app == null || ConnectivityUtils.isMainProcess(app);
        }

        /** Umeng's app key, message secret and channel, from the app's meta-data. */
        public Triple<String, String, String> getUmengConfig() {
            Context context = com.ss.android.message.AppProvider.getApp();
            return new Triple<>(ConfigValueReader.getString(context, "UMENG_APPKEY"),
                    ConfigValueReader.getString(context, "UMENG_MESSAGE_SECRET"),
                    ConfigValueReader.getString(context, "UMENG_CHANNEL"));
        }

        public void onTokenReceived(Context context, int pushChannel, String token) {
            tokens.put(pushChannel, token);
            failures.remove(pushChannel);
            PushSettings.getInstance().putDeviceParams(java.util.Collections.singletonMap("push_token_" + pushChannel, token), true);
        }

        public void onRegisterFailed(int pushChannel, String code, String detail) {
            failures.put(pushChannel, code + " " + detail);
            PushLogger.getLogger().error("PushSdk", "channel " + pushChannel + " registration failed: " + code + " " + detail);
        }

        public String getToken(int pushChannel) {
            return tokens.get(pushChannel);
        }

        public String getFailure(int pushChannel) {
            return failures.get(pushChannel);
        }
    }

    /** The errors channels report, by scene. */
    public static final class Monitor {
        private final Map<String, Integer> errors = new ConcurrentHashMap<>();

        public void reportError(int scene, int code, String message, String detail) {
            errors.merge(scene + ":" + code, 1, Integer::sum);
            PushLogger.getLogger().error("PushMonitor", scene + " " + code + " " + message + " " + detail);
        }

        public int count(int scene, int code) {
            Integer n = errors.get(scene + ":" + code);
            return n == null ? 0 : n;
        }
    }

    private static final Support SUPPORT = new Support();
    private static final Monitor MONITOR = new Monitor();

    private PushSdk() {
    }

    public static PushLogger.Logger getLogger() {
        return PushLogger.getLogger();
    }

    public static Support getSupport() {
        return SUPPORT;
    }

    public static Monitor getMonitor() {
        return MONITOR;
    }
}
