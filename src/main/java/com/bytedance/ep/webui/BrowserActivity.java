/*
 * Hosts a web page inside a slide-to-dismiss activity. In onCreate, detachPreviousActivity first
 * copies intent extras into fields. Then the superclass creates the window, the URL is normalized
 * and the orientation applied. Next the browser fragment is added, with those fields copied into
 * its arguments Bundle. Only after that are the title-bar views bound, because bindViews reads the
 * same fields. One click listener routes the title-bar buttons, and back presses are announced to
 * the page over the JS bridge before the fragment or the activity handles them. A page-load
 * listener may swap the title for the loaded URL and reports load duration and success or failure
 * to the monitor.
 */
package com.bytedance.ep.webui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ep.business_utils.monitor.MonitorReporter;
import com.bytedance.ep.i_push.in_app_push.InAppPushContext;
import com.bytedance.ep.i_web.BrowserActivityStarter;
import com.bytedance.ep.uikit.base.BaseActivity;
import com.bytedance.ep.uikit.base.slide.SlideActivity;
import com.bytedance.ep.uikit.base.slide.SlidePanelLayout;
import com.bytedance.ep.utils.DependencyRegistry;
import com.bytedance.ep.utils.NotchCompat;
import com.bytedance.ep.utils.UrlUtils;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.ep.web.BaseBrowserFragment;
import com.bytedance.ep.web.util.KeyboardAdjuster;
import com.bytedance.ep.webui.res.WebuiIds;
import com.bytedance.ep.webui.res.WebuiLayouts;
import com.bytedance.ep.webui.support.ViewStateStore;
import com.bytedance.ep.webui.support.WebUiProvider;
import com.bytedance.sdk.bridge.js.JsbridgeRegistry;
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper;
import com.bytedance.services.apm.api.EnsureManager;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ep.android.launcher.task.Launcher;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.common.ui.slide.BaseToolbar;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields start as defaults and are overwritten from intent extras in detachPreviousActivity.
 * Many are then copied into the fragment arguments in setupFragment, so changing a field's meaning
 * means checking both places.
 */
public class BrowserActivity extends SlideActivity implements InAppPushContext {
    protected View topBar;
    protected ViewGroup contentContainer;
    protected TextView titleView;
    protected View leftArea, navBack;
    protected TextView moreButton;
    protected SimpleDraweeView rightIcon;
    protected ImageView backButton;
    /**
     * getStringExtra returns null when the extra is absent, so after detachPreviousActivity this
     * and the other string fields may be null rather than their initial values.
     */
    protected String tag = "";
    protected String url = null;
    protected boolean decodeUrl = true;
    protected boolean disableCommonParams = false;
    protected boolean disableBack = false;
    protected boolean disableSlideOut = false;
    protected boolean hideMore;
    protected boolean shareMode;
    /**
     * The default equals 1, which setOrientation maps to portrait; setOrientation reads its own
     * codes (0, 1, 2), not other ActivityInfo constants.
     */
    protected int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    protected boolean hideStatusBar = false;
    protected boolean hideStatusBarIcon = false;
    protected boolean hideBar = false;
    protected boolean transparentBackIcon = false;
    protected boolean disableProgressView = false;
    protected String title = "";
    /**
     * The title exactly as passed in. When it is empty, a finished page load may replace the shown
     * title with the page URL.
     */
    protected String originalTitle = null;
    protected boolean useWebviewTitle = false;
    protected HashMap customHeaders;
    protected String downloadAppLogExtra = null;
    protected boolean hwAcceleration = true;
    /**
     * Zero means no colour was passed; shouldShowStatusBarColor returns true only in that case.
     */
    protected int statusBarIconColor = 0;
    protected String gdLabel = null;
    protected String gdExtJson = null;
    protected String webviewTrackKey = null;

    /**
     * Replaced by the "bundle_scene" extra even when it is missing, in which case it becomes null.
     */
    protected String bundleScene = "deeplink";

