/*
 * Loads and caches JsConfig entries for the whole process. loadConfig serves fresh entries from a
 * bounded cache and otherwise hands the key to loader and returns null. loader's callback runs
 * fetchConfig in one method, which queries the JS SDK config service and parses the data arrays,
 * and calls notifyListeners in the other, which timestamps and caches a non-null config and
 * forwards it to every listener. getInstance must be the first call, and its first prefix fixes
 * baseUrl.
 */
package com.bytedance.ep.web.bridge;

import android.content.Context;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory;
import com.bytedance.ep.rpc_idl.assist.rpc_client.JsSdkServiceClient;
import com.bytedance.ep.web.util.WebUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsConfigLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once, inside the synchronized getInstance.
     */
    private static JsConfigLoader instance;

    private final Context appContext;
    private final MaxSizeLinkedHashMap<String, JsConfig> configCache;
    /**
     * Shared answer for an empty key; it carries no names and is never cached.
     */
    private final JsConfig emptyConfig;

    private com.ss.android.download.a.c_2<String, String, String, Void, JsConfig> loader;
    private com.ss.android.download.a.c_2.a_2<String, String, String, Void, JsConfig> loaderCallback;
    public static String baseUrl;

    /**
     * Created on first addListener; neither this list nor the cache is locked here.
     */
    private List<JsConfigListener> listeners;

    private JsConfigLoader(Context context) {
        appContext = context.getApplicationContext();
        // Holds at most 16 configs, keyed by host and client id.
        configCache = new MaxSizeLinkedHashMap<>(16, 16);
        emptyConfig = new JsConfig("", null, null);

        loaderCallback = new com.ss.android.download.a.c_2.a_2<String, String, String, Void, JsConfig>() {
            @Override
            public JsConfig a(String key, String host, String clientId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{key, host, clientId}, this, changeQuickRedirect, false, 32288);
                if (result.isSupported) {
                    return (JsConfig) result.result;
                }
                return fetchConfig(key, host, clientId);
            }

            @Override
            public void a(String key, String host, String clientId, Void ctx, JsConfig config) {
                if (PatchProxy.proxy(new Object[]{key, host, clientId, ctx, config}, this, changeQuickRedirect, false, 32287).isSupported) {
                    return;
                }
                notifyListeners(key, config, host);
            }
        };
        loader = new com.ss.android.download.a.c_2<>(16, 2, loaderCallback);
    }

    public void addListener(JsConfigListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 32297).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are ignored, so a handler is notified once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(JsConfigListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 32295).isSupported) {
            return;
        }
        if (listener == null || listeners == null || listeners.isEmpty()) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * Appends each non-empty string in array order without clearing output first.
     */
    private void fillList(JSONArray array, List<String> output) {
        if (PatchProxy.proxy(new Object[]{array, output}, this, changeQuickRedirect, false, 32294).isSupported) {
            return;
        }
        if (array == null || output == null) {
            return;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            String name = array.optString(i);
            if (!StringUtils.isEmpty(name)) {
                output.add(name);
            }
        }
    }

    public interface JsConfigListener {
        void onConfigLoaded(String key, JsConfig config, String domain);
    }

    public interface JsConfigCallback {
        void onConfigResult(boolean success, JsConfig config);
    }

    public static synchronized JsConfigLoader getInstance(Context context, String urlPrefix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, urlPrefix}, null, changeQuickRedirect, true, 32289);
        if (result.isSupported) {
            return (JsConfigLoader) result.result;
        }
        // Only the first call builds the instance and sets baseUrl; later context and prefix
        // arguments are ignored. With prefix "" the base is "client_auth/js_sdk/config/v1/".
        if (instance == null) {
            instance = new JsConfigLoader(context);
            baseUrl = urlPrefix + "client_auth/js_sdk/config/v1/";
        }
        return instance;
    }

    private Map<String, JsConfigCallback> pendingCallbacks = new HashMap<>();

    public JsConfig loadConfig(String domain, String clientId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{domain, clientId}, this, changeQuickRedirect, false, 32296);
        if (proxyResult.isSupported) {
            return (JsConfig) proxyResult.result;
        }
        String key = JsConfig.normalizeKey(domain, clientId);
        if (StringUtils.isEmpty(key)) {
            return emptyConfig;
        }

        // By age of the cached entry: under 10 minutes it is returned; from 10 to 20 minutes it is
        // returned only when connected is false, otherwise a reload starts and null is returned;
        // at 20 minutes or more null is returned either way. Example: an entry aged 15 minutes is
        // served when not connected but reloaded when connected.
        JsConfig result = configCache.get(key);
        final long currentTime = System.currentTimeMillis();

        boolean connected = BaseNetworkUtils.c(appContext);
        if (result == null
                || (currentTime - result.lastUpdated >= 10 * 60 * 1000
                && (connected || currentTime - result.lastUpdated >= 20 * 60 * 1000))) {
            // A miss while not connected starts no load, so nothing will be broadcast for this key
            // from this call.
            if (connected) {
                loader.a(key, domain, clientId, null);
            }

            return null;
        }

        return result;
    }

    JsConfig fetchConfig(String key, String host, String clientId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, host, clientId}, this, changeQuickRedirect, false, 32293);
        if (result.isSupported) {
            return (JsConfig) result.result;
        }
        // The stored callback is looked up by host alone, not by the full key.
        JsConfigCallback pendingCallback = pendingCallbacks.get(host);
        // No request is made for an empty host or client id, and a stored callback is told of the
        // failure.
        if (StringUtils.isEmpty(host) || StringUtils.isEmpty(clientId)) {
            if (pendingCallback != null) {
                pendingCallback.onConfigResult(false, null);
            }
            return null;
        }

        JsConfig config = null;
        String content = null;
        try {
            content = ApiServiceFactory.INSTANCE.createService(JsSdkServiceClient.class).getConfig(baseUrl, clientId, host).a().e();
            // These early returns give null without telling a stored callback.
            if (StringUtils.isEmpty(content)) {
                return null;
            }
            JSONObject object = new JSONObject(content);
            if (!WebUtils.isSuccessResponse(object)) {
                return null;
            }

            JSONObject data = object.optJSONObject("data");
            // A successful response without a data object counts as a failure.
            if (data == null) {
                config = null;
            } else {
                config = new JsConfig(key, host, clientId);
                fillList(data.optJSONArray("call"), config.callNames);
                fillList(data.optJSONArray("info"), config.infoNames);
                fillList(data.optJSONArray("event"), config.eventNames);
            }
        } catch (Exception e) {
            // Call or parse failures are reported with the raw body, and config stays null unless
            // it was already built.
            ExceptionMonitor.ensureNotReachHere(e, content);
        }
        if (pendingCallback != null) {
            if (config == null) {
                pendingCallback.onConfigResult(false, null);
            } else {
                pendingCallback.onConfigResult(true, config);
            }
        }
        return config;
    }

    void notifyListeners(String key, JsConfig config, String domain) {
        if (PatchProxy.proxy(new Object[]{key, config, domain}, this, changeQuickRedirect, false, 32292).isSupported) {
            return;
        }
        if (key == null) {
            return;
        }

        if (config != null) {
            // Cache age is measured from this moment; a null config is not cached, so the next
            // loadConfig for the key asks again.
            config.lastUpdated = System.currentTimeMillis();
            configCache.put(key, config);
        }

        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // Failures reach listeners too, as a null config; each handler filters by its own pending
        // key.
        for (int i = 0; i < listeners.size(); i++) {
            JsConfigListener listener = listeners.get(i);
            if (listener != null) {
                listener.onConfigLoaded(key, config, domain);
            }
        }
    }
}
