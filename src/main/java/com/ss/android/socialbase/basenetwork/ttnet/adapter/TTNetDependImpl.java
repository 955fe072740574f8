/*
 * Adapts a NetworkSettings instance to the network library's TTNetDepend interface. Most methods
 * forward to the settings object and, when it is null, answer with a fixed fallback instead of
 * throwing: null, 1, an empty string or a built-in host map. The app-log parameters are read once
 * in the constructor and later serve getContext. getAppId and reportEvent bypass the settings and
 * go straight to the app-log classes.
 */
package com.ss.android.socialbase.basenetwork.ttnet.adapter;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.ep.i_applog.AppLogServiceLocator;
import com.bytedance.ep.i_applog.IAppLogService;
import com.bytedance.ep.i_applog.config.AppLogParams;
import com.bytedance.ttnet.TTNetDepend;
import com.ss.android.common.applog.AppLog;
import com.ss.android.socialbase.basenetwork.config.NetworkSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TTNetDependImpl implements TTNetDepend {

    private final static String TAG = "e";
    /**
     * May be null; every method that reads it checks for null first.
     */
    private NetworkSettings networkConfig;
    /**
     * Captured once at construction, so later changes to getAppLogContext are not seen. It stays
     * null when networkConfig is null or returns null.
     */
    private AppLogParams appLog;

    public TTNetDependImpl(NetworkSettings networkConfig) {
        this.networkConfig = networkConfig;
        if (null != networkConfig) {
            this.appLog = networkConfig.getAppLogContext();
        }
    }

    /**
     * Read from the global AppLog, not from the settings, so it works even without a settings
     * object.
     */
    @Override
    public int getAppId() {
        return AppLog.getAppId();
    }

    @Override
    public String[] getUrls() {
        if (null != networkConfig) {
            return networkConfig.getUrls();
        }
        return null;
    }

    @Override
    public String getDomain() {
        if (null != networkConfig) {
            return networkConfig.getDomain();
        }
        return null;
    }

    @Override
    public String getImageDomain() {
        if (null != networkConfig) {
            return networkConfig.getImageDomain();
        }
        return null;
    }

    @Override
    public String getChannel() {
        if (null != networkConfig) {
            return networkConfig.getChannel();
        }
        return null;
    }

    @Override
    public Context getContext() {
        if (appLog != null) {
            return appLog.getContext();
        }
        return null;
    }

    @Override
    public boolean isCronetPluginInstalled() {
        // A missing settings object counts as the plugin not being installed. The answer is logged
        // either way.
        boolean result = null != networkConfig ? networkConfig.isCronetInstalled() : false;
        Logger.d(TAG, "isCronetPluginInstalled:" + result);
        return result;
    }

    /**
     * Without settings this returns a fresh map with the same three entries as
     * NetworkSettings.getHostMap, so host lookups still get values.
     */
    @Override
    public Map<String, String> getHostMap() {
        if (null != networkConfig) {
            return networkConfig.getHostMap();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("httpdns", "dig.httpdns.example");
            map.put("netlog", "crash.netlog.example");
            map.put("boe", ".test-gateway.example");
            return map;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ArrayList<String> getExtraHosts() {
        return null;
    }

    @Override
    public void setUserKey(String key) {
        if (null != networkConfig) {
            networkConfig.setUserKey(key);
        }
    }

    @Override
    public void updateConfig(Context context, Map<String, ?> map) {
        if (null != networkConfig) {
            networkConfig.updateConfig(context, map);
        }
    }

    /**
     * Forwards the new app config to the settings as a mob event named api_all; the context
     * argument is not used.
     */
    @Override
    public void onAppConfigUpdated(Context context, JSONObject config) {
        Logger.d(TAG, "onAppConfigUpdated called.");
        if (null != networkConfig) {
            networkConfig.onMobEvent("api_all", config);
        }
    }

    @Override
    public void onMobEvent(String key, JSONObject object) {
        if (null != networkConfig) {
            networkConfig.onMobEvent(key, object);
        }
        Logger.d(TAG, "mobOnEvent called.");
    }

    /**
     * With no settings the fallback is 1, not defaultValue: a caller passing 0 as the default
     * still gets 1.
     */
    @Override
    public int getIntConfig(Context context, String key, int defaultValue) {
        if (null != networkConfig) {
            return networkConfig.getIntConfig(context, key, defaultValue);
        }
        return 1;
    }

    /**
     * With no settings this returns an empty string, not defaultValue: a caller passing null as
     * the default gets an empty string.
     */
    @Override
    public String getStringConfig(Context context, String key, String defaultValue) {
        if (null != networkConfig) {
            return networkConfig.getStringConfig(context, key, defaultValue);
        }
        return "";
    }

    /**
     * Goes straight to the app-log service rather than through the settings. Nothing is sent if
     * context or the service is null. A null object selects the short onEvent overload; otherwise
     * the longer one is used with both numeric arguments set to 0. The debug line is written in
     * every case.
     */
    @Override
    public void reportEvent(Context context, String label, String key, JSONObject object) {
        IAppLogService logService = AppLogServiceLocator.getService();
        if (context != null && logService != null) {
            if (object == null) {
                logService.onEvent(context, label, key);
            } else {
                logService.onEvent(context, label, key, 0L, 0L, object);
            }
        }

        Logger.d(TAG, "mobOnEvent called.");
    }

    @Override
    public void release() {
    }
}
