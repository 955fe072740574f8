/*
 * Sets up a WebView page from launch arguments: it reads the target URL and tag, appends common
 * request parameters for allowed hosts, and then initializes the WebView. Every navigation passes
 * through a URL override handler. That handler turns the global WebView cookie acceptance on or
 * off per host, as IWebService allows, and reloads through loadUrl, which adds the browser
 * delegate's extra headers only when cookies are allowed. syncCookies copies cookies from the
 * default java.net CookieManager into the WebView store for allowed hosts. The browser delegate
 * from WebUiConfig, when present, also rewrites the user agent.
 */
package com.evsaria.android.webui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.common.network.params.core.CommonParamsProvider;
import com.bytedance.article.common.monitor.report.ErrorMonitor;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_web.IWebService;
import com.evsaria.android.utils.log.Logger;
import com.evsaria.android.web.ActivityResultHandler;
import com.evsaria.android.web.BaseBrowserFragment;
import com.evsaria.android.web.utils.WebViewUtils;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DefaultBrowserFragment extends BaseBrowserFragment  {
    /**
     * Target URL from bundle_url with common parameters appended; it stays empty when no arguments
     * bundle is given.
     */
    private String url="";
    private String tag="";
    /**
     * Set from the disable_progressbar argument; shouldShowProgress returns its inverse.
     */
    protected boolean disableProgressBar=false;

    private String appendCommonParams(String originUrl) {
        if (originUrl == null) {
            return null;
        }
        Map<String, String> params = CommonParamsProvider.getInstance().getParams(false);
        // An empty or missing parameter map, or a host that IWebService rejects, returns the URL
        // unchanged; with no IWebService the parameters are still appended.
        if (params == null || params.isEmpty())
            return originUrl;
        IWebService webService = ServiceManager.getService(IWebService.class);
        if (webService != null && !webService.isCommonParamsSafeHost(originUrl)) {
            return originUrl;
        }
        // A fragment is set aside so the parameters go into the query, before it.
        String fragment = "";
        int hashIndex = originUrl.indexOf('#');
        if (hashIndex >= 0) {
            fragment = originUrl.substring(hashIndex);
            originUrl = originUrl.substring(0, hashIndex);
        }
        // The separator is chosen after the fragment is cut off, so a '?' that appears only in the
        // fragment does not count.
        String originSep = originUrl.indexOf('?') >= 0 ? "&" : "?";
        // _rticket is never appended; it is removed from the map before the query is built.
        params.remove("_rticket");
        // 如果已有同名参数，不覆盖
        Uri originUri = Uri.parse(originUrl);
        Set<String> originParams = null;
        // Opaque URIs have no query names, so for them no key is skipped.
        if (!originUri.isOpaque())
            originParams = originUri.getQueryParameterNames();
        String paramStr = "";
        for (String key : params.keySet()) {
            if (originParams != null && originParams.contains(key)) {
                continue;
            }
            if (!TextUtils.isEmpty(paramStr)) {
                paramStr += "&";
            }
            String value = params.get(key);
            // Keys and values are URL encoded before they are appended.
            paramStr += Uri.encode(key) + "=" + Uri.encode(value);
        }

        if (TextUtils.isEmpty(paramStr)) {
            return originUrl + fragment;
        }
        return originUrl + originSep + paramStr + fragment;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected void initWebView() {
        // Returns true only after it changes the global cookie state and reloads: a host that is
        // not cookie-safe turns acceptance off and reloads without extra headers, while a safe
        // host, or no IWebService, turns it back on and reloads with headers; otherwise WebView
        // loads normally.
        setUrlOverrideHandler(new UrlOverrideHandler() {
            @Override
            public boolean shouldOverrideUrl(WebView webView, String url) {
                IWebService webService = ServiceManager.getService(IWebService.class);
                if ((webService != null && !webService.isCookieSafeHost(url))) {
                    if (CookieManager.getInstance().acceptCookie()) {
                        CookieManager.getInstance().setAcceptCookie(false);
                        loadUrl(webView, url, false);
                        return true;
                    }
                } else {
                    if (!CookieManager.getInstance().acceptCookie()) {
                        CookieManager.getInstance().setAcceptCookie(true);
                        loadUrl(webView, url, true);
                        return true;
                    }
                }
                return false;
            }
        });
        // The handler is set before super.initWebView, and then WebUiConfig is told about the web
        // view, with a null tag passed as an empty string.
        super.initWebView();
        WebUiConfig.INSTANCE.onWebViewInit(tag == null ? "" : tag, this, getWebView());
    }

    @Override
    protected void onPageLoadFinished() {

    }

    @Override
    public ProgressBar getProgressBar() {
        return X().findViewById(R.id.ss_htmlprogessbar);
    }

    @Override
    public WebView createWebView() {
        ViewGroup webViewContainer = X().findViewById(R.id.bytewebview_container);
        WebView webView = new WebView(c());
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }


    @Override
    protected boolean shouldShowProgress() {
        return !disableProgressBar;
    }

    protected int flushPendingJsHandlers() {
        return R.layout.default_web_fragment_browser;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(flushPendingJsHandlers(), container, false);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // After the parent handles it, the result is also passed to the result handler, which is
        // cast to ActivityResultHandler.
        if ((getResultHandler() != null)) {
            ((ActivityResultHandler) getResultHandler()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void loadUrl(WebView view, String originUrl, boolean hasCookie) {
        Map<String, String> extraHeader = null;
        // Extra headers from the browser delegate are sent only on loads where cookies are
        // allowed.
        if (hasCookie) {
            BrowserDelegate listener = WebUiConfig.INSTANCE.getBrowserDelegate();
            if (listener != null) {
                extraHeader = listener.getExtraHeaders(originUrl);
            }
        }
        WebViewUtils.loadUrl(view, originUrl, extraHeader);
    }

    @Override
    public void syncCookies(String originUrl, CookieManager cookieManager) {
        // Null inputs do nothing; a host that IWebService rejects turns cookie acceptance off and
        // copies no cookies.
        if (originUrl == null || cookieManager == null) {
            return;
        }
        try {
            IWebService webService = ServiceManager.getService(IWebService.class);
            if ((webService != null && !webService.isCookieSafeHost(originUrl))) {
                cookieManager.setAcceptCookie(false);
                return;
            }
            cookieManager.setAcceptCookie(true);
            URI uri = UrlUtils.parseUri(originUrl);
            // Cookies come from the "Cookie" header that the default java.net CookieManager gives
            // for this URI, and each entry is set in the WebView store for originUrl.
            Map<String, List<String>> cookies = java.net.CookieManager.getDefault().get(uri, null);
            if (cookies == null || cookies.isEmpty()) {
                return;
            }
            if (!cookies.containsKey("Cookie")) {
                return;
            }
            List<String> cookie = cookies.get("Cookie");
            if (cookie != null) {
                for (int i = 0; i < cookie.size(); i++) {
                    cookieManager.setCookie(originUrl, cookie.get(i));
                }
            }
            // The copied cookies are persisted with flush on API 22 and up, and with
            // CookieSyncManager.sync below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }

        } catch (Throwable e) {
            // Any failure while copying, including URI parsing, is logged under
            // sync_webview_cookie_exception and not rethrown.
            Logger.logException("sync_webview_cookie_exception", "url:" + originUrl, e);
        }
    }

    @Override
    public void b(Bundle mainView) {
        super.b(mainView);
        c();
        Bundle bundle=A();
        if (bundle != null) {
            tag = bundle.getString("tag");
            url = bundle.getString("bundle_url");
            // A missing or empty bundle_url is reported to ErrorMonitor and then aborts with a
            // RuntimeException.
            if (TextUtils.isEmpty(url)) {
                ErrorMonitor.report("target url should not be null");
                throw new RuntimeException("target url should not be null");
            }
            url = appendCommonParams(url);
            disableProgressBar=bundle.getBoolean("disable_progressbar",false);
        }
        // initWebView runs only after tag and url are read, because it passes tag to WebUiConfig.
        initWebView();
    }

    @Override
    protected String decorateUserAgent(String userAgent) {
        BrowserDelegate listener = WebUiConfig.INSTANCE.getBrowserDelegate();
        // With no browser delegate the user agent is returned unchanged.
        if (listener == null) {
            return userAgent;
        }
        userAgent = listener.getUserAgent(userAgent);
        return userAgent;
    }

    @Override
    public void onReceivedTitle(String title) {

    }
}
