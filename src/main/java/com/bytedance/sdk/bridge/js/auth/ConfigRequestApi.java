/*
 * Declares an HTTP GET to the client auth config path whose query string comes from the caller's
 * map.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

public interface ConfigRequestApi {
    @GET(a = "/client_auth/js_sdk/config/v1/")
    com.bytedance.retrofit2.b_2<String> getConfig(@QueryMap Map<String, String> queries);
}
