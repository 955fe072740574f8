package com.bytedance.ep.i_supplayer;

import org.json.JSONObject;

/** Result of a play token request: code 0 with data holding "token" on success. */
public interface PlayAuthTokenCallback {
    void onResult(JSONObject data, int code, String apiInfo);
}
