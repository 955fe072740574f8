package com.bytedance.sdk.bridge.model;

import android.app.Activity;

import com.bytedance.sdk.bridge.BridgeResult2;
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate;
import com.bytedance.sdk.bridge.js.host.WebViewHost;

import org.json.JSONObject;

/**
 * One call from a page: the page's host, the JS name called, the page's callback id and the call's
 * parameters. The handler answers through {@link #callback}.
 */
public class BridgeCallContext implements IBridgeContext {
    private final WebViewHost host;
    private final String bridgeName;
    private final String callbackId;
    private final JSONObject params;
    private final String url;

    public BridgeCallContext(WebViewHost host, String bridgeName, String callbackId, JSONObject params, String url) {
        this.host = host;
        this.bridgeName = bridgeName;
        this.callbackId = callbackId;
        this.params = params;
        this.url = url;
    }

    public WebViewHost getWebViewHost() {
        return host;
    }

    @Override
    public Activity getActivity() {
        return host == null ? null : host.getActivity();
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getParams() {
        return params;
    }

    /** The URL of the page that made the call. */
    public String getUrl() {
        return url;
    }

    public void callback(BridgeResult2 result) {
        BridgeDelegate.INSTANCE.callback(this, result);
    }

    @Override
    public void callback(BridgeResult result) {
        BridgeDelegate.callback(this, BridgeDelegate.result(result.getCode(), result.getMessage(), result.getData()));
    }
}
