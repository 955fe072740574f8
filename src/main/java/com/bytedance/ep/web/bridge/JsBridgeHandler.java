/*
 * Answers a page's JavaScript config call by deciding whether the page's host may use the bridge,
 * passing a code of 1 or 0 and the allowed call names to the callback given with the request. The
 * answer comes from the holder's domain check, from JsConfigLoader's cache, or, on an http(s) page
 * whose config is not cached, from a load the loader broadcasts to every live handler through
 * onConfigLoaded. Only the handler waiting for that key replies. setWebView attaches bridges, and
 * destroy removes the handler from the static set and the loader's listeners. Also shows the
 * geolocation permission dialog.
 */
package com.bytedance.ep.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.collection.c_2;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.ep.web.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.a.a.f;
import com.bytedance.ies.a.a.h;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JsBridgeHandler implements WeakHandler.IHandler, JsConfigLoader.JsConfigListener,
        f {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected WeakReference<Context> contextRef;
    protected com.bytedance.ies.a.a.a_2 webViewHolder;
    protected Handler handler;
    /**
     * Replaced by each incoming request and reused by applyLoadedConfig for the deferred reply;
     * once destroy clears it, no replies are sent.
     */
    protected com.bytedance.ies.a.a.e jsCallback;
    protected JsConfigLoader configLoader;
    protected WeakReference<AlertDialog> dialogRef;

    private static final String logTag = "a";

    /**
     * pendingKey and pendingRequest describe the one request waiting for a load;
     * handleConfigRequest clears both first, so a newer request replaces an older waiting one,
     * which then never gets a reply.
     */
    private String pendingKey;
    private h pendingRequest;
    private JsConfig lastConfig = null;
    private List<String> hosts = new ArrayList<>();

    public List<String> getHosts() {
        return hosts;
    }

    public static boolean isHttpUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 32278);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Handlers join in the constructor and leave in destroy; onConfigLoaded walks this so every
     * handler sees each loaded config.
     */
    protected static c_2<JsBridgeHandler> instances = new c_2<>();

    public JsBridgeHandler(Context context) {
        contextRef = new WeakReference<>(context);
        handler = new WeakHandler(Looper.getMainLooper(), this);
        // With a null context configLoader stays null, and every request carrying a client id is
        // answered with code 0.
        if (context != null) {
            // The empty prefix only counts if this call creates the loader; an existing loader
            // keeps its first caller's baseUrl.
            configLoader = JsConfigLoader.getInstance(context, "");
            configLoader.addListener(this);
        }
        instances.a(this);
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32280).isSupported) {
            return;
        }
        instances.b(this);
        // Once the holder is dropped, isDomainAllowed returns false.
        if (webViewHolder != null) {
            webViewHolder.e();
            webViewHolder = null;
        }
        if (configLoader != null) {
            configLoader.removeListener(this);
        }
        jsCallback = null;
    }

    public Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32276);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            return null;
        }
        // Only an Activity context counts; any other context gives null, which ends
        // showGeolocationPrompt early.
        return context instanceof Activity ? (Activity) context : null;
    }

    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32282).isSupported) {
            return;
        }
        AlertDialog dialog = dialogRef != null ? dialogRef.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            default:
                break;
        }
    }

    private void initBridges(com.bytedance.ies.a.a.a_2 webViewHolder) {
        if (PatchProxy.proxy(new Object[]{webViewHolder}, this, changeQuickRedirect, false, 32283).isSupported) {
            return;
        }
        // init bridges.
        BridgeRegistry.getInstance().attachAll(contextRef, webViewHolder);
    }

    public boolean isDomainAllowed(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 32268);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return webViewHolder != null && webViewHolder.f(url);
    }

    @Override
    public boolean a(h request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 32273);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return request != null && "call".equals(request.a)
                && "config".equals(request.c)
                && !StringUtils.isEmpty(request.b);
    }

    // Hook for subclasses, called after the bridges were attached to a new web view.
    public void onWebViewAttached(com.bytedance.ies.a.a.a_2 webView) {
    }

    /**
     * A null holder just clears the field. A non-null one gets a freshly created set of registered
     * bridges, then the subclass hook, so calling this twice creates bridges twice.
     */
    public void setWebView(com.bytedance.ies.a.a.a_2 webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 32275).isSupported) {
            return;
        }
        this.webViewHolder = webView;
        if (webViewHolder != null) {
            initBridges(webViewHolder);
            onWebViewAttached(webViewHolder);
        }
    }

    public void showGeolocationPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        if (PatchProxy.proxy(new Object[]{origin, callback}, this, changeQuickRedirect, false, 32269).isSupported) {
            return;
        }
        // Each of these early returns leaves the callback uninvoked.
        if (StringUtils.isEmpty(origin)) {
            return;
        }
        if (callback == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        AlertDialog dialog = dialogRef != null ? dialogRef.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.title_geolocation_permission);
        builder.setMessage(activity.getString(R.string.prompt_geolocation_permission, origin));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (PatchProxy.proxy(new Object[]{di, new Integer(which)}, this, changeQuickRedirect, false, 32266).isSupported) {
                    return;
                }
                // The third invoke argument asks the WebView to retain the decision, so a refusal
                // is asked again next time while a grant is remembered.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // 拒绝
                    callback.invoke(origin, false, false);
                    di.dismiss();
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 接受
                    callback.invoke(origin, true, true);
                    di.dismiss();
                }
            }
        };
        builder.setPositiveButton(R.string.accept, listener);
        builder.setNegativeButton(R.string.reject, listener);

        // Back and outside taps cannot close the prompt without an answer, though dismissDialog or
        // a newer prompt still can.
        builder.setCancelable(false);
        dialog = builder.show();
        dialogRef = new WeakReference<>(dialog);
    }

    private boolean handleConfigRequest(h request, JSONObject responseDetail, String url) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, responseDetail, url}, this, changeQuickRedirect, false, 32270);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        JSONObject params = request.d;
        pendingKey = null;
        pendingRequest = null;

        String clientId = null;
        if (params != null) {
            // "client_id" wins whenever present, even when empty, which leads to code 0;
            // "clientID" is read only if it is absent.
            clientId = params.has("client_id") ? params.optString("client_id") : params.optString("clientID");
        }

        if (StringUtils.isEmpty(clientId) || configLoader == null) {
            responseDetail.put("code", 0);
            if (jsCallback != null) {
                jsCallback.a(null, request, responseDetail);
            }
            return true;
        }

        if (StringUtils.isEmpty(url)) {
            responseDetail.put("code", 0);
            if (jsCallback != null) {
                jsCallback.a(null, request, responseDetail);
            }
            return true;
        }

        String domain = null;
        try {
            Uri uri = Uri.parse(url);
            domain = uri.getHost();
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e, "Url : " + url);
        }
        // A holder-approved URL gets code 1 with no call names, before the scheme check and
        // without the loader.
        if (isDomainAllowed(url)) {
            responseDetail.put("code", 1);
            if (jsCallback != null) {
                jsCallback.a(null, request, responseDetail);
            }
            return true;
        }

        // Non-http(s) pages get no reply and nothing is left pending.
        if (!isHttpUrl(url)) {
            return false;
        }

        // An empty host yields the loader's shared empty config, answered below with code 1 and an
        // empty call list.
        JsConfig config = configLoader.loadConfig(domain, clientId);

        // Null covers a cache miss and a stale entry alike; when BaseNetworkUtils.c is false for
        // the activity, code 0 is sent at once instead of waiting.
        if (config == null && !BaseNetworkUtils.c(getActivity())) {
            responseDetail.put("code", 0);
            if (jsCallback != null) {
                jsCallback.a(null, request, responseDetail);
            }
            return true;
        }

        if (config != null) {
            lastConfig = config;

            responseDetail.put("code", 1);
            if (jsCallback != null) {
                jsCallback.a(config.callNames, request, responseDetail);
            }
            return true;
        }
        // The request waits under the same key the loader broadcasts, so applyLoadedConfig can
        // match it.
        pendingKey = JsConfig.normalizeKey(domain, clientId);
        pendingRequest = request;
        return false;
    }

    private void applyLoadedConfig(String key, JsConfig config, String domain) {
        if (PatchProxy.proxy(new Object[]{key, config, domain}, this, changeQuickRedirect, false, 32274).isSupported) {
            return;
        }
        if (key == null
                || !key.equals(pendingKey)
                || pendingRequest == null) {
            return;
        }

        // Pending state is cleared before the page checks, so a request whose page has moved on is
        // dropped for good.
        h request = pendingRequest;
        pendingKey = null;
        pendingRequest = null;

        WebView webView = webViewHolder != null ? webViewHolder.a() : null;
        String url = webView != null ? webView.getUrl() : null;
        // 如果已经change url，则不处理
        if (StringUtils.isEmpty(url) || !isHttpUrl(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String tmp = uri.getHost();
            // Example: pending for host "h" while the web view now shows host "g": no reply is
            // sent.
            if (tmp == null || !tmp.equals(domain)) {
                return;
            }

            JSONObject responseDetail = new JSONObject();
            // A failed load arrives as a null config and is answered with code 0 and no call
            // names.
            responseDetail.put("code", (config != null) ? 1 : 0);
            if (jsCallback != null) {
                jsCallback.a(config != null ? config.callNames : null, request, responseDetail);
            }
            lastConfig = config;
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e, "Url : " + url + "|domain : " + domain);
        }
    }

    @Override
    public void onConfigLoaded(String key, JsConfig config, String domain) {
        if (PatchProxy.proxy(new Object[]{key, config, domain}, this, changeQuickRedirect, false, 32272).isSupported) {
            return;
        }
        AppLogger.debug(logTag, "onJsConfigLoaded " + key);
        Iterator<JsBridgeHandler> iterator = instances.iterator();
        while (iterator.hasNext()) {
            JsBridgeHandler handler = iterator.next();
            if (handler != null) {
                handler.applyLoadedConfig(key, config, domain);
            }
        }
    }

    @Override
    public void a(h request, JSONObject responseDetail, String url, com.bytedance.ies.a.a.e callback) {
        if (PatchProxy.proxy(new Object[]{request, responseDetail, url, callback}, this, changeQuickRedirect, false, 32271).isSupported) {
            return;
        }
        try {
            jsCallback = callback;
            if (jsCallback == null) {
                return;
            }
            handleConfigRequest(request, responseDetail, url);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionMonitor.ensureNotReachHere(e, "Url : " + url);
        }
    }
}
