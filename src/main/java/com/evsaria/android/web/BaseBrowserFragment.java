/*
 * Abstract fragment that hosts a WebView, wires it to a JS bridge and turns WebView callbacks into
 * progress-bar, title, error and listener events. Subclasses supply the WebView, URL, bridge
 * scheme, JS API names, user agent and progress bar. Setup runs in order: b(Bundle) stores the
 * activity field, a(View, Bundle) creates the chrome client, progress handler and hide task, and
 * initWebView then configures the WebView, hands those objects to the bridge and may load the URL.
 * The two inner client classes route page, resource, URL, console, geolocation and fullscreen
 * callbacks to the subclass hooks and to the optional listeners. onDestroy releases the helpers
 * and drops any pending progress callbacks.
 */
package com.evsaria.android.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.layout.FullscreenVideoFrame;
import com.evsaria.android.utils.DebugUtils;
import com.evsaria.android.web.console.ConsoleMessageHandler;
import com.evsaria.android.web.location.LocationHelper;
import com.evsaria.android.web.scheme.UrlSchemeHandler;
import com.evsaria.android.web.settings.WebSettingsHelper;
import com.evsaria.android.web.utils.LoadUrlUtils;
import com.evsaria.android.web.utils.ResourceUrlUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseBrowserFragment extends AbsFragment implements com.bytedance.common.utility.collection.d_2.a {
    /**
     * Created in a(View, Bundle) with this fragment as its callback target; it posts
     * hideProgressTask and is cleared in onDestroy.
     */
    protected Handler progressHandler;
    /**
     * Its a() forwards to chromeClient.onHideCustomView, and does so only once a(View, Bundle) has
     * created the chrome client.
     */
    protected FullscreenVideoFrame.a fullscreenListener = new FullscreenVideoFrame.a() {
        public void a() {
            if (chromeClient != null) {
                chromeClient.onHideCustomView();
            }
        }
    };
    private WebView webView;
    private ProgressBar progressBar;
    private BrowserChromeClient chromeClient;
    /**
     * Both flags start false, which makes initWebView pick LOAD_DEFAULT unless getCacheConfig is
     * overridden.
     */
    private CacheConfig cacheConfig = new CacheConfig(false, false);
    private Activity activity;

    private LocationHelper locationHelper;
    private ResourceRequestListener resourceInterceptor;
    /**
     * Holds handlers keyed by name until a bridge exists; flushPendingJsHandlers moves them into
     * it.
     */
    private HashMap<String, com.bytedance.ies.web.jsbridge.d_2> pendingJsHandlers = new HashMap<>();
    private UrlOverrideHandler urlOverrideHandler;
    private UrlLoadingInterceptor urlInterceptor;
    private PageStateListener pageListener;
    private boolean historyUpdated;
    private boolean hasLoadError;
    /**
     * A single Runnable instance is kept so removeCallbacks can cancel an earlier delayed hide
     * before a new one is posted.
     */
    private Runnable hideProgressTask;
    private com.bytedance.ies.web.jsbridge.a jsBridge;
    private UrlSchemeHandler urlSchemeHandler;

    /**
     * Does nothing while jsBridge is null, so the entries stay queued; once it is set, each entry
     * is passed to the bridge and the map is cleared after the loop, so no entry is passed twice.
     */
    private void flushPendingJsHandlers() {
        if (this.jsBridge != null) {
            Iterator iterator = this.pendingJsHandlers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                this.jsBridge.a((String) entry.getKey(),
                        (com.bytedance.ies.web.jsbridge.d_2) entry.getValue());
            }
            this.pendingJsHandlers.clear();
        }
    }

    protected boolean isJsBridgeEnabled() {
        return true;
    }

    protected abstract String getBridgeScheme();

    protected String getDomReadyMessage() {
        return getBridgeScheme() + "://domReady";
    }

    protected CacheConfig getCacheConfig() {
        return this.cacheConfig;
    }

    protected abstract String getUrl();

    protected LocationHelper getLocationHelper() {
        // Created lazily on the first call, and later calls return the same instance; onDestroy
        // releases it only if it was created.
        if (this.locationHelper == null) {
            this.locationHelper = new LocationHelper(c());
        }
        return this.locationHelper;
    }

    protected DownloadListener getDownloadListener() {
        return null;
    }

    protected ConsoleMessageHandler getConsoleMessageHandler() {
        return null;
    }

    protected WebChromeClient getWebChromeClient() {
        return this.chromeClient;
    }

    protected com.bytedance.ies.weboffline.a getOfflineManager() {
        return null;
    }

    protected abstract List<String> getJsApiNames();

    protected WebView getWebView() {
        return this.webView;
    }

    protected FullscreenVideoListener getFullscreenListener() {
        return null;
    }

    protected void initWebView() {
        // Any exception from createWebView leaves webView null, which the branch below handles.
        try {
            this.webView = createWebView();
        } catch (Exception e) {
            com.bytedance.article.common.monitor.h.a.a(e, "webview init failed");
        }
        if (this.webView == null) {
            com.bytedance.article.common.monitor.h.a.a("webview should not be null");

            // The host is finished unless the last dot-separated part of its class name is
            // MainActivity, and the method returns early, so no later step touches a null WebView.
            Activity activity = c();
            if (activity != null && !isMainActivity(activity)) {
                activity.finish();
            }
            return;
        }

        this.webView.setScrollBarStyle(0);
        // syncCookies is an empty hook here, run before the settings are applied so subclasses can
        // push cookies for the start URL.
        syncCookies(getUrl(), CookieManager.getInstance());

        WebSettingsHelper customParamsHelper = WebSettingsHelper.with(c());
        customParamsHelper.setJsEnabled(isJsBridgeEnabled());
        customParamsHelper.apply(this.webView);

        String ua = this.webView.getSettings().getUserAgentString();
        // buildUserAgent receives the WebView's default user agent, and its return value replaces
        // it.
        this.webView.getSettings().setUserAgentString(buildUserAgent(ua));
        this.webView.setDownloadListener(getDownloadListener());
        // noCache takes priority over cacheElseNetwork; for example, CacheConfig(true, true) gives
        // LOAD_NO_CACHE, and (false, false) gives LOAD_DEFAULT.
        if (getCacheConfig().noCache) {
            this.webView.getSettings().setCacheMode(
                    WebSettings.LOAD_NO_CACHE);
        } else {
            if (getCacheConfig().cacheElseNetwork) {
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        }

        if (DebugUtils.isDebug(c())) {
            // setWebContentsDebuggingEnabled is static, so it applies to every WebView in the
            // process, not just this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        BrowserWebViewClient client = new BrowserWebViewClient();
        // This uses the activity field set in b(Bundle), so that callback must have run first.
        urlSchemeHandler = new UrlSchemeHandler(activity);

        com.bytedance.ies.web.jsbridge.a jsBridge = com.bytedance.ies.web.jsbridge.a.a(this.webView);
        jsBridge.e(getBridgeScheme());
        jsBridge.a(client);
        // chromeClient is created in a(View, Bundle); if initWebView ran before it, null would be
        // handed over here.
        jsBridge.a(chromeClient);
        jsBridge.a(getLocationHelper());
        jsBridge.b(getJsApiNames());
        // The bridge is stored only after it is configured; until then sendEventToJs and
        // flushPendingJsHandlers do nothing.
        this.jsBridge = jsBridge;

        getLocationHelper().bindJsBridge(this.jsBridge);
        this.jsBridge.a(getLocationHelper().getBridgeHandler());

        jsBridge.g("javascript:JSBridge");
        jsBridge.f("_handleMessageFromApp");
        // Flushing after the bridge is stored lets handlers queued before init reach it.
        flushPendingJsHandlers();

        // shouldLoadUrlOnInit lets a subclass defer loading, and a failing load is caught so setup
        // still completes.
        if (shouldLoadUrlOnInit()) {
            try {
                loadUrl(this.webView, getUrl(), true);
            } catch (Exception e) {
                com.bytedance.article.common.monitor.h.a.a(e);
            }
        }
        com.bytedance.sdk.bridge.js.b.e.a(webView, client);
    }

    protected boolean shouldLoadUrlOnInit() {
        return true;
    }

    protected abstract void onPageLoadFinished();

    protected abstract ProgressBar getProgressBar();

    protected abstract WebView createWebView();

    protected abstract boolean shouldShowProgress();

    /**
     * Example: "ui.MainActivity" splits on literal dots into "ui" and "MainActivity", and the last
     * part matches case-insensitively, so this returns true; "MainActivityHelper" would return
     * false.
     */
    private boolean isMainActivity(Activity activity) {
        String name = activity.getLocalClassName();
        String[] parts = name.split("\\.");
        int lenth = parts.length;
        if (lenth >= 1) {
            name = parts[lenth - 1];
        }
        if (name.equalsIgnoreCase("MainActivity")) {
            return true;
        }
        return false;
    }

    protected void setWebViewBackgroundWhite() {
        // This is also called from onResume when webView may still be null; the resulting
        // exception is caught here.
        try {
            this.webView.setBackgroundColor(Color.WHITE);
        } catch (Exception e) {
            com.bytedance.article.common.monitor.h.a.a(e);
        }
    }

    @Override
    public void a(View contentView, Bundle savedInstanceState) {
        super.a(contentView, savedInstanceState);

        this.progressBar = getProgressBar();
        if (this.progressBar != null) {
            this.progressBar.setVisibility(shouldShowProgress() ? View.VISIBLE : View.GONE);
        }

        this.chromeClient = new BrowserChromeClient();
        this.progressHandler = new com.bytedance.common.utility.collection.d_2(this);
        this.hideProgressTask = new Runnable() {
            public void run() {
                hideProgressBar();
            }
        };
    }

    /**
     * The outer class reads these private fields directly in initWebView, where noCache is checked
     * first.
     */
    public class CacheConfig {
        private boolean noCache = false;
        private boolean cacheElseNetwork = false;

        public CacheConfig(boolean noCache, boolean cacheElseNetwork) {
            this.noCache = noCache;
            this.cacheElseNetwork = cacheElseNetwork;
        }
    }

    /**
     * Notified of each intercepted request URL before the offline lookup; it cannot change the
     * response.
     */
    public interface ResourceRequestListener {
        void onInterceptRequest(WebView view, String url);
    }

    /**
     * The parent ViewGroup passed to these callbacks is the bytewebview_container view found in
     * the fragment's view.
     */
    public interface PageStateListener {
        void onPageStarted2(ViewGroup parent);

        void onRelease();

        void onPageError(ViewGroup parent, int errorCode);

        void onPageTitle(String title);
    }

    public interface FullscreenVideoListener {
        void onShowCustomView2(View v, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView2();
    }

    /**
     * Consulted only for URLs starting with "http", which covers https too.
     */
    public interface UrlOverrideHandler {
        boolean shouldOverrideUrl(WebView webView, String url);
    }

    /**
     * Consulted for any non-null URL, after UrlOverrideHandler.
     */
    public interface UrlLoadingInterceptor {
        boolean shouldInterceptUrl(WebView webView, String url);
    }

    public void loadUrl(WebView webView, String url, boolean historyUpdated) {
        // Delegates to LoadUrlUtils with null as the third argument; the historyUpdated argument
        // is not passed on.
        LoadUrlUtils.loadUrl(webView, url, null);
    }

    protected abstract String buildUserAgent(String originUA);

    protected abstract void onTitleChanged(String title);

    public void setPageListener(PageStateListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setUrlOverrideHandler(UrlOverrideHandler urlOverrideHandler) {
        this.urlOverrideHandler = urlOverrideHandler;
    }

    public void syncCookies(String url, CookieManager manager) {}
    /**
     * Events sent before initWebView stores the bridge are dropped, not queued.
     */
    public void sendEventToJs(String event, JSONObject params) {
        if (this.jsBridge != null) {
            this.jsBridge.b(event, params);
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        // Stores the value of c() in activity so initWebView can hand it to UrlSchemeHandler.
        super.b(savedInstanceState);
        this.activity = c();
    }

    @Override
    public void handleMsg(Message msg) {

    }

    public boolean onBackPressed() {
        // Returns true only when the WebView stepped back in its own history; no WebView, no
        // history or an exception returns false, so the caller handles back itself.
        try {
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
        } catch (Exception e) {
            com.bytedance.article.common.monitor.h.a.a(e);
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released only if getLocationHelper ever created it.
        if (this.locationHelper != null) {
            this.locationHelper.release();
        }
        if (this.pageListener != null) {
            this.pageListener.onRelease();
        }
        try {
            WebViewUtils.destroyWebView(this.webView);
        } catch (Exception e) {
            com.bytedance.article.common.monitor.h.a.a(e);
        }
        if (this.progressHandler != null) {
            // Passing null removes every pending callback and message, so a queued
            // hideProgressTask cannot run after destroy.
            this.progressHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both calls sit in one try, so a null or failing WebView does not break the pause.
        try {
            f.c.a.b.a.a(this.webView);
            WebViewUtils.pauseWebView(c(), this.webView);
        } catch (Exception e) {
            com.bytedance.article.common.monitor.h.a.a(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            f.c.a.b.a.b(this.webView);
        } catch (Exception e) {
            com.bytedance.article.common.monitor.h.a.a(e);
        }
        setWebViewBackgroundWhite();
    }

    private void hideProgressBar() {
        // Hides the bar only when it exists, is visible and progress display is enabled.
        if ((this.progressBar == null) || (this.progressBar.getVisibility() != View.VISIBLE)) {
            return;
        }
        if (!shouldShowProgress()) {
            return;
        }
        this.progressBar.setVisibility(View.GONE);
    }

    private void scheduleProgressHide() {
        // The handler is null before a(View, Bundle); removing first restarts the 500 ms delay, so
        // calls at 0 and 300 ms hide the bar at 800 ms.
        if (this.progressHandler == null) {
            return;
        }
        this.progressHandler.removeCallbacks(this.hideProgressTask);
        this.progressHandler.postDelayed(this.hideProgressTask, 500L);
    }

    private void updateProgress(int progress) {
        if (this.progressBar == null) {
            return;
        }
        // The progress value is set even when the bar stays hidden; if shouldShowProgress is
        // false, the bar is forced GONE on every update.
        this.progressBar.setProgress(progress);
        if (!shouldShowProgress()) {
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Routes page lifecycle, resource and URL-loading callbacks to the fragment's listeners and
     * hooks.
     */
    private class BrowserWebViewClient extends com.bytedance.ies.web.jsbridge.c_2 {
        private BrowserWebViewClient() {
        }

        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (com.bytedance.common.utility.i_2.a()) {
                com.bytedance.common.utility.i_2.d("BaseBrowserFragment",
                        "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
            historyUpdated = true;
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The listener runs first, then the offline manager; its non-null response wins,
            // otherwise the request falls through to the superclass.
            if (resourceInterceptor != null) {
                resourceInterceptor.onInterceptRequest(view, url);
            }
            com.bytedance.ies.weboffline.a offlineManager = getOfflineManager();
            if (offlineManager != null) {
                WebResourceResponse response = offlineManager.a(url);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        public void onLoadResource(WebView view, String url) {
            // Only logs the URL and does not call the superclass.
            if (com.bytedance.common.utility.i_2.a() && !ResourceUrlUtils.shouldSkipLog(url)) {
                com.bytedance.common.utility.i_2.a("BaseBrowserFragment", "onLoadResource " + url);
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (com.bytedance.common.utility.i_2.a()) {
                com.bytedance.common.utility.i_2.d("BaseBrowserFragment", "onPageStarted " + url);
            }

            // Makes the WebView visible again, undoing the GONE set by onReceivedError on an
            // earlier load.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }

            // The listener is told only when X() is a ViewGroup and its bytewebview_container
            // child is also a ViewGroup.
            if (pageListener != null && X() instanceof ViewGroup) {
                View contentView = X()
                        .findViewById(R.id.bytewebview_container);
                if (contentView instanceof ViewGroup) {
                    pageListener.onPageStarted2((ViewGroup) contentView);
                }
            }
            // The error flag is reset for each new page, and onReceivedError sets it again if this
            // load fails.
            hasLoadError = false;
        }

        public void onPageFinished(WebView view, String url) {
            if (com.bytedance.common.utility.i_2.a()) {
                com.bytedance.common.utility.i_2.d("BaseBrowserFragment", "onPageFinished " + url);
            }

            if (pageListener != null) {
                // The listener gets the page title before the subclass hook, and the superclass
                // runs last.
                pageListener.onPageTitle(view.getTitle());
            }

            onPageLoadFinished();
            super.onPageFinished(view, url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // A failed load may never reach progress 100, so the hide is scheduled here too.
            scheduleProgressHide();

            if (webView != null) {
                webView.setVisibility(View.GONE);
            }

            if (pageListener != null && X() instanceof ViewGroup) {
                View contentView = X()
                        .findViewById(R.id.bytewebview_container);
                if (contentView instanceof ViewGroup) {
                    pageListener.onPageError((ViewGroup) contentView, errorCode);
                }
            }

            hasLoadError = true;
        }

        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url == null) {
                return false;
            }

            if (url.startsWith("http") && urlOverrideHandler != null && urlOverrideHandler.shouldOverrideUrl(webView, url)) {
                return true;
            }

            if ((urlInterceptor != null) && urlInterceptor.shouldInterceptUrl(webView, url)) {
                return true;
            }

            if (super.shouldOverrideUrlLoading(webView, url)) {
                return true;
            }

            if (urlSchemeHandler != null && urlSchemeHandler.handleUrl(url)) {
                return true;
            }

            return false;
        }
    }

    /**
     * Feeds progress, titles, console messages, geolocation prompts and fullscreen video callbacks
     * into the fragment.
     */
    private class BrowserChromeClient extends BaseWebChromeClient {
        BrowserChromeClient() {
            super(BaseBrowserFragment.this);
        }

        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
            if (com.bytedance.common.utility.i_2.a()) {
                com.bytedance.common.utility.i_2.a("BaseBrowserFragment", message + " -- line " + lineNumber);
            }

            if (message != null && message.trim().equals(getDomReadyMessage()) && pageListener != null) {
                pageListener.onPageTitle("");
            }
            if (getConsoleMessageHandler() != null) {
                getConsoleMessageHandler().onConsoleMessage(message);
            }
        }


        public void onGeolocationPermissionsHidePrompt() {
            // Prompts go to the LocationHelper, which getLocationHelper creates on first use if
            // needed.
            if (getLocationHelper() != null) {
                getLocationHelper().onHidePrompt();
            }
        }

        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            if (getLocationHelper() != null) {
                getLocationHelper().onShowPrompt(origin, callback);
            }
        }

        public void onHideCustomView() {
            // getFullscreenListener returns null unless a subclass overrides it.
            FullscreenVideoListener listener = getFullscreenListener();
            if (listener != null) {
                listener.onHideCustomView2();
            }
        }

        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is updated first; at 100 or more the hide is scheduled 500 ms later, so the
            // full bar stays visible briefly.
            updateProgress(newProgress);
            if (newProgress >= 100) {
                scheduleProgressHide();
            }
        }

        public void onReceivedTitle(WebView view, String title) {
            // onTitleChanged runs after the superclass has handled the title.
            super.onReceivedTitle(view, title);
            onTitleChanged(title);
        }

        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            // Like onHideCustomView, this does nothing unless a subclass supplies a listener.
            FullscreenVideoListener listener = getFullscreenListener();
            if (listener != null) {
                listener.onShowCustomView2(view, callback);
            }
        }
    }
}