    @Override
    public int getContentLayoutId() {
        return WebuiLayouts.activity_browser;
    }

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Weak handle used by back handling and the right icon. It stays null until setupFragment
     * runs, which onBackPressed checks for.
     */
    protected WeakReference<DefaultBrowserFragment> fragmentRef;
    protected DefaultBrowserFragment fragment;

    public BrowserActivity() {
        // Assigned here because the field declaration below has no initializer. bindViews later
        // attaches this one listener to every title-bar button.
        clickListener = view -> wrapWithSlideLayout(view);
    }

    @Override
    public boolean isFullScreenStatusBar() {
        return hideStatusBar;
    }

    @Override
    public boolean shouldShowStatusBarColor() {
        return statusBarIconColor == 0;
    }

    private SlidePanelLayout slideHelper;

    @Override
    public BaseToolbar createBackgroundView() {
        // Kept so setSlideOutEnabled can toggle right-swipe dismissal on the same panel that is
        // returned.
        slideHelper = new SlidePanelLayout(this);
        return slideHelper;
    }

    @Override
    public Map<String, Object> getEventExtras() {
        return Collections.singletonMap("event_page", "other");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the per-activity registry that onCreate fetched from ViewStateStore to register
        // eventListener.
        ViewStateStore.INSTANCE.removeState(this);
    }

    private void handleRightIconClick() {
        // Only a CustomBrowserFragment reacts to the right icon; any other fragment type ignores
        // the click.
        DefaultBrowserFragment fragment = fragmentRef.get();
        if (fragment instanceof CustomBrowserFragment) {
            ((CustomBrowserFragment) fragment).onRightIconClick();
        }
    }

    /**
     * Creates the fragment lazily and returns the same instance on later calls. Subclasses can
     * override this to supply a different DefaultBrowserFragment.
     */
    public DefaultBrowserFragment getBrowserFragment() {
        if (fragment == null) {
            fragment = new CustomBrowserFragment();
        }
        return fragment;
    }

    @Override
    public ViewGroup getContainerView() {
        View decorView = getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            return (ViewGroup) decorView;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The page is told about the press before disableBack is checked, so it hears the event
        // even when the activity ignores back.
        DefaultBrowserFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment != null) {
            WebView webView = fragment.getWebview();
            if (webView != null) {
                JsbridgeEventHelper.INSTANCE.sendEvent("view.onBackPressed", null, webView);
            }
        }
        if (disableBack) {
            return;
        }
        if (shouldShowTopBar() && backButton != null) {
            // A hidden back button is made visible again 300 ms later.
            if (backButton.getVisibility() != View.VISIBLE) {
                backButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        }
        // A fragment returning true has consumed the press; otherwise the activity finishes.
        if (fragment != null && fragment.isActive() && fragment.onBackPressed()) {
            return;
        }
        finish();
    }

    /**
     * Must run after super.onCreate has set the content layout, or the findViewById calls return
     * null.
     */
    private void bindViews() {
        topBar = findViewById(WebuiIds.title_bar);
        contentContainer = (ViewGroup) findViewById(WebuiIds.content_container);
        titleView = (TextView) topBar.findViewById(WebuiIds.title);

        leftArea = topBar.findViewById(WebuiIds.left_area);
        navBack = findViewById(WebuiIds.nav_back);
        moreButton = (TextView) topBar.findViewById(WebuiIds.more_button);
        rightIcon = (SimpleDraweeView) topBar.findViewById(WebuiIds.right_icon);
        backButton = (ImageView) findViewById(WebuiIds.back_button);

        titleView.setText(title);
        moreButton.setOnClickListener(clickListener);
        rightIcon.setOnClickListener(clickListener);
        leftArea.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        navBack.setOnClickListener(clickListener);
        if (hideMore) {
            moreButton.setVisibility(View.INVISIBLE);
        }

        // The top bar is hidden if either shouldShowTopBar returns false or hideBar is set.
        if (!shouldShowTopBar()) {
            topBar.setVisibility(View.GONE);
        }

        if (hideBar) {
            topBar.setVisibility(View.GONE);
            // With the bar hidden, a floating back icon replaces it. When the status bar is
            // overlaid but its icons stay visible, the icon is pushed down by the status-bar
            // height.
            if (transparentBackIcon) {
                navBack.setVisibility(View.VISIBLE);
                if (hideStatusBar && !hideStatusBarIcon) {
                    int statusBarHeight = UIUtils.getStatusBarHeight(this);
                    setTopMargin(navBack, statusBarHeight);
                }
            }
            // Content is moved up to the top edge where the hidden bar used to be.
            setTopMargin(contentContainer, 0);
        }
    }

