/*
 * Runs number and login-token requests through the China Mobile SSO SDK (AuthnHelper). Each
 * request checks the carrier switch, the config and a mobile-data/permission gate, then reports a
 * send event, sets the SDK timeout and calls the SDK. The SDK answers through a TokenListener. A
 * good reply becomes a Bundle delivered by postResult, and any other reply goes through
 * reportLoginResult. A good reply also updates the ChinaMobileSession for the current network type
 * and stores it in SessionCache.TokenStore, so a later request on the same network reuses that
 * session object.
 */
package com.bytedance.sdk.account.platform.onekey.carrier;

import android.os.Bundle;

import com.bytedance.sdk.account.platform.api.AuthListener;
import com.bytedance.sdk.account.platform.onekey.AuthMessageBuilder;
import com.bytedance.sdk.account.platform.onekey.NetworkTypeHelper;
import com.bytedance.sdk.account.platform.onekey.OneKeyConfig.MobileAuthConfig;
import com.bytedance.sdk.account.platform.onekey.OneKeyResult;
import com.bytedance.sdk.account.platform.onekey.PermissionUtil;
import com.bytedance.sdk.account.platform.onekey.SessionCache;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class ChinaMobileAuth extends CarrierAuthBase {
    /**
     * Shared SDK instance; the constructor calls authContextParam.getContext() directly, so unlike
     * the base class this class needs a non-null host.
     */
    private final AuthnHelper authHelper;
    /**
     * When null, both requests answer "-3"/"sdk_init_error" without calling the SDK.
     */
    private final MobileAuthConfig carrierConfig;

    // Reuses the cached session for the current network, if there is one
    protected ChinaMobileSession getSession() {
        int networkType = NetworkTypeHelper.getNetworkType(getContext());
        CarrierResult cached = SessionCache.TokenStore.get(networkType);
        if (cached instanceof ChinaMobileSession) {
            return (ChinaMobileSession) cached;
        } else {
            return new ChinaMobileSession(networkType);
        }
    }

    public ChinaMobileAuth(AuthHost authContextParam, MobileAuthConfig mobileAuthConfigParam) {
        super(authContextParam);
        this.carrierConfig = mobileAuthConfigParam;
        this.authHelper = AuthnHelper.getInstance(authContextParam.getContext());
    }

    @Override
    public void requestLoginToken(final int requestCode, final AuthListener callback) {
        // For login tokens the carrier switch is checked before the config, while
        // requestPhoneNumber checks the config first.
        if (!isCarrierEnabled()) {
            failCarrierDisabled("mobile", null, null, requestCode, "one_click_login_token_response", 2, callback);
        } else if (!isMobileDataOn() || PermissionUtil.hasPermission(getContext(), "android.permission.READ_PHONE_STATE")) {
            // The config check sits inside the gate, so a missing permission is reported as "-7"
            // before a missing config can give "-3".
            if (this.carrierConfig == null) {
                if (callback != null) {
                    callback.onResult(AuthMessageBuilder.buildErrorResponse("-3", "sdk_init_error", "mobile", requestCode, 2, null));
                }
                // The event names the carrier "china_mobile" while the listener response uses
                // "mobile".
                reportEvent("one_click_login_token_response", AuthMessageBuilder.buildResultEvent(getContext(), false, "-3", "sdk_init_error", 0, (String) null, "china_mobile", (String) null, (String) null, requestCode, callback));
                return;
            }
            reportEvent("one_click_login_token_send", AuthMessageBuilder.buildSendEvent(getContext(), "china_mobile", (String) null, (String) null, requestCode, callback));
            // Taken before the SDK call, so the elapsed time covers the whole round trip.
            final long startTime = System.currentTimeMillis();
            try {
                // Login tokens look up the timeout with a null key, whereas number requests use
                // burialPointPhone.
                this.authHelper.setOverTime(getTimeout((String) null));
                this.authHelper.loginAuth(this.carrierConfig.appId, this.carrierConfig.appKey, new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject response) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        String code;
                        String msg;
                        if (response != null) {
                            // 103000 is the result code of a successful request
                            if ("103000".equals(response.optString("resultCode"))) {
                                // A "103000" reply without a token is treated as a failure
                                // carrying the reply's result code and "invalid_response".
                                if (response.has("token")) {
                                    String securityPhone = response.optString("securityphone");
                                    String token = response.optString("token");
                                    String authType = response.optString("authType");
                                    String openId = response.optString("openId");
                                    String authTypeDes = response.optString("authTypeDes");
                                    int scripExpiresIn = response.optInt("scripExpiresIn");
                                    int tokenExpiresIn = response.optInt("tokenExpiresIn");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("security_phone", securityPhone);
                                    bundle.putString("access_token", token);
                                    bundle.putString("net_type", "mobile");
                                    bundle.putString("carrier_from", "mobile");
                                    bundle.putString("openId", openId);
                                    bundle.putString("authType", authType);
                                    bundle.putString("authTypeDes", authTypeDes);
                                    bundle.putString("scripExpiresIn", String.valueOf(scripExpiresIn));
                                    bundle.putString("expires_in", String.valueOf(tokenExpiresIn));
                                    // optInt gives 0 for a missing field; for example,
                                    // tokenExpiresIn 120 at time T gives expires_in "120" and
                                    // expires_time T + 120000.
                                    bundle.putString("expires_time", String.valueOf(System.currentTimeMillis() + tokenExpiresIn * 1000L));
                                    bundle.putString("raw_result", response.toString());
                                    bundle.putString("carrier_app_id", carrierConfig.appId);
                                    ChinaMobileSession ccm = getSession();
                                    ccm.setPhone(securityPhone);
                                    // The session expiry uses scripExpiresIn, not tokenExpiresIn;
                                    // for example, 3600 gives now + 3600000.
                                    ccm.setExpiresAt(System.currentTimeMillis() + scripExpiresIn * 1000L);
                                    SessionCache.TokenStore.put(ccm);
                                    OneKeyResult<Bundle> result = new OneKeyResult<>(callback, bundle);
                                    // Delivery goes through the Handler, so it is skipped if
                                    // stopped is set or no handler exists, yet the success event
                                    // below is still reported.
                                    postResult(result);
                                    ChinaMobileAuth.this.reportEvent("one_click_login_token_response", AuthMessageBuilder.buildResultEvent(ChinaMobileAuth.this.getContext(), true, (String) null, (String) null, elapsed, (String) null, "china_mobile", (String) null, (String) null, requestCode, callback));
                                    return;
                                }
                                code = response.optString("resultCode");
                                msg = "invalid_response";
                            } else {
                                code = response.optString("resultCode");
                                // Here the message is always "unknown", whereas requestPhoneNumber
                                // passes the SDK's resultDesc.
                                msg = "unknown";
                            }
                        } else {
                            code = "-1";
                            msg = "invalid_response";
                        }
                        reportLoginResult(code, msg, null, "mobile", null, null, requestCode, 2, System.currentTimeMillis() - startTime, response, callback);
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown synchronously by setOverTime or loginAuth;
                // e.getMessage() may be null and becomes the error message.
                e.printStackTrace();
                reportLoginResult("-1", e.getMessage(), null, "mobile", null, null, requestCode, 2, System.currentTimeMillis() - startTime, null, callback);
            }
        } else {
            failNoPhoneStatePermission(null, null, requestCode, "one_click_login_token_response", 2, callback);
        }
    }

    @Override
    public void requestPhoneNumber(final String burialPointPhone, final String burialPointName, final int requestCode, boolean forceRequest, final AuthListener callback) {
        // Here the config is checked before the carrier switch, so a missing config wins over a
        // disabled carrier.
        if (carrierConfig == null) {
            if (callback != null) {
                callback.onResult(AuthMessageBuilder.buildErrorResponse("-3", "sdk_init_error", "mobile", requestCode, 1, null));
            }
            reportEvent("one_click_number_request_response", AuthMessageBuilder.buildResultEvent(getContext(), false, "-3", "sdk_init_error", 0, (String) null, "china_mobile", burialPointPhone, burialPointName, requestCode, callback));
        } else if (!isCarrierEnabled()) {
            failCarrierDisabled("mobile", burialPointPhone, burialPointName, requestCode, "one_click_number_request_response", 1, callback);
        } else {
            // The mobile-network test is given the device's current network type.
            boolean usable = NetworkTypeHelper.isMobileNetwork(NetworkTypeHelper.getNetworkType(getContext()));
            // This switch defaults to false for China Mobile; when it is on and the device is not
            // on a mobile network, the request fails with "-6" before the permission gate.
            if (isSwitchOn(false) && !usable) {
                failNoMobileData("mobile", burialPointPhone, burialPointName, requestCode, callback);
            } else if (!isMobileDataOn() || PermissionUtil.hasPermission(getContext(), "android.permission.READ_PHONE_STATE")) {
                reportEvent("one_click_number_request_send", AuthMessageBuilder.buildSendEvent(getContext(), "china_mobile", burialPointPhone, burialPointName, requestCode, callback));
                final long startTime = System.currentTimeMillis();
                try {
                    // The timeout lookup is keyed by burialPointPhone.
                    this.authHelper.setOverTime(getTimeout(burialPointPhone));
                    this.authHelper.getPhoneInfo(carrierConfig.appId, carrierConfig.appKey, new TokenListener() {
                        @Override
                        public void onGetTokenComplete(JSONObject response) {
                            String code;
                            String msg;
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (response == null) {
                                code = "-1";
                                msg = "invalid_response";
                            } else if (!response.has("securityphone")) {
                                code = response.optString("resultCode");
                                msg = response.optString("resultDesc");
                            } else {
                                String securityPhone = response.optString("securityphone");
                                int scripExpiresIn = response.optInt("scripExpiresIn");
                                ChinaMobileSession ccm = getSession();
                                ccm.setPhone(securityPhone);
                                ccm.setExpiresAt(System.currentTimeMillis() + scripExpiresIn * 1000L);
                                // Only the number path stores the raw reply on the session, and
                                // the Bundle sent to the caller is built from that session.
                                ccm.setRawResult(response.toString());
                                SessionCache.TokenStore.put(ccm);
                                OneKeyResult<Bundle> result = new OneKeyResult<>(callback, ccm.numberBundle());
                                postResult(result);
                                ChinaMobileAuth.this.reportEvent("one_click_number_request_response", AuthMessageBuilder.buildResultEvent(ChinaMobileAuth.this.getContext(), true, (String) null, (String) null, elapsed, (String) null, "china_mobile", burialPointPhone, burialPointName, requestCode, callback));
                                return;
                            }
                            reportLoginResult(code, msg, null, "mobile", burialPointPhone, burialPointName, requestCode, 1, System.currentTimeMillis() - startTime, response, callback);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    reportLoginResult("-1", e.getMessage(), null, "mobile", burialPointPhone, burialPointName, requestCode, 1, System.currentTimeMillis() - startTime, null, callback);
                }
            } else {
                failNoPhoneStatePermission(burialPointPhone, burialPointName, requestCode, "one_click_number_request_response", 1, callback);
            }
        }
    }

    /**
     * Code "-7"; unlike the other events in this class, the event carrier here is "mobile", not
     * "china_mobile".
     */
    private void failNoPhoneStatePermission(String burialPointPhone, String burialPointName, int requestCode, String event, int responseType, AuthListener authListener) {
        if (!(authListener == null || this.stopped)) {
            authListener.onResult(buildResult("-7", "no_read_phone_state_permission_error", "mobile", requestCode, responseType));
        }
        reportEvent(event, AuthMessageBuilder.buildResultEvent(getContext(), false, "-7", "no_read_phone_state_permission_error", 0, (String) null, "mobile", burialPointPhone, burialPointName, requestCode, authListener));
    }

    @Override
    protected String getConfigKey() {
        // The key the host's fallback handler uses for this carrier's switches and timeouts.
        return "cm_config";
    }
}
