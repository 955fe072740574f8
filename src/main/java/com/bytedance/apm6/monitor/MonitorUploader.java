package com.bytedance.apm6.monitor;

import com.bytedance.crash.config.UrlConfig;
import com.bytedance.crash.upload.CrashUploader;

import org.json.JSONObject;

/**
 * Stand-in for part of the maker's APM SDK, which is not served: sends each monitor event to the collector, the app's server replacement named by the setting
 * ep.server.url (see the crash SDK's UrlConfig); an event the server does not take is dropped.
 */
public class MonitorUploader implements MonitorableHandler {
    @Override
    public void handle(Monitorable event) {
        JSONObject json = event.toJson();
        if (json != null) {
            CrashUploader.upload(UrlConfig.getServerUrl() + "/monitor/collect/batch", json.toString());
        }
    }
}
