/*
 * Shared base for carrier one-click authentication. It reads switches, timeouts and the Context
 * from an AuthHost, and falls back to fixed defaults when the host is null. Results reach the
 * caller's AuthListener as Runnables posted on the host's Handler. The stopped flag is checked
 * before each post and suppresses delivery once it is set, and cancelPending drops anything still
 * queued. The failure helpers call the listener and also report an analytics event through the
 * host. A subclass request therefore reports a send event, starts the carrier call, and ends in
 * postResult on success or in reportLoginResult on failure.
 */
package com.bytedance.sdk.account.platform.onekey.carrier;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.bytedance.sdk.account.platform.api.AuthListener;
import com.bytedance.sdk.account.platform.api.AuthResponse;
import com.bytedance.sdk.account.platform.api.LoginErrorResponse;
import com.bytedance.sdk.account.platform.onekey.AuthMessageBuilder;
import com.bytedance.sdk.account.platform.onekey.OneKeyResult;

import org.json.JSONObject;

public abstract class CarrierAuthBase implements AuthRequester {
    /**
     * Once true, postSuccess, postResult and the failure helpers stop calling listeners, but the
     * failure helpers and reportLoginResult still report their events.
     */
    protected boolean stopped;
    /**
     * May be null; each accessor below checks it and returns a fixed default instead.
     */
    private final AuthHost authContext;

    protected abstract String getConfigKey();

    protected boolean isSwitchOn(boolean defaultValue) {
        AuthHost authContextParam = this.authContext;
        if (authContextParam != null) {
            // With no host the result is false whatever defaultValue is; defaultValue only reaches
            // the host's fallback handler.
            return authContextParam.getFallbackHandler().isSwitchOn(getConfigKey(), defaultValue);
        }
        return false;
    }

    private Handler getHandler() {
        AuthHost host = authContext;
        if (null == host) {
            // A null handler makes postSuccess, postResult and postRetry drop their work silently.
            return null;
        }
        return host.getHandler();
    }

    protected void cancelPending() {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        // A null token removes every pending Runnable and message on this Handler, including
        // delayed retries from postRetry, not only this object's.
        handler.removeCallbacksAndMessages(null);
    }

    CarrierAuthBase(AuthHost authContextParam) {
        this.authContext = authContextParam;
    }

    protected Context getContext() {
        AuthHost authContextParam = this.authContext;
        if (authContextParam != null) {
            return authContextParam.getContext();
        }
        return null;
    }

    protected boolean isMobileDataOn() {
        AuthHost authContextParam = this.authContext;
        if (authContextParam != null) {
            return authContextParam.getFallbackHandler().isMobileDataOn(getConfigKey());
        }
        return false;
    }

    protected boolean isCarrierEnabled() {
        AuthHost authContextParam = this.authContext;
        if (authContextParam != null) {
            return authContextParam.getFallbackHandler().isCarrierEnabled(getConfigKey());
        }
        // Unlike the other switches, a missing host counts as enabled.
        return true;
    }

    protected void postSuccess(final OneKeyResult<?> resultParam) {
        // stopped is tested when posting, not when the Runnable runs, so a result queued before
        // stopping still arrives unless cancelPending removes it.
        if (stopped || resultParam == null) {
            return;
        }
        Handler host = getHandler();
        if (host == null) {
            return;
        }
        host.post(new Runnable() {
            @Override
            public void run() {
                // Only an AuthResponse payload reaches the listener; any other payload is dropped
                // with no callback.
                if (resultParam.callback != null && (resultParam.data instanceof AuthResponse)) {
                    resultParam.callback.onResult((AuthResponse) resultParam.data);
                }
            }
        });
    }

    protected void postResult(final OneKeyResult<?> resultParam) {
        if (!stopped && resultParam != null) {
            Handler host = getHandler();
            if (host == null) {
                return;
            }
            host.post(new Runnable() {
                @Override
                public void run() {
                    AuthListener listener = resultParam.callback;
                    if (listener != null) {
                        if (resultParam.data instanceof Bundle) {
                            listener.onResult((Bundle) resultParam.data);
                        } else {
                            listener.onResult(new LoginErrorResponse("-1", "unknown"));
                        }
                    }
                }
            });
        }
    }

