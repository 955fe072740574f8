package com.bytedance.bdturing.twiceverify;

import android.app.Activity;

import java.util.HashMap;

/**
 * Stand-in for the maker's captcha SDK (a sign-in service, not rebuilt): what the app does for a
 * second verification (a code sent to the user, its page and host, a loading indicator).
 */
public interface TwiceVerifyHandler {
    /** The outcome of sending or checking a code. */
    interface Callback {
        void onSuccess();

        void onFail(int code, String message);
    }

    void sendCode(HashMap<String, String> callParams, Callback callback);

    void verifyCode(HashMap<String, String> callParams, Callback callback);

    String getVerifyUrl();

    String getHost();

    void showLoading(Activity activity, String message);

    void dismissLoading();
}
