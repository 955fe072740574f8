package com.bytedance.bdturing.loginverify;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Implemented by the host app so the verifier can hand off a login step; the callback must be
 * invoked on both success and failure.
 */
public interface LoginStarter {
    /**
     * launch the login function, whether it is start a new activity or the method what you need to invoke
     * @param activity activity
     * @param param login parameters
     * @param callback when login verify successfully or failed, this callback should be called
     */
    void startLogin(Activity activity, JSONObject param, LoginVerifyCallback callback);
}