    /**
     * Passes the intent-derived settings to the fragment through fixed Bundle keys. Optional
     * values are only put when present, so the fragment sees a missing key rather than null or an
     * empty string.
     */
    private void setupFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("bundle_url", url);
        bundle.putBoolean("disable_common_params", disableCommonParams);
        bundle.putBoolean("bundle_use_day_night", true);
        bundle.putBoolean("use_webview_title", useWebviewTitle);
        bundle.putBoolean("share_mode", shareMode);
        bundle.putBoolean("disable_progressbar", disableProgressView);
        bundle.putString("bundle_scene", bundleScene);
        if (customHeaders != null) {
            bundle.putSerializable("custom_headers", customHeaders);
        }
        if (!StringUtils.isEmpty(webviewTrackKey)) {
            bundle.putString("webview_track_key", webviewTrackKey);
        }

        if (!TextUtils.isEmpty(downloadAppLogExtra)) {
            bundle.putString("bundle_download_app_log_extra", downloadAppLogExtra);
        }

        bundle.putBoolean("bundle_hw_acceleration", hwAcceleration);
        if (!StringUtils.isEmpty(gdLabel)) {
            bundle.putString("gd_label", gdLabel);
        }
        if (!StringUtils.isEmpty(gdExtJson)) {
            bundle.putString("gd_ext_json", gdExtJson);
        }

