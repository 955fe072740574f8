/*
 * Gets a one-key token from the Unicom account SDK, either for a login-token request or for a
 * phone-number request, and answers the caller's AuthCallback. Each request first checks config
 * and carrier state, and number requests also check the network. It then hands a prebuilt "-4"
 * timeout response to postRetry, reports a send event and calls cuGetToken through requestToken.
 * The SDK listener parses the JSON reply. On success it caches the token in TokenStore under the
 * current network type and posts a Bundle; otherwise it reports failure through reportLoginResult.
 * The finished flag is shared between onTimeout and the listener, so once onTimeout has answered,
 * a late SDK reply is dropped.
 */
package com.bytedance.sdk.account.platform.onekey.carrier;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.core.AuthCallback;
import com.bytedance.sdk.account.platform.core.AuthResponse;
import com.bytedance.sdk.account.platform.onekey.AuthMessageBuilder;
import com.bytedance.sdk.account.platform.onekey.NetworkTypeHelper;
import com.bytedance.sdk.account.platform.onekey.OneKeyResult;
import com.bytedance.sdk.account.platform.onekey.TokenStore;
import com.bytedance.sdk.account.platform.onekey.config.CarrierConfig;
import com.unicom.online.account.shield.ResultListener;
import com.unicom.online.account.shield.UniAccountHelper;

import org.json.JSONObject;

/**
 * 联通一键登录处理类
 */
public class UnicomAuthHandler extends CarrierAuthBase {
    /**
     * Set by onTimeout and checked first in the SDK listener, so a reply that arrives after the
     * timeout answer is ignored; both request methods reset it to false before starting.
     */
    private boolean finished;

    /**
     * Timeout payload for phone-number requests: onTimeout unpacks it for the response to deliver
     * and for the phone number and session id used in the event report, which a bare AuthResponse,
     * as used for login-token requests, cannot carry.
     */
    private static class PendingResult {
        private String phoneNumber;
        private String sessionId;

        private AuthResponse response;
    }

    private final CarrierConfig config;

    public UnicomAuthHandler(AuthHost authHost, CarrierConfig config) {
        super(authHost);
        this.config = config;
        // The Unicom SDK singleton is initialised with the configured app id each time a handler
        // is constructed, before any request can call cuGetToken.
        UniAccountHelper.getInstance().init(getContext(), config.appId);
    }

    @Override
    protected String getConfigKey() {
        return "cu_config";
    }

    /**
     * Returns the token record cached in TokenStore for the current network type, or a fresh
     * CarrierTokenData for that type when nothing of that class is cached; the listener fills it
     * in and saves it back.
     */
    protected CarrierTokenData getHandler() {
        int network = NetworkTypeHelper.getNetworkType(getContext());
        CarrierResult result = TokenStore.sInstance.getToken(network);
        return result instanceof CarrierTokenData ? (CarrierTokenData) result
                : new CarrierTokenData(network);
    }

    /**
     * Delivers the timeout response carried in result.data and reports it. The payload is either a
     * PendingResult for a number request or a bare AuthResponse for a login token. A null result,
     * a null callback or any other payload ends the method with nothing sent, though finished is
     * still set first. A requestType of 1 selects the number-request event, and any other value
     * selects the login-token event.
     */
    @Override
    public void onTimeout(OneKeyResult<?> result) {
        finished = true;
        if (result == null || result.callback == null) {
            return;
        }
        AuthResponse response = null;
        String phoneNumber = null;
        String sessionId = null;
        if (result.data instanceof PendingResult) {
            response = ((PendingResult) result.data).response;
            phoneNumber = ((PendingResult) result.data).phoneNumber;
            sessionId = ((PendingResult) result.data).sessionId;
        } else if (result.data instanceof AuthResponse) {
            response = (AuthResponse) result.data;
        }
        if (response == null) {
            return;
        }
        result.callback.onResponse(response);
        String event = response.requestType == 1 ? "one_click_number_request_response" : "one_click_login_token_response";
        // The reported duration is the configured timeout for this phone number (null for login
        // tokens), not a measured time.
        long duration = getTimeout(phoneNumber);
        reportEvent(event, AuthMessageBuilder
                .buildResultParams(getContext(), false, response.errorCode, response.errorMsg,
                        duration, null, "china_unicom", phoneNumber,
                        sessionId, response.subId, result.callback));
    }

