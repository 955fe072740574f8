/*
 * Wraps a WebViewProvider in a dynamic proxy that picks out calls by method name and forwards
 * everything else to the real provider by reflection. It reports init, reload, destroy, loadUrl
 * and goBack. It signals page leave on destroy and tells the global state listener about pause and
 * resume. It wraps web and chrome clients and can trim oversized saved state. The proxy also
 * implements RealGetter, so holders can reach the unwrapped provider. View delegates are wrapped
 * through a cached ViewDelegateProxy, and the stack trace captured at construction is attached to
 * every web client wrapper.
 */
package com.bytedance.lynx.webview.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewProvider;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.internal.AdblockWebViewClient;
import com.bytedance.lynx.webview.internal.ApiCallReporter;
import com.bytedance.lynx.webview.internal.PageFinishedHandler;
import com.bytedance.lynx.webview.internal.SdkSettings;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.internal.TTWebSDKDebug;
import com.bytedance.lynx.webview.internal.WebChromeClientWrapper;
import com.bytedance.lynx.webview.util.Logger2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class WebViewProviderProxy {
    private WebViewProvider provider = null;
    /**
     * Last raw delegate handed out by the provider; it is paired with viewDelegateProxy so the
     * wrapper is reused while the provider keeps returning an equal delegate.
     */
    private WebViewProvider.ViewDelegate viewDelegate = null;
    private ViewDelegateProxy viewDelegateProxy = null;
    /**
     * Wrapper most recently installed through setWebViewClient, or null after the client is
     * cleared; the default client installed during init does not update it.
     */
    private AdblockWebViewClient clientWrapper = null;
    private WebView webView;
    /**
     * Created in the constructor and never thrown; it only records the stack at creation time for
     * the client wrappers.
     */
    private Exception creationTrace;

    /**
     * This getter, its sibling and setWebViewRenderProcessClient call the provider directly,
     * without passing through the proxy's handler.
     */
    public WebViewRenderProcess getWebViewRenderProcess() {
        return provider.getWebViewRenderProcess();
    }

    public WebViewRenderProcessClient getWebViewRenderProcessClient() {
        return provider.getWebViewRenderProcessClient();
    }

    public WebViewProvider getWebViewProvider() {
        InvocationHandler ih = new InvocationHandler() {

            /*
             * please add any method if you have override
             * (non-Javadoc)
             * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
             */
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String methodName = method.getName();

                if ("init".equals(methodName)) {
                    // init is forwarded first so the provider is set up before a default client is
                    // installed on it. With the setting on, a wrapped plain WebViewClient is set;
                    // a later setWebViewClient through the proxy replaces it.
                    Object result = method.invoke(provider, args);
                    if (SdkSettings.getInstance().getBoolean("sdk_enable_set_default_client", false)) {
                        WebViewClient tmp = new WebViewClient();
                        AdblockWebViewClient cw = new AdblockWebViewClient(tmp);
                        provider.setWebViewClient(cw);
                    }

                    // The report reads two arguments, so it relies on init being called with at
                    // least two.
                    ApiCallReporter.report(methodName, webView, args[0], args[1]);
                    return result;

                } else if ("reload".equals(methodName)) {
                    ApiCallReporter.report(methodName, webView);
                    return method.invoke(provider, args);
                } else if ("destroy".equals(methodName)) {
                    ApiCallReporter.report(methodName, webView);
                    PageFinishedHandler.getInstance().onPageLeave();
                    return method.invoke(provider, args);
                } else if ("loadUrl".equals(methodName)) {
                    // loadUrl arrives either with the URL alone or with the URL plus a second
                    // argument, and is reported with whichever arguments it got.
                    if (args.length == 1) {
                        ApiCallReporter.report(methodName, webView, args[0]);
                    } else {
                        ApiCallReporter.report(methodName, webView, args[0], args[1]);
                    }
                    // The query is split on "&" and then on "=", and only pairs with exactly two
                    // parts are kept. For "a=1&b&c=2=3", only a→1 survives. The token extra is the
                    // value under "ttwebview_sdk_debug", or null if that pair was dropped.
                    if (args[0] != null && ((String) args[0]).contains("ttwebview_sdk_debug")) {
                        try {
                            String url = (String) args[0];
                            URL u = new URL(url);
                            String query = u.getQuery();
                            Map<String, String> p = new HashMap<String, String>();
                            if (query != null) {
                                for (String param : query.split("&")) {
                                    String pair[] = param.split("=");
                                    if (pair.length == 2) {
                                        p.put(pair[0], pair[1]);
                                    }
                                }
                            }
                            // Any failure while parsing or starting the activity is swallowed, and
                            // the page load below still happens.
                            Intent TTWebSdkIntent = new Intent(TTWebContext.getInstance().getContext(), TTWebSDKDebug.class);
                            // NEW_TASK is required to start an activity from a context that may
                            // not be an Activity.
                            TTWebSdkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            TTWebSdkIntent.putExtra("token", p.get("ttwebview_sdk_debug"));
                            TTWebSdkIntent.putExtra("url", url);
                            TTWebContext.getInstance().getContext().startActivity(TTWebSdkIntent);
                        } catch (Exception e){}
                    }

                    // The requested load always proceeds, whether or not the debug screen was
                    // opened.
                    return method.invoke(provider, args);
                } else if ("goBack".equals(methodName)) {
                    ApiCallReporter.report(methodName, webView);

                    return method.invoke(provider, args);
                } else if ("onPause".equals(methodName)) {
                    // The provider pauses first, then the listener gets the WebView's hashCode as
                    // its id, or 0 with no WebView. null is returned because the intercepted
                    // method returns nothing.
                    method.invoke(provider, args);
                    TTWebSdk.WebViewStateListener callback = TTWebContext.getInstance().getWebViewStateListener();
                    if (callback != null) {
                        callback.onPause(webView != null ? webView.hashCode() : 0);
                    }
                    return null;
                } else if ("onResume".equals(methodName)) {
                    method.invoke(provider, args);
                    TTWebSdk.WebViewStateListener callback = TTWebContext.getInstance().getWebViewStateListener();
                    if (callback != null) {
                        callback.onResume(webView != null ? webView.hashCode() : 0);
                    }
                    return null;
                } else if ("setWebViewClient".equals(methodName)) {
                    WebViewClient client = (WebViewClient) args[0];
                    // A null client is passed through as is, and the cached wrapper is dropped.
                    if (client == null) {
                        provider.setWebViewClient(client);
                        clientWrapper = null;
                        return null;
                    }

                    // Wrap client with AdblockWebViewClient
                    if (client instanceof AdblockWebViewClient) {
                        // Already wrapped; reuse
                        clientWrapper = (AdblockWebViewClient) client;
                    } else {

                        // Reusing an existing wrapper keeps clients from being wrapped twice when
                        // a wrapper is passed back in.
                        clientWrapper = new AdblockWebViewClient(client);

                    }
                    // Attach creation trace to client wrapper
                    clientWrapper.setCreationTrace(creationTrace);
                    // The provider only ever sees the wrapper, never the raw client.
                    provider.setWebViewClient(clientWrapper);
                    return null;

                } else if ("getViewDelegate".equals(methodName)) {
                    // A null delegate is returned unwrapped. An equal delegate reuses the cached
                    // ViewDelegateProxy, whose getViewDelegate still builds a fresh proxy object
                    // each time. A different delegate replaces the cache.
                    WebViewProvider.ViewDelegate tmpViewDelegate = provider.getViewDelegate();
                    if (tmpViewDelegate != null) {
                        if (viewDelegate != null && tmpViewDelegate.equals(viewDelegate)) {
                            return viewDelegateProxy.getViewDelegate();
                        } else {
                            viewDelegate = provider.getViewDelegate();
                            viewDelegateProxy = new ViewDelegateProxy(viewDelegate, webView);
                            return viewDelegateProxy.getViewDelegate();
                        }

                    }
                    return tmpViewDelegate;
                } else if ("setWebChromeClient".equals(methodName)) {
                    WebChromeClient client = (WebChromeClient) args[0];
                    if (client == null) {
                        provider.setWebChromeClient(client);
                        return null;
                    } else {
                        WebChromeClientWrapper cw = null;
                        // The chrome client is wrapped the same way, but no wrapper is cached in a
                        // field.
                        if (client instanceof WebChromeClientWrapper) {
                            cw = (WebChromeClientWrapper) client;
                        } else {
                            cw = new WebChromeClientWrapper(client, webView);
                        }
                        provider.setWebChromeClient(cw);
                        return null;
                    }
                } else if ("getRealWebViewProvider".equals(methodName)) {
                    // The RealGetter method is answered here with the unwrapped provider instead
                    // of being forwarded.
                    return provider;
                } else if ("saveState".equals(methodName)) {
                    // With the limit off, saveState is forwarded unchanged.
                    boolean enableStateSize = SdkSettings.getInstance().getBoolean("sdk_state_size_limit_enable", false);
                    if (!enableStateSize) {
                        return method.invoke(provider, args);
                    }
                    Object result = method.invoke(provider, args);

                    // The check runs after the provider has written into the bundle. The limit is
                    // 300 * 1024 = 307,200 bytes, so a 400,000-byte state is removed while one of
                    // exactly 307,200 bytes is kept. The provider's result is returned either way.
                    Bundle outState = (Bundle) args[0];
                    if (outState != null) {
                        byte[] state = outState.getByteArray("WEBVIEW_CHROMIUM_STATE");
                        if (state != null && state.length > 300 * 1024) {
                            Logger2.info("WebView Saved State is too long, size : " + state.length);
                            outState.remove("WEBVIEW_CHROMIUM_STATE");
                        }
                    }
                    return result;
                }

                // for other method, do nothing
                return method.invoke(provider, args);
            }

        };
        // The proxy implements both WebViewProvider and RealGetter.
        return (WebViewProvider) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebViewProvider.class, RealGetter.class}, ih);
    }
    
    public void setWebViewRenderProcessClient(Executor executor, WebViewRenderProcessClient client) {
        provider.setWebViewRenderProcessClient(executor, client);
    }

    /**
     * Callers cast the proxy to this interface to get the provider it wraps.
     */
    public interface RealGetter {
        WebViewProvider getRealWebViewProvider();
    }

    /**
     * Only the fields are stored here; no proxy is built until getWebViewProvider is called.
     */
    public WebViewProviderProxy(WebView webView, WebViewProvider provider) {
        this.provider = provider;
        this.webView = webView;

        // Stack trace of this proxy's creation, handed to each client wrapper
        this.creationTrace = new Exception();
    }
}
