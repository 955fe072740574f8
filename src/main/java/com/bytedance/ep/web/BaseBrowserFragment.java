/*
 * Hosts an Android WebView inside a fragment and connects it to a JS bridge, page-load listeners,
 * a progress bar and url and request interception. Subclasses supply the WebView and progress bar,
 * which onViewCreated stores. init then configures settings, cookies, cache mode and the bridge,
 * registers queued JS methods and loads the target url. Two inner clients send WebView events back
 * into the fragment: the chrome client handles progress, titles, console dom-ready markers and
 * custom views, and the view client decides which urls to override and may serve resources from a
 * local Forest cache. Many methods first ask PatchProxy and return early when its result reports
 * isSupported.
 */
package com.bytedance.ep.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.article.common.monitor.stack.StackMonitor;
import com.bytedance.common.compat.WebSettingsCompat;
import com.bytedance.common.compat.WebViewCompat;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ep.utils.ChannelUtil;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.ep.web.WebIds.ViewIds;
import com.bytedance.ep.web.bridge.JsBridgeHandler;
import com.bytedance.ep.web.intercept.UrlDispatcher;
import com.bytedance.ep.web.safe.WebViewInitializer;
import com.bytedance.ep.web.scheme.SchemeDispatcher;
import com.bytedance.ep.web.util.WebLoader;
import com.bytedance.ep.web.util.WebUtils;
import com.bytedance.sdk.bridge.js.JsBridgeRegistry;
import com.bytedance.sdk.bridge.js.host.PageUrlTracker;
import com.bytedance.forest.Forest;
import com.bytedance.forest.chain.fetchers.GeckoXAdapter;
import com.bytedance.forest.model.RequestParams;
import com.bytedance.forest.model.Response;
import com.bytedance.forest.model.SyncRequest;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.layout.FullscreenVideoFrame;
import com.bytedance.ies.web.jsbridge.IesJsBridge;
import com.bytedance.ies.web.jsbridge.IesWebViewClient;
import com.bytedance.ies.web.jsbridge.JsMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses must provide the WebView, the progress bar, the target url, the bridge scheme, the
 * user agent and the page callbacks. The fragment owns the handler, the bridge and the two
 * clients. Lifecycle order matters: onCreate builds the chrome client and handler,
 * onActivityCreated captures the activity, onViewCreated obtains the views, and only then can init
 * wire everything together.
 */
