/*
 * Declares the account state store: the login flag, token, user identity fields, expiry time and
 * device id, plus dispatch of events to the listeners added here.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.user.AccountInfo;

public interface AccountManager {

    void dispatchEvent(AccountEvent event);

    void addEventListener(AccountEventListener eventListener);

    boolean isLoggedIn();

    void setLoggedIn(boolean hasLoggedIn);

    String getToken();

    void setToken(String token);

    void setUserId(String userId);

    String getUserName();

    String getPhone();

    String getEmail();

    String getAvatarUrl();

    long getExpireTime();

    String getDeviceId();

    AccountInfo getUserInfo();
}
