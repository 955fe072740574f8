/*
 * Hosts one Flutter route in a FlutterTextureView, with the same route flow as the surface view.
 * runApp starts the bundle, and tryNavigateToRoute pushes mRoute under a unique name once the
 * route channel is ready. RouterResult.success or the first frame then releases the queued
 * first-frame callbacks. Here the unique name always comes from RouteUtils, plugins are registered
 * whenever a callback is given, and a pop needs a non-empty route.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.utils.RouteUtils;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterTextureView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DynamicFlutterTextureView extends FlutterTextureView implements RouteAppPlugin.IRouteCallback, IDynamicFlutterView {
    /**
     * Carries lifecycle state strings, encoded with StringCodec, to the Dart side.
     */
    private final BasicMessageChannel<String> lifecycleMessages =
            new BasicMessageChannel<>(this, "flutter/lifecycle", StringCodec.INSTANCE);
    private final List<RouteFirstFrameCallback> mRouteFirstFrameCallbacks = new LinkedList<>();
    private String mUniqueRouteName;
    private String mRoute;
    private Object mParams;
    /**
     * Set only by RouterResult.success and cleared by popCurrentRoute; it stops tryNavigateToRoute
     * from pushing the same route twice.
     */
    private boolean mIsRoutePushed = false;

    public DynamicFlutterTextureView(Context context) {
        super(context);
    }

    public DynamicFlutterTextureView(Context context, String route, Object params) {
        super(context);
        this.mRoute = route;
        this.mParams = params;
        // Built with RouteUtils, as setRoute does, so both paths name the route the same way.
        this.mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
    }

    public String getUniqueRouteName() {
        return this.mUniqueRouteName;
    }

    public boolean isRoutePushed() {
        return this.mIsRoutePushed;
    }

    @Override
    public void runApp(PluginRegisterCallback registerCallback) {
        FlutterRunArguments arguments = new FlutterRunArguments();
        arguments.bundlePath = FlutterMain.findAppBundlePath(getContext().getApplicationContext());
        arguments.entrypoint = "main";
        this.runFromBundle(arguments);
        // No version check here: any non-null callback receives the plugin registry right after
        // the bundle starts.
        if (registerCallback != null) {
            registerCallback.onPluginRegister(this.getPluginRegistry());
        }
        // Navigation waits until the bundle runs and plugins are registered; if the channel is not
        // ready, the push is deferred to onRouteChannelReady.
        this.tryNavigateToRoute();
    }

    @Override
    public void onRouteChannelReady() {
        this.tryNavigateToRoute();
    }

    @Override
    public void onPostResume() {
        lifecycleMessages.send("AppLifecycleState.resumed");
    }

    @Override
    public void hideCoverView() {

    }

    private void performRouteFirstFrameCallback() {
        for (RouteFirstFrameCallback callback : mRouteFirstFrameCallbacks) {
            callback.onRouteFirstFrame();
        }
        mRouteFirstFrameCallbacks.clear();
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
        // Callbacks fire here only if no route is set or the push already succeeded; otherwise
        // they wait for RouterResult.success. Because the list is cleared after a release,
        // whichever path comes second iterates an empty list.
        if (TextUtils.isEmpty(mRoute) || mIsRoutePushed) {
            performRouteFirstFrameCallback();
        }
        PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
    }

    @Override
    public void onHotRestart() {
        if (!TextUtils.isEmpty(mRoute)) {
            RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
            // Pushes mRoute again without checking mIsRoutePushed and without registering a
            // callback, so an unready channel means no push.
            if (plugin != null && plugin.isRouteChannelReady()) {
                plugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
            }
        }
    }

    @Override
    public void popCurrentRoute() {
        // Needs a route, its unique name and a native view; after a pop the name is null, so a
        // second call is skipped.
        if (!TextUtils.isEmpty(mRoute) && !TextUtils.isEmpty(mUniqueRouteName) && this.getFlutterNativeView() != null) {
            RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
            if (plugin != null) {
                plugin.popFlutter(mUniqueRouteName);
            }

            this.mIsRoutePushed = false;
            mUniqueRouteName = null;
        }
    }

    public void tryNavigateToRoute() {
        if (!this.mIsRoutePushed && !TextUtils.isEmpty(mRoute)) {
            RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
            if (plugin != null) {
                // Registering before the readiness check lets a channel that becomes ready later
                // retry the push through onRouteChannelReady.
                plugin.registerRouteCallback(mUniqueRouteName, this);
                if (plugin.isRouteChannelReady()) {
                    plugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
                }
            }
        }
    }

    public void setParams(Object params) {
        this.mParams = params;
    }

    public void addRouteFirstFrameCallback(RouteFirstFrameCallback callback) {
        this.mRouteFirstFrameCallbacks.add(callback);
    }

    public void setRoute(String route) {
        this.mRoute = route;
        mUniqueRouteName = RouteUtils.getUniqueRouteName(route, this);
    }

    public void finishPage(Map<String, Object> params) {

    }

    class RouterResult implements MethodChannel.Result {
        @Override
        public void success(Object result) {
            // The outer view's flag is set before the callbacks run, so callbacks that query
            // isRoutePushed see true.
            DynamicFlutterTextureView.this.mIsRoutePushed = true;
            performRouteFirstFrameCallback();
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return false;
    }
}
