/*
 * Builds JSON payloads for plugin monitoring and sends each of them through the configured
 * ArtReporter under the type "flutter_plugin_monitor". reportPluginVersions sends the installed
 * plugins' names and versions and records when it did so. reportEvent sends one status event whose
 * extra fields depend on the status range. The shorter overloads pass -1 and null for the values
 * they omit.
 */
package com.bytedance.flutter.dynamicart.c;

import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.util.ThrowableFormatter;
import com.bytedance.flutter.dynamicart.manage.PluginInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginMonitor {

    /**
     * Set only by reportPluginVersions; it stays 0 until that first runs and is read back into
     * status-21000 events.
     */
    private long lastReportTime;
    long getLastReportTime(){
        return lastReportTime;
    }

    private PluginMonitor() {
        lastReportTime = 0;
    }

    private static volatile PluginMonitor instance;

    public static PluginMonitor getInstance() {
        if (instance == null) {
            synchronized (PluginMonitor.class) {
                if (instance == null) {
                    instance = new PluginMonitor();
                }
            }
        }
        return instance;
    }

    public void reportPluginVersions() {
        JSONArray plugins = new JSONArray();
        // Each PluginInfo becomes one object; on a JSONException, the error is printed and the
        // partly filled object is still added.
        for (PluginInfo info : DynamicArt.getPackages()) {
            JSONObject plugin = new JSONObject();
            try {
                plugin.putOpt("plugin_name", info.getPluginName());
                plugin.putOpt("version_code", info.getPluginVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            plugins.put(plugin);
        }
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject header = new JSONObject();
        try {
            header.putOpt("timestamp", currentTimeMillis);
            header.putOpt("plugins", plugins);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The time is recorded before sending, so it is kept even if the reporter throws.
        lastReportTime = currentTimeMillis;
        DynamicArt.getConfig().getExternalReporter().report("flutter_plugin_monitor", header);
    }

    /**
     * 上报事件
     */
    public void reportEventWithTime(final int status, final String pluginName, final int pluginVersion, final long createTime) {
        reportEvent(status, pluginName, pluginVersion, -1, -1, null, createTime);
    }

    /**
     * 上报事件
     */
    public void reportEventWithDurationAndTime(final int status, final String pluginName, final int pluginVersion, final long duration, long createTime) {
        reportEvent(status, pluginName, pluginVersion, duration, -1, null, createTime);
    }

    /**
     * 上报事件
     */
    public void reportEventWithError(final int status, final String pluginName, final int pluginVersion, Throwable exception, long curTime) {
        reportEvent(status, pluginName, pluginVersion, -1, -1, exception, curTime);
    }

    /**
     * 上报事件
     */
    public void reportEvent(final int status,
                            final String pluginName,
                            final int pluginVersion,
                            final long duration,
                            final int networkType,
                            final Throwable exception,
                            final long createTime) {
        JSONObject log = new JSONObject();

        try {
            log.putOpt("timestamp", createTime);
            // putOpt skips null values, so a null plugin name leaves the key out.
            log.putOpt("plugin_name", pluginName);
            log.putOpt("version_code", pluginVersion);
            // Extra fields follow the status: 11000 and 21000 add duration, and 21000 also adds
            // the last version-report time; 11000 to 12998 add net_type; 12000 to 12998 and 22000
            // to 22998 add the formatted throwable. For example, 12001 gets net_type and throwable
            // but no duration.
            log.putOpt("status", status);
            //成功添加时间，加载上次上报时间
            if (status == 11000 || status == 21000) {
                log.putOpt("duration", duration);
                if(status == 21000) {
                    log.put("last_report_list_time", getInstance().getLastReportTime());
                }
            }
            if (status >= 11000 && status < 12999) {
                log.putOpt("net_type", networkType);
            }
            if ((status >= 12000 && status < 12999)
                    || (status >= 22000 && status < 22999)) {
                log.putOpt("throwable", ThrowableFormatter.format(exception));
            }
        } catch (JSONException e) {
            // A JSONException only stops later fields from being added; the partly built log is
            // still reported.
            e.printStackTrace();
        }
        DynamicArt.getConfig().getExternalReporter().report("flutter_plugin_monitor", log);
    }
}