    /**
     * Carrier-enabled check first, then the config check. After that the timeout response goes to
     * postRetry before the send event and the SDK call, so a timeout answer is pending even if
     * cuGetToken never calls back.
     */
    @Override
    public void requestLoginToken(int subId, AuthCallback callback) {
        finished = false;
        stopped = false;
        if (!isCarrierEnabled()) {
            failCarrierDisabled("unicom", null, null, subId, "one_click_login_token_response", 2, callback);
            return;
        }
        if (stopped) {
            return;
        }
        // A null config answers "-3" sdk_init_error with zero duration instead of calling the SDK.
        if (config == null) {
            if (callback != null) {
                callback.onResponse(AuthMessageBuilder.createResponse("-3", "sdk_init_error", "unicom", subId, 2, null));
            }
            reportEvent("one_click_login_token_response", AuthMessageBuilder.buildResultParams(getContext(), false, "-3",
                    "sdk_init_error", 0L, null, "china_unicom", null, null, subId, callback));
            return;
        }
        // A null phone number is passed because the login flow has none; the same long is narrowed
        // to int for the SDK call below.
        long timeout = getTimeout((String) null);
        AuthResponse timeoutResponse = AuthMessageBuilder.createResponse("-4",
                "cu_request_time_out", "unicom", subId, 3, null);
        postRetry(timeout, new OneKeyResult<>(callback, timeoutResponse));
        reportEvent("one_click_login_token_send", AuthMessageBuilder.buildSendParams(getContext(),
                "china_unicom", null, null,
                subId, callback));
        requestToken("one_click_login_token_response", (int) timeout, null, null,
                subId, callback);
    }

    /**
     * Same flow as requestLoginToken, except that the config check comes before the
     * carrier-enabled check and a mobile-data check follows both; backTrace is the session id that
     * goes into every event report and into the PendingResult.
     */
    @Override
    public void requestPhoneNumber(String phoneNumber, String backTrace, int subId, boolean needOperateInfo, AuthCallback callback) {
        finished = false;
        stopped = false;
        if (config == null) {
            if (callback != null) {
                callback.onResponse(AuthMessageBuilder.createResponse("-3", "sdk_init_error", "unicom", subId, 1, null));
            }
            reportEvent("one_click_number_request_response", AuthMessageBuilder.buildResultParams(getContext(), false,
                    "-3", "sdk_init_error",
                    0L, null, "china_unicom", phoneNumber,
                    backTrace, subId, callback));
            return;
        }
        if (!isCarrierEnabled()) {
            failCarrierDisabled("unicom", phoneNumber, backTrace, subId, "one_click_number_request_response", 1, callback);
            return;
        }
        boolean isMobileNetwork = NetworkTypeHelper.isMobileNetwork(NetworkTypeHelper.getNetworkType(getContext()));
        // When isSwitchOn(true) holds, a device whose current network type is not mobile fails
        // here, before any timeout is posted or the SDK is called.
        if (isSwitchOn(true) && !isMobileNetwork) {
            failNoMobileData("unicom", phoneNumber, backTrace, subId, callback);
            return;
        }
        long timeout = getTimeout(phoneNumber);
        PendingResult pending = new PendingResult();
        pending.phoneNumber = phoneNumber;
        pending.sessionId = backTrace;
        pending.response = AuthMessageBuilder.createResponse("-4", "cu_request_time_out", "unicom", subId, 1, null);
        OneKeyResult<PendingResult> requestResult = new OneKeyResult<>(callback, pending);
        postRetry(timeout, requestResult);
        reportEvent("one_click_number_request_send", AuthMessageBuilder.buildSendParams(getContext(),
                "china_unicom", phoneNumber, backTrace, subId, callback));
        requestToken("one_click_number_request_response", (int) timeout, phoneNumber,
                backTrace, subId, callback);
    }

