/*
 * Intercepts WebView calls forwarded through a global handler to start cloud URL checks and to
 * surface denial results. invoke reads the intercepted method's name and arguments from a context
 * map. loadUrl, reload and shouldOverrideUrlLoading call sccService.doCheck for URLs that
 * SafeBrowsingManager accepts. onPageStarted takes the cached result for that URL and, if it
 * denies, calls the WebView's listener with a SafeBrowsingResult and a proceed callback. Results
 * live in a concurrent map keyed by host, path and query, and each is removed when consumed, so it
 * is acted on at most once.
 */
package com.bytedance.lynx.webview.scc.safebrowsing;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.lynx.scc.cloudservice.SccCloudService;
import com.bytedance.lynx.scc.cloudservice.SccResult;
import com.bytedance.lynx.webview.glue.IWebViewExtension;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SafeBrowsingHandler implements InvocationHandler {
    private final SccCloudService sccService;
    private final ConcurrentHashMap<String, SccResult> resultCache;

    public SccCloudService getSccService() {
        return sccService;
    }

    public SafeBrowsingHandler(SccCloudService checker) {
        sccService = checker;
        resultCache = new ConcurrentHashMap<>();
    }

    public SccResult consumeResult(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);

        // Cache key leaves out scheme and fragment
        String key = uri.getHost() + uri.getPath() + "?" + uri.getQuery();
        return resultCache.remove(key);
    }

    /**
     * Only the "safebrowsing_proceed" action is passed to onUserAllow; any other action is
     * ignored.
     */
    private void handleProceedAction(String url, String action) {
        if (action.equals("safebrowsing_proceed")) {
            sccService.onUserAllow(url);
        }
    }

    /**
     * Copies every SccResult field into the listener-facing result; returns null when there is no
     * result.
     */
    private static SafeBrowsingResult buildResult(String url, SccResult sccResult) {
        if (sccResult == null) {
            return null;
        }

        SafeBrowsingResult result = new SafeBrowsingResult();
        result.url = url;
        result.responseJson = sccResult.getOriginJsonResponse();
        result.code = sccResult.getCode();
        result.score = sccResult.getScore();
        result.label = sccResult.getLabel();
        result.blockStyle = sccResult.getBlockStyle();
        result.message = sccResult.getMessage();
        result.clientLogId = sccResult.getClientLogId();
        result.clientReason = sccResult.getClientReason();
        result.passedTime = sccResult.getPassedTime();
        result.showingBlankPage = sccResult.isShowingBlankPage();

        return result;
    }

    /**
     * Must derive the key exactly as consumeResult does, or onPageStarted will never find the
     * entry; empty URLs are not cached.
     */
    public void cacheResult(String url, SccResult result) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            String key = uri.getHost() + uri.getPath() + "?" + uri.getQuery();
            resultCache.put(key, result);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // args[2] must be a map with "name" and "args", and methodArgs[0] is the WebView for every
        // handled method.
        Map<String, Object> context = (Map<String, Object>) args[2];
        Object[] methodArgs = (Object[]) context.get("args");
        String methodName = (String) context.get("name");
        if ("loadUrl".equals(methodName)) {
            WebView webView = (WebView) methodArgs[0];
            String url = (String) methodArgs[1];

            if (SafeBrowsingManager.shouldCheckUrl(webView, url)) {
                sccService.doCheck(url);
            }
        } else if ("reload".equals(methodName)) {
            WebView webView = (WebView) methodArgs[0];
            String url = webView.getUrl();
            if (SafeBrowsingManager.shouldCheckUrl(webView, url)) {
                sccService.doCheck(url);
            }
        } else if ("shouldOverrideUrlLoading".equals(methodName)) {
            WebView webView = (WebView) methodArgs[0];
            String url = null;
            // The URL source depends on the API level; an argument of an unexpected type leaves
            // url null, which shouldCheckUrl rejects.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (methodArgs[1] instanceof WebResourceRequest) {
                    url = ((WebResourceRequest) methodArgs[1]).getUrl().toString();
                }
            } else {
                if (methodArgs[1] instanceof String) {
                    url = (String) methodArgs[1];
                }
            }

            if (SafeBrowsingManager.shouldCheckUrl(webView, url)) {
                sccService.doCheck(url);
            }
        } else if ("shouldInterceptRequest".equals(methodName)) {
            //nothing to do
        } else if ("onPageStarted".equals(methodName)) {
            WebView webView = (WebView) methodArgs[0];
            String url = (String) methodArgs[1];

            IWebViewExtension.TTSafeBrowsingListener listener = SafeBrowsingManager.getListener(webView);
            // Without a listener, any cached result for this URL is left in the cache.
            if (listener == null) {
                return null;
            }

            SccResult result = consumeResult(url);
            if (result != null) {
                if (result.isDeny()) {
                    listener.onSDKSafeBrowsingHit(webView, url, buildResult(url, result), action -> handleProceedAction(url, action));
                }
            }
        }
        // Returns null for every method, including unhandled ones.
        return null;
    }
}
