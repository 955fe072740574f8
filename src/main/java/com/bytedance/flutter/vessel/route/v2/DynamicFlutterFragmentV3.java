/*
 * Hosts one Flutter page in a Fragment, running it on a spawned engine that FlutterEngineManager
 * creates and releases. onCreate reads the route, params, dill path and entrypoint, then prepares
 * the environment: it creates the engine, attaches the Activity, looks up the plugin registry,
 * registers this page as the route callback and builds a PageLifecycleManager. onCreateView
 * attaches the view to that engine. onResume and setUserVisibleHint lead to onShowFragment, which
 * pushes the route through RouteAppPlugin and shows the page. onPause and onLifecycleChanged lead
 * to onHideFragment. onDestroyView pops the route, and onDestroy returns the engine.
 * mFlutterEnvIsPrepared gates almost every step, and mIsRoutePushed records whether Flutter holds
 * the route.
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
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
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
 * 动态Fragment，动态模块的基类
 *
 */
public abstract class DynamicFlutterFragmentV3 extends Fragment implements IPageInfo,
    ActivityStack.AppLifecycleListener, RouteAppPlugin.IRouteCallback {

    private static final String TAG = "FC_BASE";

    /**
     * FlutterView的view token
     */
    protected String mViewToken = "spawnEngine";

    /**
     * Route 值
     */
    protected String mRoute;

    private long mShowTimestamp;

    private long mHideTimestamp;

    /**
     * 唯一的route name，用于区分同一个route的不同页面
     */
    protected String mUniqueRouteName;

    /**
     * 参数，用于{@link #mRoute}
     */
    protected Object mParams;

    /**
     * 承载Flutter页面的View
     */
    protected DynamicFlutterViewV2 mDynamicFlutterView;

    /**
     * 动态模块的引擎
     */
    protected FlutterEngine mFlutterEngine;

    /**
     * 插件的注册机
     */
    protected PluginRegistry mPluginRegistry;

    /**
     * dill包路径，动态模式下这个路径有值
     */
    protected String mDynamicDillPath;

    protected String mDartEntrypoint;

    protected String mDartEntrypointLibrary;

    /**
     * 生命周期管理器
     */
    protected PageLifecycleManager mPageLifecycleManager;

    /**
     * 路由请求是否已经送过
     */
    protected boolean mIsRoutePushed = false;

    /**
     * 该页面是否在ViewPager中使用
     */
    protected boolean mUsedInViewPager = false;

    protected boolean mFlutterViewcontext = false;

    protected boolean mOnActivityCreatedCalled = false;

    protected boolean mEngineIsPreCreated = false;

    protected boolean mFlutterEnvIsPrepared = false;

    protected boolean mAlwaysShowCoverBeforeRouteSuccess = false;

    protected boolean mAutoHideCover = true;

    private static final String KEY_UNIQUE_ROUTE_NAME = "key_unique_route_name";

    @Override
    public String getPageId() {
        // A null route gives "", so callers never get null.
        if (mRoute != null) {
            return mRoute;
        }
        return "";
    }

    public String getUniquePageName() {
        return mUniqueRouteName;
    }
    protected boolean showScreenShotWhenHide() {
        return false;
    }

    /**
     * 创建flutterViewBuilder
     * 可以通过重写本方法自定义DynamicFlutterView
     * @return
     */
    protected DynamicFlutterViewBuilderV2 createFlutterViewBuilder() {
        return new DynamicFlutterViewBuilderV2(getContext());
    }

    /**
     * 注册插件时的回调，子类可以重写本方法注册自己需要的插件
     * @param registry 用于注册 Plugin
     */
    protected void onRegisterPlugins(PluginRegistry registry) {

    }

    protected void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry registry) {

    }

    /**
     * 在该方法被调用时，说明当前的路由请求已经成功，如果{@link #showScreenShotWhenHide()}为true，
     * 在此方法中会hidecover
     * @param result
     */
    protected void onRouteResultSuccess(Object result) {
        mIsRoutePushed = true;
        if (showScreenShotWhenHide()) {
            hideCoverView();
        }
    }

    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            topActivityClassName = runningTaskInfos.get(0).topActivity.getClassName();   //完整类名
        }
        return topActivityClassName;
    }

    /**
     * 将activty绑定进flutter engine，如果想让flutter知道Activity的生命周期，这个绑定必不可少
     */
    protected void attachActivity() {
        Log.d(TAG, this + " attachActivity");
        TrickLifecyclePlugin.tryAttachActivity(mFlutterEngine.getActivityControlSurface(),
            getActivity(),
            getActivity().getLifecycle());
    }

    /**
     * 移除一开始长显的cover
     */
    @Override
    public void hideCoverView() {
        // The flag is set even when no view exists yet. The current user-visible hint is passed
        // on, so the view can decide how to hide the cover.
        mAutoHideCover = true;
        if (mDynamicFlutterView != null) {
            Log.d(TAG, this + " hideCoverView");
            boolean userVisibleHint = getUserVisibleHint();
            mDynamicFlutterView.hideCover(userVisibleHint);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, this + " onDestroy");
        // Fragment calls onDestroyView before onDestroy, so popRoute has already used the engine
        // before the manager takes it back here and the field is cleared.
        FlutterEngineManager.getInstance().onCardPageDestroy(mFlutterEngine, mViewToken, mUniqueRouteName);
        mFlutterEngine = null;
        ActivityStack.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, this + " onDestroyView");
        // A non-null engine means tryPrepareFlutterEnv ran, so mPageLifecycleManager exists and
        // the route can be popped.
        if (mFlutterEngine != null) {
            mPageLifecycleManager.onDestroy();
            PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, mIsRoutePushed);
            popRoute();
        }
        if (null != mDynamicFlutterView) {
            // Paired with the add in onCreateView, so a view kept across view recreation never
            // holds the listener twice.
            mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
        }
        super.onDestroyView();
    }

    protected boolean popRoute() {
        // Each unmet precondition returns false and leaves the state unchanged. The flag is
        // cleared only after popFlutter is sent, so a later pushRoute can send the route again.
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

    protected boolean tryPrepareFlutterEnv() {
        Log.d(TAG, this + " tryPrepareFlutterEnv");
        // Guards against running twice, so repeated calls never create a second engine.
        if (mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " mFlutterEnvIsPrepared, return");
            return false;
        }

        // The engine must exist first: attachActivity reads its ActivityControlSurface, and the
        // registry lookup is keyed by it.
        mFlutterEngine = createFlutterEngine();
        attachActivity();
        mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(mFlutterEngine);
        if (null != mPluginRegistry) {
            RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (null != plugin) {
                // Registers this fragment under its unique route name, so route events such as
                // onRouteChannelReady and onHotRestart reach this page.
                plugin.registerRouteCallback(mUniqueRouteName, this);
            }
        }
        ActivityStack.getInstance().addListener(this);
        AppLifecycleManager.addAppLifecycleListener(getActivity(), mPluginRegistry);
        mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
        // Set last. Methods that use mPageLifecycleManager check this flag first, so they never
        // see it unset.
        mFlutterEnvIsPrepared = true;
        return true;
    }

    protected boolean interruptFlutterEnvPrepare() {
        return false;
    }

    @Override
    public void onHotRestart() {
        Log.d(TAG, this + " onHotRestart");

        //热重启后，再次触发路由
        mIsRoutePushed = false;
        pushRoute();
        mDynamicFlutterView.post(new Runnable() {
            @Override
            public void run() {
                // The posted task may run after the fragment has left its host; in that case it
                // does nothing.
                if (null != getHost()) {
                    showPage();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, this + " onResume");
        // A ViewPager page that is not the selected one waits for setUserVisibleHint(true)
        // instead.
        if (mUsedInViewPager && !getUserVisibleHint()) {
            Log.d(TAG, this + " mUsedInViewPager && !getUserVisibleHint(), return");
            return;
        }

        // getRunningTasks(1) returns at most the front task. If its top activity is not this
        // fragment's activity, the page is not shown.
        if(!getTopActivityName(getContext()).equals(getActivity().getComponentName().getClassName())){
            Log.d(TAG, this + "Current Activity is not TopActivty");
            return;
        }

        onShowFragment();
    }

    @Override
    public void onPause() {
        Log.d(TAG, this + " onPause");
        // Uses the deferred hide path: the view stays attached to the engine and is only hidden
        // later, once a redraw or a timeout occurs.
        onHideFragment(false);
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG, this + " onStop");
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.v(TAG, this + " setUserVisibleHint " + isVisibleToUser);
        // Any call marks the page as part of a ViewPager. From then on, onResume and
        // continuePushRouteAfterIntercept also require the visible hint.
        mUsedInViewPager = true;
        if (isVisibleToUser) {
            // A visible but not resumed page is shown later by onResume.
            if (!isResumed()) {
                Log.d(TAG, this + " !isResumed(), return");
                return;
            } else {
                onShowFragment();
            }
        } else {
            onHideFragment(false);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mViewToken = getArguments().getString("viewToken", mViewToken);
        }
        // A restored state takes priority over arguments. The entrypoint keys are read here and
        // written in onSaveInstanceState, so they survive a restore.
        if (null != savedInstanceState) {
            mRoute = savedInstanceState.getString("route");
            mParams = savedInstanceState.getSerializable("params");
            mDynamicDillPath = savedInstanceState.getString("package_dill_path");
            mUniqueRouteName = savedInstanceState.getString(KEY_UNIQUE_ROUTE_NAME);
            mDartEntrypoint = savedInstanceState.getString("dartEntrypoint");
            mDartEntrypointLibrary = savedInstanceState.getString("dartEntrypointLibrary");
        } else {
            if (getArguments() != null) {
                mRoute = getArguments().getString("route");
                mParams = getArguments().getSerializable("params");
                mDynamicDillPath = getArguments().getString("package_dill_path");
                mDartEntrypoint = getArguments().getString("dartEntrypoint");
                mDartEntrypointLibrary = getArguments().getString("dartEntrypointLibrary");
                mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
            }
        }
      
        // Anything other than a Map, null included, becomes an empty HashMap, so the (Map) cast
        // for PageLaunchMonitor succeeds.
        if (mParams == null || !(mParams instanceof Map)) {
            mParams = new HashMap();
        }

        FlutterLoaderUtils.getFlutterLoader();
        tryPrepareFlutterEnv();

        // Starts the launch timing; onActivityCreated records the matching "end_create_container".
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName,
                "start_create_container");
        PageLaunchMonitor.notifyOnCreate((Map) mParams, mUniqueRouteName, this);

        // TextUtils.isEmpty treats null and "" alike, so either one aborts creation with
        // IllegalArgumentException.
        if (TextUtils.isEmpty(mRoute)) {
            throw new IllegalArgumentException("route is empty");
        }

    }

    /**
     * A subclass returns true to hold back the first push. It must later call
     * continuePushRouteAfterIntercept.
     */
    protected boolean interceptPushRoute() {
        return false;
    }

    /**
     * Repeats the visibility checks that onShowFragment would pass, and calls onAppear only when
     * the push request was actually sent.
     */
    protected boolean continuePushRouteAfterIntercept() {
        Log.d(TAG, "continuePushRouteAfterIntercept");
        if (mUsedInViewPager) {
            if (isResumed() && getUserVisibleHint() && pushRoute()) {
                mPageLifecycleManager.onAppear();
                return true;
            }
        } else if (isResumed() && pushRoute()) {
            mPageLifecycleManager.onAppear();
            return true;
        }
        return false;
    }

    /**
     * 创建FlutterEngine，子类可以重写本方法，返回一个自己的Engine
     * @return
     */
    protected FlutterEngine createFlutterEngine() {
        Log.d(TAG, this + " createFlutterEngine");

        // Sends both registration overloads from the engine manager to the overridable
        // onRegisterPlugins hooks.
        PluginRegisterCallback pluginRegisterCallback = new PluginRegisterCallback() {
            @Override
            public void onPluginRegister(PluginRegistry registry) {
                onRegisterPlugins(registry);
            }

            @Override
            public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
                onRegisterPlugins(flutterEngine, registry);
            }
        };
        return FlutterEngineManager.getInstance().createAndRunSpawnEngine(getActivity(),
            mDartEntrypoint == null ? mRoute : mDartEntrypoint, mViewToken,
            mDynamicDillPath,
            pluginRegisterCallback,
            false,
            mDartEntrypointLibrary, mUniqueRouteName);
    }

    /**
     * 显示页面，fragment { @link #setUserVisibleHint(boolean)} 会被调用
     * @return 是否显示成功，如果失败，后面可以后续再显示
     */
    protected boolean onShowFragment() {

        Log.d(TAG, " onShowFragment");
        if (!mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " !mFlutterEnvIsPrepared, return");
            return false;
        }

        // Runs in this order: reattach the Activity, cancel any pending hide, then attach the view
        // to the engine again.
        attachActivity();
        mDynamicFlutterView.mCoverView.removeCallbacks(detachRunnable);
        mDynamicFlutterView.attachToFlutterEngine(mFlutterEngine);

        if (mPluginRegistry != null && getActivity() != null && mDynamicFlutterView != null) {
            FlutterBridgeImpl flutterBridge = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry).getFlutterBridge();
            if(flutterBridge != null) {
                flutterBridge.delegate(getActivity(), mDynamicFlutterView);
            }
        }
        // Drops the draw listener and frame callback left by onHideFragment, so a delayed hide
        // cannot make the view GONE after it has been shown again.
        mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
        Choreographer.getInstance().removeFrameCallback(detachCallback);
        // Returns true only on the paths that reach onAppear. A false result lets a later call,
        // such as onRouteChannelReady, try again.
        if (mIsRoutePushed) {
            if (showPage()) {
                mPageLifecycleManager.onAppear();
                return true;
            } else {
                return false;
            }
        } else {
            if (!interceptPushRoute()) {
                if (pushRoute()) {
                    // showPage's result is ignored here; pushing the route alone counts as
                    // success.
                    showPage();
                    mPageLifecycleManager.onAppear();
                    return true;
                } else {
                    return false;
                }
            } else {
                Log.d(TAG, "pushRoute call is intercepted");
            }
        }
        return false;
    }

    /**
     * fragmnet { @link #setUserVisibleHint(boolean)} 会被调用
     * @param needDetachFlutterView 是否需要把FlutterView从engine上detach
     * @return 是否移除操作是执行成功，如果失败，后面可以后续再执行
     */
    protected boolean onHideFragment(boolean needDetachFlutterView) {
        Log.d(TAG, this + " onHideFragment");
        if (!mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " !mFlutterEnvIsPrepared, return");
            return false;
        }

        // When enabled, the cover is shown before the view is hidden or detached.
        if (showScreenShotWhenHide()) {
            Log.d(TAG, this + " showCover");
            mDynamicFlutterView.showCover();
        }
        // The first onDraw is ignored and the second posts detachCallback. hasDetach limits this
        // to one post for each listener.
        ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
            boolean frist = true;
            boolean hasDetach = false;
            @Override
            public void onDraw() {
                if(!frist && !hasDetach){
                    hasDetach = true;
                    Choreographer.getInstance().postFrameCallback(detachCallback);
                }
                frist = false;
            }
        };
        mPageLifecycleManager.onDisappear();
        // The detaching path drops the view from the engine at once. It detaches the engine from
        // the Activity only when that Activity is finishing.
        if (needDetachFlutterView) {
            mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
            mDynamicFlutterView.detachFromFlutterEngine();
            if (getActivity() != null && getActivity().isFinishing()) {
                mFlutterEngine.getActivityControlSurface().detachFromActivity();
            }
        } else {
            mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
            // Only the newest listener is remembered, and the previous one has just been removed,
            // so at most one listener from this method stays registered.
            lastListener = listener;
            mDynamicFlutterView.mCoverView.getViewTreeObserver().addOnDrawListener(listener);
            // Fallback if no second draw happens: after 300 ms the same hide runs anyway.
            mDynamicFlutterView.mCoverView.postDelayed(detachRunnable, 300);
        }
        return true;
    }


    /**
     * Shared by onHideFragment, onShowFragment and detachRunnable, so that any of them can
     * unregister the pending listener.
     */
    ViewTreeObserver.OnDrawListener lastListener = null;
    /**
     * Runs from the 300 ms post or from detachCallback, whichever fires first. It cancels its own
     * pending post and the listener, and hides the view only if the page is not user-visible.
     */
    Runnable detachRunnable = new Runnable() {
        @Override
        public void run() {
            mDynamicFlutterView.mCoverView.removeCallbacks(this);
            mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
            if (!getUserVisibleHint()) {
                mDynamicFlutterView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Puts detachRunnable on the next Choreographer frame after the cover's second draw.
     */
    Choreographer.FrameCallback detachCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
             detachRunnable.run();
        }
    };

    /**
     * 发送路由请求
     * @return
     */
    protected boolean pushRoute() {
        // Returns true once the request is sent. mIsRoutePushed becomes true only when the
        // callback's success reaches onRouteResultSuccess.
        Log.d(TAG, this + " tryPushCurrentRoute");
        if (!mFlutterEnvIsPrepared) {
            Log.d(TAG, this + " !mFlutterEnvIsPrepared, return");
            return false;
        }

        if (mIsRoutePushed) {
            Log.d(TAG, this + " mIsRoutePushed, return");
            return false;
        }

        // Invisible pages do not push. onShowFragment or continuePushRouteAfterIntercept retries
        // once the page becomes visible.
        if (!getUserVisibleHint()) {
            Log.d(TAG, this + " getUserVisibleHint false");
            return false;
        }

        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (plugin == null) {
            Log.d(TAG, this + " plugin == null, return");
            return false;
        }

        // A channel that is not ready yet makes this return false. onRouteChannelReady retries the
        // push once the channel is ready.
        if (!plugin.isRouteChannelReady()) {
            Log.d(TAG, this + " !plugin.isRouteChannelReady(), return");
            return false;
        }

        if (mPluginRegistry == null) {
            Log.d(TAG, this + " mPluginRegistry == null, return");
            return false;
        }
        // The anonymous subclass only replaces error; success is inherited, so a successful push
        // still calls onRouteResultSuccess.
        plugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouteResultCallback() {
            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.d(TAG, this + "pushRoute:" + errorCode + errorMessage);
            }
        });
        return true;
    }

    @Override
    public void onRouteChannelReady() {
        Log.d(TAG, this + " onRouteChannelReady");
        // The same interception hook as in onShowFragment, so a held-back push stays held when the
        // channel becomes ready.
        if (interceptPushRoute()) {
            Log.d(TAG, "pushRoute call is intercepted");
            return;
        }
        continuePushRouteAfterIntercept();
    }

    /**
     * 让flutter层显示出页面
     * @return
     */
    protected boolean showPage() {
        Log.d(TAG, this + " showPage");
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

        if (!plugin.isRouteChannelReady()) {
            Log.d(TAG, this + " !plugin.isRouteChannelReady(), return");
            return false;
        }
        // The shared callback's success sets mIsRoutePushed and may hide the cover.
        plugin.showPage(mUniqueRouteName, mRouteResultCallback);
        return true;
    }

    @Override
    public void onLifecycleChanged(boolean isActive) {
        // A true isActive from ActivityStack runs the full hide path, which detaches the view from
        // the engine.
        if (isActive) {
            onHideFragment(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every key matches one read in onCreate's restore branch, so a recreated page reloads the
        // same route, params and entrypoint.
        outState.putString("route", mRoute);
        outState.putSerializable("params", (Serializable) mParams);
        outState.putString("package_dill_path", mDynamicDillPath);
        outState.putString("key_unique_route_name", mUniqueRouteName);
        outState.putString("dartEntrypoint", mDartEntrypoint);
        outState.putString("dartEntrypointLibrary", mDartEntrypointLibrary);
    }

    /**
     * Only success does anything. Errors and notImplemented are dropped unless a subclass such as
     * pushRoute's overrides them.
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

    public static void applyArguments(
        DynamicFlutterFragmentV3 fragment,
        String route,
        Serializable params,
        String packageDillPath,
        String viewName) {
        Bundle args = new Bundle();
        // The unique route name is not written here; onCreate derives it from the route when there
        // is no saved state.
        args.putString("route", route);
        args.putSerializable("params", params);
        args.putString("package_dill_path", packageDillPath);
        // The "viewToken" key is written here and read in onCreate. When it is absent, mViewToken
        // keeps its default.
        args.putString("viewToken", viewName);
        fragment.setArguments(args);

    }

    protected RouteResultCallback mRouteResultCallback = new RouteResultCallback();

    @Override
    public void finishPage(Map<String, Object> result) {
        Log.d(TAG, this + " finishPage");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, this + " onActivityCreated");
        // Paired with "start_create_container" from onCreate, giving the time taken to create the
        // container.
        mOnActivityCreatedCalled = true;
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName,
                "end_create_container");
    }

    protected FlutterUiDisplayListener mFirstFrameListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            // Reports the first rendered frame under this page's unique name.
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, this + " onCreateView");
        // A view kept across onDestroyView is returned again. The remove before the add prevents a
        // duplicate listener.
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
            mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
            return mDynamicFlutterView;
        }
        mDynamicFlutterView = createFlutterViewBuilder().build();
        // The cover hides the page from the start until hideCoverView runs, as
        // onRouteResultSuccess does.
        if (showScreenShotWhenHide()) {
            mDynamicFlutterView.setTransparentBackground();
            mDynamicFlutterView.showCover();
        }
        // The engine was created in onCreate, so the new view can attach right away.
        mDynamicFlutterView.attachToFlutterEngine(mFlutterEngine);
        mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
        return mDynamicFlutterView;
    }


    @Override
    public String getDillPluginName() {
        return "";
    }

}
