package com.bytedance.flutter.vessel.host.api;

/**
 * The host's settings, read by the settings bridge.
 */
public interface IHostSettingsService {
    String getAllSettings();

    Object getSettings(String key, boolean needUpdate);
}
