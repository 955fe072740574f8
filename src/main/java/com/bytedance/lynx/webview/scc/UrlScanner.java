/*
 * Sends URL scan requests and routes their results back through the glue bridge's onUrlCheckDone.
 * checkUrl builds its own request body from app info, while sendScanRequest takes a
 * caller-supplied request description. Both answer whitelisted URLs at once with a "white" result;
 * otherwise they attach ScanCallback2, which times the request, parses the JSON reply and reports
 * to both the glue and SccEventReporter. sendHttpRequest sends without any callback, and every
 * notification is dropped while the web SDK is not initialised.
 */
package com.bytedance.lynx.webview.scc;

import android.text.TextUtils;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.glue.ISdkToGlue;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.lynx.webview.internal.AppInfoProvider;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.HttpRequestManager;
import com.bytedance.lynx.webview.util.Logger2;
import com.bytedance.lynx.webview.util.http.HttpCallbackWrapper;
import com.bytedance.lynx.webview.util.http.HttpRequest;
import com.bytedance.lynx.webview.util.http.HttpResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class UrlScanner {
    public static boolean isUrlSafe(String url) {
        return UrlSafetyChecker.getInstance().isUrlSafe(url);
    }

    /**
     * Needs both an app info provider and its AppInfo; if either is missing the request is
     * answered with the error result and nothing is sent.
     */
    public static void checkUrl(long requestId, String url) {
        AppInfoProvider appInfoProvider = TTWebContext.getAppInfoProvider();
        if (appInfoProvider == null) {
            reportError(requestId);
            return;
        }

        AppInfo appInfo = appInfoProvider.getAppInfo();
        if (appInfo == null) {
            reportError(requestId);
            return;
        }

        if (PunchCardController.isWhitelisted(url)) {
            // The whitelist answer is synthesised locally with code 0 and cost 0, and its reason
            // embeds the host app id.
            notifyUrlCheckDone2(true, 0, "white", requestId, 0L, "{\"label\": \"white\", \"reason\": \"host_whitelist_" + appInfo.getAppId() + "\"}");
            return;
        }

        String query = ScanParamsBuilder.buildScanParams(url, appInfo, "sdk");
        HttpRequest request = new HttpRequest("https://urlscan.example/scc_sdk/url_scan_v2");
        request.method = "POST";
        request.headers = new HashMap<>();
        request.headers.put("Content-Type", "application/json");
        request.timeout = 2000;
        request.body = query;

        HttpCallbackWrapper webviewOption = new HttpCallbackWrapper();
        webviewOption.setCallback(new ScanCallback2(requestId));
        HttpRequestManager.getInstance().sendRequest(request, webviewOption, true);
    }

    /**
     * Generic send driven by req: method defaults to POST and timeout to 5000 ms. Header values
     * are read with optString, and the JSON Content-Type is added only when no header object is
     * given. A missing body becomes an empty string.
     */
    public static void sendHttpRequest(String url, JSONObject req) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HttpRequest request = new HttpRequest(url);
        request.method = req.optString("method", "POST");
        request.timeout = req.optInt("timeout", 5000);

        request.headers = new HashMap<>();
        JSONObject header = req.optJSONObject("header");
        if (header == null) {
            request.headers.put("Content-Type", "application/json");
        } else {

            Iterator<String> keys = header.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                request.headers.put(key, header.optString(key, ""));
            }
        }

        JSONObject body = req.optJSONObject("body");
        request.body = body == null ? "" : body.toString();

        // No callback is passed, so the response is never observed by this class.
        HttpRequestManager.getInstance().sendRequest(request, null, true);
    }

    /**
     * Same request shape as sendHttpRequest, but the timeout defaults to 2000 ms and the result
     * reaches the glue through ScanCallback2.
     */
    public static void sendScanRequest(String url, long requestId, JSONObject req, JSONObject extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject body = req.optJSONObject("body");
        if (body != null) {
            String originUrl = body.optString("url", "");
            // The shortcut applies only when the endpoint URL contains "scan" and the body's "url"
            // is whitelisted; for example, a scan endpoint with a whitelisted page URL returns
            // "white" with no network call.
            if (url.contains("scan") && PunchCardController.isWhitelisted(originUrl)) {
                AppInfoProvider appInfoProvider = TTWebContext.getAppInfoProvider();
                AppInfo appInfo = appInfoProvider == null ? null : appInfoProvider.getAppInfo();
                if (appInfo == null) {
                    reportError(requestId);
                    return;
                }
                notifyUrlCheckDone2(true, 0, "white", requestId, 0L,
                        "{\"label\": \"white\", \"reason\": \"host_whitelist_" + appInfo.getAppId() + "\"}");
                return;
            }
        }

        HttpRequest request = new HttpRequest(url);
        request.method = req.optString("method", "POST");
        request.timeout = req.optInt("timeout", 2000);

        request.headers = new HashMap<>();
        JSONObject header = req.optJSONObject("header");
        if (header == null) {
            request.headers.put("Content-Type", "application/json");
        } else {
            Iterator<String> keys = header.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                request.headers.put(key, header.optString(key, ""));
            }
        }

        // Mutates the caller's body object in place, adding the version fields and source_context
        // "native" before it is serialised.
        addCommonFields(body, "native");
        request.body = body == null ? "" : body.toString();

        HttpCallbackWrapper webviewOption = new HttpCallbackWrapper();
        webviewOption.setCallback(new ScanCallback2(requestId));
        HttpRequestManager.getInstance().sendRequest(request, webviewOption, true);
    }

    /**
     * Any exception from put is swallowed, so the object may end up with only some of these
     * fields.
     */
    private static void addCommonFields(JSONObject obj, String source) {
        if (obj == null) {
            return;
        }
        try {
            obj.put("sdk_scc_version", TTWebContext.getSdkSccVersion());
            obj.put("app_version_code", TTWebContext.getAppVersionCode());
            obj.put("source_context", source);
        } catch (Exception ignored) {
        }
    }

    /**
     * Error results use -1 for both code and cost, with an empty result string.
     */
    private static void reportError(long requestId) {
        notifyUrlCheckDone2(false, -1, "error", requestId, -1, "");
    }

    public static class ScanParamsBuilder {
        /**
         * Fields are added in order, so an exception returns whatever was put before it. For
         * example, a non-numeric app id makes Long.parseLong throw before any field exists, and
         * "{}" is returned.
         */
        public static String buildScanParams(String url, AppInfo appInfo, String source) {
            JSONObject obj = new JSONObject();
            try {
                long aid = TTWebContext.getSccAppId();
                // Without a configured id, fall back to the host app id with a few ids remapped
                if (aid < 0) {
                    aid = Long.parseLong(appInfo.getAppId());
                    if (aid == 13) {
                        aid = 58;
                    } else if (aid == 35) {
                        aid = 59;
                    }
                }
                obj.put("aid", aid);
                obj.put("device_platform", "android");
                obj.put("did", appInfo.getDeviceId());
                obj.put("ts", System.currentTimeMillis());
                obj.put("url", url);
                addCommonFields(obj, source);
                obj.put("sign", "");
            } catch (Exception e) {
                Logger2.d("cloudservice", "generate params error");
            }
            return obj.toString();
        }
    }

    /**
     * Silently drops the result if the SDK is not initialised or the glue bridge has no SdkToGlue.
     */
    private static void notifyUrlCheckDone2(boolean isSafe, int code, String label, long requestId, long costTime, String result) {
        if (TTWebSdk.isWebSdkInit()) {
            ISdkToGlue sdkToGlue = TTWebContext.getInstance().getGlueBridge().getSdkToGlue();
            if (sdkToGlue != null)
                sdkToGlue.onUrlCheckDone(isSafe, code, label, requestId, costTime, result);
        }
    }

    /**
     * Per-request callback: the cost is the time from construction, done just before sendRequest,
     * to whichever callback fires.
     */
    private static class ScanCallback2 implements HttpResponse.Callback {

        private long startTime;
        private long endTime;

        private long requestId = -1;

        private long getCostTime() {
            return endTime - startTime;
        }

        ScanCallback2(long requestId) {
            this.requestId = requestId;
            startTime = System.currentTimeMillis();
            endTime = startTime;
        }

        @Override
        public void onSuccess(HttpResponse httpResponse) {
            endTime = System.currentTimeMillis();
            // These defaults survive when parsing stops early. For example, a body {"code":0} with
            // no "data" sets code to 0, then getJSONObject throws, leaving label "error" and an
            // empty result.
            int code = -2;
            String label = "error";
            String rId = "";

            try {
                String httpResult2 = new String(httpResponse.body);
                JSONObject resp = new JSONObject(httpResult2);
                code = resp.optInt("code", -2);
                JSONObject data = resp.getJSONObject("data");
                label = data.optString("label", "");
                // The log id is looked up in two header casings and stored in the data object, so
                // it travels inside the result string.
                String scc_logid = getHeaderValue(httpResponse, "X-Tt-Logid", "x-tt-logid");
                data.put("scc_logid", scc_logid == null ? "" : scc_logid);
                rId = data.toString();
            } catch (Exception e) {
                Logger2.d("cloudservice", "onSuccess, get response json error");
            }

            // The first argument is true here even when parsing failed; the failure shows only in
            // code, label and result.
            notifyUrlCheckDone2(true, code, label, requestId, getCostTime(), rId);
            // The last argument is the end time measured from the app start time held by
            // TTWebContext.
            SccEventReporter.reportCloudServiceEvent(EventType.SCC_CLOUD_SERVICE_SAFEBROWSING, httpResponse, getCostTime(), endTime - TTWebContext.getInstance().getAppStartTime());
        }

        @Override
        public void onFail(HttpResponse httpResponse) {
            endTime = System.currentTimeMillis();
            Logger2.d("cloudservice", "onFail");
            // Every failure is labelled "timeout". The code is 1005 unless the body parses as JSON
            // with a "code"; a null response or body throws inside the try and keeps 1005.
            int code = 1005;
            try {
                String httpResult2 = new String(httpResponse.body);
                JSONObject resp = new JSONObject(httpResult2);
                code = resp.optInt("code", 1005);
            } catch (Exception e) {
                Logger2.d("cloudservice", "onFail, get response json error");
            }
            notifyUrlCheckDone2(false, code, "timeout", requestId, getCostTime(), "");
            SccEventReporter.reportCloudServiceEvent(EventType.SCC_CLOUD_SERVICE_SAFEBROWSING, httpResponse, getCostTime(), endTime - TTWebContext.getInstance().getAppStartTime());
        }

        /**
         * Tries the primary key first and falls back to alterKey only when it yields nothing;
         * returns the first value or null.
         */
        private String getHeaderValue(HttpResponse response, String key, String alterKey) {
            if (response == null || response.headers == null || response.headers.isEmpty()) {
                return null;
            }
            List<String> values = response.headers.get(key);
            if (values == null || values.isEmpty()) {
                values = response.headers.get(alterKey);
            }

            if (values == null || values.isEmpty()) {
                return null;
            }
            return values.get(0);
        }
    }
}
