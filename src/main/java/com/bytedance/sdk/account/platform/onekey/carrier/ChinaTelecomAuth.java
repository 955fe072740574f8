/*
 * Runs China Telecom one-click requests through the CtAuth SDK. The constructor initialises the
 * CtAuth singleton with the app credentials, adding a Logcat logger in debug mode. Both public
 * requests go through requestTelecom, where the event name chooses the send event, the Bundle type
 * and the reported response type. The pre-login reply arrives as a JSON string. A reply carrying a
 * number updates the ChinaTelecomSession cached for the current network type and posts a Bundle.
 * Every other outcome goes through reportLoginResult with carrier "telecom_v2".
 */
package com.bytedance.sdk.account.platform.onekey.carrier;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.bytedance.sdk.account.platform.api.AuthListener;
import com.bytedance.sdk.account.platform.onekey.AuthMessageBuilder;
import com.bytedance.sdk.account.platform.onekey.NetworkTypeHelper;
import com.bytedance.sdk.account.platform.onekey.OneKeyConfig.TelecomAuthConfig;
import com.bytedance.sdk.account.platform.onekey.OneKeyResult;
import com.bytedance.sdk.account.platform.onekey.SessionCache;

import org.json.JSONObject;

public class ChinaTelecomAuth extends CarrierAuthBase {
    /**
     * The constructor calls isDebug on it, so it must be non-null when the object is built.
     */
    private final TelecomAuthConfig telecomConfig;

    // Reuses the cached session for the current network, if there is one
    protected ChinaTelecomSession getSession() {
        int networkType = NetworkTypeHelper.getNetworkType(getContext());
        CarrierResult cached = SessionCache.TokenStore.get(networkType);
        if (cached instanceof ChinaTelecomSession) {
            return (ChinaTelecomSession) cached;
        } else {
            return new ChinaTelecomSession(networkType);
        }
    }

    public ChinaTelecomAuth(AuthHost authContextParam, TelecomAuthConfig telecomAuthConfigParam) {
        super(authContextParam);
        this.telecomConfig = telecomAuthConfigParam;
        // In debug mode SDK log lines are forwarded to Logcat; otherwise a null logger is passed.
        if (telecomAuthConfigParam.isDebug()) {
            CtAuth.getInstance().init(getContext(), telecomAuthConfigParam.appId, telecomAuthConfigParam.appKey, new TraceLogger() {
                private String tagFor(String tag) {
                    // A non-empty configured tag replaces every SDK tag; otherwise the SDK tag is
                    // kept, and a null tag becomes the text "null" through the concatenation.
                    if (TextUtils.isEmpty(telecomConfig.getLogTag())) {
                        tag = "" + tag;
                    } else {
                        tag = telecomConfig.getLogTag();
                    }

                    return tag;
                }

                @Override
                public void debug(String tag, String message) {
                    Log.d(tagFor(tag), "" + message);
                }

                @Override
                public void info(String tag, String message) {
                    Log.i(tagFor(tag), "" + message);
                }

                @Override
                public void warn(String tag, String message, Throwable throwable) {
                    // The throwable is not passed on, so only the message is logged.
                    Log.w(tagFor(tag), message);
                }
            });
        } else {
            CtAuth.getInstance().init(getContext(), telecomAuthConfigParam.appId, telecomAuthConfigParam.appKey, null);
        }
    }

    @Override
    public void requestLoginToken(int requestCode, AuthListener authListener) {
        if (!isCarrierEnabled()) {
            // Login tokens skip the mobile-network check that requestPhoneNumber makes.
            failCarrierDisabled("telecom", null, null, requestCode, "one_click_login_token_response", 2, authListener);
        } else {
            requestTelecom("one_click_login_token_response", null, null, requestCode, authListener);
        }
    }

    @Override
    public void requestPhoneNumber(String burialPointPhone, String burialPointName, int requestCode, boolean forceRequest, AuthListener authListener) {
        if (!isCarrierEnabled()) {
            failCarrierDisabled("telecom", burialPointPhone, burialPointName, requestCode, "one_click_number_request_response", 1, authListener);
            return;
        }
        boolean usable = NetworkTypeHelper.isMobileNetwork(NetworkTypeHelper.getNetworkType(getContext()));
        // The fallback default is true for China Telecom, but with no host isSwitchOn returns
        // false and the check is skipped; with the switch on and no mobile network, the request
        // fails with "-6".
        if (isSwitchOn(true) && !usable) {
            failNoMobileData("telecom", burialPointPhone, burialPointName, requestCode, authListener);
        } else {
            requestTelecom("one_click_number_request_response", burialPointPhone, burialPointName, requestCode, authListener);
        }
    }

