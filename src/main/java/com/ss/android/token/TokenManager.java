/*
 * Static facade that routes token, request, event and logging calls either to a registered
 * TokenService or to the EventReporter singleton, and forwards results to optional listeners.
 * setTokenService must be called before initialize, which builds the reporter once. After that,
 * the reporter-backed methods (getToken, getHeaders, addKeys, updateTokens, postWithCallback) stop
 * returning null or doing nothing. Keys added earlier are buffered and handed over during
 * initialize. Service-backed methods instead check sTokenService on each call, and listener hooks
 * are skipped when nothing is registered.
 */
package com.ss.android.token;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.ss.android.AccountProvider;
import com.ss.android.NameValuePair;

public class TokenManager {

    /**
     * Guards every EventReporter access; set to true only inside initialize, after the reporter is
     * built and configured.
     */
    private volatile static boolean initialized = false;
    private static TokenService sTokenService = null;
    /**
     * Copied into the reporter during initialize; nothing in this class assigns it afterwards.
     */
    private volatile static boolean sendEnabled = true;
    private static ErrorListener sErrorListener;
    private static SessionListener sSessionListener;
    private volatile static LogCallback sLogCallback;
    private static AccountProvider sAccountProvider;
    // Keys added before initialization; handed to the reporter in initialize().
    private static Set<String> pendingKeys = Collections
            .synchronizedSet(new HashSet<String>());
    /**
     * Consulted by getHeaders and updateTokens in list order; a later provider overrides header
     * keys set by an earlier one.
     */
    private static List<HeaderProvider> sHeaderProviders = new ArrayList<>();
    private static boolean loggedIn = false;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public interface ErrorListener {
        void onError(Throwable t);
    }

    public interface SessionListener {

        void onSessionChanged(boolean loggedIn);

        void onMessage(String message);
    }

    public interface LogCallback {
        void onLog(int level, String tag, String message);
    }

    /**
     * Silently dropped before initialize, so the callback never fires in that case.
     */
    public static void postWithCallback(String url, List<StringPair> params,
            boolean post, boolean logEnabled, final TokenService.TokenCallback callback) {
        if (initialized) {
            EventReporter.getInstance().postWithCallback(url, params, post, logEnabled, callback);
        }
    }

    /**
     * Synchronized with initialize, so a key added during initialization either lands in
     * pendingKeys before they are flushed or goes straight to the reporter.
     */
    public synchronized static void addKeys(final Collection<String> keys) {
        if (initialized) {
            EventReporter.getInstance().addKeys(keys);
        } else {
            if (pendingKeys != null) {
                pendingKeys.addAll(keys);
            }
        }
    }

    public static void reportError(Throwable e) {
        if (sErrorListener != null) {
            sErrorListener.onError(e);
        }
    }

    /**
     * No-op without a service, in which case the callback is never invoked.
     */
    public static void postWithParams(String url, Map<String, String> query, Map<String, String> body,
            boolean needCommonParams, final TokenService.TokenCallback callback) {
        if (sTokenService != null) {
            sTokenService.sendRequest(url, query, body, needCommonParams, callback);
        }
    }

    public static void reportEvent(final String eventName, final JSONObject extraParams) {
        if (sTokenService != null) {
            sTokenService.reportEvent(eventName, extraParams);
        }
    }

    public static void notifySessionChanged(boolean loggedIn) {
        if (sSessionListener != null) {
            sSessionListener.onSessionChanged(loggedIn);
        }
    }

    /**
     * Dereferences sTokenService without a check, so setTokenService must precede this call and
     * the URL builders that use it (buildUrl, logout, fetchAccountInfo).
     */
    public static String getHost() {
        return sTokenService.getHost();
    }

    public static String getToken() {
        if (initialized) {
            return EventReporter.getInstance().getToken();
        }
        return null;
    }

    public static Context getContext() {
        if (sTokenService != null) {
            return sTokenService.getContext();
        }
        return null;
    }

    /**
     * False when no service is registered, otherwise the service's own enabled flag.
     */
    public static boolean canUseService() {
        return sTokenService == null ? false : sTokenService.isEnabled();
    }

