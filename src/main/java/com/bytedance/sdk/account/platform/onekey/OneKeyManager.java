/*
 * Routes one-click phone-number and login-token requests to a carrier-specific AuthRequester
 * chosen by carrier name, and serves as the AuthHost those requesters receive, giving them the
 * application context, a main-looper Handler, config, settings and an event sink. Before
 * delegating, requestNumber can refuse on weak networks, and both request paths first try
 * SessionCache.TokenStore, answering the callback from the cached bundle and reporting a response
 * event. getCarrier and getNetworkType report an event on every call, so each request emits those
 * events as well. The constructor sets up NetworkTypeHelper with the listener and context.
 */
package com.bytedance.sdk.account.platform.onekey;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.bytedance.sdk.account.platform.core.AuthListener;
import com.bytedance.sdk.account.platform.api.CarrierLoginPlatform;
import com.bytedance.sdk.account.platform.onekey.carrier.AuthHost;
import com.bytedance.sdk.account.platform.onekey.carrier.AuthRequester;
import com.bytedance.sdk.account.platform.onekey.carrier.CarrierResult;
import com.bytedance.sdk.account.platform.onekey.carrier.ChinaMobileAuth;
import com.bytedance.sdk.account.platform.onekey.carrier.ChinaTelecomAuth;
import com.bytedance.sdk.account.platform.onekey.carrier.UnicomAuthHandler;
import com.bytedance.sdk.account.platform.onekey.carrier.UnsupportedCarrierHandler;

public class OneKeyManager implements CarrierLoginPlatform, AuthHost{

    private final Context context;
    private final OneKeyConfig config;
    private final EventListener2 listener;
    private final UnsupportedCarrierHandler fallbackCarrier;

    /**
     * Keys are compared with the string from getCarrier() in getCarrierHandler; any name without
     * an entry goes to fallbackCarrier.
     */
    private final Map<String, AuthRequester> carriers = new HashMap<>();

    /**
     * Given to requesters through getHandler so their work can be posted to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten on every getCarrierHandler call, so it holds the requester chosen for the most
     * recent request.
     */
    private AuthRequester currentCarrier;


