package com.bytedance.sdk.account.request;

import org.json.JSONObject;

/**
 * One finished request: what was sent and the server's answer (null when none came).
 */
public class RequestContext {
    public final ApiRequest<?> request;
    public final JSONObject response;

    public RequestContext(ApiRequest<?> request, JSONObject response) {
        this.request = request;
        this.response = response;
    }
}
