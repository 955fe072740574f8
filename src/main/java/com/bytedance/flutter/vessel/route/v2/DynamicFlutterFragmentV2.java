/*
 * Hosts a Flutter page inside an Android fragment and drives its route through RouteAppPlugin.
 * onCreate reads the route, params, dill path and view token; onActivityCreated prepares the
 * engine, plugin registry, route callback and lifecycle listeners. Resume or becoming visible in a
 * ViewPager calls onShowFragment, which attaches the view to the engine and pushes or re-shows the
 * route; pause or becoming invisible calls onHideFragment, which detaches at once or after a
 * draw/frame or 300 ms fallback. The flags mFlutterEnvIsPrepared, mFlutterViewIsAttached and
 * mIsRoutePushed gate each step.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.ActivityStack;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.support.Fragment;
import com.bytedance.flutter.vessel.utils.RouteUtils;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基类，子类可以根据实际情况实现与业务相关的配置
 * 1. 子类可以重写 {@link #createFlutterEngine} 方法，来指定自定义的引擎创建逻辑
 * 2. 子类可以重写一系列 protected 方法，来调整页面行为
 */
public abstract class DynamicFlutterFragmentV2 extends Fragment implements
        IPageInfo,
        ActivityStack.AppLifecycleListener,
        RouteAppPlugin.IRouteCallback {
    private static final String TAG = "FC_BASE";
    // 用于保存状态后恢复 route
    private static final String KEY_UNIQUE_ROUTE_NAME = "key_unique_route_name";
    protected DynamicFlutterViewV2 mDynamicFlutterView;
    protected FlutterEngine mFlutterEngine;
    protected String mRoute;
    /**
     * After onCreate this is always a Map, because any non-Map or null value is replaced by an
     * empty HashMap.
     */
    protected Object mParams;
    protected String mDynamicDillPath;
    /**
     * When non-empty, the engine is obtained from FlutterEngineManager by this token, and
     * onDestroy only reports the page as destroyed instead of destroying the engine.
     */
    protected String mViewToken;
    /**
     * Key shared by the route callback, the page lifecycle manager, the launch monitor, showPage
     * and popFlutter; it is restored from saved state rather than regenerated.
     */
    protected String mUniqueRouteName;
    /**
     * Looked up from the engine once it is created; while null, showPage and popRoute return false
     * and no route callback is registered.
     */
    protected PluginRegistry mPluginRegistry;
    /**
     * Created only at the end of tryPrepareFlutterEnv, so code that uses it first checks
     * mFlutterEnvIsPrepared or a non-null engine.
     */
    protected PageLifecycleManager mPageLifecycleManager;
    // 当前页面的路由是否处于 push（未 pop）的状态
    protected boolean mIsRoutePushed = false;
    // 是否用于 ViewPager，具体指 setUserVisibleHint 是否被调用过
    protected boolean mUsedInViewPager = false;
    // FlutterView 是否依附在引擎上的（可以渲染的）
    protected boolean mFlutterViewIsAttached = false;
    // onActivityCreated 是否执行过
    protected boolean mOnActivityCreatedCalled = false;
    // 是否使用了预创建的引擎
    protected boolean mEngineIsPreCreated = false;
    // Flutter 环境是否已准备完成
    protected boolean mFlutterEnvIsPrepared = false;
    // 是否要在路由 push 成功前一直显示 cover
    protected boolean mAlwaysShowCoverBeforeRouteSuccess = false;
    // 是否自动隐藏 cover
    protected boolean mAutoHideCover = true;

    /**
     * When true, onCreateView gives the view a transparent background and onHideFragment shows the
     * cover before the view is detached.
     */
    protected boolean showScreenShotWhenHide() {
        return false;
    }

    public String getUniquePageName() {
        return mUniqueRouteName;
    }

    @Override
    public String getPageId() {
        // Returns an empty string instead of null when no route has been read yet.
        return mRoute != null ? mRoute : "";
    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    /**
     * 子类可以实现这个方法，做一些 plugin 注册的事情
     *
     * @param registry 插件注册管理类
     */
    protected void onRegisterPlugins(PluginRegistry registry) {
    }

    /**
     * 子类可以实现这个方法，做一些 plugin 注册的事情
     *
     * @param engine FlutterEngine
     * @param registry 插件注册管理类
     */
    protected void onRegisterPlugins(FlutterEngine engine, PluginRegistry registry) {
    }

    /**
     * 子类可以实现这个方法构建自己的 View Builder
     *
     * @return View Builder
     */
    protected DynamicFlutterViewBuilderV2 createFlutterViewBuilder() {
        return new DynamicFlutterViewBuilderV2(getContext());
    }

    /**
     * 子类可以实现这个方法实现自己的引擎创建逻辑
     * 执行期：
     * 1. 途径 onActivityCreated -> tryPrepareFlutterEnv 会创建引擎
     *
     * @return FlutterEngine
     */
    protected FlutterEngine createFlutterEngine() {
        Log.d(TAG, this + " createFlutterEngine");
        // Forwards both registration hooks to the overridable onRegisterPlugins methods, so
        // subclasses register plugins on whichever engine is returned.
        PluginRegisterCallback pluginRegisterCallback = new PluginRegisterCallback() {
            @Override
            public void onPluginRegister(PluginRegistry registry) {
                onRegisterPlugins(registry);
            }

            @Override
            public void onPluginRegister(FlutterEngine engine, PluginRegistry registry) {
                onRegisterPlugins(engine, registry);
            }
        };

        // A non-empty token goes through obtainFlutterEngine, which also receives the unique route
        // name; otherwise a new engine is created with no token.
        if (!TextUtils.isEmpty(mViewToken)) {// 可能由业务方预创建或者复用
            return FlutterEngineManager.getInstance().obtainFlutterEngine(
                    getContext(),
                    mViewToken,
                    mUniqueRouteName,
                    mDynamicDillPath,
                    pluginRegisterCallback
            );
        } else {
            return FlutterEngineManager.getInstance().createFlutterEngine(
                    getContext(),
                    null,
                    mDynamicDillPath,
                    pluginRegisterCallback
            );
        }
    }

    // 返回本次是否完成了 Flutter 环境的准备
    protected boolean tryPrepareFlutterEnv() {
        Log.d(TAG, this + " tryPrepareFlutterEnv");
        // onActivityCreated sets this flag and then calls this method, so nothing is prepared
        // before the activity exists.
        if (!mOnActivityCreatedCalled) {
            Log.d(TAG, this + " !mIsActivityCreated, return");
            return false;
        }
        // Preparation runs once per fragment; later calls return false without touching the
        // engine.
        if (mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " mFlutterEnvIsPrepared, return");
            return false;
        }
        // The flag stays false and the cover stays visible, so a later call to this method can
        // still prepare the environment.
        if (interruptFlutterEnvPrepare()) {
            Log.d(TAG, this + " interruptFlutterEnvPrepare, return");
            mDynamicFlutterView.showCover();
            return false;
        }

        // mEngineIsPreCreated 决定是否提前展示 cover
        mEngineIsPreCreated = !TextUtils.isEmpty(mViewToken) && FlutterEngineManager.getInstance().hasEngine(mViewToken);
        Log.d(TAG, this + " engineIsPreCreated " + mEngineIsPreCreated + " for view token: " + mViewToken);
        if (!mEngineIsPreCreated || mAlwaysShowCoverBeforeRouteSuccess) {
            mDynamicFlutterView.showCover();
        }

        mFlutterEngine = createFlutterEngine();
        mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(mFlutterEngine);

        // Registering under the unique route name lets the plugin call back onRouteChannelReady,
        // hideCoverView and onHotRestart on this fragment.
        if (mPluginRegistry != null) {
            RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (plugin != null) {
                plugin.registerRouteCallback(mUniqueRouteName, this);
            }
        }

        attachActivity();

        ActivityStack.getInstance().addListener(this);
        AppLifecycleManager.addAppLifecycleListener(getActivity(), mPluginRegistry);
        mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
        // Must be set before onShowFragment below, which returns early while it is false.
        mFlutterEnvIsPrepared = true;

        // onResume may already have run before preparation finished, and its onShowFragment call
        // would then have returned early; this catches up. In ViewPager mode the page must also be
        // the visible one.
        if (mUsedInViewPager) {
            if (isResumed() && getUserVisibleHint()) {
                onShowFragment();
            }
        } else {
            if (isResumed()) {
                onShowFragment();
            }
        }

        return true;
    }

    /**
     * Also called on every show, so the engine's activity control surface follows this fragment's
     * current activity.
     */
    protected void attachActivity() {
        Log.d(TAG, this + " attachActivity");
        TrickLifecyclePlugin.tryAttachActivity(mFlutterEngine.getActivityControlSurface(), getActivity(),
                getActivity().getLifecycle());
    }

    /**
     * 子类可以重写这个方法来中断 Flutter 环境准备
     *
     * @return 默认返回 false
     */
    protected boolean interruptFlutterEnvPrepare() {
        return false;
    }

    /**
     * Returning true defers the push in onShowFragment and onRouteChannelReady;
     * continuePushRouteAfterIntercept can push later.
     */
    protected boolean interceptPushRoute() {
        return false;
    }

    /**
     * Applies the same visibility rules as onShowFragment: resumed, plus the user-visible hint
     * when used in a ViewPager.
     */
    protected boolean continuePushRouteAfterIntercept() {
        Log.d(TAG, "continuePushRouteAfterIntercept");
        if (mUsedInViewPager) {
            if (isResumed() && getUserVisibleHint() && pushRoute()) {
                mPageLifecycleManager.onAppear();
                return true;
            }
            return false;
        }

        if (isResumed() && pushRoute()) {
            mPageLifecycleManager.onAppear();
            return true;
        }

        return false;
    }

    /**
     * Re-shows a route that was already pushed. The outcome arrives through mRouteResultCallback,
     * whose success sets mIsRoutePushed and hides the cover.
     */
    protected boolean showPage() {
        Log.d(TAG, this + " showPage");
        if (!mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " !mFlutterEnvIsPrepared, return");
            return false;
        }
        if (!mFlutterViewIsAttached) {
            Log.d(TAG, this + " !mPageIsReallyUsing, return");
            return false;
        }
        if (mPluginRegistry == null) {
            Log.d(TAG, this + " mPluginRegistry == null, return");
            return false;
        }
        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (plugin == null) {
            Log.d(TAG, this + " plugin == null, return");
            return false;
        }
        if (!plugin.isRouteChannelReady()) {
            Log.d(TAG, this + " !plugin.isRouteChannelReady(), return");
            return false;
        }

        plugin.showPage(mUniqueRouteName, mRouteResultCallback);
        return true;
    }

    /**
     * Returns true once the navigate call is sent; mIsRoutePushed is set only later, by
     * onRouteResultSuccess.
     */
    protected boolean pushRoute() {
        Log.d(TAG, this + " tryPushCurrentRoute");

        if (!mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " !mFlutterEnvIsPrepared, return");
            return false;
        }
        if (!mFlutterViewIsAttached) {
            Log.d(TAG, this + " !mFlutterViewIsAttached, return");
            return false;
        }

        if (mIsRoutePushed) {
            Log.d(TAG, this + " mIsRoutePushed, return");
            return false;
        }

        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (plugin == null) {
            Log.d(TAG, this + " plugin == null, return");
            return false;
        }

        if (!plugin.isRouteChannelReady()) {
            Log.d(TAG, this + " !plugin.isRouteChannelReady(), return");
            return false;
        }

        if (mPluginRegistry == null) {
            Log.d(TAG, this + " mPluginRegistry == null, return");
            return false;
        }

        // mRoute selects the Flutter page and mUniqueRouteName identifies this instance of it.
        plugin.navigateTo(mRoute, mUniqueRouteName, mParams, mRouteResultCallback);
        return true;
    }

    /**
     * Only a route whose push result succeeded is popped, and the flag is cleared right away
     * without waiting for a reply.
     */
    protected boolean popRoute() {
        if (!mIsRoutePushed) {
            return false;
        }

        Log.d(TAG, this + " popRoute");
        if (!mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " !mFlutterEnvIsPrepared, return");
            return false;
        }

        if (mPluginRegistry == null) {
            Log.d(TAG, this + " mPluginRegistry == null, return");
            return false;
        }
        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (plugin == null) {
            Log.d(TAG, this + " plugin == null, return");
            return false;
        }

        plugin.popFlutter(mUniqueRouteName);
        mIsRoutePushed = false;
        return true;
    }

    /**
     * 返回页面是否成功显示或 push
     *
     * @return 返回页面是否成功显示或 push
     */
    protected boolean onShowFragment() {
        Log.d(TAG, this + " onShowFragment");
        // 确保 Flutter 环境准备完成，再进行 Page 操作
        if (!mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " !mFlutterEnvIsPrepared, return");
            return false;
        }

        // Set before showPage or pushRoute, which both return false while the view is not
        // attached.
        mFlutterViewIsAttached = true;
        attachActivity();

        // Cancels a delayed detach left by an earlier onHideFragment(false); otherwise it would
        // detach the view that is attached on the next line.
        mDynamicFlutterView.mCoverView.removeCallbacks(detachRunnable);
        mDynamicFlutterView.attachToFlutterEngine(mFlutterEngine);
        // Points the bridge at the current activity and view, if a bridge is registered for this
        // engine.
        if (mPluginRegistry != null && getActivity() != null && mDynamicFlutterView != null) {
            FlutterBridgeImpl flutterVessel = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry)
                    .getFlutterBridge();
            if (flutterVessel != null) {
                flutterVessel.delegate(getActivity(), mDynamicFlutterView);
            }
        }
        // The pending draw listener and frame callback from an earlier hide are dropped too, so
        // neither can detach the view after this show.
        mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
        Choreographer.getInstance().removeFrameCallback(detachCallback);
        // 路由已 push 过则只需 show
        if (mIsRoutePushed) {
            if (showPage()) {
                mPageLifecycleManager.onAppear();
                return true;
            }
            return false;
        }
        // 子类可以拦截 push 路由操作
        if (interceptPushRoute()) {
            Log.d(TAG, "pushRoute call is intercepted");
            return false;
        }
        if (pushRoute()) {
            mPageLifecycleManager.onAppear();
            return true;
        }

        return false;
    }

    /**
     * @param stopEngineRendering true 会立即与 engine 解绑，否则延迟解绑
     */
    protected boolean onHideFragment(boolean stopEngineRendering) {
        Log.d(TAG, this + " onHideFragment");

        if (!mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " !mFlutterEnvIsPrepared, return");
            return false;
        }

        // 截图需要在 detach 之前做
        if (showScreenShotWhenHide()) {
            mDynamicFlutterView.showCover();
        }

        // Fires before detaching, even when the detach itself is deferred.
        mPageLifecycleManager.onDisappear();

        // 第一次 onDraw 之后的下一次绘制时，在下一帧解绑引擎
        final ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
            boolean frist = true;
            boolean hasDetach = false;

            @Override
            public void onDraw() {
                if (!frist) {
                    if (!hasDetach) {
                        hasDetach = true;
                        Choreographer.getInstance().postFrameCallback(detachCallback);
                    }
                }

                frist = false;
            }
        };

        // Detaches at once. The engine is also detached from the activity only when the activity
        // is finishing.
        if (stopEngineRendering) {
            mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
            mDynamicFlutterView.detachFromFlutterEngine();
            if (getActivity() != null && getActivity().isFinishing()) {
                mFlutterEngine.getActivityControlSurface().detachFromActivity();
            }
        } else {
            // Replaces any earlier listener and also posts detachRunnable after 300 ms, so the
            // view still detaches if fewer than two draws happen.
            mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
            this.lastListener = listener;
            mDynamicFlutterView.mCoverView.getViewTreeObserver().addOnDrawListener(listener);
            mDynamicFlutterView.mCoverView.removeCallbacks(detachRunnable);
            mDynamicFlutterView.mCoverView.postDelayed(detachRunnable, 300);
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, this + " onCreateView");
        // The view outlives onDestroyView, so it is reused. The listener is removed first so it is
        // never registered twice.
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
            mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
            return mDynamicFlutterView;
        }

        mDynamicFlutterView = createFlutterViewBuilder().build();

        if (showScreenShotWhenHide()) {
            mDynamicFlutterView.setTransparentBackground();
        }
        mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
        return mDynamicFlutterView;
    }

    /**
     * Reached by a successful navigateTo or showPage result; this is the only place that marks the
     * route as pushed.
     */
    protected void onRouteResultSuccess(Object arguments) {
        Log.d(TAG, this + " RouteResultCallback.success");
        mIsRoutePushed = true;
        mDynamicFlutterView.hideCover(true);
    }

    /**
     * Records the first-frame timestamp for this page in the launch monitor.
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

    protected RouteResultCallback mRouteResultCallback = new RouteResultCallback();

    /**
     * error and notImplemented do nothing, so a failed push leaves mIsRoutePushed false and the
     * cover unchanged.
     */
    class RouteResultCallback implements MethodChannel.Result {

        @Override
        public void success(Object result) {
            onRouteResultSuccess(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }

    /**
     * The single draw listener installed by onHideFragment(false); kept so that show, an immediate
     * hide and detachRunnable can remove it.
     */
    ViewTreeObserver.OnDrawListener lastListener = null;

    /**
     * Shared by the 300 ms delayed path and the frame-callback path. It cancels the delayed post
     * and removes the draw listener before detaching the view.
     */
    Runnable detachRunnable = new Runnable() {
        @Override
        public void run() {
            mDynamicFlutterView.mCoverView.removeCallbacks(this);
            mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
            if (getActivity() != null && getActivity().isFinishing()) {
                mFlutterEngine.getActivityControlSurface().detachFromActivity();
            }
            mDynamicFlutterView.detachFromFlutterEngine();
        }
    };

    /**
     * Runs the detach on the frame after the second draw seen by the hide listener.
     */
    Choreographer.FrameCallback detachCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            detachRunnable.run();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, this + " onActivityCreated");
        // Must be set before tryPrepareFlutterEnv, which returns early while it is false.
        mOnActivityCreatedCalled = true;
        tryPrepareFlutterEnv();
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, this + " setUserVisibleHint " + isVisibleToUser);
        // Once called, the fragment stays in ViewPager mode, and later shows also require the
        // visible hint.
        mUsedInViewPager = true;
        if (isVisibleToUser) {
            if (!isResumed()) {
                Log.d(TAG, this + " !isResumed(), return");
                return;
            }
            // Becoming visible before resume is ignored; onResume shows the page later. Becoming
            // hidden uses the deferred detach.
            onShowFragment();
        } else {
            onHideFragment(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, this + " onResume");
        // 用于 ViewPager 且不可见时不显示
        if (mUsedInViewPager && !getUserVisibleHint()) {
            Log.d(TAG, this + " mUsedInViewPager && !getUserVisibleHint(), return");
            return;
        }

        // 只有当前 Activity 位于栈顶时才显示
        if (!getTopActivityName(getContext()).equals(getActivity().getComponentName().getClassName())) {
            Log.d(TAG, this + "Current Activity is not TopActivty");
            return;
        }
        onShowFragment();
    }

    @Override
    public void onPause() {
        Log.d(TAG, this + " onPause");
        // Hides before the superclass pause, using the deferred detach so the last frame stays on
        // screen briefly.
        onHideFragment(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, this + " onDestroyView");
        // mFlutterEngine is assigned in tryPrepareFlutterEnv just before mPageLifecycleManager, so
        // a non-null engine implies the manager exists.
        if (mFlutterEngine != null) {
            mPageLifecycleManager.onDestroy();
            PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, mIsRoutePushed);
            popRoute();
        }
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, this + " onDestroy");
        // An engine created without a token belongs to this page and is destroyed. A token engine
        // is only told that this page is gone.
        if (TextUtils.isEmpty(mViewToken)) {
            FlutterEngineManager.getInstance().destroyEngine(mFlutterEngine);
        } else {
            FlutterEngineManager.getInstance().onPageDestroyed(mViewToken, mUniqueRouteName);
        }
        mFlutterEngine = null;
        // Stops the onLifecycleChanged callbacks registered in tryPrepareFlutterEnv.
        ActivityStack.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void hideCoverView() {
        // The cover is hidden only while the view is attached to the engine.
        mAutoHideCover = true;
        if (mFlutterViewIsAttached && mDynamicFlutterView != null) {
            mDynamicFlutterView.hideCover(true);
        }
    }

    @Override
    public void onRouteChannelReady() {
        Log.d(TAG, this + " onRouteChannelReady");
        if (interceptPushRoute()) {
            Log.d(TAG, "pushRoute call is intercepted");
            return;
        }
        continuePushRouteAfterIntercept();
    }

    @Override
    public void finishPage(Map<String, Object> result) {
        // Only logs; the result map is not used here.
        Log.d(TAG, this + " finishPage");
    }

    @Override
    public void onHotRestart() {
        Log.d(TAG, this + " onHotRestart");
        // Clears the flag so pushRoute sends the route again.
        mIsRoutePushed = false;
        pushRoute();

        // showPage is posted to the view's queue and skipped if the fragment no longer has a host.
        mDynamicFlutterView.post(new Runnable() {
            @Override
            public void run() {
                if (getHost() != null) { // 确保外层没有被销毁
                    showPage();
                }
            }
        });
    }

    /**
     * Reads only the first task returned by getRunningTasks(1) and returns its top activity's
     * class name, or null when the list is null.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (runningTaskInfos != null) {
            return (runningTaskInfos.get(0).topActivity.getClassName());
        } else {
            return null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存 route, params, dillPath, viewToken 和 uniqueRouteName，以便恢复时重新创建
        outState.putString("route", mRoute);
        // mParams is always a Map after onCreate, and it is cast to Serializable to be saved.
        outState.putSerializable("params", (Serializable) mParams);
        outState.putString("package_dill_path", mDynamicDillPath);
        outState.putString("viewToken", mViewToken);
        // The unique name is saved so a recreated fragment keeps the same key instead of
        // generating a new one.
        outState.putString(KEY_UNIQUE_ROUTE_NAME, mUniqueRouteName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments; with neither, the route stays null and the
        // check below throws.
        if (savedInstanceState != null) { // 从保存状态中恢复
            mRoute = savedInstanceState.getString("route");
            mParams = savedInstanceState.getSerializable("params");
            mDynamicDillPath = savedInstanceState.getString("package_dill_path");
            mViewToken = savedInstanceState.getString("viewToken");
            mUniqueRouteName = savedInstanceState.getString(KEY_UNIQUE_ROUTE_NAME);
        } else if (getArguments() != null) { // 从首次的传递参数中读取
            mRoute = getArguments().getString("route");
            mParams = getArguments().getSerializable("params");
            mDynamicDillPath = getArguments().getString("package_dill_path");
            mViewToken = getArguments().getString("viewToken");
            // The unique name is generated only on first creation, from the route and this
            // fragment.
            mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
        }
        // Null and non-Map params become an empty HashMap, so the cast below always succeeds.
        if (mParams == null || !(mParams instanceof Map)) {
            mParams = new HashMap<>();
        }
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");
        PageLaunchMonitor.notifyOnCreate((Map<String, Object>) mParams, mUniqueRouteName, this);

        // Runs after the monitor calls, so an empty route is still recorded before the exception.
        if (TextUtils.isEmpty(mRoute)) {
            throw new IllegalArgumentException("route is empty");
        }
    }

    @Override
    public void onLifecycleChanged(boolean isAppActivity) {
        // Called by ActivityStack; when the flag is true the page is hidden and detached from the
        // engine at once.
        if (isAppActivity) {
            onHideFragment(true);
        }
    }

    /**
     * Writes the same keys that onCreate reads. The unique route name is not passed here because
     * onCreate derives it.
     */
    public static void applyArguments(DynamicFlutterFragmentV2 dynamicFlutterFragment, String route, Serializable params, String package_dill_path, String viewToken) {
        Bundle args = new Bundle();
        args.putString("route", route);
        args.putSerializable("params", params);
        args.putString("package_dill_path", package_dill_path);
        args.putString("viewToken", viewToken);
        dynamicFlutterFragment.setArguments(args);
    }
}
