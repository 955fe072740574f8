/*
 * Fetches the JS bridge access key from the server and stores it in BridgeAuthManager, where
 * PrivilegeAuthFilter reads it as an allowed URL prefix. requestAuth builds a JSON body from the
 * values returned by BridgeService.initBridgeLazyConfig and posts it through NewAuthRequestApi.
 * The response callback hands the body to parseAuthResponse. AuthState.clear calls requestAuth on
 * every JS auth check, so the volatile loaded and requesting flags, shared between the calling
 * thread and the callbacks, are what keep this to one request at a time and none after a key is
 * saved.
 */
package com.bytedance.sdk.bridge.js.auth;

import android.text.TextUtils;

import com.bytedance.retrofit2.v;
import com.bytedance.sdk.bridge.BridgeEnvironment;
import com.bytedance.sdk.bridge.BridgeLogger;
import com.bytedance.sdk.bridge.BridgeResult2;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.sdk.bridge.auth.privilege.BridgeAuthManager;
import com.bytedance.sdk.bridge.monitor.EventReporter;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * loaded stays true once a response's access key has been applied. requesting blocks new calls
 * while one is in flight.
 */
public class JsAuthRequester {
    private volatile boolean loaded;
    private volatile boolean requesting;

    private static final String LOG_TAG = "h";

    private static class InstanceHolder {
        private static final JsAuthRequester INSTANCE = new JsAuthRequester();
    }

    private JsAuthRequester() {
    }

    public static JsAuthRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Every exit path must reset requesting, or later calls would return early forever. loaded is
     * set only once an access key has been applied, so an empty body or a non-zero status allows a
     * retry.
     */
    public void requestAuth() {
        if (loaded) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        // Used only to time the failure report in the catch block.
        long startTimestamp = System.currentTimeMillis();
        try {
            BridgeService bridgeService = com.bytedance.news.common.service.manager.ServiceManager.getService(BridgeService.class);
            if (bridgeService != null) {
                BridgeResult2 bridgeLazyConfig = bridgeService.initBridgeLazyConfig();
                if (bridgeLazyConfig != null) {
                    BridgeAuthManager authManager = BridgeAuthManager.getInstance();
                    // With new auth disabled nothing is sent and loaded stays false, so each later
                    // call repeats the service lookup and this check.
                    if (!authManager.isEnabled()) {
                        requesting = false;
                        return;
                    }
                    NewAuthRequestApi requestApi = RetrofitUtils.b(BridgeEnvironment.Companion.getOptions().getBaseUrl(), NewAuthRequestApi.class);
                    // The lazy config fields are reused: data as the package name, code as aid,
                    // name as app_version and message as device_id. The package name is also the
                    // key parseAuthResponse reads from the reply.
                    String packageName = bridgeLazyConfig.getData();
                    JsonObject params = new JsonObject();
                    JsonObject common = new JsonObject();
                    JsonObject deployment = new JsonObject();
                    JsonArray packageVersion = new JsonArray();
                    JsonObject package_detail = new JsonObject();
                    // The body built here looks like
                    // {"common":{"aid":..,"app_version":..,"device_id":..,"os":0},"deployment":{"<package>":[{"local_version":0,"channel":"_jsb_auth"}]}}.
                    common.addProperty("aid", bridgeLazyConfig.getCode());
                    common.addProperty("app_version", bridgeLazyConfig.getName());
                    common.addProperty("device_id", bridgeLazyConfig.getMessage());
                    common.addProperty("os", 0);
                    params.add("common", common);
                    package_detail.addProperty("local_version", 0);
                    package_detail.addProperty("channel", "_jsb_auth");
                    packageVersion.add(package_detail);
                    deployment.add(packageName, packageVersion);
                    params.add("deployment", deployment);
                    com.bytedance.retrofit2.b_2<String> responseCall = requestApi.requesAuthInfo(params);
                    // The callback clears requesting on both outcomes; only onResponse can go on
                    // to set loaded.
                    responseCall.a(new com.bytedance.retrofit2.e<String>() {

                        @Override
                        public void onFailure(com.bytedance.retrofit2.b_2<String> call, Throwable throwable) {
                            requesting = false;
                            BridgeLogger.INSTANCE.info(LOG_TAG, "auth 请求异常: " + throwable.getMessage());
                        }

                        @Override
                        public void onResponse(com.bytedance.retrofit2.b_2<String> call, v<String> response) {
                            BridgeLogger.INSTANCE.info(LOG_TAG, "auth 请求成功: ");
                            requesting = false;
                            // A body that is not valid JSON throws JSONException, which is
                            // printed; loaded stays false and the next call retries.
                            String body = response.e();
                            try {
                                parseAuthResponse(body, packageName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    requesting = false;
                    BridgeLogger.INSTANCE.info(LOG_TAG, "bridgeLazyConfig == null");
                }
            } else {
                requesting = false;
                BridgeLogger.INSTANCE.info(LOG_TAG, "bridgeService == null");
            }
        } catch (Throwable e) {
            requesting = false;
            BridgeLogger.INSTANCE.info(LOG_TAG, "auth 请求异常: " + e.getMessage());
            long endTimestamp = System.currentTimeMillis();
            JSONObject metricJson = new JSONObject();
            com.bytedance.common.utility.g.a(metricJson, "auth_error_time_cost", endTimestamp - startTimestamp);

            JSONObject categoryJson = new JSONObject();
            com.bytedance.common.utility.g.a(categoryJson, "error_msg", "auth 请求异常: " + e.getMessage());
            com.bytedance.common.utility.g.a(categoryJson, "error_code", 1);
            com.bytedance.common.utility.g.a(categoryJson, "event_type", "requestAuth");
            EventReporter.INSTANCE.report(1, "requestAuth", metricJson, categoryJson);
        }
    }

    /**
     * The expected reply is {"status":0,"message":..,"data":{"packages":{"<package>":"<key>"}}}. A
     * non-zero status or missing data or packages returns without setting loaded, and a missing
     * status reads as 0 through optInt.
     */
    private void parseAuthResponse(String body, String packageName) throws JSONException {
        if (TextUtils.isEmpty(body)) {
            BridgeLogger.INSTANCE.info(LOG_TAG, "auth 请求成功，但是内容为空");
            return;
        }
        JSONObject json = new JSONObject(body);
        String message = json.optString("message");
        int status = json.optInt("status");
        if (status != 0) {
            BridgeLogger.INSTANCE.info(LOG_TAG, "auth 请求成功，但是返回结果不 success，message = " + message + " status = " + status);
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            BridgeLogger.INSTANCE.info(LOG_TAG, "auth 请求成功，但是 data 为空");
            return;
        }
        JSONObject packages = data.optJSONObject("packages");
        if (packages == null) {
            BridgeLogger.INSTANCE.info(LOG_TAG, "auth 请求成功，但是 packages 为空");
            return;
        }
        // The key is saved and loaded is set even when packages lacks this package name.
        String accessKey = packages.optString(packageName);
        BridgeAuthManager authManager = BridgeAuthManager.getInstance();
        // The key is saved first, then applied, and after loaded is set this singleton sends no
        // further request.
        authManager.saveAccessKey(accessKey);
        authManager.updateAccessKey(accessKey);
        loaded = true;
    }
}
