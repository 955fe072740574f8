/*
 * Hosts a single MyFlutterFragment in a full-screen FrameLayout, configured from intent extras for
 * route, params, dill path and view token. The token defaults to a fixed non-empty value, so the
 * fragment always takes the shared-engine path. Back presses, leave hints, new intents, permission
 * results and activity results are forwarded to the fragment's engine. In the other direction,
 * MyFlutterFragment calls back into this activity for its view builder, its screenshot choice,
 * page finishing and plugin registration.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.flutter.resources.Res;
import com.bytedance.flutter.vessel.engine.FragmentAdapter;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.support.AppCompatActivity;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformPlugin;

import java.io.Serializable;
import java.util.Map;

public abstract class DynamicFlutterFragmentActivity extends AppCompatActivity implements
    RouteAppPlugin.IRouteCallback {


  /**
   * Lets onCreate find a fragment that was already restored instead of adding a second one.
   */
  private static final String TAG_FLUTTER_FRAGMENT = "dynamic_flutter_fragment";

  private DynamicFlutterFragment flutterFragment;
  private FrameLayout mRootView;
  protected String mRoute;
  protected Serializable mParams;
  protected String mDynamicDillPath;
  protected String mViewToken;

  protected final FrameLayout getRootView() {
    return mRootView;
  }

  protected DynamicFlutterViewBuilder createFlutterViewBuilder() {
    return new DynamicFlutterViewBuilder(this);
  }

  /**
   * Valid only after the fragment's onCreateView has built the view; before that
   * mDynamicFlutterView is null.
   */
  protected final ImageView getCoverView() {
    return flutterFragment.mDynamicFlutterView.mCoverView;
  }

  protected FlutterEngine getFlutterEngine(){
    return flutterFragment.mFlutterEngine;
  }

  protected final FlutterView getFlutterView() {
    return flutterFragment.mDynamicFlutterView;
  }

  protected abstract void onRegisterPlugins(FlutterEngine flutterEngine,
      PluginRegistry pluginRegistry);

  protected boolean showScreenShotWhenPaused() {
    return false;
  }

  public String getUniquePageName()
  {
    return flutterFragment.getUniquePageName();
  }

  @Override
  public void hideCoverView() {
  }

  /**
   * Final and empty: the fragment re-navigates on hot restart itself.
   */
  @Override
  public final void onHotRestart() {

  }

  @Override
  public void finishPage(Map<String, Object> result) {
    finish();
  }

  /**
   * super is not called, so back goes to Flutter's navigation channel and the default finish does
   * not run here.
   */
  @Override
  public void onBackPressed() {
    if (flutterFragment.mFlutterEngine != null) {
      flutterFragment.mFlutterEngine.getNavigationChannel().popRoute();
    }
  }

  @Override
  public void onUserLeaveHint() {
    if (flutterFragment.mFlutterEngine != null) {
      flutterFragment.mFlutterEngine.getActivityControlSurface().onUserLeaveHint();
    }
  }

  /**
   * Applied only on API 21 and above; it lets the window draw the status bar background and sets
   * Flutter's default system UI visibility.
   */
  private void configureStatusBarForFullscreenFlutterExperience() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(0x40000000);
      window.getDecorView().setSystemUiVisibility(PlatformPlugin.DEFAULT_SYSTEM_UI);
    }
  }

  private View createFragmentContainer() {
    mRootView = new FrameLayout(this);
    // Assign this view an ID so that the FlutterFragment below doesn't
    // place itself in the root Android content view.
    mRootView.setId(Res.id.fragmentContainer);
    mRootView
        .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

    return mRootView;
  }

  /**
   * Arguments are applied only to a newly created fragment; a restored fragment keeps the
   * arguments it had.
   */
  private void ensureFlutterFragmentCreated() {
    flutterFragment = (DynamicFlutterFragment) FragmentAdapter.getFragment(this, TAG_FLUTTER_FRAGMENT);
    if (flutterFragment == null) {
      flutterFragment = new MyFlutterFragment();
      DynamicFlutterFragment.applyArguments(flutterFragment, mRoute, mParams, mDynamicDillPath, mViewToken);

      getSupportFragmentManager().beginTransaction()
          .add(Res.id.fragmentContainer, flutterFragment, TAG_FLUTTER_FRAGMENT)
          .commit();
    }
  }

  /**
   * A missing or empty token becomes "defaultV2Activity". params stays null when the intent has no
   * extras.
   */
  private void extractParamsFromIntent() {
    mViewToken = getIntent().getStringExtra("viewToken");
    if (TextUtils.isEmpty(mViewToken)) {
      mViewToken = "defaultV2Activity";
    }
    mRoute = getIntent().getStringExtra("route");
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      mParams = extras.getSerializable("params");
    }
    mDynamicDillPath = getIntent().getStringExtra("package_dill_path");
  }

  /**
   * Intent values must be read before the fragment's arguments are built, and the container must
   * exist before the fragment is added to its id.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    extractParamsFromIntent();
    setContentView(createFragmentContainer());
    configureStatusBarForFullscreenFlutterExperience();
    ensureFlutterFragmentCreated();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    if (flutterFragment.mFlutterEngine != null) {
      // Forward Android intents to the Flutter engine, in case plugins are
      // listening.
      flutterFragment.mFlutterEngine.getActivityControlSurface().onNewIntent(intent);
    }
    super.onNewIntent(intent);
  }


  /**
   * Delegates to the static helper below, which runs the superclass onStop first.
   */
  @Override
  protected void onStop() {
    com_bytedance_flutter_vessel_route_v2_DynamicFlutterFragmentActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this);
  }

  public void DynamicFlutterFragmentActivity__onStop$___twin___(){
    super.onStop();
  }

  /**
   * After the normal onStop, and only when EnterTransitionCrashOptimizer has a context and the API
   * level is 21 or above, forces a pre-draw dispatch on the decor view and swallows any Throwable
   * it raises.
   */
  public static void com_bytedance_flutter_vessel_route_v2_DynamicFlutterFragmentActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(DynamicFlutterFragmentActivity dynamicFlutterFragmentActivity){
    dynamicFlutterFragmentActivity.DynamicFlutterFragmentActivity__onStop$___twin___();
    if (EnterTransitionCrashOptimizer.getContext() != null){
      Activity that = dynamicFlutterFragmentActivity;
      if (Build.VERSION.SDK_INT >= 21) {
        try {that.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();} catch (Throwable e){}
      }
    }
  }

  /**
   * super is not called; results reach only the fragment's engine, and only when it exists.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    if (flutterFragment.mFlutterEngine != null) {
      flutterFragment.mFlutterEngine.getActivityControlSurface()
          .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (flutterFragment.mFlutterEngine != null) {
      flutterFragment.mFlutterEngine.getActivityControlSurface()
          .onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRouteChannelReady() {

  }



  /**
   * isShowing is always true, so each onResume shows the page. Each hook defers to the host when
   * that host is a DynamicFlutterFragmentActivity and otherwise falls back to the base behaviour.
   */
  public static class MyFlutterFragment extends DynamicFlutterFragment {

    @Override
    protected DynamicFlutterViewBuilder createFlutterViewBuilder() {
      if (getActivity() instanceof DynamicFlutterFragmentActivity) {
        return ((DynamicFlutterFragmentActivity) getActivity()).createFlutterViewBuilder();
      }
      return super.createFlutterViewBuilder();
    }

    @Override
    protected boolean showScreenShotWhenHide() {
      if (getActivity() instanceof DynamicFlutterFragmentActivity) {
        return ((DynamicFlutterFragmentActivity) getActivity()).showScreenShotWhenPaused();
      }
      return false;
    }

    @Override
    public void finishPage(Map<String, Object> result) {
      if (getActivity() instanceof DynamicFlutterFragmentActivity) {
        ((DynamicFlutterFragmentActivity) getActivity()).finishPage(result);
      } else {
        super.finishPage(result);
      }
    }

    @Override
    protected boolean isShowing() {
      return true;
    }

    /**
     * Only the two-argument form is forwarded; the single-registry hook keeps the base class's
     * empty body.
     */
    @Override
    protected void onRegisterPlugins(FlutterEngine flutterEngine,
        PluginRegistry pluginRegistry) {
      if (getActivity() instanceof DynamicFlutterFragmentActivity) {
        ((DynamicFlutterFragmentActivity) getActivity()).onRegisterPlugins(flutterEngine, pluginRegistry);
      }
    }
  }
}
