package com.bytedance.bdturing.jsb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's captcha SDK (not served): builds a JS bridge message for the verify
 * page as its JSON text.
 */
public final class JsbMessageBuilder {
    public static String build(int code, String callbackId, String type, JSONObject data, String event) {
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", type);
            message.put("__callback_id", callbackId);
            message.put("__event_id", event);
            message.put("__params", data);
            message.put("code", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return message.toString();
    }
}
