/*
 * Answers the Cronet layer's dependency queries from static state: the NetworkSettings captured by
 * install, the app-log parameters taken from them, and identifiers fetched on each call from the
 * app-log service locator. Most getters fall back to an empty string, null or the superclass value
 * when these sources are absent. install must run before initialize, which hands the created
 * instance to the settings' network monitor filter and records acceptance so that later calls
 * return early. Because the fields are static, a later install replaces the config seen by every
 * instance.
 */
package com.ss.android.socialbase.basenetwork.ttnet.adapter;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.ep.i_applog.AppLogServiceLocator;
import com.bytedance.ep.i_applog.IAppLogService;
import com.bytedance.ep.i_applog.config.AppLogParams;
import com.bytedance.ttnet.b.a_2;
import com.ss.android.socialbase.basenetwork.connection.FeatureFilter;
import com.ss.android.socialbase.basenetwork.config.NetworkSettings;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Cronet的依赖对象.
 *
 */
public class CronetDependAdapter extends a_2 {

    /**
     * Static but written by the constructor, so the most recently built adapter defines it.
     */
    private static NetworkSettings config;

    private static AppLogParams appLogConfig;

    /**
     * Becomes true only when the monitor filter accepts. A missing or rejecting filter leaves it
     * false, so a later initialize tries again.
     */
    private static boolean initialized = false;

    private static CronetDependAdapter instance;

    @Override
    public boolean needCustomLoadLibrary() {
        // Requests custom library loading whenever settings are present. Loading is then routed
        // through doLoadLibrary to the settings.
        return config != null;
    }

    @Override
    public String getAbClient() {
        return appLogConfig != null ? appLogConfig.getAbClient() : "";
    }

    @Override
    public String getAbFeature() {
        return appLogConfig != null ? appLogConfig.getAbFeature() : "";
    }

    @Override
    public String getAbFlag() {
        // Numeric values are turned into strings with String.valueOf, for example 3 becomes "3".
        // The version-code getters below do the same.
        return appLogConfig != null ? String.valueOf(appLogConfig.getAbFlag()) : "";
    }

    @Override
    public String getAbVersion() {
        return appLogConfig != null ? appLogConfig.getAbVersion() : "";
    }

    @Override
    public String getAppName() {
        return appLogConfig != null ? appLogConfig.getInternalAppName() : "";
    }

    @Override
    public String getChannel() {
        return appLogConfig != null ? appLogConfig.getChannel() : "";
    }

    @Override
    public String getGetDomainDefaultJSON() {
        return config != null ? config.getDefaultConfigJson() : super.getGetDomainDefaultJSON();
    }

    @Override
    public String getIId() {
        IAppLogService iAppLogService = AppLogServiceLocator.getService();
        // Returns null when no service is registered. getOpenUdid and getUUID return "" in the
        // same case.
        return iAppLogService != null ? iAppLogService.getInstallId() : null;
    }

    @Override
    public String getManifestVersionCode() {
        return appLogConfig != null ? String.valueOf(appLogConfig.getSsVersionCode()) : "";
    }

    @Override
    public ArrayList<byte[]> getOpaqueData() {
        return config != null ? config.getCertBytes() : super.getOpaqueData();
    }

    @Override
    public String getOpenUdid() {
        IAppLogService iAppLogService = AppLogServiceLocator.getService();
        return iAppLogService != null ? iAppLogService.getOpenUDID() : "";
    }

    @Override
    public String getUUID() {
        IAppLogService iAppLogService = AppLogServiceLocator.getService();
        return iAppLogService != null ? iAppLogService.getUDID() : "";
    }

    @Override
    public String getUpdateVersionCode() {
        return appLogConfig != null ? String.valueOf(appLogConfig.getUpdateVersionCode()) : "";
    }

    @Override
    public String getUserId() {
        IAppLogService iAppLogService = AppLogServiceLocator.getService();
        return iAppLogService != null ? iAppLogService.getUserId() : null;
    }

    @Override
    public String getVersionCode() {
        return appLogConfig != null ? String.valueOf(appLogConfig.getAppVersionCode()) : "";
    }

    @Override
    public String getVersionName() {
        return appLogConfig != null ? appLogConfig.getVersionName() : "";
    }

    public static void initialize() {
        if (initialized) {
            return;
        }
        FeatureFilter filter = config.getNetworkMonitor();
        if (filter != null) {
            // A null filter leaves initialized false without calling anything.
            initialized = filter.accept(instance);
        }
    }

    @Override
    public String getAppId() {
        long aid = appLogConfig != null ? appLogConfig.getAppId() : 0L;
        // A non-positive id, including the 0 used when the parameters are absent, is reported as
        // null. For example, 0 gives null and 42 gives "42".
        return aid > 0 ? String.valueOf(aid) : null;
    }

    @Override
    public String getBypassBOEJSON() {
        if (!TextUtils.isEmpty(config.getBypassBoeJson())) {
            return config.getBypassBoeJson();
        }
        return super.getBypassBOEJSON();
    }

    @Override
    public boolean loggerDebug() {
        // Debug logging is on when Logger is in debug mode or when the channel is exactly
        // "local_test".
        return Logger.debug() || appLogConfig != null && "local_test".equals(appLogConfig.getChannel());
    }

    @Override
    public String getDeviceId() {
        IAppLogService iAppLogService = AppLogServiceLocator.getService();
        String did = iAppLogService != null ? iAppLogService.getDeviceId() : null;
        Logger.d("CronetDependAdapter", "did = " + did);
        // An empty device id is normalized to null.
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        return did;
    }

    public static void install(NetworkSettings init) {
        // Replaces the static instance. Through the constructor it also replaces the static
        // config.
        instance = new CronetDependAdapter(init);
    }

    @Override
    public void doLoadLibrary(String libraryName) {
        if (config != null) {
            config.loadLibrary(libraryName);
        }
    }

    private CronetDependAdapter(NetworkSettings init) {
        config = init;
        if (init != null) {
            // When init is null, appLogConfig keeps whatever value an earlier install left.
            appLogConfig = init.getAppLogContext();
        }
    }

    @Override
    public void sendAppMonitorEvent(String json, String logType) {
        try {
            if (Logger.debug()) {
                Logger.d("CronetDependAdapter", "Get monitor json = " + json + " logType = " + logType);
            }
            if (config != null) {
                // A JSON parse failure or a callback exception is caught and printed, and the
                // event is dropped.
                config.onMobEvent(logType, new JSONObject(json));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
