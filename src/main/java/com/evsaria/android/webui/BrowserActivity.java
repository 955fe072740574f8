/*
 * Hosts a web page in a slide-out activity: it reads page and display options from the launching
 * intent, builds a browser fragment from them, and lays out a title bar, back buttons and a
 * close-all button around it. onCreate sets the order: initData fills the fields, the URL is then
 * processed, initFragment hands the fields to the fragment in a Bundle, and initView wires the
 * views from the same flags. A page listener moves the web container's top margin as loads start
 * or fail. It also swaps in the page's own title when the intent gave none, and reports the first
 * load's duration and success. Back presses go to the fragment first and finish the activity only
 * when the fragment does not consume them.
 */
package com.evsaria.android.webui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.sdk.bridge.js.auth.JsCallPrivilegeConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evsaria.android.uikit.base.RootViewActivity;
import com.evsaria.android.uikit.base.StatusBarCompat;
import com.evsaria.android.uikit.base.slide.SlideActivity;
import com.evsaria.android.uikit.base.slide.SlideLayout;
import com.evsaria.android.utils.EventDispatcher;
import com.evsaria.android.utils.UrlUtils;
import com.evsaria.android.web.BaseBrowserFragment;
import com.evsaria.android.web.bridge.JsBridgeHelper;
import com.evsaria.android.webui.config.ConfigEventCenter;
import com.evsaria.android.webui.config.RightIconConfigListener;

