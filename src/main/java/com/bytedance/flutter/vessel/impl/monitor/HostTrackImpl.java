/*
 * Sends analytics events from the Vessel layer to the host AppLog library, converting each
 * optional attribute map into a JSONObject first.
 */
package com.bytedance.flutter.vessel.impl.monitor;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.a_2;

import java.util.Map;

import org.json.JSONObject;

public class HostTrackImpl implements IHostTrackService {

    @Override
    public void sendEventV3(String s, Map<String, Object> map) {
        // A null map is passed on as a null JSON argument rather than an empty object.
        JSONObject jsonObject = null;
        if (map != null) {
            jsonObject = new JSONObject(map);
        }
        AppLogNewUtils.onEventV3(s, jsonObject);
    }

    @Override
    public void sendEvent(String category, String tag, String label, long value, long ext_value, Map<String, Object> extJson) {
        // A null extJson is passed on as null; the Context for this call is read from the
        // VesselManager singleton at call time.
        JSONObject jsonObject = null;
        if (extJson != null) {
            jsonObject = new JSONObject(extJson);
        }
        // the applog library's legacy event entry (a_2), category first
        a_2.a(VesselManager.getInstance().getContext(), category, tag, label, value, ext_value, jsonObject);

    }
}
