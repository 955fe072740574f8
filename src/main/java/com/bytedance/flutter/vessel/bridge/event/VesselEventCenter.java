package com.bytedance.flutter.vessel.bridge.event;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.google.gson.JsonObject;

/**
 * The vessel's events to the Flutter pages.
 */
public final class VesselEventCenter {
    public static final String EVENT_SETTINGS_UPDATED = "onSettingsUpdated";

    private VesselEventCenter() {
    }

    /** Sends the updated settings to every Flutter page. */
    public static void onSettingsUpdated(JsonObject settings) {
        VesselBridgeManager.postEventToFlutter(null, EVENT_SETTINGS_UPDATED, settings);
    }
}
