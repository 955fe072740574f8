package com.bytedance.bdturing.loginverify;

import org.json.JSONObject;

/**
 * Receives the outcome of a login handed off through LoginStarter.
 */
public interface LoginVerifyCallback {

    /**
     * reports the result of the login verify
     * @param errorCode result code
     * @param data extra data for the result
     */
    void onResult(int errorCode, JSONObject data);

    /**
     * reports that the login verify could not be completed
     */
    void onError(String msg);

}
