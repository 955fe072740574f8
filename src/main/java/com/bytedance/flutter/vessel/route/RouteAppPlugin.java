/*
 * Bridges Dart and native Android over the "tt_route_app" method channel. Incoming calls in
 * onMethodCall notify per-route callbacks, route-history listeners, the status bar and a native
 * route handler. Methods such as navigateTo, showPage, popFlutter and postLifecycle send calls the
 * other way. Route callbacks are held weakly in a map keyed by route name, so
 * registerRouteCallback must run before Dart pops, hides or renames that route. The static part
 * holds process-wide settings and starts view or engine pre-creation, postponing it when the main
 * looper is backed up.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.bridge.VesselPluginHolder;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.MessageLooperUtils;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.log.VesselLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RouteAppPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Set by setExecutor, or created lazily by getExecutor as a single-thread executor when none
     * was set.
     */
    private static Executor sExecutor;
    private static IDestroyConfigProvider sDestroyConfigProvider;
    private static final String METHOD_CHANNEL_NAME = "tt_route_app";
    /**
     * Threshold in milliseconds: pre-creation is postponed only when the main looper's
     * pending-message delay is strictly greater than this value.
     */
    public static final int MIN_TIMEOUT = 100;

    public static IDestroyConfigProvider getDestroyConfigProvider() {
        return sDestroyConfigProvider;
    }

    private static final String TAG = "RouteAppPlugin";
    private MethodChannel mMethodChannel;
    private PluginRegistry.Registrar mRegistrar;
    /**
     * Process-wide flag written by setIsUseSystemScreenshot and read through the package-private
     * accessor below.
     */
    private static boolean sIsUseSystemScreenshot;
    /**
     * Becomes true on the first onRouteChannelReady call and false again in destroy. A second
     * ready call while it is still true is treated as a hot restart.
     */
    private boolean mIsRouteChannelReady;
    static boolean isUseSystemScreenshot() {
        return sIsUseSystemScreenshot;
    }

    /**
     * Written by both init and setNativeRouteHandler. openNativeRoute fails with error code 1
     * while it is null.
     */
    private static INativeRouteHandler sNativeRouteHandler;
    /**
     * Not synchronized, and onMethodCall iterates it. Adding or removing a listener from inside a
     * listener callback would throw ConcurrentModificationException.
     */
    private final List<IRouteHistoryListener> mRouteHistoryListeners = new LinkedList<>();

    /**
     * Weak references let a page be collected without unregistering. Cleared entries stay in the
     * map until popFlutterView, popFlutter or a rename removes the key. Each route name holds one
     * callback.
     */
    private final Map<String, WeakReference<IRouteCallback>> mRouteClients = new HashMap<>();


    public boolean isRouteChannelReady() {
        return mIsRouteChannelReady;
    }

    public static boolean isDestroyView() {
        return false;
    }

    public static void setIsDestroyView(boolean isDestroyView) {
    }


    public interface IRouteHistoryListener {
        void onRouteHistoryChanged(List<Route> routes);
    }

    /**
     * Clears the ready flag so that the next onRouteChannelReady is reported as a fresh ready
     * rather than a hot restart, then tells Dart to turn its web server off.
     */
    void destroy() {
        mIsRouteChannelReady = false;
        controlWebServer(false);
    }

    /**
     * One entry is built from each map in the historyChanged argument list. A field is null when
     * its key is missing from the map.
     */
    public static class Route {
        public final String name;
        public final String type;

        public Route(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    public static void addFlutterViewListener(IFlutterViewListener listener) {
        FlutterViewManager.instance().addFlutterViewListener(listener);
    }

    public static void removeFlutterViewListener(IFlutterViewListener listener) {
        FlutterViewManager.instance().removeFlutterViewListener(listener);
    }

    public void addRouteHistoryListener(IRouteHistoryListener listener) {
        mRouteHistoryListeners.add(listener);
    }

    public void removeRouteHistoryListener(IRouteHistoryListener listener) {
        mRouteHistoryListeners.remove(listener);
    }

    public static View getFlutterView(String routeName) {
        return FlutterViewManager.instance().getFlutterView(routeName);
    }

    /**
     * Stored per route name in mRouteClients. finishPage receives the params map from
     * popFlutterView, which may be null.
     */
    public static interface IRouteCallback {

        void finishPage(Map<String, Object> params);

        void onHotRestart();

        void onRouteChannelReady();

        void hideCoverView();
    }

    /**
     * Returns null when the registry has no VesselPluginHolder.
     */
    public static RouteAppPlugin getRouteAppPluginFromRegistry(PluginRegistry registry) {
        VesselPluginHolder vesselPluginHolder = VesselBridgeManager.getVesselPluginHolder(registry);
        if (vesselPluginHolder != null) {
            return vesselPluginHolder.getRouteAppPlugin();
        }
        return null;
    }

    /**
     * The null result callback means no reply from Dart is observed.
     */
    public void postLifecycle(String route, LifecycleState path) {
        Map<String, Object> params = new HashMap<>();
        params.put("route", route);
        params.put("state", path.getState());
        mMethodChannel.invokeMethod("lifecycle", params, null);
    }


    /**
     * Called with true once the route channel is ready and with false from destroy.
     */
    private void controlWebServer(boolean enable) {
        mMethodChannel.invokeMethod("controlWebServer", enable, null);
    }

    /**
     * Private, so instances come only from registerWith, which also installs the new object as the
     * channel's handler.
     */
    private RouteAppPlugin(PluginRegistry.Registrar registrar, MethodChannel methodChannel) {
        this.mRegistrar = registrar;
        this.mMethodChannel = methodChannel;
    }

    public static RouteAppPlugin registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), METHOD_CHANNEL_NAME);
        RouteAppPlugin routeAppPlugin = new RouteAppPlugin(registrar, channel);
        channel.setMethodCallHandler(routeAppPlugin);
        return routeAppPlugin;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Read up front and may be null while no activity is attached. shouldHideStatusBar then
        // does nothing.
        Activity activity = mRegistrar.activity();
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("destroyFlutterView")) {
            // Acknowledged without any action.
            result.success(null);
        } else if (call.method.equals("onRouteChannelReady")) {
            // Captured before the flag is set. A true value means the channel was already ready,
            // so callbacks get onHotRestart instead of onRouteChannelReady.
            boolean isHotRestart = mIsRouteChannelReady;
            mIsRouteChannelReady = true;
            Collection<WeakReference<IRouteCallback>> values = mRouteClients.values();
            for (WeakReference<IRouteCallback> value : values) {
                IRouteCallback iRouteCallback = value.get();
                // Callbacks that were garbage-collected are skipped, but their map entries remain.
                if (iRouteCallback != null) {
                    if(isHotRestart) {
                        iRouteCallback.onHotRestart();
                    } else {
                        iRouteCallback.onRouteChannelReady();
                    }
                }
            }
            controlWebServer(true);
            result.success(null);
        } else if (call.method.equals("openNativeRoute")) {
            if (sNativeRouteHandler != null) {
                // Starts at attempt 0. If no activity is attached yet, the result is answered
                // later from a retry.
                tryWaitActvityHandleNativeRoute(0, call, result);
            } else {
                result.error("1", "NativeRouteHandler is not registered", null);
            }
        } else if (call.method.equals("historyChanged")) {
            if (!mRouteHistoryListeners.isEmpty()) {
                List<Map<String, String>> list = call.arguments();
                List<Route> routes = new LinkedList<>();
                // Each map yields one Route from its name and type entries, keeping the list
                // order.
                for (Map<String, String> m : list) {
                    routes.add(new Route(m.get("name"), m.get("type")));
                }
                for (IRouteHistoryListener listener : mRouteHistoryListeners) {
                    // Every listener receives the same list instance.
                    listener.onRouteHistoryChanged(routes);
                }
            }
            result.success(null);
        } else if (call.method.equals("shouldHideStatusBar")) {
            // A missing value leaves the window flags unchanged, but success is still returned.
            Boolean hide = call.argument("shouldHideStatusBar");
            if (hide != null && activity != null) {
                if (hide) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            result.success(null);
        } else if (call.method.equals("popFlutterView")) {
            String route = call.argument("routeName");
            // The entry is removed even when its callback was already collected, so a second pop
            // for the same name does nothing.
            WeakReference<IRouteCallback> iRouteCallbackWeakReference = mRouteClients.get(route);
            if (iRouteCallbackWeakReference != null) {
                IRouteCallback iRouteCallback = iRouteCallbackWeakReference.get();
                if (iRouteCallback != null) {
                    iRouteCallback.finishPage((Map<String, Object>) call.argument("params"));
                }
                mRouteClients.remove(route);
            }
            result.success(null);
        } else if (call.method.equals("hideCoverView")) {
            String route = call.argument("routeName");
            // Unlike popFlutterView, the entry is kept, so the page can still be popped or renamed
            // later.
            WeakReference<IRouteCallback> iRouteCallbackWeakReference = mRouteClients.get(route);
            if (iRouteCallbackWeakReference != null) {
                IRouteCallback iRouteCallback = iRouteCallbackWeakReference.get();
                if (iRouteCallback != null) {
                    iRouteCallback.hideCoverView();
                }
            }
            result.success(null);
        } else if (call.method.equals("replaceContainerRouteName")) {
            // Moves the callback from the old key to the new one. Example: previous "a" and new
            // "b" leave "b" mapped to the same weak reference and remove "a"; any callback already
            // under "b" is overwritten. An unknown previous key or a missing new name changes
            // nothing and still returns success.
            String route = call.argument("previous");
            WeakReference<IRouteCallback> iRouteCallbackWeakReference = mRouteClients.get(route);
            if (iRouteCallbackWeakReference == null) {
                result.success(null);
                return;
            }
            String newRoute = call.argument("new");
            if (newRoute == null) {
                result.success(null);
                return;
            }
            mRouteClients.remove(route);
            mRouteClients.put(newRoute, iRouteCallbackWeakReference);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /**
     * With a 10 ms step, the activity is checked at most six times (attempts 0 to 5), about 50 ms
     * of waiting in total, before the call fails.
     */
    private static final int TRY_WAIT_ACTIVITY_MAX_TIMES = 5;

    /**
     * The return value only reports whether the route was handed off in this attempt. Retries
     * posted to the handler answer the result themselves, and their return value is dropped.
     */
    private boolean tryWaitActvityHandleNativeRoute(int times, MethodCall call,
                                                    MethodChannel.Result result) {
        VesselLog.i("RouteAppPlugin", "tryWaitActvity times : " + times);
        Activity activity = mRegistrar.activity();
        if (activity == null) {
            // If attempt 5 still finds no activity, the wait ends with the same error code and
            // message used for a missing handler.
            if (times >= TRY_WAIT_ACTIVITY_MAX_TIMES) {
                result.error("1", "NativeRouteHandler is not registered", null);
                return false;
            }

            // retry shortly until the activity is attached
            if (times < TRY_WAIT_ACTIVITY_MAX_TIMES) {
                // Each retry increments times and reads the activity again. Call and result are
                // carried along, so the result is answered once, either by success or by the final
                // error.
                ThreadUtil.sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryWaitActvityHandleNativeRoute(times + 1, call, result);
                    }
                }, 10);
            }

            return false;
        }

        String openUrl = call.argument("openUrl");
        // openUrl and extras come straight from the call arguments and may be null.
        Map<String, Object> extra = call.argument("extras");
        sNativeRouteHandler.handleNativeRoute(activity, openUrl, extra);
        result.success(null);
        return true;
    }

    public static void init(INativeRouteHandler handler) {
        sNativeRouteHandler = handler;
    }

    public static void setCacheImageCount(int count) {
        // Writes the limit into a static CoverCacheManager field, so it applies process-wide.
        CoverCacheManager.sCacheLimit = count;
    }

    public static void setDestroyConfigProvider(IDestroyConfigProvider provider) {
        sDestroyConfigProvider = provider;
    }

    public static void setExecutor(Executor executor) {
        sExecutor = executor;
    }

    /**
     * Keeps the lazily created single-thread executor for later calls. setExecutor replaces it.
     */
    public static Executor getExecutor() {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        return sExecutor;
    }

    public static void setIsUseSystemScreenshot(boolean isUseSystemScreenshot) {
        sIsUseSystemScreenshot = isUseSystemScreenshot;
    }

    public static void setNativeRouteHandler(INativeRouteHandler handler) {
        sNativeRouteHandler = handler;
    }

    /**
     * Overload that takes an engine listener and registers it with FlutterEngineManager instead of
     * FlutterViewManager.
     */
    public static void addFlutterViewListener(IFlutterEngineListener listener) {
        FlutterEngineManager.getInstance().addFlutterEngineListener(listener);

    }

    public static void removeFlutterViewListener(IFlutterEngineListener listener) {
        FlutterEngineManager.getInstance().removeFlutterEngineListener(listener);
    }

    public static void preCreateFlutterView(Activity activity,
                                            IPluginRegistrantCallback pluginRegistrantCallback,
                                            FlutterViewTransHelper.ViewType viewType) {
        // Passes an empty optimistic view ID and a null dill path.
        preCreateFlutterView(activity, pluginRegistrantCallback, viewType, "", null);
    }

    public static interface IFlutterViewListener {

        void onFlutterViewCreated(String route, View flutterView);

        void onFlutterViewDestroyed(String route, View flutterView);
    }

    public static interface IPluginRegistrantCallback {
        void onRegisterPlugins(View flutterView);
    }

    public interface IFlutterEngineListener {

        void onFlutterEngineCreated(String route, FlutterEngine flutterEngine, PluginRegistry registry);

        void onFlutterEngineDestroyed(String route, FlutterEngine flutterEngine, PluginRegistry registry);

    }

    /**
     * Supplies a per-route RouteDestroyConfig. Callers read it through getDestroyConfigProvider,
     * and it is null until set.
     */
    public interface IDestroyConfigProvider {
        RouteDestroyConfig getDestroyConfig(String route);
    }

    /**
     * Drops the callback right after invoking Dart, without waiting for a reply. A later
     * popFlutterView for the same name then finds no entry and does nothing.
     */
    public void popFlutter(String routeName) {
        Map<String, String> params = new HashMap<>();
        params.put("route", routeName);
        mMethodChannel.invokeMethod("popFlutter", params, null);
        mRouteClients.remove(routeName);
    }

    /**
     * Launch timing for the route is recorded before Dart is invoked, so the "start_route_page"
     * timestamp comes before any navigation work. onResult receives Dart's reply.
     */
    public void navigateTo(String subSchema, String routeName, Object publicSchemaReportParams, MethodChannel.Result onResult) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", subSchema);
        params.put("params", publicSchemaReportParams);
        params.put("route", routeName);

        PageLaunchMonitor.notifyOnResume(routeName);
        PageLaunchMonitor.recordTimestamp(routeName, "start_route_page");

        mMethodChannel.invokeMethod("navigateTo", params, onResult);
    }

    /**
     * showPage即将要显示的页面。
     */
    public void showPage(String routeName, MethodChannel.Result onResult) {
        Map<String, Object> params = new HashMap<>();
        params.put("route", routeName);

        // Same timing steps as navigateTo, but marked "start_show_page".
        PageLaunchMonitor.notifyOnResume(routeName);
        PageLaunchMonitor.recordTimestamp(routeName, "start_show_page");
        mMethodChannel.invokeMethod("showPage", params, onResult);
    }

    public void registerRouteCallback(String route, IRouteCallback routeCallback) {
        // Replaces any callback already stored under the same route name.
        mRouteClients.put(route, new WeakReference<>(routeCallback));
    }

    /**
     * Only non-empty strings and a non-null params map are written, so a receiver sees missing
     * extras rather than empty values. Example: routeName "home", params null, viewToken "" and
     * packagePath "p" add only route and package_dill_path.
     */
    public static void applyExtrasToIntent(Intent intent, String routeName,
                                           HashMap<String, String> params,
                                           String viewToken,
                                           String packagePath) {
        if (!TextUtils.isEmpty(routeName)) {
            intent.putExtra("route", routeName);
        }
        if (params != null) {
            intent.putExtra("params", params);
        }
        if (!TextUtils.isEmpty(viewToken)) {
            intent.putExtra("viewToken", viewToken);
        }
        if (!TextUtils.isEmpty(packagePath)) {
            intent.putExtra("package_dill_path", packagePath);
        }
    }

    public static void preCreateFlutterView(Activity activity,
                                            IPluginRegistrantCallback pluginRegistrantCallback,
                                            FlutterViewTransHelper.ViewType viewType,
                                            String optimisticViewID, String packageDillPath) {
        // When delayed pre-creation is enabled, the main looper's pending-message delay at the
        // current uptime decides the timing. Example: a delay of 250 ms posts the work to run 250
        // ms later, while 80 ms or exactly 100 ms runs it now.
        if (VesselEnvironment.enableDelayPreCreateEngine) {
            long delay = MessageLooperUtils.getPendingMessagesDelay(SystemClock.uptimeMillis());
            if (delay > MIN_TIMEOUT) {
                ThreadUtil.sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FlutterViewManager.instance().preCreateFlutterView(activity, pluginRegistrantCallback, viewType
                                , optimisticViewID, packageDillPath);
                    }
                }, delay);
                return;
            }
        }

        FlutterViewManager.instance().preCreateFlutterView(activity, pluginRegistrantCallback, viewType
                , optimisticViewID, packageDillPath);
    }

    public static void preCreateFlutterEngine(Context context, String
            initialRoute, String packageDillPath, PluginRegisterCallback pluginRegisterCallback) {
        // Uses the same delay rule as preCreateFlutterView. In both branches, the CPU boost is
        // attempted right before the engine is obtained, not before the wait.
        if (VesselEnvironment.enableDelayPreCreateEngine) {
            long delay = MessageLooperUtils.getPendingMessagesDelay(SystemClock.uptimeMillis());
            if (delay > MIN_TIMEOUT) {
                ThreadUtil.sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CpuBoostUtils.tryBoost();
                        FlutterEngineManager.getInstance().obtainFlutterEngine(context, initialRoute, null, packageDillPath, pluginRegisterCallback, true);
                    }
                }, delay);
                return;
            }
        }
        CpuBoostUtils.tryBoost();
        FlutterEngineManager.getInstance().obtainFlutterEngine(context, initialRoute, null, packageDillPath, pluginRegisterCallback, true);
    }


    /**
     * Same flow as preCreateFlutterEngine, but obtains a spawned engine and passes null for the
     * two trailing arguments.
     */
    public static void preCreateSpawnFlutterEngine(Context context, String
            initialRoute, String packageDillPath, PluginRegisterCallback pluginRegisterCallback) {
        if (VesselEnvironment.enableDelayPreCreateEngine) {
            long delay = MessageLooperUtils.getPendingMessagesDelay(SystemClock.uptimeMillis());
            if (delay > MIN_TIMEOUT) {
                ThreadUtil.sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CpuBoostUtils.tryBoost();
                        FlutterEngineManager.getInstance().obtainSpawnEngine(context, initialRoute,
                                null, packageDillPath, pluginRegisterCallback, true, null, null);
                    }
                }, delay);
                return;
            }
        }
        CpuBoostUtils.tryBoost();
        FlutterEngineManager.getInstance().obtainSpawnEngine(context, initialRoute, null, packageDillPath, pluginRegisterCallback, true, null, null);
    }
}