import framework.common.device.screen.utils.StatusBarUtils;
import framework.ui.base.js.method.init.JsMethodRegistry;
import framework.ui.base.slide.view.api.ISlideView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserActivity extends SlideActivity {
    private static final String TAG = RootViewActivity.class.getSimpleName();
    protected int mTitleBarHeight;
    protected View mTitleBar;
    protected TextView mTitleView;
    protected ViewGroup mWebViewParent;
    protected View mBackBtn;
    protected TextView mRightBtn;
    protected SimpleDraweeView mRightIcon;
    protected ImageView mCloseAllPageBtn;
    private SlideLayout mSlideView;
    /**
     * When true, onBackPressed returns at once, so neither the on-screen back buttons nor the
     * system back key leave the page.
     */
    protected boolean mDisableBack = false;
    protected boolean mDisableSlideOut = false;

    protected DefaultBrowserFragment mBrowserFragment;
    /**
     * Set in initFragment; onBackPressed and onRightIconClick read the fragment through this
     * reference.
     */
    protected WeakReference<DefaultBrowserFragment> mBrowserFragmentRef;
    protected String mTag = "";
    protected String mUrl = null;
    /**
     * When true, initData decodes the URL as UTF-8; the intent extra "decode_url" defaults to
     * true.
     */
    protected boolean mDecodeUrl = true;
    protected String mTitle = "";
    /**
     * Keeps the intent's title as given, even after mTitle is replaced by a placeholder or the
     * offline text; onPageTitle adopts the page title only while this is empty.
     */
    protected String mExpectedTitle = null;
    protected boolean mUseReceivedTitle = false;
    protected String mLogExtra = null;
    protected boolean mFromShare;
    protected boolean mEnable_hw = true;
    protected String mGdLabel = null;
    protected String mGdExtJson = null;
    protected String mWebViewTrackKey = null;

    /**
     * Read by requestOrientation: 1 means portrait, 2 landscape, and any other value follows the
     * sensor.
     */
    protected int mOrientation = 1;
    protected boolean mHideStatusBar = false;
    protected boolean mHideStatusBarIcon = false;
    protected boolean mHideTitleBar = false;
    protected boolean mHideProgressBar = false;
    protected boolean mHideRightBtn;
    protected boolean mTransparentBgBackIcon = false;
    protected View mSecondBackBtn;//隐藏标题栏时的返回按钮

    /**
     * 更新Fragment参数
     */
    protected void updateBrowserFragmentBundle(Bundle bundle) {

    }

    /**
     * 去掉URL中的查询参数
     */
    private String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        final int tenThUmbersIndex = url.indexOf('?');
        if (tenThUmbersIndex == -1) {
            return url;
        } else {
            return url.substring(0, tenThUmbersIndex);
        }
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("tag", mTag);
        bundle.putString("bundle_url", mUrl);
        bundle.putBoolean("bundle_use_day_night", true);

        bundle.putBoolean("bundle_user_webview_title", mUseReceivedTitle);
        bundle.putBoolean("share_mode", mFromShare);
        bundle.putBoolean("disable_progressbar", mHideProgressBar);
        // Optional strings are put only when non-empty, so the fragment finds no key at all rather
        // than an empty value.
        if (!StringUtils.isEmpty(mWebViewTrackKey)) {
            bundle.putString("webview_track_key", mWebViewTrackKey);
        }
        if (!TextUtils.isEmpty(mLogExtra)) {
            bundle.putString("bundle_download_app_log_extra", mLogExtra);
        }

        bundle.putBoolean("bundle_hw_acceleration", mEnable_hw);

        if (!StringUtils.isEmpty(mGdLabel)) {
            bundle.putString("gd_label", mGdLabel);
        }

        if (!StringUtils.isEmpty(mGdExtJson)) {
            bundle.putString("gd_ext_json", mGdExtJson);
        }

        // getBrowserFragment caches its instance, so this is the same fragment later calls return;
        // only a CustomBrowserFragment is switched to full-screen content.
        final DefaultBrowserFragment fragment = getBrowserFragment();
        if (fragment instanceof CustomBrowserFragment) {
            ((CustomBrowserFragment) fragment).setFullscreenContent(true);
        }
        fragment.setPageListener(mOnPageLoadListener);
        mBrowserFragmentRef = new WeakReference<>(fragment);
        // Runs after every default key is set, so an override can overwrite or add keys before the
        // bundle is passed on.
        updateBrowserFragmentBundle(bundle);
        fragment.l(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().b();
        transaction.a(R.id.browser_fragment, fragment);
        transaction.a();
    }

    private void initView() {
        mTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        mTitleBar = findViewById(R.id.title_bar);
        mWebViewParent = (ViewGroup) findViewById(R.id.web_browser_swipe_overlay);
        mTitleView = (TextView) mTitleBar.findViewById(R.id.title);
        mBackBtn = mTitleBar.findViewById(R.id.back);
        mSecondBackBtn = findViewById(R.id.second_back);
        mRightBtn = (TextView) mTitleBar.findViewById(R.id.right_text);
        mRightIcon = (SimpleDraweeView) mTitleBar.findViewById(R.id.right_icon);
        mCloseAllPageBtn = (ImageView) findViewById(R.id.close_all_webpage);
        // The window is laid out full screen in modifyStatusBar, so this padding of the status bar
        // height keeps content below it; it is skipped when the status bar is to be hidden.
        if (!mHideStatusBar && getActivityRootView() != null) {
            getActivityRootView().setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        mTitleView.setText(mTitle);
        mRightBtn.setOnClickListener(mOnClickListener);
        mRightIcon.setOnClickListener(mOnClickListener);
        mBackBtn.setOnClickListener(mOnClickListener);
        mCloseAllPageBtn.setOnClickListener(mOnClickListener);
        mSecondBackBtn.setOnClickListener(mOnClickListener);
        // INVISIBLE rather than GONE keeps the button's space in the title bar layout.
        if (mHideRightBtn) {
            mRightBtn.setVisibility(View.INVISIBLE);
        }
        if (!showTitleBar()) {
            mTitleBar.setVisibility(View.GONE);
            setViewTopMargin(mWebViewParent, 0);
        }
        // A hidden title bar can still offer a back button: mSecondBackBtn appears when
        // mTransparentBgBackIcon is set, which initData defaults to true whenever the bar is
        // hidden.
        if (mHideTitleBar) {
            mTitleBar.setVisibility(View.GONE);
            if (mTransparentBgBackIcon) {
                mSecondBackBtn.setVisibility(View.VISIBLE);
                // With the status bar hidden but its icons kept, the second back button is moved
                // down by the status bar height so it does not sit under them.
                if (mHideStatusBar && !mHideStatusBarIcon) {
                    setViewTopMargin(mSecondBackBtn, StatusBarUtils.getStatusBarHeight(this));
                }
            }
            setViewTopMargin(mWebViewParent, 0);
        }
    }

    /**
     * 右Icon回调
     */
    private void onRightIconClick() {
        // initFragment sets this reference before initView attaches the click listener, so it
        // exists here; get() can still return null, which simply fails the instanceof check.
        final DefaultBrowserFragment fragment = mBrowserFragmentRef.get();
        if (fragment instanceof CustomBrowserFragment) {
            ((CustomBrowserFragment) fragment).scheduleProgressHide();
        }
    }

    /**
     * Subclasses override this to drop the title bar; false hides it in initView, stops
     * tryChangeBrowserActMargin from restoring its margin, and keeps onBackPressed from revealing
     * the close-all button.
     */
    protected boolean showTitleBar() {
        return true;
    }

    protected View getActivityRootView() {
        return findViewById(R.id.root_view);
    }

    /**
     * On error the web container's top margin becomes 0; on a normal start it becomes
     * mTitleBarHeight when the title bar shows, and stays unchanged when the bar is hidden,
     * keeping the 0 that initView set.
     */
    private void tryChangeBrowserActMargin(boolean error) {
        final int height;
        if (!error) {
            if (!showTitleBar() || mHideTitleBar) {
                return;
            } else {
                height = mTitleBarHeight;
            }
        } else {
            height = 0;
        }
        setViewTopMargin(mWebViewParent, height);
    }

    private static void setViewTopMargin(View view, int topMargin) {
        if (view == null) {
            return;
        }

        // Only margin-based layout params carry a top margin; views with other kinds are left as
        // they are.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
            view.setLayoutParams(lp);
        }
    }

    @Override
    protected ISlideView getSlideView() {
        // Each call makes and keeps a new SlideLayout, so setEnableSlide acts on the latest one
        // and does nothing while none has been made.
        mSlideView = new SlideLayout(this);
        return mSlideView;
    }

    public void setEnableSlide(boolean enable) {
        if (mSlideView != null) {
            mSlideView.setCanSlideRightOut(enable);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.right_text) {
                // 右侧文字按钮点击不做处理
                return;
            }
            if (id == R.id.back || id == R.id.second_back) {
                onBackPressed();
            } else if (id == R.id.close_all_webpage) {
                finish();
            } else if (id == R.id.right_icon) {
                onRightIconClick();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.web_activity_browser;
    }

    protected void initData() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mTag = intent.getStringExtra("tag");
        mUrl = intent.getStringExtra("url");
        mDecodeUrl = intent.getBooleanExtra("decode_url", true);
        mDisableBack = intent.getBooleanExtra("disable_back", false);
        mDisableSlideOut = intent.getBooleanExtra("disable_slide_out", false);
        mOrientation = intent.getIntExtra("orientation", 1);
        mUseReceivedTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
        mLogExtra = intent.getStringExtra("bundle_download_app_log_extra");
        mEnable_hw = intent.getBooleanExtra("bundle_hw_acceleration", true);
        mGdLabel = intent.getStringExtra("gd_label");
        mGdExtJson = intent.getStringExtra("gd_ext_json");
        mWebViewTrackKey = intent.getStringExtra("webview_track_key");
        mHideRightBtn = intent.getBooleanExtra("hide_more", false);
        mFromShare = intent.getBooleanExtra("from_share", false);
        mTitle = intent.getStringExtra("title");

        // These options arrive as ints, and only the value 1 turns them on.
        mHideStatusBar = intent.getIntExtra("hide_status_bar", 0) == 1;
        mHideStatusBarIcon = intent.getIntExtra("hide_status_bar_icon", 0) == 1;
        // hide_bar is accepted as int 1 or as boolean true; getIntExtra returns the default 0 when
        // the extra holds a boolean, so the second check covers that form.
        mHideTitleBar = intent.getIntExtra("hide_bar", 0) == 1
                || intent.getBooleanExtra("hide_bar", false);
        mHideProgressBar = intent.getIntExtra("disable_web_progressView", 0) == 1;
        // FLAG_FULLSCREEN removes the status bar, and with it its icons, from this window.
        if (mHideStatusBarIcon) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHideTitleBar) {
            mTransparentBgBackIcon = intent.getBooleanExtra("transparent_bg_back_icon", true);
        }

        if (!TextUtils.isEmpty(mUrl) && mDecodeUrl) {
            try {
                mUrl = URLDecoder.decode(mUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.log(TAG, "URLDecoder.decode error", e);
                ExceptionMonitor.reportException(e);
            } catch (IllegalArgumentException e) {
                ExceptionMonitor.reportException(e, mUrl);
                mUrl = getUrl(mUrl);
            }
        }

        mExpectedTitle = mTitle;        //使用activity自己的title
        // With no intent title, the page's own title is used and a generic browser title shows
        // until it arrives.
        if (StringUtils.isEmpty(mExpectedTitle)) {
            mUseReceivedTitle = true;
            mTitle = getString(R.string.web_ss_title_browser);
        }
        // Offline, the shown title becomes the not-available text, while mExpectedTitle keeps the
        // intent's value.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mTitle = getString(R.string.webpage_not_avaliable);
        }

        // Has no effect if getSlideView has not yet created mSlideView.
        setEnableSlide(!mDisableSlideOut);
    }

    @Override
    protected void modifyStatusBar() {
        final Window window = getWindow();
        //设置沉浸式效果
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor exists only from LOLLIPOP, so older systems get a translucent status
        // bar flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (!StatusBarCompat.isLightStatusBarSupported(this)) {
            //如果系统不支持设置亮色的状态栏图片
            mIsStatusDark = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置状态栏颜色
                window.setStatusBarColor(getSecondStatusBarBgColor());
            }
        }
    }

    protected DefaultBrowserFragment getBrowserFragment() {
        // Built lazily and cached; subclasses can override this to supply a different
        // DefaultBrowserFragment, which initFragment then configures and attaches.
        if (mBrowserFragment == null) {
            mBrowserFragment = new CustomBrowserFragment();
        }
        return mBrowserFragment;
    }

    private BaseBrowserFragment.PageEventListener mOnPageLoadListener = new PageEventAdapter() {
        // -1 means no load seen yet and 0 means the first load was already reported; only -1
        // starts the clock, so only the first load is ever timed or reported.
        long startTime = -1;

        @Override
        public void onPageStarted2(ViewGroup view) {
            super.onPageStarted2(view);
            tryChangeBrowserActMargin(false);
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onPageError(ViewGroup view, int code) {
            super.onPageError(view, code);
            tryChangeBrowserActMargin(true);
            // Reports failure (0) only while the first load is still pending, and zeroes startTime
            // so a later title cannot also report success for it.
            if (startTime > 0) {
                startTime = 0;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", mTitle);
                    jsonObject.put("url", mUrl);
                } catch (JSONException e) {
                    // do nothing
                }
                com.evsaria.android.business_utils.monitor.MonitorUtils.monitorStatusRate("browser_page_load_success_rate", 0, jsonObject);
            }
        }

        @Override
        public void onPageTitle(String title) {
            // The page title replaces the shown one only when the intent gave none, the title is
            // non-empty and not "about:blank", and mTitle is non-empty.
            if (TextUtils.isEmpty(mExpectedTitle) && !TextUtils.isEmpty(title) && !TextUtils.equals(title, "about:blank")
                    && !TextUtils.isEmpty(mTitle)) {
                mTitleView.setText(title);
                mTitle = title;
            }

            if (startTime > 0) {
                // Example: a load started at 1000 ms whose title arrives at 1800 ms reports 800
                // ms, then a success value of 1.
                final long duration = System.currentTimeMillis() - startTime;
                startTime = 0;
                final Map<String, Object> extra = new HashMap<>();
                extra.put("title", mTitle);
                extra.put("url", mUrl);
                com.evsaria.android.business_utils.monitor.MonitorUtils.monitorDuration("browser_page_load_time",
                        duration, extra);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", mTitle);
                    jsonObject.put("url", mUrl);
                } catch (JSONException e) {
                    // do nothing
                }
                com.evsaria.android.business_utils.monitor.MonitorUtils.monitorStatusRate("browser_page_load_success_rate", 1, jsonObject);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        JsMethodRegistry.getInstance(this).registerMethods(new int[]{R.string.init_js_method});
        requestDisableOptimizeViewHierarchy();
        super.onCreate(savedInstanceState);
        // initData must come first, since processUrl, initFragment and initView all read the
        // fields it fills; processUrl therefore receives the already decoded URL.
        initData();

        mUrl = UrlUtils.processUrl(mUrl);

        requestOrientation(mOrientation);
        // initFragment runs before initView, so mBrowserFragmentRef exists before any click
        // listener that reads it is attached.
        initFragment();
        initView();
        JsBridgeHelper.register(this);
        JsCallPrivilegeConfig.registerPrivilege("view.onRightButtonClicked", "protected");
        EventDispatcher manager = ConfigEventCenter.INSTANCE.getDispatcher(this);
        // A null dispatcher leaves the right-icon listener unregistered; onDestroy releases this
        // activity from ConfigEventCenter.
        if (manager != null) {
            manager.register(RightIconConfigListener.class, mRightIconConfigListener);
        }
    }

    @Override
    public int getRootViewId() {
        return R.id.root_view;
    }

    /**
     * Updating mTitle too means monitoring reports and onPageTitle's non-empty check see this
     * title.
     */
    public void setWebTitle(String title) {
        mTitleView.setText(title);
        mTitle = title;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (mDisableBack) {
            return;
        }
        // When the title bar shows, a back press reveals the close-all button after 300 ms, giving
        // a way to leave all pages while back steps through the fragment; the visibility check
        // stops further posts once it is visible.
        if (showTitleBar() && mCloseAllPageBtn != null && mCloseAllPageBtn.getVisibility() != View.VISIBLE) {
            mCloseAllPageBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCloseAllPageBtn.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
        DefaultBrowserFragment fragment = null;
        if (mBrowserFragmentRef != null) {
            fragment = mBrowserFragmentRef.get();
        }
        if (fragment != null) {
            // A true result means the fragment handled the press itself, and the activity stays
            // open.
            if (fragment.onBackPressed()) {
                return;
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfigEventCenter.INSTANCE.release(this);
    }

    /**
     * Example: the default orientation extra 1 gives portrait; 2 gives landscape; 0 or any other
     * value lets the sensor decide.
     */
    public void requestOrientation(final int orientation) {
        switch (orientation) {
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }
    }

    private RightIconConfigListener mRightIconConfigListener = new RightIconConfigListener() {
    };
}
