/*
 * Hosts a Flutter page in an Android fragment, on an engine that is either shared through
 * FlutterEngineManager under a view token or created privately when the token is empty. onCreate
 * reads the arguments, obtains the engine and its plugin registry, and registers this fragment for
 * route callbacks. onCreateView builds the view once and reuses it afterwards. onResume and onShow
 * attach the view to the engine, push the route and show the page, while onPause and onHide detach
 * it again. onDestroy pops the route and then destroys or releases the engine; mIsRoutePushed ties
 * these steps together.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.support.Fragment;
import com.bytedance.flutter.vessel.utils.AdsLandingPagePatch;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.RouteUtils;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses decide through isShowing whether resume and channel-ready events should display the
 * page. The route is pushed at most once until popCurrentRoute clears the flag.
 */
public abstract class DynamicFlutterFragment extends Fragment implements IPageInfo,
    RouteAppPlugin.IRouteCallback {

  protected String mRoute;
  protected String mUniqueRouteName;
  /**
   * After onCreate with arguments this is always a Map, since non-Map values are replaced; without
   * arguments it stays null.
   */
  protected Object mParams;
  /**
   * Set right after navigateTo and again on a successful reply, and cleared only by
   * popCurrentRoute. It stops repeated onShow or channel-ready events from pushing the same route
   * twice.
   */
  protected boolean mIsRoutePushed = false;
  protected String mDynamicDillPath;
  protected DynamicFlutterView mDynamicFlutterView;
  protected FlutterEngine mFlutterEngine;
  protected PluginRegistry mPluginRegistry;
  protected PageLifecycleManager mPageLifecycleManager;
  /**
   * Null or empty selects a private engine in createFlutterEngine and its destruction in
   * onDestroy; otherwise the engine is shared.
   */
  protected String mViewToken;

  protected DynamicFlutterViewBuilder createFlutterViewBuilder() {
    return new DynamicFlutterViewBuilder(getContext());
  }

  /**
   * Shared by navigateTo and showPage. A success marks the route pushed and removes the cover,
   * while error and notImplemented leave the cover in place.
   */
  class RouteResultCallback implements MethodChannel.Result {

    @Override
    public void success(Object result) {
      mIsRoutePushed = true;
      mDynamicFlutterView.hideCover();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {

    }

    @Override
    public void notImplemented() {

    }
  }

  /**
   * The view object outlives this call in mDynamicFlutterView, so the listener is removed here and
   * added again by onCreateView.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (null != mDynamicFlutterView) {
      mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
    }
  }

  protected abstract boolean isShowing();

  @Override
  public void onResume() {
    super.onResume();
    attachActivity();
    if (isShowing()) {
      onShow();
    }
  }

  /**
   * Needs mFlutterEngine to be set and the fragment to be attached, because both are dereferenced
   * without checks.
   */
  private void attachActivity() {
    TrickLifecyclePlugin.tryAttachActivity(mFlutterEngine.getActivityControlSurface(), getActivity(), getActivity().getLifecycle());
  }

  /**
   * Retries the push when the channel became ready after onShow found it not ready.
   */
  @Override
  public void onRouteChannelReady() {
    if (isShowing()) {
      tryNavigateToRoute();
    }
  }

  /**
   * Only the view is detached; the engine keeps running. The optional screenshot cover goes up
   * before the detach.
   */
  protected final void onHide() {
    if (null != mDynamicFlutterView) {
      if (showScreenShotWhenHide()) {
        mDynamicFlutterView.showScreenShotCover();
      }
      mDynamicFlutterView.detachFromFlutterEngine();
    }
  }

  protected boolean showScreenShotWhenHide() {
    return false;
  }

  /**
   * The callback forwards both registration forms to the overridable onRegisterPlugins hooks. A
   * non-empty token asks the manager for a shared engine keyed by token and route name; otherwise
   * a private engine is created.
   */
  private FlutterEngine createFlutterEngine() {
    PluginRegisterCallback callback = new PluginRegisterCallback() {
      @Override
      public void onPluginRegister(PluginRegistry registry) {
        onRegisterPlugins(registry);
      }

      @Override
      public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
        onRegisterPlugins(flutterEngine, pluginRegistry);
      }
    };

    if (!TextUtils.isEmpty(mViewToken)) {
      return FlutterEngineManager.getInstance()
          .obtainFlutterEngine(getContext(), mViewToken, mUniqueRouteName, mDynamicDillPath, callback, needPreCreate());
    } else {
      return FlutterEngineManager.getInstance()
          .createFlutterEngine(getContext(), null, mDynamicDillPath, callback);
    }
  }

  protected void onRegisterPlugins(PluginRegistry registry) {

  }

  protected void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {

  }

  /**
   * 是否需要预创建
   */
  public boolean needPreCreate() {
    return false;
  }

  @Override
  public String getDillPluginName() {
    return "";
  }

  @Override
  public void hideCoverView() {

  }

  /**
   * Returns null if the engine, its executor or the JNI handle is missing.
   */
  private FlutterJNI getEngineJNI() {
    if (mFlutterEngine != null && mFlutterEngine.getDartExecutor() != null && mFlutterEngine.getDartExecutor().getFlutterJNI() != null) {
      return mFlutterEngine.getDartExecutor().getFlutterJNI();
    }
    return null;
  }

  /**
   * Runs only when a route was pushed and both names are non-empty. The flag is cleared even when
   * the registry holds no route plugin.
   */
  private void popCurrentRoute() {
    if (mIsRoutePushed && !TextUtils.isEmpty(mRoute) && !TextUtils.isEmpty(
        mUniqueRouteName)
        && null != mPluginRegistry) {
      RouteAppPlugin routeAppPlugin = RouteAppPlugin
          .getRouteAppPluginFromRegistry(mPluginRegistry);
      if (null != routeAppPlugin) {
        routeAppPlugin.popFlutter(mUniqueRouteName);
      }
      mIsRoutePushed = false;
    }
  }

  /**
   * Unlike tryNavigateToRoute, this runs on every show, whatever mIsRoutePushed says. onAppear
   * fires only when the channel is ready.
   */
  private void showPage() {
    if(mPluginRegistry == null){
      return;
    }

    RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
    if (null != routeAppPlugin && routeAppPlugin.isRouteChannelReady()) {
      routeAppPlugin.showPage(mUniqueRouteName, new RouteResultCallback());
      if (mPageLifecycleManager != null) {
        mPageLifecycleManager.onAppear();
      }
    }
  }

  /**
   * The flag is set at once, before any reply arrives, so a second onShow or onRouteChannelReady
   * in between does not navigate again.
   */
  private void tryNavigateToRoute() {
    if (!mIsRoutePushed && !TextUtils.isEmpty(mRoute) && null != mPluginRegistry) {

      RouteAppPlugin routeAppPlugin = RouteAppPlugin
          .getRouteAppPluginFromRegistry(mPluginRegistry);
      if (null != routeAppPlugin && routeAppPlugin.isRouteChannelReady()) {
        AdsLandingPagePatch.appendAdsLandingPagePatch(getActivity(), mRoute, mParams, false);
        routeAppPlugin
            .navigateTo(mRoute, mUniqueRouteName, mParams, new RouteResultCallback());
        mIsRoutePushed = true;
      }
    }
  }

  protected FlutterUiDisplayListener mFirstFrameListener = new FlutterUiDisplayListener() {
    @Override
    public void onFlutterUiDisplayed() {
      PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {

    }
  };

  /**
   * The monitor reads mIsRoutePushed before popCurrentRoute clears it. The engine is released last
   * because popping goes through that engine's plugin registry.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != mPageLifecycleManager) {
      mPageLifecycleManager.onDestroy();
    }
    PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, mIsRoutePushed);
    popCurrentRoute();

    if (TextUtils.isEmpty(mViewToken)) {
      FlutterEngineManager.getInstance().destroyEngine(mFlutterEngine);
    } else {
      FlutterEngineManager.getInstance().onPageDestroyed(mViewToken, mUniqueRouteName);
    }
  }

  /**
   * Re-navigates whatever mIsRoutePushed says. showPage is posted to the view's queue, and only
   * while the view is attached to the engine.
   */
  @Override
  public void onHotRestart() {
    if (!TextUtils.isEmpty(mRoute) && null != mPluginRegistry) {

      final RouteAppPlugin routeAppPlugin = RouteAppPlugin
          .getRouteAppPluginFromRegistry(mPluginRegistry);
      if (null != routeAppPlugin && routeAppPlugin.isRouteChannelReady()) {
        routeAppPlugin
            .navigateTo(mRoute, mUniqueRouteName, mParams, new RouteResultCallback());
        if (mDynamicFlutterView.isAttachedToFlutterEngine()) {
          mDynamicFlutterView.post(new Runnable() {
            @Override
            public void run() {
              routeAppPlugin.showPage(mUniqueRouteName, new RouteResultCallback());
            }
          });
        }
      }
    }
  }

  public String getUniquePageName() {
    return mUniqueRouteName;
  }

  @Override
  public String getPageId() {
    if (null != mRoute) {
      return mRoute;
    }
    return "";
  }

  /**
   * When the activity is finishing, the engine's control surface is detached from it before onHide
   * detaches the view.
   */
  @Override
  public void onPause() {
    if (null != mPageLifecycleManager) {
      mPageLifecycleManager.onDisappear();
    }
    if (getActivity().isFinishing()) {
      mFlutterEngine.getActivityControlSurface().detachFromActivity();
    }
    onHide();
    super.onPause();
  }

  @Override
  public void finishPage(Map<String, Object> result) {

  }

  /**
   * Limits the viewport pre-size check to the first onShow.
   */
  private boolean isFirstShow = true;

  /**
   * The order is: attach the view, hand the view to the bridge, check the pre-size, push the
   * route, show the page, then ask for a frame if a pre-size applied.
   */
  protected final void onShow() {
    boolean hasPrePaintedView = false;
    FlutterJNI jni = getEngineJNI();
    if (null != mDynamicFlutterView) {
      mDynamicFlutterView.attachToFlutterEngine(mFlutterEngine);
      if (mPluginRegistry != null && getActivity() != null && mDynamicFlutterView != null) {
        FlutterBridgeImpl bridge = VesselBridgeManager
            .getVesselPluginHolder(mPluginRegistry).getFlutterBridge();
        if (bridge != null) {
          bridge.delegate(getActivity(), mDynamicFlutterView);
        }
      }

      hasPrePaintedView = tryPretransViewPortSize(jni);

    }
    tryNavigateToRoute();
    showPage();

    // 有预填宽高的时候，需要通知引擎刷新一帧
    if (hasPrePaintedView) {
      ReflectUtils
          .invokeMethod(FlutterJNI.class, "scheduleFrameNow", jni);
    }
    isFirstShow = false;
  }

  /**
   * Returns true only if the environment flag is on, this is the first show, jni is non-null, both
   * size dimensions are positive and the display density is above zero. For example, a 1080x0 size
   * yields false.
   */
  private boolean tryPretransViewPortSize(FlutterJNI jni) {
    boolean hasPrePaintedView = false;
    if (VesselEnvironment.preTransViewSizeOnFragment && isFirstShow && null != jni) {
      Size prePaintedSize = pretransViewPortSize();
      if (prePaintedSize != null && prePaintedSize.getWidth() > 0
          && prePaintedSize.getHeight() > 0) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (displayMetrics.density > 0) {
          hasPrePaintedView = true;
        }
      }
    }
    return hasPrePaintedView;
  }

  /**
   * 可以返回viewport预填的宽高，否则返回null，按照flutter正常的流程来
   *
   * tips:请务必确保给的宽高是正确的
   */
  public Size pretransViewPortSize() {
    return null;
  }

  /**
   * mPageLifecycleManager is created only when a registry is found, which is why the other
   * lifecycle methods null-check it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    CpuBoostUtils.tryBoost();
    super.onCreate(savedInstanceState);
    if (null != getArguments()) {
      mRoute = getArguments().getString("route");
      mParams = getArguments().getSerializable("params");
      mDynamicDillPath = getArguments().getString("package_dill_path");
      mViewToken = getArguments().getString("viewToken");
      // Computed after mRoute is read, because it is derived from it.
      mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
      // For example, a String passed as params becomes an empty HashMap, so the cast to Map below
      // cannot fail.
      if (null == mParams || !(mParams instanceof Map)) {
        mParams = new HashMap<String, Object>();
      }
      PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");
      PageLaunchMonitor.notifyOnCreate((Map)mParams, mUniqueRouteName, this);
    }
    mFlutterEngine = createFlutterEngine();
    mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(mFlutterEngine);
    if (null != mPluginRegistry) {
      RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
      if (null != routeAppPlugin) {
        routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
      }
      AppLifecycleManager
          .addAppLifecycleListener(getActivity(), mPluginRegistry);
      mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
    }
    attachActivity();
  }

  /**
   * When the view is reused, the listener is removed before it is added, so it is never registered
   * twice.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (null != mDynamicFlutterView) {
      mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
      mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
      return mDynamicFlutterView;
    }
    mDynamicFlutterView = createFlutterViewBuilder().build();
    // The cover stays until RouteResultCallback.success hides it.
    mDynamicFlutterView.showOriginalCover();
    if (showScreenShotWhenHide()) {
      mDynamicFlutterView.setTransparentBackground();
    }
    mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
    PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
    return mDynamicFlutterView;
  }

  /**
   * The keys written here are the ones onCreate reads back.
   */
  public static void applyArguments(
      DynamicFlutterFragment flutterFragment,
      String route,
      Serializable params,
      String packageDillPath,
      String viewToken) {
    Bundle arguments = new Bundle();
    arguments.putString("route", route);
    arguments.putSerializable("params", params);
    arguments.putString("package_dill_path", packageDillPath);
    arguments.putString("viewToken", viewToken);
    flutterFragment.setArguments(arguments);
  }

}
