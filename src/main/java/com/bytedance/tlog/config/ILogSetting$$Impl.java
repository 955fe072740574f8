/*
 * Serves two settings objects, LogConfig and LogCheckConfig, from JSON strings kept in a Storage,
 * and refreshes those strings from incoming SettingsData. Each getter marks its key as exposed and
 * returns a converted object from mCachedSettings if one is there. Otherwise it converts the
 * stored string with a Converter obtained through InstanceCache and mInstanceCreator, and caches
 * the result when it is not null. updateSettings writes new strings to storage, evicts the
 * matching cache entries so that the next get converts again, and then saves the data's token in
 * MetaStorage.
 */
package com.bytedance.tlog.config;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.api.exposed.ExposedManager;
import com.bytedance.news.common.settings.internal.GlobalConfig;
import com.bytedance.news.common.settings.internal.InstanceCache;
import com.bytedance.news.common.settings.internal.InstanceCreator;
import com.bytedance.news.common.settings.internal.LocalCache;
import com.bytedance.news.common.settings.internal.MetaStorage;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ILogSetting$$Impl implements ILogSetting {
    private static final int VERSION = -1597680931;
    private static final Gson GSON;

    static {
        GSON = new Gson();
    }

    private final Storage mStorage;
    private final ExposedManager mExposedManager;

    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();
    /**
     * Holds converted objects by settings key; the getters add entries and only updateSettings
     * removes them.
     */
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();

    public ILogSetting$$Impl(Storage storage) {
        this.mStorage = storage;
        mExposedManager = ExposedManager.getInstance(GlobalConfig.getContext());
    }

    @Override
    public LogConfig getLogConfig() {
        ExposedManager mgr = this.mExposedManager;
        // The exposure mark is made on every call, cache hits included.
        mgr.markExposed("tt_detail_optimize_monitor_config");
        LogConfig result = null;
        if (this.mCachedSettings.containsKey("tt_detail_optimize_monitor_config")) {
            result = (LogConfig) this.mCachedSettings.get("tt_detail_optimize_monitor_config");
        } else {
            // A null Storage or a missing key yields null, and because null is never cached,
            // storage is checked again on the next call.
            if (this.mStorage != null && this.mStorage.contains("tt_detail_optimize_monitor_config")) {
                String key = this.mStorage.getString("tt_detail_optimize_monitor_config");
                // InstanceCache.obtain is given mInstanceCreator to build the converter for this
                // class.
                result = InstanceCache.obtain(LogConfig.Converter.class, mInstanceCreator).convert(key);
            }

            if (result != null) {
                this.mCachedSettings.put("tt_detail_optimize_monitor_config", result);
            }
        }
        return result;
    }

    @Override
    public LogCheckConfig getLogCheckConfig() {
        ExposedManager mgr = this.mExposedManager;
        mgr.markExposed("tt_tlog_log_check_switch_config");
        LogCheckConfig result = null;
        if (this.mCachedSettings.containsKey("tt_tlog_log_check_switch_config")) {
            result = (LogCheckConfig) this.mCachedSettings.get("tt_tlog_log_check_switch_config");
        } else {
            if (this.mStorage != null && this.mStorage.contains("tt_tlog_log_check_switch_config")) {
                String key = this.mStorage.getString("tt_tlog_log_check_switch_config");
                result = InstanceCache.obtain(LogCheckConfig.Converter.class, mInstanceCreator).convert(key);
            }

            if (result != null) {
                this.mCachedSettings.put("tt_tlog_log_check_switch_config", result);
            }
        }
        return result;
    }

    @Override
    public void updateSettings(SettingsData conf) {
        MetaStorage provider = MetaStorage.getInstance(GlobalConfig.getContext());
        // With no data passed in, data is reloaded from LocalCache in two cases: when the stored
        // version differs from this class's version number, which is then stored so the reload
        // happens once per version change, or when matchesToken accepts the stored token.
        if (conf == null) {
            if (-1597680931 != provider.getVersion("model_tlog_setting_com.bytedance.tlog.config.ILogSetting")) {
                provider.setVersion("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", -1597680931);
                conf = LocalCache.getInstance(GlobalConfig.getContext()).getSettingsData("");
            } else if (provider.matchesToken("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", "")) {
                conf = LocalCache.getInstance(GlobalConfig.getContext()).getSettingsData("");
            }
        }
        // Without a Storage nothing is written and the token is not updated.
        if (conf != null && mStorage != null) {
            JSONObject rawData = conf.getAppSettings();
            if (rawData != null) {
                // Only keys present in the app settings are overwritten; absent keys keep their
                // stored strings and cached objects.
                if (rawData.has("tt_detail_optimize_monitor_config")) {
                    String str = rawData.optString("tt_detail_optimize_monitor_config");
                    mStorage.putString("tt_detail_optimize_monitor_config", str);
                    mCachedSettings.remove("tt_detail_optimize_monitor_config");
                }
                if (rawData.has("tt_tlog_log_check_switch_config")) {
                    String str = rawData.optString("tt_tlog_log_check_switch_config");
                    mStorage.putString("tt_tlog_log_check_switch_config", str);
                    mCachedSettings.remove("tt_tlog_log_check_switch_config");
                }
            }
            // apply is called once after both writes, and the token is recorded after it.
            mStorage.apply();
            provider.setToken("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", conf.getToken());
        }
    }

    /**
     * Maps each of the two converter classes to a new instance and returns null for any other
     * class; as a field initializer it is set before the constructor body runs.
     */
    private final InstanceCreator mInstanceCreator = new InstanceCreator() {
        @Override
        public  <T> T create(Class<T> key) {
            if (key == LogConfig.Converter.class) {
                return (T) new LogConfig.Converter();
            }
            else if (key == LogCheckConfig.Converter.class) {
                return (T) new LogCheckConfig.Converter();
            }
            return null;
        }
    };
}
