package com.ss.android.pushmanager.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's push SDK (not served): the device's ids as the app synced them (device_id,
 * install_id, oaid ...), which the push channels address the device by.
 */
public final class PushSettings {
    private static final PushSettings INSTANCE = new PushSettings();
    private final Map<String, String> deviceParams = new ConcurrentHashMap<>();

    private PushSettings() {
    }

    public static PushSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the params, a new value in place of the old (force asks the SDK to send them to its
     * server even when unchanged; that upload is not rebuilt).
     */
    public void putDeviceParams(Map<String, String> params, boolean force) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                deviceParams.put(param.getKey(), param.getValue());
            }
        }
    }

    public String getDeviceParam(String name) {
        return deviceParams.get(name);
    }

    public void fillDeviceParams(Map<String, String> out) {
        out.putAll(deviceParams);
    }
}
