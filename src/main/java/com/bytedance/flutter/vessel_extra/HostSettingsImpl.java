/*
 * Settings service backed by the shared SettingsClient. The constructor subscribes to settings
 * updates and forwards each snapshot as a Gson object to VesselEventCenter, and the getters read
 * the client's current JSON directly.
 */
package com.bytedance.flutter.vessel_extra;

import android.os.Build;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.bridge.event.VesselEventCenter;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.news.common.settings.api.SettingsClient;
import com.bytedance.news.common.settings.SettingsHelper;
import com.bytedance.news.common.settings.SettingsUpdateListener;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class HostSettingsImpl implements IHostSettingsService {

    public HostSettingsImpl() {
        // Below API 16 no listener is registered, so update events are never forwarded on those
        // devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        SettingsHelper.addListener(new SettingsUpdateListener() {
            @Override
            public void onSettingsUpdate(SettingsClient setting) {
                if (setting != null) {
                    // A client with no settings JSON is forwarded as an empty object rather than
                    // skipped.
                    VesselEventCenter.onSettingsUpdated((JsonObject) GsonUtils.toJsonElement(
                            setting.getSettingsJson() == null ? new JSONObject() : setting.getSettingsJson()));
                }
            }
        }, false);

    }

    @Override
    public String getAllSettings() {
        SettingsClient tmp = SettingsHelper.getSettingsClient(VesselManager.getInstance().getContext());
        JSONObject setting = tmp.getSettingsJson();
        // Absent settings are returned as the text "{}".
        return (setting != null) ? setting.toString() : "{}";
    }

    @Override
    public Object getSettings(String key, boolean needUpdate) {
        SettingsClient tmp = SettingsHelper.getSettingsClient(VesselManager.getInstance().getContext());
        JSONObject setting = tmp.getSettingsJson();
        if (setting == null || key == null) {
            return null;
        }
        Object settingObject = setting.opt(key);
        if (settingObject == null) {
            // An unknown key returns null.
            return null;
        } else {
            // Nested objects come back as JSON text; strings, numbers, booleans and arrays come
            // back as the JSON library's own values.
            if (settingObject instanceof JSONObject) {
                return ((JSONObject) settingObject).toString();
            } else {
                return setting.opt(key);
            }
        }
    }
}
