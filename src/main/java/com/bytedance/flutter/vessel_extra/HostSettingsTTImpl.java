/*
 * Settings service variant that adds the app channel under KEY_APP_CHANNEL to what it exposes.
 * Update events from the SettingsClient are forwarded with the channel added. getAllSettings reads
 * a JSON string from local SharedPreferences and adds the channel, while getSettings reads single
 * keys from the client without it.
 */
package com.bytedance.flutter.vessel_extra;

import android.os.Build;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.bridge.event.VesselEventCenter;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.news.common.settings.api.SettingsClient;
import com.bytedance.news.common.settings.SettingsHelper;
import com.bytedance.news.common.settings.SettingsUpdateListener;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class HostSettingsTTImpl implements IHostSettingsService {

    private static final String KEY_APP_CHANNEL = "app_channel_for_flutter";

    private static final String KEY_LOCAL_APP_SETTINGS_DATA = "key_local_app_settings_data";

    public HostSettingsTTImpl() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        SettingsHelper.addListener(new SettingsUpdateListener() {
            @Override
            public void onSettingsUpdate(SettingsClient setting) {
                if (setting != null) {
                    JSONObject obj = setting.getSettingsJson();
                    if (obj == null) {
                        obj = new JSONObject();
                    }
                    try {
                        // put writes into obj itself, which is why the key is removed after
                        // dispatch; if onSettingsUpdated throws, the removal is skipped and the
                        // key stays in obj.
                        obj.put(KEY_APP_CHANNEL, VesselEnvironment.getCommonAppValue("channel"));
                        VesselEventCenter.onSettingsUpdated((JsonObject) GsonUtils.toJsonElement(obj));
                        //收到setting变化事件后，立即移除掉
                        obj.remove(KEY_APP_CHANNEL);
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }

                }
            }
        }, false);

    }

    @Override
    public String getAllSettings() {
        // Reads the stored JSON text, defaulting to "" when the key has never been written.
        String result = VesselManager.getInstance().getContext()
                .getSharedPreferences("__local_settings_data.sp", 0).getString(KEY_LOCAL_APP_SETTINGS_DATA, "");
        try {
            // An empty or malformed stored string throws JSONException here and is returned
            // unchanged without the channel. For example, stored {"a":1} becomes
            // {"a":1,"app_channel_for_flutter":channel value}.
            JSONObject obj = new JSONObject(result);
            obj.put(KEY_APP_CHANNEL, VesselEnvironment.getCommonAppValue("channel"));
            result = obj.toString();
        } catch (JSONException ignore) {

        }
        return result;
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
            // Nested objects come back as JSON text and other values as stored. Unlike
            // getAllSettings, this reads the SettingsClient and never includes the channel key.
            if (settingObject instanceof JSONObject) {
                return ((JSONObject) settingObject).toString();
            } else {
                return setting.opt(key);
            }
        }
    }
}
