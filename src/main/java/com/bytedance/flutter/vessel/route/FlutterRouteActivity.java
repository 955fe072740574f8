/*
 * Hosts a Flutter route page by forwarding lifecycle events, plugin registry calls, FlutterView
 * access and route callbacks to one FlutterRouteActivityDelegate built with the activity.
 * Framework callbacks call super first on create, start, resume, post-resume, pause and
 * configuration changes. The delegate goes first on stop, destroy, save and restore. Back presses
 * and activity results reach super only when the delegate does not handle them. The trailing
 * protected methods return fixed defaults that subclasses can override.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.support.AppCompatActivity;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import io.flutter.app.FlutterActivityEvents;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

import java.util.Map;

public class FlutterRouteActivity extends AppCompatActivity implements IPageInfo, RouteAppPlugin.IRouteCallback, PluginRegistry, FlutterView.Provider {
    /**
     * The following fields are casts of this one delegate. If it does not implement every
     * interface, creating the activity fails with a ClassCastException.
     */
    private final FlutterRouteActivityDelegate delegate = new FlutterRouteActivityDelegate(this);
    private final FlutterActivityEvents eventDelegate = delegate;
    private final FlutterView.Provider viewProvider = (FlutterView.Provider) eventDelegate;
    private final PluginRegistry pluginRegistry = (PluginRegistry) viewProvider;
    private final RouteAppPlugin.IRouteCallback routeCallback = (RouteAppPlugin.IRouteCallback) pluginRegistry;

    protected final View getCoverView() {
        return delegate.getCoverView();
    }

    @Override
    public void onHotRestart() {
        routeCallback.onHotRestart();
    }

    @Override
    public void onLowMemory() {
        eventDelegate.onLowMemory();
    }

    @Override
    public void onRouteChannelReady() {
        routeCallback.onRouteChannelReady();
    }

    protected boolean isViewActive() {
        return delegate.isViewActive();
    }

    @Override
    public void onUserLeaveHint() {
        eventDelegate.onUserLeaveHint();
    }

    @Override
    public FlutterView getFlutterView() {
        return viewProvider.getFlutterView();
    }

    protected Drawable getTransitionScreenDrawable() {
        return delegate.getLaunchScreenDrawableFromActivityTheme();
    }

    public String getUniquePageName() {
        return delegate.getUniqueRouteName();
    }


    @Override
    public void hideCoverView() {
        delegate.hideCoverView();
    }

    /**
     * The delegate stops before super.onStop; onStop reaches this only through
     * onStopWithTransitionFix.
     */
    public void onStopInternal() {
        eventDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The delegate gets first claim; default back handling runs only when it returns false.
        if (!eventDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down while the activity is not yet destroyed.
        eventDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause reaches the delegate after the framework has paused the activity.
        super.onPause();
        eventDelegate.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        eventDelegate.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventDelegate.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventDelegate.onStart();
    }

    public void setDefaultStyle() {
        // The status bar color and the layout flags need API 21 or later; older versions keep the
        // theme's style.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x40000000);
            // Lays content out behind the status bar while keeping stable insets.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void finishPage(Map<String, Object> map) {
        delegate.finishPage(map);
    }

    @Override
    public final boolean hasPlugin(String s) {
        return pluginRegistry.hasPlugin(s);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent goes only to the delegate; super.onNewIntent is not called.
        eventDelegate.onNewIntent(intent);
    }

    @Override
    public void onTrimMemory(int i) {
        eventDelegate.onTrimMemory(i);
    }

    @Override
    public final Registrar registrarFor(String s) {
        return pluginRegistry.registrarFor(s);
    }

    @Override
    public final <T> T valuePublishedByPlugin(String s) {
        return pluginRegistry.valuePublishedByPlugin(s);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        eventDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // The delegate reads the saved state before the framework restores view state.
        delegate.onRestoreInstanceState(state);
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The delegate writes its state before the framework saves view state into the same
        // bundle.
        delegate.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public static void onStopWithTransitionFix(FlutterRouteActivity activity) {
        activity.onStopInternal();
        // Runs a pre-draw pass on the decor view after stopping while the transition optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // The pre-draw dispatch runs only on API 21 or later, and anything it throws is
            // swallowed so onStop still completes.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }

    @Override
    protected void onStop() {
        onStopWithTransitionFix(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the delegate, without a super call.
        eventDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the delegate does not claim fall back to the framework handling.
        if (!eventDelegate.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty page id and an empty dill plugin name are returned unless a subclass overrides
     * them.
     */
    @Override
    public String getPageId() {
        return "";
    }

    protected boolean isAlignmentWithIOSLifecycle() {
        return false;
    }

    protected void onFrameShown() {
    }

    protected boolean showCoverViewWhenFinish() {
        return true;
    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    protected boolean useLaunchTransition() {
        return false;
    }
}