    public static boolean isNetworkConnected() {
        Context context = getContext();
        if (null == context) {
            return false;
        }

        boolean isConnected = false;
        // Any failure, such as a missing connectivity service, yields false rather than
        // propagating.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwInfo = cm.getActiveNetworkInfo();
            isConnected = nwInfo != null && nwInfo.isConnected();
        } catch (Exception e) {

        }
        return isConnected;
    }

    public static void setTokenService(TokenService service) {
        sTokenService = service;
    }

    public static void setLoggedIn(boolean loggedIn) {
        TokenManager.loggedIn = loggedIn;
    }

    public static void setLogCallback(LogCallback logCallback) {
        sLogCallback = logCallback;
    }

    /**
     * The sync flag is passed straight to the provider; returns null when no provider is set.
     */
    public static NameValuePair getAccountInfo(boolean sync) {
        if (sAccountProvider != null) {
            return sAccountProvider.getAccountInfo(sync);
        }
        return null;
    }

    public static String buildUrl(String path) {
        return "https://" + getHost() + path;
    }

    /**
     * Returns null before initialize. Afterwards it starts from the reporter's headers, or an
     * empty map if those are null, and merges each provider's headers on top; e.g. reporter {X:1}
     * then provider {X:2,Y:3} yields {X:2,Y:3}.
     */
    public static Map<String, String> getHeaders(String url) {
        if (initialized) {
            Map<String, String> result = EventReporter.getInstance().getHeaders(url);
            if (sHeaderProviders != null) {
                if (result == null) {
                    result = new HashMap<>();
                }
                for (HeaderProvider provider : sHeaderProviders) {
                    if (provider != null) {
                        Map<String, String> headers = provider.getHeaders(url);
                        if (headers != null) {
                            result.putAll(headers);
                        }
                    }
                }
            }
            return result;
        }
        return null;
    }

    public static void setSessionListener(SessionListener sessionListener) {
        sSessionListener = sessionListener;
    }

    public static void saveValue(String key, String value) {
        if (sTokenService != null) {
            sTokenService.saveValue(key, value);
        }
    }

    /**
     * Sends logout_from in the body without common params. Only a successful response reaches the
     * session listener, via onMessage with the same logoutFrom value; errors go to the callback
     * alone.
     */
    public static void logout(final String logoutFrom, final TokenService.TokenCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("logout_from", logoutFrom);
        postWithParams("https://" + getHost() + "/passport/user/logout/", null,
                params, false, new TokenService.TokenCallback() {
                    @Override
                    public void onError(TokenService.TokenResponse response) {
                        if (callback != null) {
                            callback.onError(response);
                        }
                    }

                    @Override
                    public void onSuccess(TokenService.TokenResponse response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                        if (sSessionListener != null) {
                            sSessionListener.onMessage(logoutFrom);
                        }
                    }
                });
    }

    /**
     * Later calls return at once. The reporter is built and given sendEnabled before initialized
     * is set, then buffered keys are flushed, and the monitor is notified last.
     */
    public synchronized static void initialize(Context context, TokenConfig config) {
        if (initialized) {
            return;
        }
        if (sTokenService == null) {
            throw new IllegalStateException("did not call TokenManager.setTokenService()!");
        }
        EventReporter.init(context, config);
        EventReporter.getInstance().setSendEnabled(sendEnabled);
        initialized = true;
        // pendingKeys is discarded only when it held keys; an empty set is kept.
        if (pendingKeys.size() != 0) {
            EventReporter.getInstance().addKeys(pendingKeys);
            pendingKeys.clear();
            pendingKeys = null;
        }
        TTTokenMonitor.onInitialized();
    }

    /**
     * The scene goes in the query string and common params are requested.
     */
    public static void fetchAccountInfo(String scene, TokenService.TokenCallback callback) {
        Map<String, String> query = new HashMap<>();
        query.put("scene", scene);
        Map<String, String> postBody = new HashMap<>();
        // Account info is fetched synchronously; when present, its name/value becomes the single
        // body field, otherwise the body is empty.
        NameValuePair info = getAccountInfo(true);
        if (info != null) {
            postBody.put(info.getName(), info.getValue());
        }
        postWithParams("https://" + getHost() + "/passport/account/info/v2/", query,
                postBody, true, callback);
    }

    public static void logInfo(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void updateTokens(String tokenName, List<StringPair> tokenConfig) {
        // No-op before initialize; the reporter is updated first, then each non-null provider in
        // list order.
        if (initialized) {
            EventReporter.getInstance().updateTokens(tokenName, tokenConfig);
            if (sHeaderProviders != null) {
                for (HeaderProvider provider : sHeaderProviders) {
                    if (provider != null) {
                        provider.onTokensUpdated(tokenName, tokenConfig);
                    }
                }
            }
        }
    }

    /**
     * Messages are discarded when no LogCallback is set; logInfo routes here at Log.DEBUG.
     */
    public static void log(int level, String tag, String message) {
        if (sLogCallback != null) {
            sLogCallback.onLog(level, tag, message);
        }
    }
}
