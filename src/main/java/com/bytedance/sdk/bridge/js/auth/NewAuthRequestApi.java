/*
 * Declares the JSON POST that JsAuthRequester sends to the package path with its app and
 * deployment body, getting the reply back as a string.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.google.gson.JsonObject;

public interface NewAuthRequestApi {
    @Headers(a = {"Content-Type:application/json"})
    @POST(a = "/src/server/v2/package")
    com.bytedance.retrofit2.b_2<String> requesAuthInfo(@Body JsonObject jsonObject);
}
