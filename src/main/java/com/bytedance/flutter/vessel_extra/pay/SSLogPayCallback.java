package com.bytedance.flutter.vessel_extra.pay;

import org.json.JSONObject;

/**
 * Adds a hook for uploading a named event with JSON parameters.
 */
public interface SSLogPayCallback extends SSPayCallback {
    void onLogUpload(String event, JSONObject params);
}