    OneKeyManager(Context context, OneKeyConfig config) {
        // Holding the application context keeps a passed-in Activity from being retained by this
        // long-lived manager.
        this.context = context.getApplicationContext();
        this.config = config;
        this.listener = config.getEventListener();

        // Built once and reused; setCarrier changes its carrier name each time it is chosen.
        this.fallbackCarrier = new UnsupportedCarrierHandler(this);
        carriers.put("mobile", new ChinaMobileAuth(this, config.getMobileConfig()));
        carriers.put("telecom", new ChinaTelecomAuth(this, config.getTelecomConfig()));
        carriers.put("unicom", new UnicomAuthHandler(this, config.getUnicomConfig()));

        NetworkTypeHelper.setEventListener(listener);
        NetworkTypeHelper.init(context);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Handler getHandler() {
        return mainHandler;
    }

    @Override
    public OneKeyConfig getCarrierConfig() {
        return config;
    }

    @Override
    public OneKeySettings getFallbackHandler() {
        return OneKeySettings.getInstance();
    }

    @Override
    public void reportEvent(String eventName, JSONObject params) {
        // With no listener configured, events are dropped without error.
        if (listener != null) {
            listener.onEvent(eventName, params);
        }
    }

    public int getNetworkType() {
        // Each call also reports one_click_network_response, so reading the type is never free of
        // side effects.
        int type = NetworkTypeHelper.getNetworkTypeCode(context);
        reportEvent("one_click_network_response", AuthMessageBuilder.networkTypeEvent(context, type));
        return type;
    }

    @Override
    public String getCarrier() {
        String carrier = NetworkTypeHelper.getCarrierName(context);
        reportEvent("one_click_carrier_response", AuthMessageBuilder.carrierEvent(context, carrier));
        return carrier;
    }

    @Override
    public void requestPhoneNumber(AuthListener callback) {
        // A null extra is passed through to the events and the carrier request.
        requestPhoneNumber(null, callback);
    }

    public void requestPhoneNumber(String extra, AuthListener callback) {
        requestNumber(extra, false, callback);
    }

    /**
     * forceRefresh only skips the cache; the weak-network check still applies.
     */
    public void requestNumber(String extra, boolean forceRefresh, AuthListener callback) {

        NetworkTypeHelper.NetworkType networkType = NetworkTypeHelper.getNetworkType(getContext());
        boolean isStrictNetSupport = getFallbackHandler().isWeakNetworkCheckEnabled();
        String networkTypeStr = NetworkTypeHelper.getNetworkTypeName(networkType);
        // These two calls each report an event, so a request that is refused or answered from
        // cache still emits them.
        String carrier = getCarrier();
        int networkValue = getNetworkType();

        // Reject the request on networks ranked below Wi-Fi when the check is enabled
        if (isStrictNetSupport && networkType.getValue() < NetworkTypeHelper.NetworkType.WIFI.getValue()) {
            // A null callback is allowed; the failure event below is reported either way, with
            // success false and code "-8".
            if (callback != null) {
                callback.onResult(AuthMessageBuilder.errorResult("-8", "weak_network_error", carrier, networkValue, 1, null));
            }
            reportEvent("one_click_number_request_response",
                    AuthMessageBuilder.responseEvent(
                            getContext(),
                            false,
                            "-8",
                            "weak_network_error",
                            0,
                            null,
                            AuthMessageBuilder.formatCarrier(carrier),
                            extra,
                            networkTypeStr,
                            networkValue,
                            callback
                    )
            );
            return ;
        }

        // Serve a cached result unless a refresh is forced
        if (!forceRefresh) {
            // A cached entry whose phone bundle is null falls through to a live carrier request.
            CarrierResult cache = SessionCache.TokenStore.get(getContext());
            if (cache != null) {
                Bundle data = cache.getPhoneBundle();

                if (data != null) {
                    if (callback != null) {
                        callback.onResult(data);
                    }
                    reportEvent("one_click_number_request_response",
                            AuthMessageBuilder.responseEvent(getContext(), true, null, null, 0, null, AuthMessageBuilder.formatCarrier(cache.getCarrier()), extra, networkTypeStr, networkValue, callback));
                    return ;
                }
            }
        }

        // forceRefresh is passed on so the requester can decide whether to bypass its own caching.
        getCarrierHandler(carrier).requestPhoneNumber(extra, networkTypeStr, networkValue, forceRefresh, callback);
    }

    @Override
    public void requestLoginToken(AuthListener callback) {
        // Unlike requestNumber, there is no weak-network check and no way to skip the cache here.
        String networkType = NetworkTypeHelper.getNetworkTypeName(NetworkTypeHelper.getNetworkType(getContext()));
        String carrier = getCarrier();
        int networkValue = getNetworkType();
        CarrierResult cache = SessionCache.TokenStore.get(getContext());

        if (cache != null) {
            Bundle data = cache.getTokenBundle();

            if (data != null) {
                if (callback != null) {
                    callback.onResult(data);
                }
                reportEvent("one_click_login_token_response",
                        AuthMessageBuilder.responseEvent(getContext(), true, null, null, 0, null, AuthMessageBuilder.formatCarrier(carrier), null, networkType, networkValue, callback));
                return ;
            }
        }
        getCarrierHandler(carrier).requestLoginToken(networkValue, callback);
    }

    private AuthRequester getCarrierHandler(String carrier) {
        // For example, a name such as "other", or a null name, since HashMap.get returns null for
        // it, selects the fallback with that name set.
        if ((currentCarrier = carriers.get(carrier)) == null) {
            fallbackCarrier.setCarrier(carrier);
            currentCarrier = fallbackCarrier;
        }
        return currentCarrier;
    }

}
