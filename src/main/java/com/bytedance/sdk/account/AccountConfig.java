package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.ApiUrls;

/**
 * The account SDK's sign-in URLs.
 */
public class AccountConfig {
    public static String getDeviceOneLoginUrl() {
        return ApiUrls.buildUrl("/passport/device/one_login/");
    }
}