    /**
     * Calls the Unicom SDK and turns its JSON reply into a result. Both callers pass their subId
     * as requestType, and it is forwarded in the position where the other event builders take
     * subId.
     */
    private void requestToken(final String event, int timeout, final String phoneNumber, final String backTrace, final int requestType, final AuthCallback callback) {
        final long startTime = System.currentTimeMillis();
        try {
            UniAccountHelper.getInstance().cuGetToken(timeout, new ResultListener() {
                @Override
                public void onResult(String response) {
                    if (finished) {
                        return;
                    }
                    // Past this point the SDK answered before the timeout, so the pending timeout
                    // is cancelled before anything is delivered.
                    cancelPending();
                    long duration = System.currentTimeMillis() - startTime;
                    JSONObject data = null;
                    // Empty strings, not null, are what reportLoginResult receives when the reply
                    // is empty or lacks these keys.
                    String code = "";
                    String desc = "";
                    String traceId = "";
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            data = new JSONObject(response);
                            code = data.optString("resultCode");
                            desc = data.optString("resultMsg");
                            traceId = data.optString("seq");
                            JSONObject sub = data.optJSONObject("resultData");
                            // Only a resultData object containing fakeMobile counts as success. A
                            // reply without it, e.g. {"resultCode":"1","resultMsg":"x"}, keeps
                            // code "1" and desc "x" and falls through to the failure report below.
                            if (sub != null && sub.has("fakeMobile")) {
                                String fake = sub.optString("fakeMobile");
                                String spToken = sub.optString("accessCode");
                                // optLong yields 0 when exp is missing, and that 0 is stored as
                                // the expire time.
                                long tokenExpirationTime = sub.optLong("exp");
                                CarrierTokenData handler = getHandler();
                                handler.setFakeMobile(fake);
                                handler.setRawResponse(response);
                                handler.setAccessCode(spToken);
                                handler.setExpireTime(tokenExpirationTime);
                                // The token is cached before the result is posted, so a later
                                // getHandler call on the same network type finds this record.
                                TokenStore.sInstance.saveToken(handler);
                                Bundle bundle;
                                // The bundle shape follows the event name; any event other than
                                // the number and validate responses, including the login-token
                                // one, gets the login bundle.
                                if (event.equals("one_click_number_request_response")) {
                                    bundle = handler.toNumberBundle();
                                } else if (event.equals("one_click_validate_token_response")) {
                                    bundle = handler.toValidateBundle();
                                } else {
                                    bundle = handler.toLoginBundle();
                                }
                                postResult(new OneKeyResult<>(callback, bundle));
                                reportEvent(event, AuthMessageBuilder.buildResultParams(getContext(),
                                        true, null, null, duration, null,
                                        "china_unicom", phoneNumber, backTrace, requestType, callback));
                                return;
                            }
                        } catch (Exception e) {
                            // A parse error is only printed; any code, desc and data parsed before
                            // it stay set and are used in the failure report.
                            e.printStackTrace();
                        }
                    }
                    // The 1 or 2 passed after requestType marks a number request or a login-token
                    // request, matching the event name.
                    if ("one_click_number_request_response".equals(event)) {
                        reportLoginResult(code, desc, traceId, "unicom", phoneNumber,
                                backTrace, requestType, 1, duration, data, callback);
                    } else {
                        reportLoginResult(code, desc, traceId, "unicom", phoneNumber,
                                backTrace, requestType, 2, duration, data, callback);
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous failure from cuGetToken is reported as "-1". The timeout posted
            // earlier is cancelled, so it cannot answer again.
            cancelPending();
            if ("one_click_number_request_response".equals(event)) {
                reportLoginResult("-1", e.getMessage(), null, "unicom", phoneNumber,
                        backTrace, requestType, 1, System.currentTimeMillis() - startTime, null, callback);
            } else {
                reportLoginResult("-1", e.getMessage(), null, "unicom", phoneNumber,
                        backTrace, requestType, 2, System.currentTimeMillis() - startTime, null, callback);
            }
        }
    }
}
