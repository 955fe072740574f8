/*
 * Hosts one Flutter page in an Android activity that borrows a FlutterEngine from
 * FlutterEngineManager instead of owning one, and drives a Dart-side router over RouteAppPlugin.
 * onCreate reads the intent, obtains the engine through provideFlutterEngine, and registers for
 * the route channel; the route is pushed once, either right away or when onRouteChannelReady
 * fires. Each resume attaches the view and activity to the shared engine, and each pause detaches
 * them again. Appear and disappear events go through PageLifecycleManager, gated by mResumed and
 * mNeedsSendAppearEvent. An optional screenshot cover hides the detached view while paused and is
 * cleared once the router confirms the page is shown.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.bytedance.SuperMethodUtil;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.engine.LifecycleAdapter;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.CoverCacheManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.AdsLandingPagePatch;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.RouteUtils;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityAndFragmentDelegateProxy;
import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public abstract class DynamicFlutterActivity extends FlutterActivity
        implements IPageInfo, RouteAppPlugin.IRouteCallback {

    /**
     * Screenshot overlay stacked above the Flutter content in mRootView; it starts GONE and is
     * only shown by showScreenShot.
     */
    private ImageView mCoverView;
    private FrameLayout mRootView;
    private FlutterView mFlutterView;
    private FlutterEngine mFlutterEngine;
    /**
     * Guards against a second navigateTo from onCreate and onRouteChannelReady; onHotRestart
     * deliberately ignores it.
     */
    private boolean mIsRoutePushed = false;
    /**
     * Makes popFlutter run at most once, although tryPopFlutterRoute is called from both onPause
     * and onDestroy.
     */
    private boolean mIsRoutePopped = false;
    /**
     * Set to false only when the reflective setBDFlutter call in onCreate succeeds; after that,
     * onStart, onStop and onDestroy call Activity's own implementation through SuperMethodUtil
     * instead of FlutterActivity's.
     */
    private boolean mOptSuperMethodUtil = true;
    /**
     * True between onResume and onPause; RouterResult sends the appear event only while this is
     * set.
     */
    private boolean mResumed;
    /**
     * Cleared once appear has been sent, and set again by onPause (unless finishing) or onStop, so
     * each return to the foreground produces exactly one appear.
     */
    private boolean mNeedsSendAppearEvent = true;
    private PageLifecycleManager mPageLifecycleManager;

    protected String mRoute;
    protected String mUniqueRouteName;
    protected Object mParams;
    protected String mViewToken;
    protected PluginRegistry mPluginRegistry;
    protected String mDynamicDillPath;
    private String mDartEntrypoint;
    private String mDartEntrypointLibrary;

    protected final ImageView getCoverView() {
        return mCoverView;
    }

    protected final FlutterView getFlutterView() {
        return mFlutterView;
    }

    /**
     * Subclasses return true to move the disappear event from onPause to onStop, where it is sent
     * only when another activity of this app covers the page.
     */
    protected boolean isAlignmentWithIOSLifecycle() {
        return false;
    }

    public boolean needPreCreate() {
        return false;
    }

    /**
     * When true, onPause captures the last frame into the cover view before the FlutterView is
     * detached.
     */
    protected boolean showScreenShotWhenPaused() {
        return false;
    }

    protected final FrameLayout getRootView() {
        return mRootView;
    }

    /**
     * Hook that receives the FrameLayout built in setContentView and may wrap it; whatever it
     * returns becomes the window content.
     */
    protected View onCreateContentView(View contentView) {
        return contentView;
    }

    public String getUniquePageName() {
        return mUniqueRouteName;
    }

    @Override
    public void onRouteChannelReady() {
        // 路由模块准备好了，可以调用路由模块方法
        tryNavigateToRoute();
    }

    @Override
    public String getPageId() {
        // Returns an empty string instead of null when no route came in the intent.
        return mRoute != null ? mRoute : "";
    }


    private void attachActivity() {
        // Attaches only through TrickLifecyclePlugin, because shouldAttachEngineToActivity returns
        // false and the embedding therefore never attaches this activity to the engine by itself.
        TrickLifecyclePlugin.tryAttachActivity(mFlutterEngine.getActivityControlSurface(), this, getLifecycle());
    }

    private void detachActivity() {
        TrickLifecyclePlugin.tryDetachActivity(mFlutterEngine.getActivityControlSurface(), this);
    }

    @Override
    public SplashScreen provideSplashScreen() {
        // Plain white splash with a zero fade duration, so it disappears as soon as the first
        // frame arrives.
        return new DrawableSplashScreen(new ColorDrawable(Color.WHITE), ImageView.ScaleType.FIT_XY, 0L);
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        // 我们希望引擎持有Activity(attach)的时间仅仅在Resume和Pause中间
        return false;
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        // 我们需要自己控制FlutterEngine的生命周期
        return false;
    }

    @Nullable
    @Override
    public PlatformPlugin providePlatformPlugin(@Nullable Activity activity, @NonNull FlutterEngine flutterEngine) {
        // Returning null means the embedding creates no PlatformPlugin for this activity on the
        // shared engine.
        return null;
    }


    private String getCacheToken() {
        // Key for the cover bitmap cache; for example, token "defaultV2Activity" and unique name
        // "/home" give "defaultV2Activity_home".
        return (mViewToken + mUniqueRouteName).replaceAll("/", "_");
    }

    @Nullable
    private FlutterJNI getEngineJNI() {
        // Walks engine, DartExecutor and FlutterJNI, and returns null if any link is missing; it
        // is called after super.onCreate, when provideFlutterEngine has filled mFlutterEngine.
        return mFlutterEngine != null
                && mFlutterEngine.getDartExecutor() != null
                && mFlutterEngine.getDartExecutor().getFlutterJNI() != null ? mFlutterEngine.getDartExecutor().getFlutterJNI() : null;
    }

    @Override
    public void hideCoverView() {
    }

    private void hideScreenShot() {
        Lifecycle lifecycle = getLifecycle();
        // The cover is removed only while the activity is resumed; a router success that arrives
        // at any other time leaves the screenshot in place.
        if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED) {
            mCoverView.setVisibility(View.GONE);
            mCoverView.setImageBitmap(null);
            CoverCacheManager.instance(DynamicFlutterActivity.this).removeCache(getCacheToken());
        }
    }

    private void showPage() {
        // Asks the router to show this page again, but only once both route names exist and the
        // channel is ready; otherwise the call is skipped without retry.
        if (!TextUtils.isEmpty(mRoute) && !TextUtils.isEmpty(mUniqueRouteName)) {
            // onResume时，通知容器层展示当前页面
            final RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
                routeAppPlugin.showPage(mUniqueRouteName, new RouterResult());
            }
        }
    }

    private void tryNavigateToRoute() {
        // Succeeds only when a route exists, it has not been pushed yet, and the route channel is
        // ready; otherwise it waits for onRouteChannelReady or the check in onCreate.
        if (!TextUtils.isEmpty(mRoute) && !mIsRoutePushed) {
            final RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
                // The ads landing page patch is applied to the route and params before navigateTo
                // hands them to the router.
                AdsLandingPagePatch.appendAdsLandingPagePatch(this, mRoute, mParams, true);
                routeAppPlugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
                mIsRoutePushed = true;
            }
        }
    }

    private void tryPopFlutterRoute() {
        if (TextUtils.isEmpty(mRoute)) {
            return;
        }

        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        final boolean destroyed = Build.VERSION.SDK_INT >= 17 && this.isDestroyed();
        // A pop happens only once the activity is finishing or destroyed, so a plain pause keeps
        // the Dart page on the stack.
        if (!mIsRoutePopped && (this.isFinishing() || destroyed) && !TextUtils.isEmpty(mUniqueRouteName)) {
            // Activity 要finish了，通知容器层弹出对应的Flutter页面
            final RouteAppPlugin routePlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routePlugin != null) {
                routePlugin.popFlutter(mUniqueRouteName);
            }
            // Set even when the plugin is missing, so a later call never retries the pop.
            mIsRoutePopped = true;
        }
    }

    /**
     * Hot Restart之后给容器发消息，重新压栈并展示当前页面。
     */
    @Override
    public void onHotRestart() {
        // 不是本页面不处理
        if (TextUtils.isEmpty(mRoute)) {
            return;
        }

        // 得到路由模块的plugin
        final RouteAppPlugin routePlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routePlugin != null && routePlugin.isRouteChannelReady()) {

            // 与onCreate时候触发的路由push流程相同
            routePlugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());

            // FlutterView已经attach到引擎时，post一次显示页面
            if (mFlutterView.isAttachedToFlutterEngine()) {
                // Posted to the view's queue, so showPage runs after the pending navigateTo has
                // been processed on the main thread.
                mFlutterView.post(new Runnable() {
                    @Override
                    public void run() {
                        routePlugin.showPage(mUniqueRouteName, new RouterResult());
                    }
                });
            }
        }
    }

    @Override
    public void finishPage(@Nullable Map<String, Object> closeArguments) {
        this.finish();
    }

    /**
     * Shared callback for navigateTo and showPage: a true result clears the cover and may send
     * appear, while false, an error or notImplemented finishes the activity.
     */
    class RouterResult implements MethodChannel.Result {

        @Override
        public void success(@Nullable Object result) {
            if ((boolean) result) {
                hideScreenShot();
                // Appear is sent only while resumed and not yet sent since the last disappear;
                // after that the flag blocks duplicates until a pause or stop re-arms it.
                if (mNeedsSendAppearEvent && mResumed) {
                    mPageLifecycleManager.onAppear();
                    mNeedsSendAppearEvent = false;
                }
            } else {
                finish();
            }
        }

        @Override
        public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            finish();
        }

        @Override
        public void notImplemented() {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so any router callback that arrives during the rest of
        // onResume already sees the page as resumed.
        mResumed = true;
        super.onResume();
        showPage();
        attachActivity();
        // The view was detached in the previous onPause, so it has to be reattached to the shared
        // engine on every resume.
        mFlutterView.attachToFlutterEngine(mFlutterEngine);
        if (mPluginRegistry != null) {
            FlutterBridgeImpl flutterBridge = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry).getFlutterBridge();
            if (flutterBridge != null) {
                // Lets the Flutter bridge of this engine target the current activity and view
                // while the page is in front.
                flutterBridge.delegate(this, mFlutterView);
            }
        }

        // Runs the delegate's attach step again for this activity, since the shared engine may
        // have served another page meanwhile.
        FlutterActivityAndFragmentDelegateProxy.onAttach(delegate, this);
    }

    @Override
    protected void onStart() {
        if (mOptSuperMethodUtil) {
            super.onStart();
        } else {
            try {
                SuperMethodUtil.invoke(Activity.class.getDeclaredMethod("onStart"), this);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Lifecycle events are forwarded by hand because the SuperMethodUtil path skips
        // FlutterActivity's own handling.
        LifecycleAdapter.handleLifecycleEvent(getLifecycle(), Lifecycle.Event.ON_START);
    }

    protected void showScreenShot() {
        if (isFinishing()) {
            return;
        }

        // Reads the engine from the view, so this has to run before detachFromFlutterEngine in
        // onPause; after detaching it returns nothing.
        FlutterEngine flutterEngine = mFlutterView.getAttachedFlutterEngine();
        if (flutterEngine != null) {
            FlutterRenderer renderer = flutterEngine.getRenderer();
            Bitmap bitmap = renderer.getBitmap();
            if (bitmap != null) {
                mCoverView.setImageBitmap(bitmap);
                mCoverView.setVisibility(View.VISIBLE);
                // The bitmap is cached under getCacheToken and removed by hideScreenShot or
                // onDestroy.
                CoverCacheManager.instance(DynamicFlutterActivity.this).saveToCache(DynamicFlutterActivity.this.getCacheToken(), mCoverView, bitmap);
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (mOptSuperMethodUtil) {
            super.onDestroy();
        } else {
            try {
                SuperMethodUtil.invoke(Activity.class.getDeclaredMethod("onDestroy"), this);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        LifecycleAdapter.handleLifecycleEvent(getLifecycle(), Lifecycle.Event.ON_DESTROY);
        // Drops any cached screenshot for this page; the token must match the one used in
        // showScreenShot.
        CoverCacheManager.instance(this).removeCache(getCacheToken());

        // Only pops here if onPause did not already do it.
        tryPopFlutterRoute();
        // Tells the manager this page is done with the engine it obtained under the same token and
        // route name.
        FlutterEngineManager.getInstance().onPageDestroyed(mViewToken, mUniqueRouteName);
        if (mFlutterView != null) {
            mFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
        }
        // workaround
        mFlutterEngine.getLifecycleChannel().appIsResumed();
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
        // Without iOS alignment, disappear is sent on every pause; with it, disappear is sent here
        // only when finishing, and otherwise onStop decides.
        if (!isAlignmentWithIOSLifecycle() || isFinishing()) {
            // onDisAppear：发生在onPause时回调，与 iOS 拉平
            mPageLifecycleManager.onDisappear();
            // finishing时不再需要appear事件
            mNeedsSendAppearEvent = !isFinishing();
        }

        if (showScreenShotWhenPaused()) {
            showScreenShot();
        }

        tryPopFlutterRoute();

        // Only a finishing page releases its page lifecycle and detaches the engine from the
        // activity; a paused page stays registered.
        if (isFinishing()) {
            mPageLifecycleManager.onDestroy();
            detachActivity();
            mFlutterEngine.getActivityControlSurface().detachFromActivity();
        }

        // onPause的时候需要把FlutterView和FlutterEngine脱离关系
        mFlutterView.detachFromFlutterEngine();
        // The first child of the FlutterView is its render surface; its alpha is reset to 1 when
        // it is a FlutterSurfaceView.
        View flutterSurface = mFlutterView.getChildAt(0);
        if (flutterSurface instanceof FlutterSurfaceView) {
            flutterSurface.setAlpha(1.0f);
        }

        // Sent after super.onPause so the shared engine keeps reporting resumed while this page is
        // in the background.
        mFlutterEngine.getLifecycleChannel().appIsResumed();
        PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, true);
    }

    @Override
    protected void onStop() {
        if (mOptSuperMethodUtil) {
            super.onStop();
        } else {
            try {
                SuperMethodUtil.invoke(Activity.class.getDeclaredMethod("onStop"), this);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }


        // Sends disappear at stop only when the activity now on top belongs to this app, so
        // switching to another app does not fire a page disappear.
        if (isAlignmentWithIOSLifecycle() && !isFinishing()) {
            // 当前顶层Activity
            ComponentName topActivity = FlutterHelper.getTopActivityName(this);
            String currentPkgName = getComponentName().getPackageName();
            if (topActivity.getPackageName().equals(currentPkgName)) {
                // 当前app依旧在栈顶
                mPageLifecycleManager.onDisappear();
                // 当前Activity已经不在Resume状态，之后需要重新发出appear事件
                mNeedsSendAppearEvent = true;
            }
        }

        LifecycleAdapter.handleLifecycleEvent(getLifecycle(), Lifecycle.Event.ON_STOP);

        mFlutterEngine.getLifecycleChannel().appIsResumed();
    }


    private void extractParamsFromIntent() {
        // PageViewToken
        mViewToken = getIntent().getStringExtra("viewToken");
        // Without a token the page uses "defaultV2Activity", which also becomes part of the cache
        // key and the engine lookup.
        if (TextUtils.isEmpty(mViewToken)) {
            mViewToken = "defaultV2Activity";
        }

        // Route
        mRoute = getIntent().getStringExtra("route");
        Bundle extraBundle = getIntent().getExtras();
        if (extraBundle != null) {
            // Params
            mParams = extraBundle.get("params");
        }

        // Any params that are not a Map are replaced with an empty HashMap, so later code can
        // always cast mParams to Map.
        if (mParams == null || !(mParams instanceof Map)) {
            mParams = new HashMap<String, Object>();
        }

        // UniqueRouteName
        mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);

        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");

        // Dynamic Dill Path
        mDynamicDillPath = getIntent().getStringExtra("package_dill_path");
        // The monitor may return a different map, so the result replaces mParams before anything
        // uses it.
        mParams = PageLaunchMonitor.notifyOnCreate((Map) mParams, mUniqueRouteName, this);
        mDartEntrypoint = getIntent().getStringExtra("dartEntrypoint");
        mDartEntrypointLibrary = getIntent().getStringExtra("dartEntrypointLibrary");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onRestoreInstanceState in onCreate, so plugins on the engine can save and
        // restore their state.
        mFlutterEngine.getActivityControlSurface().onSaveInstanceState(outState);
    }

    /**
     * Depth-first search in child order that returns the first FlutterView found, or null when the
     * tree has none.
     */
    private FlutterView findFlutterView(View root) {
        if (root instanceof FlutterView) {
            return (FlutterView) root;
        }

        if (root instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) root;
            for (int i = 0; i < vp.getChildCount(); i++) {
                FlutterView flutterView = findFlutterView(vp.getChildAt(i));
                if (flutterView != null)
                    return flutterView;
            }
        }
        return null;
    }

    /**
     * 预设的视口大小，返回null表示不预设。
     */
    public Size pretransViewPortSize() {
        return null;
    }

    /**
     * Returns true only when the JNI exists, the environment flag is on, the subclass gives a
     * positive width and height, and the display density is positive; the size is not applied
     * here.
     */
    private boolean tryPretransViewPortSize(FlutterJNI engineJNI) {
        if (engineJNI == null) return false;
        Size viewport = pretransViewPortSize();
        if (VesselEnvironment.preTransViewSizeOnActivity
                && viewport != null && viewport.getWidth() > 0 && viewport.getHeight() > 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            if (density > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // CPU频率切换
        CpuBoostUtils.tryBoost();

        // 先从Intent中抽取所有参数，缓存起来
        extractParamsFromIntent();

        try {
            // If the method is missing, the exception is caught and mOptSuperMethodUtil stays
            // true, so the normal super calls are kept.
            ReflectUtils.invokeMethodWithException(FlutterActivity.class, "setBDFlutter",
                    new Class[]{boolean.class}, new Object[]{true}, this);
            mOptSuperMethodUtil = false;
        } catch (VesselRuntimeException e) {
            e.printStackTrace();
        }

        // The embedding calls provideFlutterEngine and setContentView from here, so mFlutterEngine
        // and mFlutterView are set after this line.
        super.onCreate(savedInstanceState);

        FlutterJNI engineJNI = getEngineJNI();
        boolean didOverlayEngine = tryPretransViewPortSize(engineJNI);

        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
        mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(getFlutterEngine());

        // 添加回调
        if (mPluginRegistry != null) {
            RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null) {
                // The callback is keyed by the unique route name; onRouteChannelReady and
                // onHotRestart arrive through it.
                routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
                // 如果路由的Channel已经准备好，注册的回调不会再触发，主动做一次
                if (routeAppPlugin.isRouteChannelReady()) {
                    tryNavigateToRoute();
                }
            }
        }

        // First attach, for the create phase; onResume attaches again each time the page comes
        // back.
        attachActivity();
        mFlutterEngine.getActivityControlSurface().onRestoreInstanceState(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Created after the engine's registry is known; onPause, onStop and RouterResult depend on
        // it.
        mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
        AppLifecycleManager.addAppLifecycleListener(this, mPluginRegistry);

        if (mFlutterView != null) {
            mFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
        }

        // A frame is scheduled by reflection only when tryPretransViewPortSize returned true, with
        // the JNI captured before super's return.
        if (didOverlayEngine) {
            // 最后至少调度一次
            ReflectUtils.invokeMethod(FlutterJNI.class, "scheduleFrameNow", engineJNI);
        }
    }

    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // An entrypoint in the intent selects a spawned engine; the token is overwritten with
        // "spawnEngine", which also changes getCacheToken and the onPageDestroyed key.
        if (mDartEntrypoint != null) {
            // spawn engine
            mViewToken = "spawnEngine";
            mFlutterEngine = FlutterEngineManager.getInstance().obtainSpawnEngine(context,
                    mViewToken, mUniqueRouteName, mDynamicDillPath, new PluginRegisterCallback() {
                @Override
                public void onPluginRegister(PluginRegistry pluginRegistry) {
                    // Both callback forms forward to the subclass hooks, so plugin registration is
                    // the same for spawned and regular engines.
                    DynamicFlutterActivity.this.onRegisterPlugins(pluginRegistry);
                }

                @Override
                public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
                    DynamicFlutterActivity.this.onRegisterPlugins(flutterEngine, pluginRegistry);
                }
            }, needPreCreate(), mDartEntrypoint, mDartEntrypointLibrary);
        } else {
            // Without an entrypoint, the engine is looked up by view token, route name and dill
            // path.
            mFlutterEngine = FlutterEngineManager.getInstance().obtainFlutterEngine(context,
                    mViewToken, mUniqueRouteName, mDynamicDillPath, new PluginRegisterCallback() {
                @Override
                public void onPluginRegister(PluginRegistry pluginRegistry) {
                    DynamicFlutterActivity.this.onRegisterPlugins(pluginRegistry);
                }

                @Override
                public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
                    DynamicFlutterActivity.this.onRegisterPlugins(flutterEngine, pluginRegistry);
                }
            }, needPreCreate());
        }
        return mFlutterEngine;
    }

    /**
     * 子类可重写，向页面所用引擎的PluginRegistry注册插件。
     */
    protected void onRegisterPlugins(@NonNull PluginRegistry pluginRegistry) {

    }

    /**
     * Variant that also receives the engine; the default does nothing, like the single-argument
     * hook.
     */
    protected void onRegisterPlugins(@NonNull FlutterEngine flutterEngine, @NonNull PluginRegistry pluginRegistry) {

    }

    @Override
    public void setContentView(View view) {
        // Called from FlutterActivity.onCreate; the cover is added after the Flutter view, so it
        // draws on top of it.
        mCoverView = new ImageView(this);

        mRootView = new FrameLayout(this);
        mRootView.addView(view);
        mRootView.addView(mCoverView);
        mCoverView.setVisibility(View.GONE);

        // FlutterActivity setContentView
        super.setContentView(onCreateContentView(mRootView));

        // FlutterView对象
        mFlutterView = findFlutterView(view);
        // 找不到FlutterView时直接结束页面
        if (mFlutterView == null) {
            // finish only schedules the close; onCreate goes on, and it checks mFlutterView before
            // adding the listener.
            finish();
        }
    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    /**
     * Added in onCreate and removed in onDestroy, so the first-frame timestamp is recorded only
     * for this page's view.
     */
    protected FlutterUiDisplayListener mFirstFrameListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {

        }
    };
}