    protected long getTimeout(String key) {
        AuthHost authContextParam = this.authContext;
        if (authContextParam != null) {
            // The caller's key is passed along with this carrier's config key; with no host the
            // value is 4000.
            return authContextParam.getFallbackHandler().getTimeout(key, getConfigKey());
        }
        return 4000;
    }

    protected void reportEvent(String event, JSONObject params) {
        AuthHost authContextParam = this.authContext;
        if (authContextParam != null) {
            authContextParam.reportEvent(event, params);
        }
    }

    protected void postRetry(long delayMillis, final OneKeyResult<?> resultParam) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        // Unlike the other post methods, this ignores stopped, so a retry still runs after
        // stopping unless cancelPending removed it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onResult2(resultParam);
            }
        }, delayMillis);
    }

    /**
     * Does nothing here, so a delayed retry has no effect unless a subclass overrides it.
     */
    protected void onResult2(OneKeyResult<?> resultParam) {
    }

    protected AuthResponse buildResult(String code, String message, String carrier, int requestCode, int responseType) {
        AuthResponse authResponse = new AuthResponse();
        authResponse.carrier = carrier;
        authResponse.requestCode = requestCode;
        authResponse.code = code;
        authResponse.message = message;
        authResponse.responseType = responseType;
        // extra is always null on responses built here.
        authResponse.extra = null;
        return authResponse;
    }

    protected void failNoMobileData(String carrier, String burialPointPhone, String burialPointName, int requestCode, AuthListener authListener) {
        if (!(authListener == null || this.stopped)) {
            // The listener is called directly on the caller's thread, not through the Handler, and
            // responseType is fixed at 1, so this failure always counts as a number request.
            authListener.onResult(buildResult("-6", "no_mobile_data_error", carrier, requestCode, 1));
        }
        reportEvent("one_click_number_request_response", AuthMessageBuilder.buildResultEvent(getContext(), false, "-6", "no_mobile_data_error", 0, (String) null, carrier, burialPointPhone, burialPointName, requestCode, authListener));
    }

    protected void failCarrierDisabled(String carrier, String burialPointPhone, String burialPointName, int requestCode, String event, int responseType, AuthListener authListener) {
        if (!(authListener == null || this.stopped)) {
            // Code "-5"; unlike failNoMobileData, the event name and responseType come from the
            // caller.
            authListener.onResult(buildResult("-5", "carrier_disable_error", carrier, requestCode, responseType));
        }
        reportEvent(event, AuthMessageBuilder.buildResultEvent(getContext(), false, "-5", "carrier_disable_error", 0, (String) null, carrier, burialPointPhone, burialPointName, requestCode, authListener));
    }

    protected void reportLoginResult(String errCode, String errMsg, String securityPhone, String carrier, String burialPointPhone, String burialPointName, int requestCode, int responseType, long duration, JSONObject rawResult, AuthListener authListener) {
        // Used for failure replies; the listener is reached through postSuccess, so it is only
        // called if buildErrorResponse yields an AuthResponse.
        postSuccess(new OneKeyResult<>(authListener, AuthMessageBuilder.buildErrorResponse(errCode, errMsg, carrier, requestCode, responseType, rawResult)));
        // The carrier is converted with toReportCarrier for the event only, and the event name
        // follows responseType, e.g. 1 gives "one_click_number_request_response".
        reportEvent(responseTypeFor(responseType), AuthMessageBuilder.buildResultEvent(getContext(), false, errCode, errMsg, duration, securityPhone, AuthMessageBuilder.toReportCarrier(carrier), burialPointPhone, burialPointName, requestCode, authListener));
    }

    // 1 is a number request, 2 and 3 are login token requests
    private String responseTypeFor(int responseType) {
        if (responseType == 1) {
            return "one_click_number_request_response";
        }
        // Any other type, such as 0 or 4, yields an empty event name.
        if (responseType != 2 && responseType != 3) {
            return "";
        }
        return "one_click_login_token_response";
    }
}