        DefaultBrowserFragment fragment = getBrowserFragment();
        if (fragment instanceof CustomBrowserFragment) {
            ((CustomBrowserFragment) fragment).setEnableVideoWindowFullscreen(true);
        }
        fragment.setOnPageLoadListener(pageLoadListener);
        fragmentRef = new WeakReference<>(fragment);
        // This hook runs after the standard keys are written and before setArguments, so a
        // subclass can add or overwrite keys.
        onAddArguments(bundle);

        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(WebuiIds.fragment_container, fragment);
        // commit only schedules the transaction, so the fragment is not yet attached when
        // bindViews runs next.
        transaction.commit();
    }

    /**
     * Empty hook for subclasses; see setupFragment for when it runs.
     */
    public void onAddArguments(Bundle bundle) {
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public int getTransitionType() {
        return 7;
    }

    public boolean shouldShowTopBar() {
        return true;
    }

    /**
     * Reads every launch option from the intent. If there is no intent, all fields keep their
     * defaults and the slide-out setting is not applied.
     */
    public void detachPreviousActivity() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        tag = intent.getStringExtra("tag");
        url = intent.getStringExtra("url");
        decodeUrl = intent.getBooleanExtra("decode_url", true);
        disableBack = intent.getBooleanExtra("disable_back", false);
        disableSlideOut = intent.getBooleanExtra("disable_slide_out", false);
        orientation = intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        useWebviewTitle = intent.getBooleanExtra("use_webview_title", false);
        downloadAppLogExtra = intent.getStringExtra("bundle_download_app_log_extra");
        hwAcceleration = intent.getBooleanExtra("bundle_hw_acceleration", true);
        gdLabel = intent.getStringExtra("gd_label");
        gdExtJson = intent.getStringExtra("gd_ext_json");
        webviewTrackKey = intent.getStringExtra("webview_track_key");

        hideMore = intent.getBooleanExtra("hide_more", false);
        shareMode = intent.getBooleanExtra("from_share", false);
        title = intent.getStringExtra("title");
        bundleScene = intent.getStringExtra("bundle_scene");
        // These options are int flags where exactly 1 means true; any other value means false.
        hideStatusBar = intent.getIntExtra("hide_status_bar", 0) == 1;
        hideStatusBarIcon = intent.getIntExtra("hide_status_bar_icon", 0) == 1;
        // hide_bar is accepted either as int 1 or as boolean true.
        hideBar = intent.getIntExtra("hide_bar", 0) == 1 || intent.getBooleanExtra("hide_bar", false);
        disableProgressView = intent.getIntExtra("disable_web_progressView", 0) == 1;
        disableCommonParams = intent.getBooleanExtra("disable_common_params", false);
        Serializable serializable = intent.getSerializableExtra("custom_headers");
        if (serializable instanceof HashMap) {
            customHeaders = (HashMap) serializable;
        }


        // Hiding status-bar icons makes the window fullscreen and lets it draw into the display
        // cutout on the short edges.
        if (hideStatusBarIcon) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            NotchCompat.INSTANCE.setWindowCutoutMode(window, NotchCompat.MODE_SHORT_EDGES);
        }
        if (hideBar) {
            // Defaults to true, and is only read when the bar is hidden.
            transparentBackIcon = intent.getBooleanExtra("transparent_bg_back_icon", true);
        }
        statusBarIconColor = intent.getIntExtra("status_bar_icon_color", 0);

        if (!TextUtils.isEmpty(url) && decodeUrl) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                AppLogger.errorWithThrowable(TAG, "URLDecoder.decode error", e);
                EnsureManager.ensureNotReachHere(e);
            } catch (IllegalArgumentException e) {
                EnsureManager.ensureNotReachHere(e, url);
                url = stripQuery(url);
            }
        }

        // With no title given, the page's own title is used and a placeholder is shown until then.
        originalTitle = title;
        if (StringUtils.isEmpty(originalTitle)) {
            useWebviewTitle = true;
            title = getString(R.string.default_title);
        }

        // Checked last, so with no network this message overrides both the given title and the
        // placeholder.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            title = getString(R.string.network_unavailable);
        }
        // Has no effect until createBackgroundView has created slideHelper.
        setSlideOutEnabled(!disableSlideOut);
    }

    /**
     * Needs bindViews to have run, since titleView is null before then.
     */
    public void setTitle(String newTitle) {
        titleView.setText(newTitle);
        title = newTitle;
    }

    /**
     * Returns everything before the first '?', e.g. "a.com/p?x=1" gives "a.com/p". Null, empty or
     * query-less input is returned unchanged.
     */
    private String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int pos = url.indexOf("?");
        if (pos == -1) {
            return url;
        } else {
            return url.substring(0, pos);
        }
    }

    /**
     * Runs the superclass stop through callSuperOnStop. Then, on API 21 and later, when
     * EnterTransitionCrashOptimizer has a context, it forces a pre-draw pass on the decor view and
     * discards any Throwable it raises.
     */
    public static void refreshDecorView(BrowserActivity activity) {
        activity.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * left_area and nav_back go through onBackPressed, so the bridge event and fragment history
     * apply. back_button finishes directly and skips both.
     */
    private void wrapWithSlideLayout(View v) {
        int id = v.getId();
        if (id == WebuiIds.more_button) {
            // 更多按钮点击不做处理
        } else if (id == WebuiIds.left_area || id == WebuiIds.nav_back) {
            onBackPressed();
        } else if (id == WebuiIds.back_button) {
            finish();
        } else if (id == WebuiIds.right_icon) {
            handleRightIconClick();
        }
    }

    private View.OnClickListener clickListener;
    /**
     * Registered into the activity's ViewStateStore registry in onCreate under WebUiProvider.
     */
    private WebUiProvider eventListener = new WebUiProvider() {

    };
    /**
     * pageStartTime is -1 before any load, positive while a measurement is pending, and 0 once
     * reported. Since only -1 starts a new measurement, only the first load is timed. For example,
     * a start at 1000 ms and a finish at 1800 ms reports 800 ms, and later loads report nothing.
     */
    private BaseBrowserFragment.PageLoadListener pageLoadListener = new ErrorViewBridge() {
        private long pageStartTime = -1;

        @Override
        public void onLoadingStarted(ViewGroup vg) {
            super.onLoadingStarted(vg);
            if (pageStartTime == -1) {
                pageStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onLoadingFinished(String urlStr) {
            // The URL is shown as the title only when no title came from the intent, the URL is
            // non-empty and not about:blank, and a title is currently set.
            if (TextUtils.isEmpty(originalTitle) && !TextUtils.isEmpty(urlStr) && !TextUtils.equals(urlStr, "about:blank") && !TextUtils.isEmpty(title)) {
                titleView.setText(urlStr);
                title = urlStr;
            }

            //页面加载耗时统计
            if (pageStartTime > 0) {
                long loadTime = System.currentTimeMillis() - pageStartTime;
                pageStartTime = 0;
                Map<String, Object> tags = new HashMap<>();
                tags.put("title", title);
                tags.put("url", url);
                MonitorReporter.reportDurationMaps("browser_page_load_time", tags, Collections.<String, Object>singletonMap("duration", loadTime));

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", title);
                    jsonObject.put("url", url);
                } catch (JSONException e) {
                }
                // Status 0 marks a successful load for the success-rate metric.
                MonitorReporter.reportStatusRate("browser_page_load_success_rate", 0, jsonObject);
            }
        }

        @Override
        public void onLoadingError(ViewGroup vg, int errorCode) {
            super.onLoadingError(vg, errorCode);

            if (pageStartTime > 0) {
                pageStartTime = 0;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", title);
                    jsonObject.put("url", url);
                } catch (JSONException e) {
                }
                // Status 1 marks a failed load. Clearing pageStartTime first keeps a later finish
                // callback from also reporting success.
                MonitorReporter.reportStatusRate("browser_page_load_success_rate", 1, jsonObject);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.bytedance.ep.webui.BrowserActivity", "onCreate", true);
        // Waits on the launcher task named by this resource before any setup.
        Launcher.getInstance(this).waitForTasks(new int[]{R.string.web_launcher_task});

        // Intent extras are read before super.onCreate, so the overridden getters such as
        // isFullScreenStatusBar already return intent-based values during it.
        detachPreviousActivity();
        super.onCreate(savedInstanceState);
        // Applied after decoding, so the prefix logic sees the decoded URL.
        url = UrlUtils.addHttpsPrefix(url);
        setOrientation(orientation);
        setupFragment();
        bindViews();
        KeyboardAdjuster.assistActivity(this);

        JsbridgeRegistry.INSTANCE.registerEvent("view.onRightButtonClicked", "protected");
        JsbridgeRegistry.INSTANCE.registerEvent("view.onBackPressed", "protected");

        // The registry may be absent, in which case eventListener is not registered.
        DependencyRegistry registry = ViewStateStore.INSTANCE.getState(this);
        if (registry != null) {
            registry.register(WebUiProvider.class, eventListener);
        }
        ActivityAgent.onTrace("com.bytedance.ep.webui.BrowserActivity", "onCreate", false);
    }

    /**
     * Maps 1 to portrait, 2 to landscape, and 0 or any other value to sensor rotation; e.g. 2
     * requests landscape.
     */
    public void setOrientation(@BrowserActivityStarter.Companion.Orientation int orientation) {
        switch (orientation) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void setSlideOutEnabled(boolean enabled) {
        if (slideHelper != null) {
            slideHelper.setCanSlideRightOut(enabled);
        }
    }

    /**
     * Does nothing for a null view or for layout params without margins.
     */
    private static void setTopMargin(View view, int topMargin) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.webui.BrowserActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.bytedance.ep.webui.BrowserActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.webui.BrowserActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.bytedance.ep.webui.BrowserActivity", "onStart", false);
    }

    /**
     * Delegates to refreshDecorView, which still calls the superclass onStop first.
     */
    @Override
    protected void onStop() {
        BrowserActivity.refreshDecorView(this);
    }

    @Override
    public void onWindowFocusChanged(boolean flag) {
        ActivityAgent.onTrace("com.bytedance.ep.webui.BrowserActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(flag);
    }

    /**
     * Gives the static refreshDecorView a way to invoke the superclass onStop on an instance.
     */
    public void callSuperOnStop() {
        super.onStop();
    }
}
