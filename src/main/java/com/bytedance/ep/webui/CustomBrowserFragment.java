/*
 * A browser fragment on top of DefaultBrowserFragment that hosts a web view, reads its options
 * from the fragment arguments, shows full-screen web video in its own frame, downloads links
 * containing ".apk" while showing status in a text view, and tells the page when it becomes
 * visible or hidden. onCreateView binds the views, onActivityCreated reads the arguments, and
 * onProvideWebView supplies the web view. A web download goes from handleDownload to
 * addNewDownloadTask; the shared mMainThreadListener then drives mToastTv and may close the
 * activity. onResume and onPause attach and detach that listener, and they, together with
 * setUserVisibleHint, feed onPageVisibilityChanged. In share mode the share button appears once
 * the page finishes loading, and a click closes the activity either after a short wait or when the
 * user comes back.
 */
package com.bytedance.ep.webui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ep.business_utils.appconfig.AppConfig;
import com.bytedance.ep.i_web.IWebService;
import com.bytedance.ep.utils.DependencyRegistry;
import com.bytedance.ep.web.BaseBrowserFragment;
import com.bytedance.ep.web.safe.SafeWebView2;
import com.bytedance.ep.webui.res.WebuiIds;
import com.bytedance.ep.webui.res.WebuiLayouts;
import com.bytedance.ep.webui.res.WebuiStrings;
import com.bytedance.ep.webui.support.ViewStateStore;
import com.bytedance.ep.webui.support.WebUiSentinel;
import com.bytedance.forest.Forest;
import com.bytedance.ies.uikit.layout.FullscreenVideoFrame;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.js.JsbridgeRegistry;
import com.bytedance.sdk.bridge.js.host.PageUrlTracker;
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper;
import com.bytedance.webx.seclink.SecLinkFactory;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.AppTaskBuilder;
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomBrowserFragment extends DefaultBrowserFragment implements View.OnClickListener {

    private static final String TAG = "CustomBrowserFragment";

    /**
     * Set to the hosting activity in onActivityCreated; onTitleUpdated only uses it when it is a
     * BrowserActivity.
     */
    Context mContext;

    /**
     * The view handed over by the WebChromeClient while full-screen content is shown; a non-null
     * value means one is already shown, and a second request is declined.
     */
    View mCustomView;
    /**
     * Frame that holds mCustomView; when window full screen is enabled it is moved into the
     * activity's content root, and on hide it is put back into mCustomViewLayoutContainer.
     */
    FullscreenVideoFrame mCustomViewLayout;
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    private ViewGroup mCustomViewLayoutContainer;

    /**
     * One text view reused for every download status message; each listener callback rewrites its
     * text, visibility and click handler.
     */
    private TextView mToastTv;
    /**
     * URL of the download this page started; every download id lookup is derived from it, and it
     * is reset to empty in onDestroy.
     */
    private String mDownloadUrl;
    /**
     * Set when a dependency takes over the share click; together with share mode it makes onResume
     * close the activity.
     */
    private boolean mAlreadyShare;
    private View mBtnShare;

    /**
     * 是否用webview传入的title
     */
    boolean mUseReceivedTitle = false;
    /**
     * app缓存开关
     */
    private boolean mEnableAppCache = false;
    /**
     * 是否加载无缓存的页面
     */
    private boolean mLoadNoCache = false;
    private boolean mHasResumed = false;

    /**
     * When false, onCustomViewShown returns without keeping the view or calling its callback.
     */
    private boolean mAllowVideo = true;
    private String uri = "";
    /**
     * Read from "bundle_hw_acceleration" (default true) and returned by enableHwAccelerate.
     */
    private boolean enableHardwareAccelerate = true;

    /**
     * Read from "share_mode"; it defaults to false when the argument is absent.
     */
    private boolean mShareMode;

    /**
     * When true, the video frame is moved into android.R.id.content so it covers the whole window
     * rather than only its container.
     */
    private boolean mEnableVideoWindowFullscreen = false;

    /**
     * Registered under WebUiSentinel.class in the web view's DependencyRegistry in
     * onActivityCreated.
     */
    private final WebUiSentinel mNotificationBridgeListener = new WebUiSentinel() {
    };

    /**
     * Each callback first returns when the activity is gone or finishing or the toast view is
     * missing, so nothing touches a dead UI; only then does it call super and update the toast.
     */
    private DownloadListenerAdapter mMainThreadListener = new DownloadListenerAdapter() {
        @Override
        public void onCanceled(final DownloadInfo info) {
            if (getActivity() == null || getActivity().isFinishing() || mToastTv == null) {
                return;
            }
            super.onCanceled(info);
            mToastTv.setText(WebuiStrings.downloadCanceled);
            mToastTv.setVisibility(View.VISIBLE);
            mToastTv.setOnClickListener(null);
            // A cancelled download shows its message for one second, then closes the activity.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishPage();
                }
            }, 1000L);
        }

        @Override
        public void onPause(final DownloadInfo info) {
            if (getActivity() == null || getActivity().isFinishing() || mToastTv == null) {
                return;
            }

            super.onPause(info);
            mToastTv.setText(WebuiStrings.downloadPaused);
            // While paused, the toast becomes tappable: tapping resumes the same download id if
            // the downloader allows it, and otherwise starts a new task for the stored URL.
            mToastTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = AppDownloader.getInstance().getDownloadId(getContext(), mDownloadUrl);

                    if (Downloader.getInstance(getContext()).canResume(id)) {
                        Downloader.getInstance(getContext()).resume(id);
                    } else {
                        addNewDownloadTask(mDownloadUrl);
                    }
                }
            });
            mToastTv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(final DownloadInfo info) {
            if (getActivity() == null || getActivity().isFinishing() || mToastTv == null) {
                return;
            }

            super.onProgress(info);
            long curBytes = info.getCurBytes();
            long totalBytes = info.getTotalBytes();
            // Skipped while the total is still 0, so no percentage is computed from a zero total.
            // For example, 512 of 2048 bytes gives 0.25 × 100 = 25; the int cast truncates, so
            // 2047 of 2048 shows 99.
            if (totalBytes != 0) {
                mToastTv.setText(getString(WebuiStrings.downloadProgress, (int) (((double) curBytes*1.0 / (double) totalBytes) * 100)));
                mToastTv.setVisibility(View.VISIBLE);
                mToastTv.setOnClickListener(null);
            }
        }

        @Override
        public void onStart(final DownloadInfo info) {
            if (getActivity() == null || getActivity().isFinishing() || mToastTv == null) {
                return;
            }

            super.onStart(info);
            mToastTv.setText(WebuiStrings.downloadStarted);
            mToastTv.setVisibility(View.VISIBLE);
            mToastTv.setOnClickListener(null);
        }

        @Override
        public void onSuccessed(final DownloadInfo info) {
            if (getActivity() == null || getActivity().isFinishing() || mToastTv == null) {
                return;
            }

            super.onSuccessed(info);
            mToastTv.setText(WebuiStrings.downloadSucceeded);
            mToastTv.setVisibility(View.VISIBLE);
            mToastTv.setOnClickListener(null);
            // Like cancel, success closes the activity after one second.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishPage();
                }
            }, 1000L);
        }

        @Override
        public void onFailed(final DownloadInfo info, final BaseException e1) {
            if (getActivity() == null || getActivity().isFinishing() || mToastTv == null) {
                return;
            }

            super.onFailed(info, e1);
            // Failure shows its message for two seconds, then hides the toast and closes the
            // activity.
            showToastAndFinish(getString(WebuiStrings.downloadFailed), 2000L);
        }
    };

    @Override
    public boolean enableHwAccelerate() {
        return enableHardwareAccelerate;
    }

    @Override
    public int getLayoutId() {
        return WebuiLayouts.browserFragment;
    }

    @Override
    public boolean shouldShowProgressBar() {
        // mHideProgressBar comes from the base class; the bar is shown unless it is set.
        return !mHideProgressBar;
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    private void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public String getAppScheme() {
        return AppConfig.getPlatformTag();
    }

    @Override
    public String getAppVersionName() {
        return AppConfig.getSsVersionName();
    }

    @Override
    public BaseBrowserFragment.CacheOption getCacheOption() {
        // The first flag asks for no-cache loading and the second enables the app cache; both come
        // from the arguments read in onActivityCreated.
        return new BaseBrowserFragment.CacheOption(mLoadNoCache, mEnableAppCache);
    }

    @Override
    public BaseBrowserFragment.CustomViewListener getCustomViewListener() {
        return new BaseBrowserFragment.CustomViewListener() {
            @Override
            public void onCustomViewHidden() {
                // With no custom view shown there is nothing to undo, so only a stale callback is
                // dropped.
                if (mCustomView == null) {
                    mCustomViewCallback = null;
                    return;
                }
                // The order undoes onCustomViewShown: hide the frame, drop the video view, return
                // the frame to its container (a no-op if it never moved), leave full screen, then
                // notify the web chrome callback.
                mCustomViewLayout.setVisibility(View.GONE);
                mCustomViewLayout.removeView(mCustomView);
                safeAddToParentView(mCustomViewLayoutContainer, mCustomViewLayout);
                UIUtils.setFullScreen(getActivity(), false);
                mCustomView = null;
                mCustomViewCallback.onCustomViewHidden();
            }

            @Override
            public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
                if (!mAllowVideo)
                    return;
                // Only one custom view at a time: a second request is answered by telling its own
                // callback to hide at once.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                Activity activity = getActivity();
                mCustomViewCallback = callback;
                mCustomViewLayout.addView(view);
                mCustomView = view;
                // The frame only moves to the content root when a live activity exists; otherwise
                // it stays in its layout container.
                if (mEnableVideoWindowFullscreen && activity != null) {
                    safeAddToParentView((ViewGroup) activity.findViewById(android.R.id.content), mCustomViewLayout);
                }
                UIUtils.setFullScreen(activity, true);
                mCustomViewLayout.setVisibility(View.VISIBLE);
                mCustomViewLayout.requestFocus();
            }
        };
    }

    @Override
    public DownloadListener getDownloadListener() {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
                // Download requests from the page are ignored unless the web UI registry is
                // enabled.
                if (WebUiRegistry.INSTANCE.getEnabled()) {
                    handleDownload(url, userAgent, mimeType);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the URL makes later id lookups stop pointing at the old download.
        mDownloadUrl = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ViewStateStore entry for this web view, the same entry onActivityCreated
        // registers the sentinel into.
        ViewStateStore.INSTANCE.removeState(getWebview());
    }

    @Override
    public void onPageFinished() {
        // In share mode the share button is revealed only after the page has finished loading;
        // mBtnShare is bound in onCreateView.
        if(mShareMode){
            mBtnShare.setVisibility(View.VISIBLE);
        }
    }

    void onRightIconClick() {
        // Forwards the right-icon tap to the page as a bridge event with no parameters.
        JsbridgeEventHelper.INSTANCE.sendEvent("view.onRightButtonClicked", null, getWebview());
    }

    @Override
    public Forest getForest() {
        IWebService service = ServiceManager.getService(IWebService.class);
        // Returns null when no IWebService is registered with ServiceManager.
        if (service == null) {
            return null;
        }
        return service.getForest();
    }

    @Override
    public List<String> getSafeHostList() {
        IWebService service = ServiceManager.getService(IWebService.class);
        // With no IWebService, the safe-host list is empty rather than null.
        if (service == null) {
            return new ArrayList<>();
        }
        return service.getSafeHost();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the progress listener so callbacks stop updating the UI while paused; onResume
        // attaches it again while the download is still running.
        int id = AppDownloader.getInstance().getDownloadId(getContext(), mDownloadUrl);
        Downloader.getInstance(getContext()).removeMainThreadListener(id);

        // Only a page the user is looking at reports itself hidden, matching the check in
        // onResume.
        if (getUserVisibleHint()) {
            onPageVisibilityChanged(false);
        }
    }

    @Override
    public ProgressBar onProvideProgressBar() {
        // Requires the fragment view to exist, so this must be called after onCreateView.
        return getView().findViewById(WebuiIds.progressBar);
    }

    @Override
    public WebView onProvideWebView() {
        WebView webView = getWebview();

        // Create a safe webview when none exists yet.
        if (webView == null) {
            final SafeWebView2 safeWebView = new SafeWebView2(getActivity());

            // Set SecLinkStrategy.
            secLinkStrategy = SecLinkFactory.create(safeWebView, mScene);
            safeWebView.setSecLinkStrategy(secLinkStrategy);

            webView = safeWebView;
        }

        // The web view is added filling its container; a View can have only one parent, so a web
        // view returned by getWebview must not already be attached elsewhere.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((ViewGroup) getView().findViewById(WebuiIds.webviewContainer)).addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back after a dependency took the share closes the activity.
        if (mShareMode && mAlreadyShare) {
            Activity activity = getActivity();
            if(activity != null){
                activity.finish();
            }
        }
        if (WebUiRegistry.INSTANCE.getEnabled()) {
            int downloadId = AppDownloader.getInstance().getDownloadId(getContext(), mDownloadUrl);
            DownloadInfo downloadInfo = Downloader.getInstance(getContext()).getDownloadInfo(downloadId);
            // A download URL that the downloader no longer knows about closes the page instead of
            // showing stale status.
            if (!TextUtils.isEmpty(mDownloadUrl) && downloadInfo == null) {
                finishPage();
                return;
            }

            // The listener is attached again only while the download is still running, pairing
            // with the removal in onPause.
            if (Downloader.getInstance(getContext()).isDownloading(downloadId)) {
                Downloader.getInstance(getContext()).setMainThreadListener(downloadId, mMainThreadListener);
            }
        }

        if (getUserVisibleHint()) {
            onPageVisibilityChanged(true);
        }

    }

    public void setEnableVideoWindowFullscreen(boolean enableVideoWindowFullscreen) {
        mEnableVideoWindowFullscreen = enableVideoWindowFullscreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mark the page visibility events as protected.
        JsbridgeRegistry.registerEvent("view.onPageInvisible", "protected");
        JsbridgeRegistry.registerEvent("view.onPageVisible", "protected");
    }

    @Override
    public void onTitleUpdated(String title) {
        // The title is ignored when the flag is off, when it is empty or "about:blank", and when
        // the context is not a BrowserActivity.
        if (mUseReceivedTitle && mContext != null && !StringUtils.isEmpty(title) && !TextUtils.equals(title
                , "about:blank")) {
            if (mContext instanceof BrowserActivity) {
                BrowserActivity activity = (BrowserActivity) mContext;
                activity.setTitle(title);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Repeated values are ignored so events fire only on real changes; before the fragment is
        // resumed, onResume reports visibility instead.
        if (isVisibleToUser == getUserVisibleHint()) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onPageVisibilityChanged(isVisibleToUser);
        }
    }

    private void addNewDownloadTask(String url) {
        if (getActivity() == null) {
            return;
        }

        // Stored before the lookup so that onResume, onPause and the pause-tap handler all find
        // the same download id.
        mDownloadUrl = url;
        int downloadId = AppDownloader.getInstance().getDownloadId(getActivity(), mDownloadUrl);
        // A download already running for this URL just gets the listener attached, so no duplicate
        // task is added; otherwise a new task tagged "web_download" is added with the listener.
        if (Downloader.getInstance(getActivity()).isDownloading(downloadId)) {
            Downloader.getInstance(getActivity()).setMainThreadListener(downloadId, mMainThreadListener);
        } else {
            AppTaskBuilder request = new AppTaskBuilder(getActivity(), mDownloadUrl)
                    .mainThreadListener(mMainThreadListener)
                    .tag("web_download");

            AppDownloader.getInstance().addDownloadTask(request);
        }
    }

    private void onPageVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // The first visible report is swallowed, so the initial display is not announced;
            // later ones, and every hidden report, go out both through sendJsEvent and as a bridge
            // event.
            if (mFirstVisible) {
                mFirstVisible = false;
            } else {
                sendJsEvent("visible", null);
                JsbridgeEventHelper.INSTANCE.sendEvent("view.onPageVisible", null, getWebview());
            }
        } else {
            sendJsEvent("invisible", null);
            JsbridgeEventHelper.INSTANCE.sendEvent("view.onPageInvisible", null, getWebview());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        Bundle data = getArguments();
        if(data != null){
            // Each option keeps its default when the argument is missing, and all of them stay at
            // their field values when there are no arguments at all.
            enableHardwareAccelerate = data.getBoolean("bundle_hw_acceleration", true);
            mEnableAppCache = data.getBoolean("bundle_enable_app_cache", false);
            mLoadNoCache = data.getBoolean("bundle_load_no_cache", false);
            mUseReceivedTitle = data.getBoolean("use_webview_title", false);
            mShareMode = data.getBoolean("share_mode");
        }

        // Null when ViewStateStore holds no state for this web view; the sentinel is then not
        // registered.
        DependencyRegistry registry = ViewStateStore.INSTANCE.getState(getWebview());
        if (registry != null) {
            registry.register(WebUiSentinel.class, mNotificationBridgeListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks count only while the share button is enabled; the scroll bar is turned off before
        // the delayed step runs.
        if(v.getId() == WebuiIds.btnShare && mBtnShare.isEnabled()){
            getWebview().setVerticalScrollBarEnabled(false);
            // Waits 200 ms below API 23 (M) and 50 ms from API 23 on; for example, API 21 gives
            // 200 ms.
            long delay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 200L : 50L;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    WebUiDepend depend = WebUiRegistry.INSTANCE.getDepend();
                    if (depend != null && depend.shouldInterceptFragment(CustomBrowserFragment.this, getWebview())) {
                        mAlreadyShare = true;
                    } else if (!activity.isFinishing()) {
                        // Unless a dependency took the share the activity closes after the wait;
                        // if one did, onResume closes it on return.
                        activity.finish();
                    }
                }
            }, delay);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);

        mToastTv = view.findViewById(WebuiIds.toastText);

        mCustomViewLayoutContainer = view.findViewById(WebuiIds.customViewLayoutContainer);
        mCustomViewLayout = view.findViewById(WebuiIds.customViewLayout);
        // mFullScreenVideoFrameListener comes from the base class.
        mCustomViewLayout.setListener(mFullScreenVideoFrameListener);

        mBtnShare = view.findViewById(WebuiIds.btnShare);
        mBtnShare.setOnClickListener(this);

        return view;
    }

    /**
     * Does nothing when either view is null or the child is already under this parent; otherwise
     * it first detaches the child from its current parent, since a View can have only one parent.
     */
    private void safeAddToParentView(ViewGroup parent, View child) {
        if (child == null || parent == null) {
            return;
        }

        if (child.getParent() != parent) {
            ViewParent viewParent = child.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(child);
            }
            parent.addView(child);
        }
    }

    private void showToastAndFinish(String text, long delayMills) {
        if (mToastTv == null) {
            return;
        }
        mToastTv.setText(text);
        mToastTv.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The toast is hidden before the activity closes.
                mToastTv.setVisibility(View.GONE);
                finishPage();
            }
        }, delayMills);
    }

    private void handleDownload(String url, String userAgent, String mimeType) {
        if (getActivity() == null) {
            return;
        }

        // Any URL containing ".apk" anywhere in it, query string included, starts a download;
        // other URLs are ignored.
        if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
            addNewDownloadTask(url);
        }
    }

    /**
     * True until the first visible report, which onPageVisibilityChanged swallows.
     */
    private boolean mFirstVisible = true;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Records the start URL only when the web view implements PageUrlTracker.
        if (view instanceof PageUrlTracker) {
            ((PageUrlTracker) view).setPageStartUrl(url);
        }
    }

}
