/*
 * Packs the outcome of a cloud URL-scan request into a JSON event and hands it to EventReporter
 * under the event code of the given type. The event carries the HTTP status, the error fields, the
 * request cost and the time since app start.
 */
package com.bytedance.lynx.webview.scc;

import com.bytedance.lynx.webview.internal.EventReporter;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.util.Logger2;
import com.bytedance.lynx.webview.util.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SccEventReporter {
    public static void reportCloudServiceEvent(EventType eventType, HttpResponse httpResponse, long costTime, long appStartTime) {
        String httpCode = "";
        String errorCode = "";
        String errorMsg = "";

        // A null response still produces an event: status, error code and message stay empty
        // strings, and only the timings and source carry values.
        if (null != httpResponse) {
            httpCode = httpResponse.statusCode;
            errorCode = httpResponse.errorCode;
            errorMsg = httpResponse.errorMessage;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("scc_status_code", httpCode);
            data.put("scc_error_code", errorCode);
            data.put("scc_error_msg", errorMsg);
            data.put("scc_cost_time", costTime);
            data.put("scc_app_start_time", appStartTime);
            data.put("source_context", "native");
            EventReporter.report(eventType.getEventCode(), data);
        } catch (JSONException e) {
          Logger2.d("TTSccCloudServiceUtils report cloud service error: " + e);
        }
    }
}
