/*
 * Hosts a WebView page with extra features: full-screen video, APK downloads with progress shown
 * in a toast line, a share mode, and visibility events sent to the page's JS. Full-screen video
 * moves the WebView's custom view into fullscreenVideoFrame and back again through
 * getFullscreenVideoListener. A download starts with the WebView's DownloadListener, goes through
 * a storage permission request to startDownload, and then reports progress through the shared
 * downloadListener. That listener is detached in onPause and attached again in onResume. Cancel,
 * success and toast timeouts all end in hideProgressBar, which finishes the activity. In share
 * mode the share button appears after the page loads, and a click shares through the browser
 * delegate and then closes the activity.
 */
package com.evsaria.android.webui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.impression.v2.BDImpressionManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.layout.FullscreenVideoFrame;
import com.bytedance.ies.weboffline.OfflineCache;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.AppTaskBuilder;
import com.ss.android.socialbase.downloader.depend.BaseDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.permission.PermissionRequester;
import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.evsaria.android.business_utils.info.AppInfo2;
import com.evsaria.android.i_web.IWebService;
import com.evsaria.android.utils.ListenerRegistry;
import com.evsaria.android.web.BaseBrowserFragment;
import com.evsaria.android.webui.listener.WebChromeListener;
import com.evsaria.android.webui.listener.WebListener;
import com.evsaria.android.webui.listener.WebViewListenerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomBrowserFragment extends DefaultBrowserFragment implements View.OnClickListener {
    /**
     * When true, onReceivedTitle passes page titles to a BrowserActivity host; it is set from the
     * bundle_user_webview_title argument and defaults to false.
     */
    boolean userWebViewTitle = false;
    private ViewGroup customViewContainer;
    /**
     * The view now shown inside fullscreenVideoFrame; while it is non-null, onShowCustomView2
     * refuses any second custom view.
     */
    View customView;
    FullscreenVideoFrame fullscreenVideoFrame;
    Context context;
    WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from flushPendingJsHandlers, which here returns
        // custom_web_fragment_browser; every view looked up below must exist in that layout, or
        // the casts and the setListener call fail.
        View mainView = inflater.inflate(flushPendingJsHandlers(), container, false);
        toastView = (TextView) mainView.findViewById(R.id.web_toast_tv);
        customViewContainer = (ViewGroup) mainView.findViewById(R.id.customview_layout_container);
        fullscreenVideoFrame = (FullscreenVideoFrame) mainView.findViewById(R.id.customview_layout);
        fullscreenVideoFrame.setListener(videoFrameListener);
        shareButton = mainView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        return mainView;
    }

    /**
     * Moves view under parent, first removing it from its current ViewGroup, since a view that
     * already has a parent cannot be added to another; does nothing when either argument is null
     * or view is already under parent.
     */
    private void attachView(ViewGroup parent, View view){
        if(view!=null && parent!=null && view.getParent()!=parent) {
            ViewParent vp= view.getParent();
            if(vp instanceof ViewGroup){
                ((ViewGroup)vp).removeView(view);
            }
            parent.addView(view);
        }
    }

    @Override
    public BaseBrowserFragment.FullscreenVideoListener getFullscreenVideoListener() {
        return new BaseBrowserFragment.FullscreenVideoListener(){

            @Override
            public void onHideCustomView2() {
                // With no custom view showing, only the stored callback is dropped, and
                // onCustomViewHidden is not called.
                if (customView == null) {
                    customViewCallback = null;
                    return;
                }
                // Reverses the show steps: hides the frame, removes the video view, returns the
                // frame to customViewContainer in case it was moved into the activity content, and
                // leaves fullscreen before telling WebView the view is hidden.
                fullscreenVideoFrame.setVisibility(View.GONE);
                fullscreenVideoFrame.removeView(customView);
                attachView(customViewContainer,fullscreenVideoFrame);
                UIUtils.setFullscreen(CustomBrowserFragment.this.c(), false);
                customView=null;
                customViewCallback.onCustomViewHidden();
            }

            @Override
            public void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback) {
                if(!customViewAllowed){
                    return;
                }
                // Only one custom view at a time: a second request is refused by telling its own
                // callback that the view is already hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                Activity activity = CustomBrowserFragment.this.c();
                customViewCallback = callback;
                fullscreenVideoFrame.addView(view);
                customView = view;

                // With fullscreenContent set, the frame is moved into the activity's content view
                // so it can cover the whole window and not only this fragment's layout.
                if(fullscreenContent && activity!=null){
                    attachView((ViewGroup)activity.findViewById(android.R.id.content), fullscreenVideoFrame);
                }
                UIUtils.setFullscreen(activity,true);
                fullscreenVideoFrame.setVisibility(View.VISIBLE);
                fullscreenVideoFrame.requestFocus();
            }
        };
    }

    private boolean shareMode;
    private boolean shareHandled;
    private View shareButton;
    @Override
    public void b(Bundle mainView) {
        super.b(mainView);
        context = c();
        Bundle bundle = A();
        if (bundle != null) {
            hwAcceleration = bundle.getBoolean("bundle_hw_acceleration", true);
            enableAppCache = bundle.getBoolean("bundle_enable_app_cache",false);
            loadNoCache = bundle.getBoolean("bundle_load_no_cache", false);
            userWebViewTitle = bundle.getBoolean("bundle_user_webview_title", false);
            shareMode= bundle.getBoolean("share_mode");
        }
        // Both listeners are registered in the registry tied to this fragment's web view; n0
        // releases that registry again.
        ListenerRegistry helper = WebViewListenerManager.INSTANCE.getRegistry(this.getWebView());
        if (helper != null) {
            helper.register(WebChromeListener.class,webChromeListener);
            helper.register(WebListener.class,webListener);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress listener is detached while paused; onResume attaches it again if the
        // download is still running, so the toast is not updated while paused.
        int id = AppDownloader.getInstance().getDownloadId(getContext(), downloadUrl);
        Downloader.getInstance(getContext()).removeMainThreadListeners(id);
        // W() decides whether visibility is reported; onResume uses the same check for the
        // matching visible event.
        if (W()) {
            notifyVisibility(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In share mode, coming back after the share delegate was called closes the activity.
        if(shareMode && shareHandled){
            Activity activity=c();
            if(activity!=null){
                activity.finish();
            }
        }
        if (WebUiConfig.INSTANCE.isDownloadEnabled()) {
            int id = AppDownloader.getInstance().getDownloadId(getContext(), downloadUrl);
            DownloadInfo item = Downloader.getInstance(getContext()).getDownloadInfo(id);
            // If a download URL is known but no download record exists, the activity is finished
            // through hideProgressBar and the visibility event below is skipped.
            if (!TextUtils.isEmpty(downloadUrl) && item == null) {
                hideProgressBar();
                return;
            }
            if (Downloader.getInstance(getContext()).isDownloading(id)) {
                Downloader.getInstance(getContext()).addMainThreadListener(id, downloadListener);
            }
        }
        if (W()) {
            notifyVisibility(true);
        }
    }

    /**
     * Sends "visible" or "invisible" to JS through sendEventToJs with no payload, but the first
     * visible call is dropped. Example: first resume is skipped, pause sends invisible, the next
     * resume sends visible.
     */
    private void notifyVisibility(boolean visible) {
        if (visible) {
            if (skipFirstVisible) {
                skipFirstVisible = false;
                return;
            }
        }
        String state = visible ? "visible" : "invisible";
        sendEventToJs(state, (JSONObject) null);
    }

    @Override
    public boolean isJsBridgeEnabled() {
        return true;
    }

    @Override
    protected String getBridgeScheme() {
        // The JS bridge scheme is the app scheme taken from AppInfo2.
        return AppInfo2.getAppScheme();
    }


    /**
     * When false, onShowCustomView2 ignores every full-screen video request.
     */
    private boolean customViewAllowed = true;
    /**
     * Download handler given to the WebView; it forwards a request only when WebUiConfig has
     * downloads enabled.
     */
    private class WebDownloadListener implements DownloadListener {
        WebDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLenght) {
            if (!WebUiConfig.INSTANCE.isDownloadEnabled()) {
                return;
            }
            downloadApkWithPermission(url, userAgent, mimetype);
        }
    }

    /**
     * Shows str in toastView, then after delayMillis on progressHandler hides it and finishes the
     * activity through hideProgressBar.
     */
    private void showToast(final String str, long delayMillis) {
        if (toastView == null) {
            return;
        }
        toastView.setText(str);
        toastView.setVisibility(View.VISIBLE);
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastView.setVisibility(View.GONE);
                hideProgressBar();
            }
        }, delayMillis);
    }

    @Override
    protected int flushPendingJsHandlers() {
        return R.layout.custom_web_fragment_browser;
    }

    private void downloadApkWithPermission(final String url, String userAgent, String mimeType) {
        if (c() == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || !url.contains(".apk")) {
            return;
        }
        // Write permission for external storage is requested first; a denial shows a 2 s toast,
        // which then finishes the activity, and a grant starts the download.
        PermissionRequester.with(c())
                .request(new PermissionCallback() {
                    @Override
                    public void onDenied(String[] deniedPermissions) {
                        showToast(CustomBrowserFragment.this.a(com.evsaria.android.web.R.string.web_save_path_not_available), 2000);
                    }

                    @Override
                    public void onGranted(String[] grantedPermission) {
                        startDownload(url);
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void startDownload(String url) {
        if (c() == null) {
            return;
        }
        // downloadUrl is stored before the id lookup so that onPause, onResume and the pause-toast
        // click later find the same download id.
        downloadUrl = url;
        int id = AppDownloader.getInstance().getDownloadId(c(), downloadUrl);
        // A download already running for this URL only gets the listener attached, so repeated
        // requests do not queue a duplicate; otherwise a new task tagged web_download is queued
        // with the listener.
        if (Downloader.getInstance(c()).isDownloading(id)) {
            Downloader.getInstance(c()).addMainThreadListener(id, downloadListener);
        } else {
            AppTaskBuilder builder = new AppTaskBuilder(c(), downloadUrl);
            builder.setDownloadListener(downloadListener);
            builder.setTag("web_download");
            AppDownloader.getInstance().addDownloadTask(builder);
        }
    }

    private boolean hwAcceleration = true;
    private boolean enableAppCache = false;
    private boolean loadNoCache = false;
    private boolean fullscreenContent = false;
    private final WebListener webListener;
    private final WebChromeListener webChromeListener;
    private String downloadUrl;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After clearing, later id lookups no longer refer to the previous download URL.
        downloadUrl = "";

    }

    /**
     * Both listeners are empty anonymous implementations; b() registers them in the web view's
     * listener registry.
     */
    public CustomBrowserFragment() {
        // The impression manager is built on this fragment's lifecycle, and no reference to it is
        // kept here.
        new BDImpressionManager(getLifecycle());
        webListener = new WebListener() {};
        webChromeListener = new WebChromeListener() {};
    }

    @Override
    public DownloadListener getDownloadListener() {
        return new WebDownloadListener();
    }

    @Override
    protected List<String> getJsApiNames() {
        IWebService webService = ServiceManager.getService(IWebService.class);
        if(webService == null) {
            return new ArrayList<>();
        } else {
            return webService.getSafeHost();
        }
    }

    @Override
    protected OfflineCache getOfflineManager() {
        IWebService webService = ServiceManager.getService(IWebService.class);
        if(webService == null) {
            return null;
        }
        OfflineCache manager = webService.getOfflineCache();
        return manager;
    }

    @Override
    protected void onPageLoadFinished(){
        // The share button is shown only after a page finishes loading in share mode.
        if (shareMode) {
            shareButton.setVisibility(View.VISIBLE);
        }

    }

    private TextView toastView;
    // 首次可见时不通知 JS
    private boolean skipFirstVisible = true;
    /**
     * Finishes the activity from c() when there is one; download cancel, success and every toast
     * timeout pass through here, so each of them closes the page.
     */
    private final void hideProgressBar() {
        if (c() == null) {
            return;
        }
        c().finish();
    }

    /**
     * Progress listener shared by every web download; each callback first returns if the activity
     * is gone or finishing or toastView is missing, and only then calls the super implementation
     * and updates the toast.
     */
    private BaseDownloadListener downloadListener = new BaseDownloadListener() {

        @Override
        public void onCanceled(DownloadInfo downloadInfo) {
            if (CustomBrowserFragment.this.c() == null || CustomBrowserFragment.this.c().isFinishing()) {
                return;
            }
            if (toastView == null) {
                return;
            }
            super.onCanceled(downloadInfo);
            toastView.setText(com.evsaria.android.web.R.string.web_download_cancel);
            toastView.setVisibility(View.VISIBLE);
            toastView.setOnClickListener(null);
            // Cancel shows its message for 1 s and then finishes the activity.
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                }
            },1000);
        }

        @Override
        public void onFailed(DownloadInfo downloadInfo, BaseException e) {
            if (CustomBrowserFragment.this.c() == null || CustomBrowserFragment.this.c().isFinishing()) {
                return;
            }
            if (toastView == null) {
                return;
            }
            super.onFailed(downloadInfo, e);
            showToast(CustomBrowserFragment.this.a(com.evsaria.android.web.R.string.web_download_fail), 2000);
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
            if (CustomBrowserFragment.this.c() == null || CustomBrowserFragment.this.c().isFinishing()) {
                return;
            }
            if (toastView == null) {
                return;
            }
            super.onPause(downloadInfo);
            toastView.setText(com.evsaria.android.web.R.string.web_download_pause);
            // While paused, the toast acts as a resume button: it resumes the existing download
            // when the downloader allows it, and otherwise starts it again from downloadUrl.
            toastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int id = AppDownloader.getInstance().getDownloadId(CustomBrowserFragment.this.getContext(), downloadUrl);
                    if (Downloader.getInstance(CustomBrowserFragment.this.getContext()).canResume(id)) {
                        Downloader.getInstance(CustomBrowserFragment.this.getContext()).resume(id);
                    } else {
                        startDownload(downloadUrl);
                    }
                }
            });
            toastView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            if (CustomBrowserFragment.this.c() == null || CustomBrowserFragment.this.c().isFinishing()) {
                return;
            }
            if (toastView == null) {
                return;
            }
            super.onProgress(downloadInfo);
            long downloaded = downloadInfo.getCurBytes();
            long total = downloadInfo.getTotalBytes();
            // A total of 0 leaves the toast unchanged. Example: 512 of 2048 bytes gives 512 * 1.0
            // / 2048 * 100 = 25.0, cast to 25 percent.
            if (total != 0) {
                toastView.setText(CustomBrowserFragment.this.a(com.evsaria.android.web.R.string.web_download_progress, (int) (downloaded * 1.0 / total * 100)));
                toastView.setVisibility(View.VISIBLE);
                toastView.setOnClickListener(null);

            }
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            if (CustomBrowserFragment.this.c() == null || CustomBrowserFragment.this.c().isFinishing()) {
                return;
            }
            if (toastView == null) {
                return;
            }
            super.onStart(downloadInfo);
            toastView.setText(com.evsaria.android.web.R.string.web_start_download);
            toastView.setVisibility(View.VISIBLE);
            toastView.setOnClickListener(null);

        }

        @Override
        public void onSuccessed(DownloadInfo downloadInfo) {
            if (CustomBrowserFragment.this.c() == null || CustomBrowserFragment.this.c().isFinishing()) {
                return;
            }
            if (toastView == null) {
                return;
            }
            super.onSuccessed(downloadInfo);
            toastView.setText(com.evsaria.android.web.R.string.web_download_success);
            toastView.setVisibility(View.VISIBLE);
            toastView.setOnClickListener(null);
            // Like cancel, success finishes the activity after 1 s.
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                }
            },1000);
        }
    };

    @Override
    public ProgressBar getProgressBar() {
        return X().findViewById(R.id.ss_htmlprogessbar);
    }

    @Override
    public WebView createWebView() {
        // Builds a WebView on c() and adds it to bytewebview_container, filling it in both
        // directions.
        ViewGroup webViewContainer = X().findViewById(R.id.bytewebview_container);
        WebView webView = new WebView(c());
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    protected boolean shouldShowProgress() {
        return !disableProgressBar;
    }

    @Override
    public BaseBrowserFragment.CacheConfig getCacheConfig() {
        // Both flags come from the launch arguments in b(); the defaults give normal cached
        // loading with app cache off.
        return new CacheConfig(loadNoCache,enableAppCache);
    }

    void scheduleProgressHide() {
        // Sends the view.onRightButtonClicked bridge event to this fragment's web view with no
        // parameters.
        JsbridgeEventHelper.INSTANCE.sendEvent("view.onRightButtonClicked", null, getWebView());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_share) {
            // A disabled share button ignores the click.
            if(!shareButton.isEnabled()){
                return;
            }
            getWebView().setVerticalScrollBarEnabled(false);
            // Sharing is delayed after hiding the vertical scroll bar: 200 ms below API 23 and 50
            // ms from API 23 up.
            long delay = Build.VERSION.SDK_INT < 23 ? 200L : 50L;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = c();
                    if (activity == null) {
                        return;
                    }
                    // Without a browser delegate nothing is shared and shareHandled stays false,
                    // but the activity is still finished.
                    BrowserDelegate listener = WebUiConfig.INSTANCE.getBrowserDelegate();
                    if (listener != null) {
                        listener.share(CustomBrowserFragment.this,getWebView());
                        //记录是否已触发分享
                        shareHandled=true;
                    }
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }, delay);
        }
    }

    /**
     * Takes effect only for later full-screen requests, since onShowCustomView2 reads it when a
     * video goes full screen.
     */
    public void setFullscreenContent(boolean fullscreen) {
        this.fullscreenContent = fullscreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void n0(){
        super.n0();
        // Releases the listener registry filled in b() after the parent's n0 has run.
        WebViewListenerManager.INSTANCE.release(this.getWebView());
    }

    @Override
    public void onReceivedTitle(String title) {
        // Titles are ignored unless the argument turned them on, and empty or about:blank titles
        // never replace the host's title.
        if (!userWebViewTitle) {
            return;
        }
        if (context == null) {
            return;
        }
        if (StringUtils.isEmpty(title)) {
            return;
        }

        if (TextUtils.equals(title, "about:blank")) {
            return;
        }
        // Only a BrowserActivity host receives the title; any other context is left alone.
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).setWebTitle(title);
        }
    }

    @Override
    public void i(boolean z) {
        // A call whose flag already equals W() is ignored, so JS hears only real changes; after
        // super.i, i0() decides whether the event is sent.
        if (z == W()) {
            return;
        }
        super.i(z);
        if (i0()) {
            notifyVisibility(z);
        }
    }
}
