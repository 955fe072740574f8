package com.bytedance.bdturing;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Stand-in for the maker's captcha SDK's verification core (a sign-in service, not rebuilt): it
 * keeps the app's config; no captcha can be shown here, so every verification ends as not passed.
 */
public final class VerifyManager {
    /** The error of a verification that could not be shown. */
    public static final int ERROR_NO_CAPTCHA = 996;

    private static final VerifyManager INSTANCE = new VerifyManager();

    private volatile BdTuringConfig config;

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    public void init(BdTuringConfig config) {
        this.config = config;
    }

    public BdTuringConfig getConfig() {
        return config;
    }

    public void verify(Activity activity, Object params, ResultCallback callback) {
        if (callback != null) {
            callback.handleError(ERROR_NO_CAPTCHA, new JSONObject());
        }
    }
}
