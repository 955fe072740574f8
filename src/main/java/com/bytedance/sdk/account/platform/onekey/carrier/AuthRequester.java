/*
 * Declares the two carrier requests, login token and phone number, that a one-key handler answers
 * through the given AuthCallback.
 */
package com.bytedance.sdk.account.platform.onekey.carrier;

import com.bytedance.sdk.account.platform.core.AuthCallback;

public interface AuthRequester {
    void requestLoginToken(int subId, AuthCallback callback);

    void requestPhoneNumber(String phoneNumber, String sessionId, int subId, boolean canGuideToOpen, AuthCallback callback);
}
