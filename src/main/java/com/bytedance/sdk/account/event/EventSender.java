package com.bytedance.sdk.account.event;

import android.util.Log;

import com.bytedance.sdk.account.api.model.ApiResponse2;

import org.json.JSONObject;

/**
 * The account SDK's events (one a call): name, outcome and error, written to the log.
 */
public class EventSender {
    public static void onEvent(String event, ApiResponse2 response, JSONObject extra) {
        Log.i("AccountEvent", event + " success=" + (response != null && response.success)
                + " error=" + (response == null ? -1 : response.errorCode)
                + (extra == null ? "" : " " + extra));
    }
}
