/*
 * Builds HTTPS endpoint URLs by joining the host from the feature flags with a fixed path.
 */
package com.bytedance.sdk.account.api;

import com.ss.android.account.AccountFeatureFlags;

/**
 * 接口地址集合
 */
public class ApiUrls {

    public static String buildUrl(String path) {
        return "https://" + getHost() + path;
    }

    protected static String getHost() {
        return AccountFeatureFlags.getInstance().getHost();
    }

    public static String getLogoutUrl() {
        return buildUrl("/passport/user/logout/");
    }

    public static String getAccountInfoUrl() {
        return buildUrl("/passport/account/info/v2/");
    }
}
