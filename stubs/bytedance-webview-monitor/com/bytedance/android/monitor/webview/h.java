package com.bytedance.android.monitor.webview;

import org.json.JSONObject;

/**
 * Stand-in for the maker's WebView monitor SDK (not served): the report callback a monitored
 * WebView's config takes. Reports go nowhere here.
 */
public class h {
    public void a(String tag, int type, JSONObject log, JSONObject monitorCommon) {
    }
}
