/*
 * Hosts a Flutter route page in an activity and hands almost all of its work to one
 * FlutterRouteTextureActivityDelegate. That delegate handles the lifecycle events, plugin
 * registry, route callbacks and texture view provider. Most lifecycle methods call super first and
 * then the delegate, while destroy, stop and saving or restoring state call the delegate first.
 * Back presses and activity results reach the framework only when the delegate does not consume
 * them. Stopping goes through a static helper that can dispatch one pre-draw pass on the window
 * after the stop. The page id comes from the shared app info map rather than from the delegate.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.support.AppCompatActivity;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import io.flutter.app.FlutterActivityEvents;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterTextureView;

import java.util.Map;

public class FlutterRouteTextureActivity extends AppCompatActivity implements IPageInfo, RouteAppPlugin.IRouteCallback, PluginRegistry, FlutterTextureView.Provider {
    /**
     * One delegate object serves every role, and the next four fields are the same instance cast
     * to other interfaces, so all forwarded calls share its state. The casts run during field
     * initialization, so if the delegate lacks one of these interfaces, constructing the activity
     * throws ClassCastException.
     */
    private final FlutterRouteTextureActivityDelegate delegate = new FlutterRouteTextureActivityDelegate(this);
    private final FlutterActivityEvents eventDelegate = delegate;
    private final FlutterTextureView.Provider viewProvider = (FlutterTextureView.Provider) eventDelegate;
    private final PluginRegistry pluginRegistry = (PluginRegistry) viewProvider;
    private final RouteAppPlugin.IRouteCallback routeCallback = (RouteAppPlugin.IRouteCallback) pluginRegistry;

    protected final View getCoverView() {
        return this.delegate.getCoverView();
    }

    public FlutterTextureView getFlutterView() {
        return this.viewProvider.getFlutterView();
    }

    protected Drawable getTransitionScreenDrawable() {
        return this.delegate.getLaunchScreenDrawableFromActivityTheme();
    }

    /**
     * Fixed defaults that subclasses can override: the cover view is shown on finish, and no
     * launch transition is used.
     */
    protected boolean showCoverViewWhenFinish() {
        return true;
    }

    protected boolean useLaunchTransition() {
        return false;
    }

    /**
     * The delegate restores its state before the framework's own restore, and saving follows the
     * same delegate-first order.
     */
    protected void onRestoreInstanceState(Bundle savedState) {
        this.delegate.onRestoreInstanceState(savedState);
        super.onRestoreInstanceState(savedState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        this.delegate.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void finishPage(Map<String, Object> args) {
        this.delegate.finishPage(args);
    }

    protected boolean isViewActive() {
        return this.delegate.isViewActive();
    }

    public String getUniquePageName() {
        return this.delegate.getUniqueRouteName();
    }

    protected void onFrameShown() {
    }

    public void hideCoverView() {
        this.delegate.hideCoverView();
    }

    /**
     * Returns an empty name, meaning no dill plugin is named by default.
     */
    public String getDillPluginName() {
        return "";
    }

    /**
     * Framework setup completes before the delegate sees onCreate, and start, resume, pause,
     * post-resume and configuration changes use the same super-then-delegate order.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.eventDelegate.onCreate(savedInstanceState);
    }

    public final boolean hasPlugin(String key) {
        return this.pluginRegistry.hasPlugin(key);
    }

    public final Registrar registrarFor(String pluginKey) {
        return this.pluginRegistry.registrarFor(pluginKey);
    }

    public final <T> T valuePublishedByPlugin(String pluginKey) {
        return this.pluginRegistry.valuePublishedByPlugin(pluginKey);
    }

    public void onHotRestart() {
        this.routeCallback.onHotRestart();
    }

    public void onRouteChannelReady() {
        this.routeCallback.onRouteChannelReady();
    }

    public void onLowMemory() {
        this.eventDelegate.onLowMemory();
    }

    public void onTrimMemory(int level) {
        this.eventDelegate.onTrimMemory(level);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.eventDelegate.onConfigurationChanged(newConfig);
    }

    /**
     * Only the delegate receives the new intent, because super is not called here, just as with
     * permission results and user-leave hints.
     */
    protected void onNewIntent(Intent intent) {
        this.eventDelegate.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        this.eventDelegate.onPause();
    }

    protected void onPostResume() {
        super.onPostResume();
        this.eventDelegate.onPostResume();
    }

    protected void onDestroy() {
        this.eventDelegate.onDestroy();
        super.onDestroy();
    }

    public void onBackPressed() {
        // The delegate gets the first chance to handle back, and the framework's default back
        // handling runs only when the delegate returns false.
        if (!this.eventDelegate.onBackPressed()) {
            super.onBackPressed();
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.eventDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The framework's handling runs only for results that the delegate reports as not handled.
        if (!this.eventDelegate.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    protected void onStart() {
        super.onStart();
        this.eventDelegate.onStart();
    }

    protected void onResume() {
        super.onResume();
        this.eventDelegate.onResume();
    }

    /**
     * It is public so that the static helper can run the real stop sequence: the delegate stops
     * first, then super.onStop runs.
     */
    public void onStopOriginal() {
        this.eventDelegate.onStop();
        super.onStop();
    }

    public void onUserLeaveHint() {
        this.eventDelegate.onUserLeaveHint();
    }

    @Override
    public String getPageId() {
        // If the map exists and has "flt_pid", the value goes through String.valueOf, so a key
        // mapped to null yields "null". A missing map or key yields an empty string.
        Map<String, String> commonAppInfo = VesselEnvironment.getCommonAppInfo();
        if (commonAppInfo != null && commonAppInfo.containsKey("flt_pid")) {
            return String.valueOf(commonAppInfo.get("flt_pid"));
        }
        return "";
    }

    @Override
    protected void onStop() {
        // super.onStop is not called directly here; the helper reaches it through onStopOriginal.
        onStopWithTransitionFix(this);
    }

    /**
     * Runs the normal stop first. Then, only when the optimizer has a context and the API level is
     * 21 or higher, it forces one pre-draw pass on the decor view, and any Throwable from that
     * pass is swallowed.
     */
    public static void onStopWithTransitionFix(FlutterRouteTextureActivity activity) {
        activity.onStopOriginal();
        //在 Android 5.0 及以上，停止后手动触发一次 preDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity act = (Activity) activity;
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }
}
