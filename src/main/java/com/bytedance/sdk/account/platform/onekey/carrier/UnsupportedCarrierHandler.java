/*
 * Answers any non-null callback at once with error "-2" "not support operator" and reports the
 * matching response event with zero duration, for both login-token and phone-number requests; no
 * carrier SDK is called.
 */
package com.bytedance.sdk.account.platform.onekey.carrier;

import com.bytedance.sdk.account.platform.core.AuthCallback;
import com.bytedance.sdk.account.platform.core.AuthResponse;
import com.bytedance.sdk.account.platform.onekey.AuthMessageBuilder;

/**
 * 不支持的运行商
 */
public class UnsupportedCarrierHandler extends CarrierAuthBase {
    public UnsupportedCarrierHandler(AuthHost authHost) {
        super(authHost);
    }

    /**
     * The name set here is copied into every response and event; until it is called, both carry a
     * null carrier.
     */
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    @Override
    protected String getConfigKey() {
        return null;
    }

    private String carrier;

    @Override
    public void requestLoginToken(int subId, AuthCallback callback) {
        // The login response sets no subId, unlike the number response, though subId still reaches
        // the event report.
        if (callback != null) {
            AuthResponse response = new AuthResponse();
            response.carrier = carrier;
            response.requestType = 2;
            response.errorCode = "-2";
            response.errorMsg = "not support operator";
            callback.onResponse(response);
        }
        // Empty strings, not null, stand for the phone number and session id in the login event.
        sendFailure("one_click_login_token_response", "", "", subId, callback);
    }

    private void sendFailure(String event, String phoneNumber, String sessionId, int subId, AuthCallback callback) {
        reportEvent(event, AuthMessageBuilder.buildResultParams(getContext(), false,
                "-2", "not support operator",
                0L, null, carrier, phoneNumber, sessionId, subId, callback));
    }

    @Override
    public void requestPhoneNumber(String phoneNumber, String sessionId, int subId, boolean canGuideToOpen, AuthCallback callback) {
        if (callback != null) {
            AuthResponse response = new AuthResponse();
            response.carrier = carrier;
            response.subId = subId;
            response.requestType = 1;
            response.errorCode = "-2";
            response.errorMsg = "not support operator";
            callback.onResponse(response);
        }
        sendFailure("one_click_number_request_response", phoneNumber, sessionId, subId, callback);
    }
}