    private void requestTelecom(final String event, final String burialPointPhone, final String burialPointName, final int requestCode, final AuthListener callback) {
        if (this.telecomConfig == null) {
            if (callback != null) {
                // The response type is 1 for the number event and 2 for any other event.
                callback.onResult(event.equals("one_click_number_request_response") ? AuthMessageBuilder.buildErrorResponse("-3", "sdk_init_error", "telecom", requestCode, 1, null) : AuthMessageBuilder.buildErrorResponse("-3", "sdk_init_error", "telecom", requestCode, 2, null));
            }
            reportEvent(event, AuthMessageBuilder.buildResultEvent(getContext(), false, "-3", "sdk_init_error", 0, (String) null, "china_telecom", burialPointPhone, burialPointName, requestCode, callback));
            return;
        }
        // Any event other than the number or validate event reports the login-token send event.
        if (event.equals("one_click_number_request_response")) {
            reportEvent("one_click_number_request_send", AuthMessageBuilder.buildSendEvent(getContext(), "china_telecom", burialPointPhone, burialPointName, requestCode, callback));
        } else if (event.equals("one_click_validate_token_response")) {
            reportEvent("one_click_validate_token_send", AuthMessageBuilder.buildSendEvent(getContext(), "china_telecom", burialPointPhone, burialPointName, requestCode, callback));
        } else {
            reportEvent("one_click_login_token_send", AuthMessageBuilder.buildSendEvent(getContext(), "china_telecom", burialPointPhone, burialPointName, requestCode, callback));
        }

        // Cast to int and used for all three CtSetting timeouts; number requests key it by
        // burialPointPhone, while login tokens pass null.
        final int timeout = (int) getTimeout(burialPointPhone);
        final long startTime = System.currentTimeMillis();
        try {
            CtSetting setting = new CtSetting(timeout, timeout, timeout);
            CtAuth.getInstance().requestPreLogin(setting, new ResultListener() {
                @Override
                public void onResult(String response) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    JSONObject json = null;
                    String reqId = "";
                    // These defaults survive when the reply is empty (the message then becomes
                    // "invalid_response") or when parsing throws, which leaves code "-1" and
                    // message "unknown".
                    String code = "-1";
                    String msg = "unknown";
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            json = new JSONObject(response);
                            // Success needs result 0 and a data object with a number; result 0
                            // without a number falls through as a failure with code "0".
                            if (json.optInt("result") == 0) {
                                // A data value that is not a JSONObject throws here and is caught
                                // below, keeping the "-1"/"unknown" defaults.
                                JSONObject data = (JSONObject) json.opt("data");
                                if (data != null && data.has("number")) {
                                    String number = data.optString("number");
                                    String accessCode = data.optString("accessCode");
                                    int expiredTime = data.optInt("expiredTime");
                                    ChinaTelecomSession cct = getSession();
                                    cct.setPhone(number);
                                    cct.setRawResult(json.toString());
                                    cct.setAccessCode(accessCode);
                                    // For example, expiredTime 600 gives an expiry of now +
                                    // 600000.
                                    cct.setExpiresAt(System.currentTimeMillis() + expiredTime * 1000L);
                                    SessionCache.TokenStore.put(cct);
                                    // The Bundle shape follows the event: number, validate, or
                                    // login for any other event.
                                    Bundle bundle = event.equals("one_click_number_request_response") ? cct.numberBundle() : event.equals("one_click_validate_token_response") ? cct.validateBundle() : cct.loginBundle();
                                    OneKeyResult<Bundle> result = new OneKeyResult<>(callback, bundle);
                                    postResult(result);
                                    ChinaTelecomAuth.this.reportEvent(event, AuthMessageBuilder.buildResultEvent(ChinaTelecomAuth.this.getContext(), true, (String) null, (String) null, elapsed, (String) null, "china_telecom", burialPointPhone, burialPointName, requestCode, callback));
                                    return;
                                }
                            }
                            code = String.valueOf(json.optInt("result"));
                            msg = json.optString("msg");
                            // reqId is passed to reportLoginResult in the securityPhone position,
                            // so it ends up in the failure event.
                            reqId = json.optString("reqId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        msg = "invalid_response";
                    }
                    // The number event reports as type 1; every other event, including validate,
                    // reports as type 2, the login-token response.
                    if ("one_click_number_request_response".equals(event)) {
                        reportLoginResult(code, msg, reqId, "telecom_v2", burialPointPhone, burialPointName, requestCode, 1, System.currentTimeMillis() - startTime, json, callback);
                    } else {
                        reportLoginResult(code, msg, reqId, "telecom_v2", burialPointPhone, burialPointName, requestCode, 2, System.currentTimeMillis() - startTime, json, callback);
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown synchronously while building CtSetting or starting
            // requestPreLogin.
            e.printStackTrace();
            if ("one_click_number_request_response".equals(event)) {
                reportLoginResult("-1", e.getMessage(), null, "telecom_v2", burialPointPhone, burialPointName, requestCode, 1, System.currentTimeMillis() - startTime, null, callback);
            } else {
                reportLoginResult("-1", e.getMessage(), null, "telecom_v2", burialPointPhone, burialPointName, requestCode, 2, System.currentTimeMillis() - startTime, null, callback);
            }
        }
    }

    @Override
    protected String getConfigKey() {
        // The key the host's fallback handler uses for this carrier's switches and timeouts.
        return "ct_config";
    }
}