public abstract class BaseBrowserFragment extends AbsFragment implements WeakHandler.IHandler {
    /**
     * Passed to the bridge in init as the name of the JS function that receives messages from the
     * app.
     */
    public static final String HANDLE_MESSAGE_METHOD = "_handleMessageFromApp";
    /**
     * Passed to the bridge in init as its bridge script.
     */
    public static final String JSBRIDGE_JS = "javascript:JSBridge";
    static final String TAG = "BaseBrowserFragment";
    private static final boolean USE_ANIMATION = false;
    /**
     * Consulted by each PatchProxy.proxy call in the outer class's methods; the anonymous and
     * inner classes keep their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reset to false when a page starts loading and set to true when the WebView reports an error.
     */
    private boolean isReceivedError;
    /**
     * Asked in shouldOverrideUrlLoading after the http interceptor; returning true stops the url
     * from loading.
     */
    private JsbInterceptor jsbIntercepter;
    protected SchemeDispatcher mConsoleMessageHandler;
    /**
     * Null until onActivityCreated runs, and init passes it to UrlDispatcher, so init must run
     * after that point.
     */
    protected Activity mContext;
    /**
     * A WeakHandler created in onCreate that runs the delayed progress-bar hide; onDestroy clears
     * every callback on it.
     */
    protected Handler mHandler;
    private Runnable mHideCallback;
    /**
     * Null until init creates it. Until then, addExtraJsBridge queues methods, and
     * invokeJsCallback and sendJsEvent do nothing.
     */
    private IesJsBridge mIesJsBridge;
    private JsBridgeHandler mJsMessageHandler;
    private PageLoadListener mPageLoadListener;
    private ProgressBar mProgressBar;
    private UrlDispatcher mUrlBridge;
    private UrlLoadingInterceptor mUrlLoadingIntercepter;
    private BrowserChromeClient mWebChromeClient;
    private WebRequestInterceptor mWebRequestInterceptor;
    private WebView mWebview;
    /**
     * True from the first progress update until the delayed hide runs; refreshWeb uses it to
     * choose between stopping and reloading.
     */
    private boolean mIsLoading = false;
    /**
     * Becomes true the first time the WebView reports a history update, and stays true after that.
     */
    private boolean mHasVisitedHistory = false;
    /**
     * With both flags false, init selects the WebView's default cache mode.
     */
    private CacheOption cacheOption = new CacheOption(false, false);
    /**
     * Holds JS methods added before the bridge exists. A second add under the same key replaces
     * the first, and the map is emptied once it has been registered.
     */
    private HashMap<String, JsMethod> mPendingExtraJsBridge = new HashMap<>();
    /**
     * Lets a fullscreen video frame report that it was hidden, so the chrome client can notify the
     * custom view listener in turn.
     */
    protected FullscreenVideoFrame.Listener mFullScreenVideoFrameListener = new FullscreenVideoFrame.Listener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onHide() {
            // The chrome client only exists after onCreate, so a hide that arrives earlier is
            // ignored.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32187).isSupported || BaseBrowserFragment.this.mWebChromeClient == null) {
                return;
            }
            BaseBrowserFragment.this.mWebChromeClient.onHideCustomView();
        }
    };

    /**
     * Receives fullscreen custom views from the chrome client; it only takes effect when a
     * subclass returns one from getCustomViewListener.
     */
    public interface CustomViewListener {
        void onCustomViewHidden();

        void onCustomViewShown(View view, WebChromeClient.CustomViewCallback customViewCallback);
    }

    /**
     * Returning true marks the url as handled so the WebView does not load it.
     */
    public interface JsbInterceptor {
        boolean interceptJsb(WebView webView, String url);
    }

    /**
     * Loading callbacks receive the content container found by ViewIds.contentContainer, and only
     * when the fragment's root view is a ViewGroup.
     */
    public interface PageLoadListener {
        /**
         * errorCode is the WebView error code passed to onReceivedError.
         */
        void onLoadingError(ViewGroup viewGroup, int errorCode);

        /**
         * Can be called twice for one page: once with an empty title when the dom-ready console
         * marker appears, and once with the view's title from onPageFinished.
         */
        void onLoadingFinished(String title);

        void onLoadingStarted(ViewGroup viewGroup);

        /**
         * Called from onDestroy before the WebView is destroyed.
         */
        void release();
    }

    /**
     * Only asked about urls that start with "http", and only after the two app-scheme checks.
     */
    public interface UrlLoadingInterceptor {
        boolean shouldInterceptUrl(WebView webView, String url);
    }

    /**
     * Notified of every request the view client sees before any local-cache lookup; it cannot
     * change the response.
     */
    public interface WebRequestInterceptor {
        void onRequest(WebView webView, String url);
    }

    /**
     * Used as the bridge scheme and as the prefix of the dom-ready console marker.
     */
    public abstract String getAppScheme();

    public abstract String getAppVersionName();

    public abstract List<String> getSafeHostList();

    public abstract String getTargetUrl();

    /**
     * Receives the WebView's current user agent and returns the one to install; init calls it
     * once.
     */
    public abstract String getUserAgent(String defaultUserAgent);

    public abstract void onPageFinished();

    public abstract void onPageStarted(WebView webView, String url, Bitmap favicon);

    /**
     * Called from onViewCreated; may return null, and each progress method checks for that.
     */
    public abstract ProgressBar onProvideProgressBar();

    /**
     * Called from onViewCreated inside a try block; if it throws, the WebView stays null and init
     * reports it and may finish the activity.
     */
    public abstract WebView onProvideWebView();

    public abstract void onTitleUpdated(String title);

    /**
     * Checked on each progress update and on each hide, so its answer can change while a page is
     * loading.
     */
    public abstract boolean shouldShowProgressBar();

    public CacheOption getCacheOption() {
        return this.cacheOption;
    }

    /**
     * Returns null until onCreate has run.
     */
    public WebChromeClient getWebChromClient() {
        return this.mWebChromeClient;
    }

    public WebView getWebview() {
        return this.mWebview;
    }

    public boolean isLoading() {
        return this.mIsLoading;
    }

    /**
     * Left empty; the only work this fragment posts to mHandler is a Runnable, which never arrives
     * here.
     */
    @Override
    public void handleMsg(Message msg) {
    }

    /**
     * Hook called by init with the target url before the WebView settings are applied; by default
     * it copies no cookies.
     */
    public void syncCookieToWebView(String url, CookieManager cookieManager) {
    }

    /**
     * Routes WebChromeClient events to the fragment's progress, title, console, custom view and
     * geolocation handling.
     */
    private class BrowserChromeClient extends BaseWebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (PatchProxy.proxy(new Object[]{message, new Integer(lineNumber), sourceID}, this, changeQuickRedirect, false, 32191).isSupported) {
                return;
            }
            // The log keeps the line number but drops sourceID.
            AppLogger.debug("BaseBrowserFragment", message + " -- line " + lineNumber);
            if (message != null && message.trim().equals(BaseBrowserFragment.this.getDomReadyFlag()) && BaseBrowserFragment.this.mPageLoadListener != null) {
                BaseBrowserFragment.this.mPageLoadListener.onLoadingFinished("");
            }
            // By default getConsoleMessageHandler returns null, so console messages are only
            // dispatched when a subclass supplies a handler.
            if (BaseBrowserFragment.this.getConsoleMessageHandler() != null) {
                BaseBrowserFragment.this.getConsoleMessageHandler().dispatch(message);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(progress)}, this, changeQuickRedirect, false, 32190).isSupported) {
                return;
            }
            BaseBrowserFragment.this.updateProgress(progress);
            // At 100% the bar is not hidden at once; hideDelayed schedules the hide 500 ms later.
            if (progress >= 100) {
                BaseBrowserFragment.this.hideDelayed();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, 32195).isSupported) {
                return;
            }
            super.onReceivedTitle(view, title);
            // The subclass receives the title after the base client has processed it.
            BaseBrowserFragment.this.onTitleUpdated(title);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 32193).isSupported) {
                return;
            }
            // The default listener is null, so fullscreen requests are ignored unless a subclass
            // provides one.
            CustomViewListener listener = BaseBrowserFragment.this.getCustomViewListener();
            if (listener != null) {
                listener.onCustomViewShown(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32196).isSupported) {
                return;
            }
            CustomViewListener listener = BaseBrowserFragment.this.getCustomViewListener();
            if (listener != null) {
                listener.onCustomViewHidden();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (PatchProxy.proxy(new Object[]{origin, callback}, this, changeQuickRedirect, false, 32192).isSupported) {
                return;
            }
            // getJsMessageHandler creates the handler lazily, so this check only fails when the
            // patch result returns null.
            if (BaseBrowserFragment.this.getJsMessageHandler() != null) {
                BaseBrowserFragment.this.getJsMessageHandler().showGeolocationPrompt(origin, callback);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32197).isSupported) {
                return;
            }
            // Closes whatever dialog the JS handler is showing when the WebView withdraws its
            // geolocation prompt.
            if (BaseBrowserFragment.this.getJsMessageHandler() != null) {
                BaseBrowserFragment.this.getJsMessageHandler().dismissDialog();
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32194);
            if (proxy.isSupported) {
                return (Bitmap) proxy.result;
            }
            // The WebView uses this bitmap as the poster for videos that have not started; without
            // a custom one the base client's poster is used.
            Bitmap customVideoPoster = BaseBrowserFragment.this.getCustomVideoPoster();
            if (customVideoPoster != null) {
                return customVideoPoster;
            }
            return super.getDefaultVideoPoster();
        }

        /**
         * The base client is constructed with this fragment.
         */
        BrowserChromeClient() {
            super(BaseBrowserFragment.this);
        }
    }

    /**
     * Decides how each url is handled, tracks page start, finish and errors, and may answer
     * resource requests from a local cache.
     */
    private class BrowserWebViewClient extends IesWebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A true result means the WebView does not load the url itself. The checks run in order:
         * two app schemes, the http interceptor, the jsb interceptor, the bridge client's own
         * handling, the url dispatcher, and finally a rule that blocks anything not starting with
         * "http".
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 32205);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (url == null) {
                return false;
            }
            // For the first app scheme, the url is handed to an external app through ACTION_VIEW.
            // If no app can handle it, the url falls through to the remaining checks instead of
            // being consumed.
            if (url.startsWith("weixin://")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(BaseBrowserFragment.this.getContext().getPackageManager()) != null) {
                    BaseBrowserFragment.this.startActivity(intent);
                    // Close this page shortly after handing the url over to the external app
                    new WeakHandler(null).postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32198).isSupported) {
                                return;
                            }
                            if (BaseBrowserFragment.this.getActivity() == null || BaseBrowserFragment.this.getActivity().isFinishing()) {
                                return;
                            }
                            BaseBrowserFragment.this.getActivity().finish();
                        }
                    }, 500L);
                    return true;
                }
            }
            // The second app scheme is always consumed, even when no installed app can handle it.
            if (url.startsWith("snssdk1128://")) {
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(url));
                if (viewIntent.resolveActivity(BaseBrowserFragment.this.getContext().getPackageManager()) != null) {
                    BaseBrowserFragment.this.startActivity(viewIntent);
                }
                return true;
            } else if (url.startsWith("http") && BaseBrowserFragment.this.mUrlLoadingIntercepter != null && BaseBrowserFragment.this.mUrlLoadingIntercepter.shouldInterceptUrl(view, url)) {
                return true;
            } else {
                // Reached for non-http urls and for http urls the interceptor did not take.
                if (BaseBrowserFragment.this.jsbIntercepter != null && BaseBrowserFragment.this.jsbIntercepter.interceptJsb(view, url)) {
                    return true;
                }
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                if (BaseBrowserFragment.this.mUrlBridge != null && BaseBrowserFragment.this.mUrlBridge.interceptUrl(url)) {
                    return true;
                }
                // "http" also matches "https", so web urls load normally. Any other scheme left
                // over, for example "mailto:x", returns true and is not loaded.
                return !url.startsWith("http");
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (PatchProxy.proxy(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32204).isSupported) {
                return;
            }
            AppLogger.verbose("BaseBrowserFragment", "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
            super.doUpdateVisitedHistory(view, url, isReload);
            // Set after the base client has handled the update.
            BaseBrowserFragment.this.mHasVisitedHistory = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 32200).isSupported) {
                return;
            }
            AppLogger.verbose("BaseBrowserFragment", "onPageFinished " + url);
            if (BaseBrowserFragment.this.mPageLoadListener != null) {
                // The listener is told before the subclass hook and before the base client's own
                // handling.
                BaseBrowserFragment.this.mPageLoadListener.onLoadingFinished(view.getTitle());
            }
            BaseBrowserFragment.this.onPageFinished();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 32199).isSupported) {
                return;
            }
            // Records the starting url on WebViews that track it, before any other start handling
            // runs.
            if (view instanceof PageUrlTracker) {
                ((PageUrlTracker) view).setPageStartUrl(url);
            }
            BaseBrowserFragment.this.onPageStarted(view, url, favicon);
            super.onPageStarted(view, url, favicon);
            AppLogger.verbose("BaseBrowserFragment", "onPageStarted " + url);
            // Makes the WebView visible again, because a previous error hid it with GONE.
            if (BaseBrowserFragment.this.mWebview != null) {
                BaseBrowserFragment.this.mWebview.setVisibility(0);
            }
            // The listener is only called when the root view is a ViewGroup and the content
            // container found inside it is also a ViewGroup.
            if (BaseBrowserFragment.this.mPageLoadListener != null && (BaseBrowserFragment.this.getView() instanceof ViewGroup)) {
                View findViewById = BaseBrowserFragment.this.getView().findViewById(ViewIds.contentContainer);
                if (findViewById instanceof ViewGroup) {
                    BaseBrowserFragment.this.mPageLoadListener.onLoadingStarted((ViewGroup) findViewById);
                }
            }
            // Cleared last, so each new load starts with no error recorded.
            BaseBrowserFragment.this.isReceivedError = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 32202).isSupported) {
                return;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Schedules the progress bar to hide, since a failed load may never reach 100%.
            BaseBrowserFragment.this.hideDelayed();
            if (BaseBrowserFragment.this.mWebview != null) {
                // 8 is View.GONE; the WebView stays hidden until the next page start makes it
                // visible again.
                BaseBrowserFragment.this.mWebview.setVisibility(8);
            }
            if (BaseBrowserFragment.this.mPageLoadListener != null && (BaseBrowserFragment.this.getView() instanceof ViewGroup)) {
                View findViewById = BaseBrowserFragment.this.getView().findViewById(ViewIds.contentContainer);
                if (findViewById instanceof ViewGroup) {
                    BaseBrowserFragment.this.mPageLoadListener.onLoadingError((ViewGroup) findViewById, errorCode);
                }
            }
            BaseBrowserFragment.this.isReceivedError = true;
        }

        /**
         * WebView calls this off the UI thread, so the synchronous Forest request below blocks
         * only the WebView's loading thread.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response;
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 32203);
            if (proxy.isSupported) {
                return (WebResourceResponse) proxy.result;
            }
            if (BaseBrowserFragment.this.mWebRequestInterceptor != null) {
                // The interceptor is told about every request, including ones that are later
                // served locally.
                BaseBrowserFragment.this.mWebRequestInterceptor.onRequest(view, url);
            }
            // Serve Gecko-managed urls from the local Forest cache when available
            if (GeckoXAdapter.Companion.canParsed(url)) {
                Forest forest = BaseBrowserFragment.this.getForest();
                if (forest != null) {
                    SyncRequest createSyncRequest = forest.createSyncRequest(url, new RequestParams());
                    // Without a request object the default handling loads the resource from the
                    // network as usual.
                    if (createSyncRequest == null) {
                        return super.shouldInterceptRequest(view, url);
                    }
                    Response forestResponse = createSyncRequest.execute();
                    // If the request yields nothing, or the result cannot be converted, the code
                    // falls through to the default handling below.
                    if (forestResponse != null && (response = forestResponse.toWebResourceResponse()) != null) {
                        AppLogger.debug("BaseBrowserFragment", "命中Gecko本地资源");
                        return response;
                    }
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 32201).isSupported) {
                return;
            }
            // Only non-web resource urls are logged; the base client's onLoadResource is not
            // called.
            if (!WebUtils.isWebUrl(url)) {
                AppLogger.debug("BaseBrowserFragment", "onLoadResource " + url);
            }
        }
    }

    /**
     * The setters below only store the object; the clients read these fields on each callback, so
     * a change applies from the next event on.
     */
    public void setJsbIntercepter(JsbInterceptor intercepter) {
        this.jsbIntercepter = intercepter;
    }

    public void setOnPageLoadListener(PageLoadListener listener) {
        this.mPageLoadListener = listener;
    }

    public void setUrlLoadingIntercepter(UrlLoadingInterceptor intercepter) {
        this.mUrlLoadingIntercepter = intercepter;
    }

    public void setWebRequestInterceptor(WebRequestInterceptor webRequestInterceptor) {
        this.mWebRequestInterceptor = webRequestInterceptor;
    }

    public void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 32215).isSupported) {
            return;
        }
        // Loads without clearing the back history.
        loadUrl(url, false);
    }

    /**
     * Runs 1000 ms after a load that asked for a clean history. Exceptions are reported rather
     * than thrown, so a late call on a torn-down view does not crash.
     */
    private void clearWebviewHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32228).isSupported) {
            return;
        }
        try {
            if (this.mWebview != null) {
                this.mWebview.clearHistory();
            }
        } catch (Exception e) {
            StackMonitor.report(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32219).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Captured here because init later passes it to UrlDispatcher.
        this.mContext = getActivity();
    }

    /**
     * Compares only the last dot-separated part of the activity's local class name, ignoring case.
     * For example, "ui.MainActivity" splits into "ui" and "MainActivity", so the result is true. A
     * name with no dots is compared as a whole.
     */
    private boolean isMainActivity(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 32220);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String localClassName = activity.getLocalClassName();
        String lastSegment = localClassName;
        for (String segment : localClassName.split("\\.")) {
            lastSegment = segment;
        }
        if (lastSegment.equalsIgnoreCase("MainActivity")) {
            return true;
        }
        return false;
    }

    /**
     * -1 is opaque white (0xFFFFFFFF). The try block also covers the case where mWebview is still
     * null.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32213).isSupported) {
            return;
        }
        try {
            this.mWebview.setBackgroundColor(-1);
        } catch (Exception e) {
            StackMonitor.report(e);
        }
    }

    /**
     * Marks the page as loading even when there is no progress bar.
     */
    private void updateProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 32212).isSupported) {
            return;
        }
        this.mIsLoading = true;
        if (this.mProgressBar == null) {
            return;
        }
        this.mProgressBar.setProgress(progress);
        // If the bar should not be shown, it is forced to GONE; otherwise it is made VISIBLE only
        // if it is not already.
        if (!shouldShowProgressBar()) {
            this.mProgressBar.setVisibility(8);
        } else if (this.mProgressBar.getVisibility() == 0) {
        } else {
            this.mProgressBar.setVisibility(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32209).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.mWebChromeClient = new BrowserChromeClient();
        this.mHandler = new WeakHandler(this);
        this.mHideCallback = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32188).isSupported) {
                    return;
                }
                BaseBrowserFragment.this.hideProgressBar();
            }
        };
    }

    /**
     * The earlier pending hide is removed first, so repeated calls restart the 500 ms timer. For
     * example, reaching 100% at t=0 and an error at t=200 ms hides the bar at t=700 ms.
     */
    private void hideDelayed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32221).isSupported) {
            return;
        }
        Handler handler = this.mHandler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(this.mHideCallback);
        this.mHandler.postDelayed(this.mHideCallback, 500L);
    }

    /**
     * Returns null by default, which makes the chrome client ignore fullscreen custom views.
     */
    public CustomViewListener getCustomViewListener() {
        return null;
    }

    /**
     * Returns null by default, so console messages are only logged and checked for the dom-ready
     * marker.
     */
    public SchemeDispatcher getConsoleMessageHandler() {
        return null;
    }

    public Bitmap getCustomVideoPoster() {
        return null;
    }

    /**
     * Installed in init; null means the WebView has no download listener.
     */
    public DownloadListener getDownloadListener() {
        return null;
    }

    /**
     * Returns null by default, which turns off local serving in shouldInterceptRequest.
     */
    public Forest getForest() {
        return null;
    }

    /**
     * Passed to WebViewInitializer in init.
     */
    public boolean enableHwAccelerate() {
        return true;
    }

    public String getDomReadyFlag() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32227);
        return proxy.isSupported ? (String) proxy.result : getAppScheme() + "://domReady";
    }

    /**
     * Created lazily with the current activity on the first call, then reused and destroyed in
     * onDestroy; a first call before the fragment is attached passes a null activity.
     */
    public JsBridgeHandler getJsMessageHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32223);
        if (proxy.isSupported) {
            return (JsBridgeHandler) proxy.result;
        }
        if (this.mJsMessageHandler == null) {
            this.mJsMessageHandler = new JsBridgeHandler(getActivity());
        }
        return this.mJsMessageHandler;
    }

    /**
     * Returns true when the WebView went back a page, so the caller should not handle back itself.
     * Any failure is reported and treated as not handled.
     */
    public boolean onBackPressed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32216);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            if (this.mWebview != null && this.mWebview.canGoBack()) {
                this.mWebview.goBack();
                return true;
            }
        } catch (Exception e) {
            StackMonitor.report(e);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32218).isSupported) {
            return;
        }
        // Teardown order: the JS handler, the listener and the bridge are released before the
        // WebView is destroyed, and pending callbacks on mHandler are dropped last so the delayed
        // hide cannot run afterwards.
        super.onDestroy();
        if (this.mJsMessageHandler != null) {
            this.mJsMessageHandler.destroy();
        }
        if (this.mPageLoadListener != null) {
            this.mPageLoadListener.release();
        }
        IesJsBridge jsBridge = this.mIesJsBridge;
        if (jsBridge != null) {
            jsBridge.release();
        }
        try {
            WebViewHelper.destroyWebView(this.mWebview);
        } catch (Exception e) {
            StackMonitor.report(e);
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32232).isSupported) {
            return;
        }
        super.onPause();
        // Both helpers pause the WebView inside one try block, so if the first throws, the second
        // is skipped.
        try {
            WebViewCompat.pauseWebView(this.mWebview);
            WebViewHelper.pauseWebView(getActivity(), this.mWebview);
        } catch (Exception e) {
            StackMonitor.report(e);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32230).isSupported) {
            return;
        }
        super.onResume();
        // The theme is refreshed after resuming, even when the resume threw.
        try {
            WebViewCompat.resumeWebView(this.mWebview);
        } catch (Exception e) {
            StackMonitor.report(e);
        }
        tryRefreshTheme();
    }

    /**
     * Acts as a toggle: while mIsLoading is true (from the first progress update until 500 ms
     * after reaching 100%) it stops the load; otherwise it reloads.
     */
    public void refreshWeb() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32233).isSupported) {
            return;
        }
        try {
            if (this.mIsLoading) {
                this.mWebview.stopLoading();
            } else {
                this.mWebview.reload();
            }
        } catch (Exception e) {
            StackMonitor.report(e);
        }
    }

    /**
     * Registers each queued method on the bridge, then empties the queue so a later call does not
     * register them again; if the bridge is still null the queue is kept.
     */
    private void handlePendingExtraJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32208).isSupported) {
            return;
        }
        if (this.mIesJsBridge != null) {
            for (Map.Entry<String, JsMethod> entry : this.mPendingExtraJsBridge.entrySet()) {
                this.mIesJsBridge.registerJsMethod(entry.getKey(), entry.getValue());
            }
            this.mPendingExtraJsBridge.clear();
        }
    }

    /**
     * Must run after onViewCreated has supplied the WebView and after onActivityCreated has set
     * mContext. Each call builds a new view client, url dispatcher and bridge.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32210).isSupported) {
            return;
        }
        // With no WebView the page cannot work, so the failure is reported and the activity is
        // finished, unless the activity is the main one.
        if (this.mWebview == null) {
            StackMonitor.report("webview should not be null");
            Activity activity = getActivity();
            if (activity != null && !isMainActivity(activity)) {
                activity.finish();
                return;
            }
            return;
        }
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        this.mWebview.setScrollBarStyle(0);
        // Cookies are synced before any url is loaded.
        syncCookieToWebView(getTargetUrl(), CookieManager.getInstance());
        WebViewInitializer.with(getActivity()).hardwareAcceleration(enableHwAccelerate()).apply(this.mWebview);
        String userAgentString = this.mWebview.getSettings().getUserAgentString();
        this.mWebview.getSettings().setUserAgentString(getUserAgent(userAgentString));
        this.mWebview.setDownloadListener(getDownloadListener());
        // noCache wins over cacheElseNetwork. With noCache the mode is LOAD_NO_CACHE (2);
        // otherwise cacheElseNetwork selects LOAD_CACHE_ELSE_NETWORK (1) and false selects
        // LOAD_DEFAULT (-1).
        if (getCacheOption().noCache) {
            this.mWebview.getSettings().setCacheMode(2);
        } else {
            this.mWebview.getSettings().setCacheMode(getCacheOption().cacheElseNetwork ? 1 : -1);
        }
        // WebContents debugging exists from API 19 on, and it is turned on only for local test
        // channels.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(ChannelUtil.isLocalTest());
        }
        // A fixed 100% text zoom keeps page text from following the system font scale.
        this.mWebview.getSettings().setTextZoom(100);
        // When autoplay is supported, playback does not require a user gesture.
        WebSettingsCompat.setMediaGestureRequired(this.mWebview.getSettings(), !supportVideoAutoPlay());
        BrowserWebViewClient browserWebViewClient = new BrowserWebViewClient();
        this.mUrlBridge = new UrlDispatcher(this.mContext);
        // The bridge receives both clients, the JS message handler and the safe host list.
        this.mIesJsBridge = IesJsBridge.create(this.mWebview).setScheme(getAppScheme()).setWebViewClient(browserWebViewClient).setWebChromeClient(this.mWebChromeClient).setJsMessageHandler(getJsMessageHandler()).setSafeHostList(getSafeHostList());
        // The JS handler is given the bridge, and its host list is copied onto the bridge.
        getJsMessageHandler().setWebView(this.mIesJsBridge);
        this.mIesJsBridge.setHosts(getJsMessageHandler().getHosts());
        this.mIesJsBridge.setBridgeScript(JSBRIDGE_JS);
        this.mIesJsBridge.setHandleMessageMethod(HANDLE_MESSAGE_METHOD);
        // Methods added before the bridge existed are registered now, before the first page loads.
        handlePendingExtraJsBridge();
        if (loadUrlAtStartup()) {
            try {
                // Uses the three-argument overload, which lets exceptions propagate; this try
                // block reports them.
                loadUrl(this.mWebview, getTargetUrl(), true);
            } catch (Exception e) {
                StackMonitor.report(e);
            }
        }
        // Registers the WebView with its view client after the bridge has been configured and the
        // load has started.
        JsBridgeRegistry.Companion.register(this.mWebview, browserWebViewClient);
    }

    /**
     * Silently does nothing until onViewCreated has supplied the WebView. A load failure is
     * reported, and a requested history clear is still scheduled.
     */
    public void loadUrl(String url, boolean clearHistory) {
        if (PatchProxy.proxy(new Object[]{url, new Byte(clearHistory ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32222).isSupported) {
            return;
        }
        WebView webView = this.mWebview;
        if (webView == null) {
            return;
        }
        try {
            WebLoader.loadUrl(webView, url);
        } catch (Exception e) {
            StackMonitor.report(e);
        }
        if (clearHistory) {
            // The clear is queued on the WebView itself and runs 1000 ms later.
            this.mWebview.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32189).isSupported) {
                        return;
                    }
                    clearWebviewHistory();
                }
            }, 1000L);
        }
    }

    /**
     * Loads the url into the given view with no extra headers; unlike the two-argument form it
     * does not catch exceptions.
     */
    public void loadUrl(WebView webview, String url, boolean clearHistory) {
        if (PatchProxy.proxy(new Object[]{webview, url, new Byte(clearHistory ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32225).isSupported) {
            return;
        }
        WebLoader.loadUrlWithHeaders(webview, url, null);
    }

    /**
     * Returning false skips the automatic load of getTargetUrl at the end of init.
     */
    public boolean loadUrlAtStartup() {
        return true;
    }

    /**
     * Registers at once if init has already built the bridge; otherwise the method is queued and
     * registered during init.
     */
    public void addExtraJsBridge(String key, JsMethod bridge) {
        if (PatchProxy.proxy(new Object[]{key, bridge}, this, changeQuickRedirect, false, 32231).isSupported) {
            return;
        }
        IesJsBridge jsBridge = this.mIesJsBridge;
        if (jsBridge != null) {
            jsBridge.registerJsMethod(key, bridge);
        } else {
            this.mPendingExtraJsBridge.put(key, bridge);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 32224).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The bar's first visibility follows shouldShowProgressBar before any progress arrives.
        this.mProgressBar = onProvideProgressBar();
        if (this.mProgressBar != null) {
            this.mProgressBar.setVisibility(shouldShowProgressBar() ? 0 : 8);
        }
        try {
            // A failure is reported, not rethrown, and leaves mWebview null, which init then
            // handles.
            this.mWebview = onProvideWebView();
        } catch (Exception e) {
            StackMonitor.report(e, "webview init failed");
        }
    }

    /**
     * Dropped silently if init has not yet created the bridge.
     */
    public void invokeJsCallback(String callbackId, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{callbackId, params}, this, changeQuickRedirect, false, 32206).isSupported) {
            return;
        }
        IesJsBridge jsBridge = this.mIesJsBridge;
        if (jsBridge != null) {
            jsBridge.invokeJsCallback(callbackId, params);
        }
    }

    /**
     * Like invokeJsCallback, this does nothing before init.
     */
    public void sendJsEvent(String event, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{event, data}, this, changeQuickRedirect, false, 32207).isSupported) {
            return;
        }
        IesJsBridge jsBridge = this.mIesJsBridge;
        if (jsBridge != null) {
            jsBridge.sendJsEvent(event, data);
        }
    }

    /**
     * Read only by init when it picks the WebView cache mode; as a non-static inner class it needs
     * a fragment instance to be created.
     */
    public class CacheOption {
        private boolean noCache = false;
        private boolean cacheElseNetwork = false;

        public CacheOption(boolean noCache, boolean cacheElseNetwork) {
            this.noCache = noCache;
            this.cacheElseNetwork = cacheElseNetwork;
        }
    }

    /**
     * Returning false makes media playback require a user gesture.
     */
    public boolean supportVideoAutoPlay() {
        return true;
    }

    /**
     * Runs through mHideCallback. It clears the loading flag even without a bar, and only hides a
     * bar that is visible while showing is allowed, since updateProgress already hid it in the
     * other case.
     */
    private void hideProgressBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32214).isSupported) {
            return;
        }
        this.mIsLoading = false;
        if (this.mProgressBar == null || this.mProgressBar.getVisibility() != 0 || !shouldShowProgressBar()) {
            return;
        }
        this.mProgressBar.setVisibility(8);
    }
}
