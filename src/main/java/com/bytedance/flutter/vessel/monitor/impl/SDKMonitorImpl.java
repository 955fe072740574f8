/*
 * Sets up a monitor client for one app id and forwards events to it. The constructor does all the
 * setup. It builds a JSON header of device and version fields from the host's common app info and
 * registers empty in-house and regular aid lists under the app id. It then initializes the monitor
 * with the application context, that header and a provider of per-call parameters, and looks up
 * the instance that monitorEvent uses. Events are dropped without error if that lookup gave null.
 */
package com.bytedance.flutter.vessel.monitor.impl;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.monitor.IMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKMonitorImpl implements IMonitor {

    private String mAppId;
    private SDKMonitor mSdkMonitor;

    public SDKMonitorImpl(String appId) {
        mAppId = appId;
        initSdkMonitor();
    }

    private void initSdkMonitor() {

        Map<String, String> commonAppInfo = VesselEnvironment.getCommonAppInfo();

        JSONObject commonJsonObject = new JSONObject();

        // A missing map entry comes back as null, and JSONObject.put with a null value removes the
        // key, so that field is left out of the header instead of failing.
        try {
            commonJsonObject.put("device_id", commonAppInfo.get("deviceId"));
            commonJsonObject.put("host_aid", commonAppInfo.get("appId"));
            commonJsonObject.put("app_version", commonAppInfo.get("appVersion"));
            commonJsonObject.put("sdk_version", VesselEnvironment.getSdkVersion());
            commonJsonObject.put("channel", commonAppInfo.get("channel"));
            commonJsonObject.put("update_version_code", commonAppInfo.get("updateVersionCode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<String> aidInhouse = new ArrayList<>();
        boolean isOversea = VesselEnvironment.IS_OVERSEA;

        SDKMonitorUtils.setInhouseAidList(mAppId, aidInhouse);

        ArrayList<String> aid = new ArrayList<>();
        boolean isOversea2 = VesselEnvironment.IS_OVERSEA;

        SDKMonitorUtils.setAidList(mAppId, aid);

        SDKMonitorUtils.initMonitor(VesselManager.getInstance().getContext().getApplicationContext(), mAppId, commonJsonObject, new SDKMonitor.CommonParamsProvider() {
            @Override
            public Map<String, String> getCommonParams() {
                // A new map is built on every call and IS_OVERSEA is read at that moment, so the
                // flag appears only while it is true and the map is otherwise empty.
                Map<String, String> commonParams = new HashMap<>();
                boolean isOversea = VesselEnvironment.IS_OVERSEA;
                if (isOversea) {
                    commonParams.put("oversea", "1");
                }

                return commonParams;
            }

            @Override
            public String getSessionId() {
                return null;
            }
        });

        mSdkMonitor = SDKMonitorUtils.getInstance(mAppId);
    }

    @Override
    public void monitorEvent(String s, JSONObject jsonCategory, JSONObject jsonMetric, JSONObject jsonExtra) {

        // This is null when getInstance found nothing for mAppId during construction, and the
        // event is then discarded.
        if (mSdkMonitor == null) {
            return;
        }

        mSdkMonitor.monitorEvent(s, jsonCategory, jsonMetric, jsonExtra);
    }
}
