/*
 * Shows one Flutter route in a FlutterView. runApp starts the bundle's main entrypoint, and
 * tryNavigateToRoute then asks the route plugin to push mRoute under a per-view unique name,
 * retrying through onRouteChannelReady while the channel is not ready. A successful push sets
 * mIsRoutePushed and releases the queued first-frame callbacks; a view without a route releases
 * them at its first rendered frame instead. popCurrentRoute undoes the push, and onHotRestart
 * repeats it.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.utils.RouteUtils;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DynamicFlutterSurfaceView extends FlutterView implements RouteAppPlugin.IRouteCallback, IDynamicFlutterView {
    /**
     * Sends plain-string lifecycle states to Dart on the flutter/lifecycle channel; only the
     * resumed state is sent from here.
     */
    private final BasicMessageChannel<String> lifecycleMessages =
            new BasicMessageChannel<>(this, "flutter/lifecycle", StringCodec.INSTANCE);
    /**
     * Each queued callback runs at most once, since the list is cleared after every release.
     */
    private final List<RouteFirstFrameCallback> mRouteFirstFrameCallbacks = new LinkedList<>();
    private String mUniqueRouteName;
    private String mRoute;
    private Object mParams;
    private boolean mIsRoutePushed = false;

    public DynamicFlutterSurfaceView(Context context) {
        super(context);
    }

    public DynamicFlutterSurfaceView(Context context, String route, Object params) {
        super(context);
        this.mRoute = route;
        this.mParams = params;
        // Example: route "home" with hash code 12345 gives "home_12345"; a null route gives
        // "null_12345" through string concatenation.
        this.mUniqueRouteName = mRoute + "_" + hashCode();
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
        // Plugins go to the callback only when VesselEnvironment.isOneOneTwoVersion is set, and
        // only after the bundle has started.
        if (registerCallback != null && VesselEnvironment.isOneOneTwoVersion) {
            registerCallback.onPluginRegister(this.getPluginRegistry());
        }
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
        // With no route there is nothing to wait for, and an already pushed route is ready, so the
        // callbacks fire now; otherwise RouterResult.success fires them.
        if (TextUtils.isEmpty(mRoute) || mIsRoutePushed) {
            performRouteFirstFrameCallback();
        }
        PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
    }

    @Override
    public void onHotRestart() {
        if (!TextUtils.isEmpty(mRoute)) {
            RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
            // Repeats the push even if the route was pushed before the restart, but only when the
            // channel is already ready.
            if (plugin != null && plugin.isRouteChannelReady()) {
                plugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
            }
        }
    }

    @Override
    public void popCurrentRoute() {
        // A pop nulls mUniqueRouteName, so later calls fail this test and do nothing.
        if ((this.mIsRoutePushed || !TextUtils.isEmpty(mRoute)) && !TextUtils.isEmpty(mUniqueRouteName) && this.getFlutterNativeView() != null) {
            RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
            if (plugin != null) {
                plugin.popFlutter(mUniqueRouteName);
            }

            this.mIsRoutePushed = false;
            mUniqueRouteName = null;
        }
    }

    public void tryNavigateToRoute() {
        // The view registers itself before the readiness check, so if the channel is not ready
        // yet, the later onRouteChannelReady call can retry the push.
        if (!this.mIsRoutePushed && !TextUtils.isEmpty(mRoute)) {
            RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
            if (plugin != null) {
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

    /**
     * Completes navigateTo: success marks the route pushed and releases the callbacks, while error
     * and notImplemented change nothing, which leaves the route unpushed and the callbacks queued.
     */
    class RouterResult implements MethodChannel.Result {
        @Override
        public void success(Object result) {
            DynamicFlutterSurfaceView.this.mIsRoutePushed = true;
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
