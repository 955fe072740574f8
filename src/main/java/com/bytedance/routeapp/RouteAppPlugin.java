/*
 * Keeps a static cache of Flutter views keyed by a cache key, and answers onMethodCall by matching
 * the string in call.a. obtainFlutterView creates a view or reuses a cached one and tells each
 * FlutterViewListener about new views. destroyFlutterView posts a delayed teardown to a
 * main-looper handler, tagged with a per-key token, so a later obtainFlutterView for the same key
 * cancels it. preCreateFlutterView builds a view under the key "" ahead of time, once b_2.a runs
 * its callback. Route events go to a RouteHost (the activity if it implements RouteHost, otherwise
 * mRegistrar.h()) and history changes go to each RouteHistoryListener.
 */
package com.bytedance.routeapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.flutter.plugin.common.i;
import io.flutter.plugin.common.j;
import io.flutter.plugin.common.l;
import io.flutter.view.FlutterTextureView;
import io.flutter.view.FlutterView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Flutter路由插件，负责FlutterView的缓存以及与Flutter方的路由通道
 */
public class RouteAppPlugin implements j.c {
    private final static String ROUTE_PLUGIN_NAME = "com.bytedance.routeapp.RouteAppPlugin";
    private final static String METHOD_CHANNEL_NAME = "tt_route_app";

    /**
     * Delay in milliseconds: a destroy posted at t=0 runs at t=10000 ms unless obtainFlutterView
     * for the same key removes it first.
     */
    private final static long DESTROY_DELAY = 10000; // destroy flutter view after 10s

    /**
     * Static, so cached views outlive any one plugin instance; preCreateFlutterView stores its
     * view under the key "".
     */
    private static final Map<String, View> sFlutterViews = new HashMap<>();
    private static final List<FlutterViewListener> sFlutterViewListeners = new LinkedList<>();
    private static NativeRouteHandler sNativeRouteHandler;
    private static boolean sIsDestroyView;
    private static boolean sIsUseSystemScreenshot;
    private static Executor sExecutor;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * One token object per cache key. Each delayed destroy message carries it as msg.obj, so
     * pending destroys can be removed for one key without affecting other keys.
     */
    private static final Map<String, Object> sTokens = new HashMap<>();

    /**
     * Returns the same object for every call with an equal key and creates it on first use, so it
     * never returns null. removeCallbacksAndMessages depends on this identity to match the message
     * posted earlier.
     */
    private static Object obtainToken(String key) {
        if (sTokens.containsKey(key)) {
            return sTokens.get(key);
        } else {
            Object token = new Object();
            sTokens.put(key, token);
            return token;
        }
    }

    /**
     * 监听路由变化
     */
    private final List<RouteHistoryListener> mRouteHistoryListeners = new LinkedList<>();

    public void addRouteHistoryListener(RouteHistoryListener listener) {
        this.mRouteHistoryListeners.add(listener);
    }

    public void removeRouteHistoryListener(RouteHistoryListener listener) {
        this.mRouteHistoryListeners.remove(listener);
    }

    /**
     * 开启关闭WebServer
     *
     * @param on 开或者关
     */
    private void controlWebServer(boolean on) {
        // on is true when the route channel becomes ready and false during teardown.
        this.mMethodChannel.a("controlWebServer", on, null);
    }

    /**
     * 由Flutter方Plugin被注册后并初始化好Channel后调用
     * 表示Flutter Plugin可以使用 (The preparation is over)
     */
    private boolean mIsRouteChannelReady;

    public boolean isRouteChannelReady() {
        return mIsRouteChannelReady;
    }

    /**
     * 销毁FlutterView时重置状态
     */
    private void resetRouteChannel() {
        this.mIsRouteChannelReady = false;
    }


    /**
     * 延迟销毁Flutter View
     */
    void destroyFlutterView(final String cacheKey) {
        // Teardown order: the ready flag is cleared and controlWebServer(false) is sent first,
        // then the view from mRegistrar.h() is released, the cache entry is removed and the
        // listeners are told.
        Runnable action = new Runnable() {
            @Override
            public void run() {
                resetRouteChannel();
                controlWebServer(false);
                View flutterView = mRegistrar.h();
                io.flutter.a.c pluginRegistry = FlutterViewTransHelper.getPluginRegistry2(flutterView);
                pluginRegistry.a(FlutterViewTransHelper.getNativeView(flutterView));
                FlutterViewTransHelper.releaseView(flutterView);
                // With the entry gone, a later obtainFlutterView for this key creates a new view.
                sFlutterViews.remove(cacheKey);
                for (FlutterViewListener l : sFlutterViewListeners) {
                    l.onFlutterViewDestroyed(cacheKey, flutterView);
                }
            }
        };
        // Each call posts another message. If it is called twice for one key, both messages carry
        // the same token and a single removeCallbacksAndMessages cancels both.
        Message msg = Message.obtain(sHandler, action);
        msg.obj = obtainToken(cacheKey);
        sHandler.sendMessageDelayed(msg, DESTROY_DELAY);
    }

    private j mMethodChannel;
    private l.c mRegistrar;

    private RouteAppPlugin(l.c registrar, j channel) {
        this.mRegistrar = registrar;
        this.mMethodChannel = channel;
    }

    /**
     * The channel is built from registrar.d() and the "tt_route_app" name; the same plugin
     * instance is then passed to channel.a and registrar.a.
     */
    public static void registerWith(l.c registrar) {
        j channel = new j(registrar.d(), METHOD_CHANNEL_NAME);
        RouteAppPlugin plugin = new RouteAppPlugin(registrar, channel);
        channel.a(plugin);
        registrar.a(plugin);
    }

    /**
     * @param registrar registrar
     * @return plugin
     */
    public static RouteAppPlugin getRouteAppPluginFromRegistry(l registrar) {
        // Returns null when nothing is published under ROUTE_PLUGIN_NAME; a value of any other
        // type makes the cast throw ClassCastException.
        Object plugin = registrar.valuePublishedByPlugin(ROUTE_PLUGIN_NAME);
        return (RouteAppPlugin) plugin;
    }

    public static void addFlutterViewListener(FlutterViewListener l) {
        sFlutterViewListeners.add(l);
    }

    public static void removeFlutterViewListener(FlutterViewListener l) {
        sFlutterViewListeners.remove(l);
    }

    /**
     * 设置异步任务使用的Executor
     * 默认SingleThreadExecutor
     */
    public static void setExecutor(Executor executor) {
        sExecutor = executor;
    }

    /**
     * 获取异步任务使用的Executor
     */
    static Executor getExecutor() {
        // Creates a single-thread executor on first use if setExecutor was never called; a later
        // setExecutor replaces it for calls after that.
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        return sExecutor;
    }

    @Deprecated
    public static void setNativeRouteHandler(NativeRouteHandler handler) {
        sNativeRouteHandler = handler;
    }


    public static void setIsDestroyView(boolean isDestroyView) {
        sIsDestroyView = isDestroyView;
    }

    static boolean isDestroyView() {
        return sIsDestroyView;
    }

    /**
     * Has the same effect as the deprecated setNativeRouteHandler; while this handler is null,
     * openNativeRoute answers with error code "1".
     */
    public static void init(NativeRouteHandler handler) {
        sNativeRouteHandler = handler;
    }

    public static void setCacheImageCount(int count) {
        com.bytedance.routeapp.CacheImageConfig.cacheImageCount = count;
    }

    public static void setIsUseSystemScreenshot(boolean is) {
        sIsUseSystemScreenshot = is;
    }

    static boolean isUseSystemScreenshot() {
        return sIsUseSystemScreenshot;
    }

    /**
     * 将路由参数写入Intent
     */
    public static void applyExtrasToIntent(Intent intent, String route, HashMap extras, String viewToken, String packageDillPath) {
        // Each value is written only when present: null or empty strings and a null map add no
        // key, so a receiver may find route, params, viewToken or package_dill_path missing.
        if (!TextUtils.isEmpty(route)) {
            intent.putExtra("route", route);
        }
        if (extras != null) {
            intent.putExtra("params", extras);
        }
        if (!TextUtils.isEmpty(viewToken)) {
            intent.putExtra("viewToken", viewToken);
        }
        if (!TextUtils.isEmpty(packageDillPath)) {
            intent.putExtra("package_dill_path", packageDillPath);
        }
    }

    public static View getFlutterView(String cacheKey) {
        return sFlutterViews.get(cacheKey);
    }

    static View obtainFlutterView(Activity activity, String cacheKey, String initialRoute, FlutterViewTransHelper.ViewType type) {
        View flutterView;
        // On a cache hit, any pending delayed destroy for this key is removed first, so reusing a
        // key within DESTROY_DELAY keeps the view alive. initialRoute and type are ignored in this
        // case.
        if (sFlutterViews.containsKey(cacheKey)) {
            sHandler.removeCallbacksAndMessages(obtainToken(cacheKey));
            return sFlutterViews.get(cacheKey);
        } else {
            if (type == FlutterViewTransHelper.ViewType.Surface) {
                flutterView = new FlutterView(activity, null);
            } else {
                flutterView = new FlutterTextureView(activity, null);
            }
            if (!TextUtils.isEmpty(initialRoute)) {
                // updateNative is looked up by reflection and invoked on the object from
                // getNativeView with initialRoute. Any Throwable, such as a missing method, is
                // printed and the view is still cached.
                try {
                    Method method = io.flutter.view.c.class.getMethod("updateNative", String.class);
                    method.invoke(FlutterViewTransHelper.getNativeView(flutterView), initialRoute);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            sFlutterViews.put(cacheKey, flutterView);
            // onFlutterViewCreated fires only when a view is created, not on a cache hit.
            for (FlutterViewListener l : sFlutterViewListeners) {
                l.onFlutterViewCreated(cacheKey, flutterView);
            }
            return flutterView;
        }
    }


    public static void preCreateFlutterView(final Activity activity, final ViewReadyCallback callback, final FlutterViewTransHelper.ViewType type) {
        // The same check is repeated inside the runnable because the runnable runs later, and a
        // view may have been cached under "" by then.
        if (sFlutterViews.containsKey("")) {
            return;
        }

        final String[] args = FlutterArgsHelper.getEntrypointArgs(activity.getIntent());
        Handler workHandler = new Handler(Looper.getMainLooper());

        io.flutter.view.b_2.a(activity.getApplicationContext(), args, workHandler, new Runnable() {
            @Override
            public void run() {
                if (sFlutterViews.containsKey("")) {
                    return;
                }
                // A null initialRoute skips the reflective updateNative call in obtainFlutterView.
                final View flutterView = obtainFlutterView(activity, "", null, type);

                String path = io.flutter.view.b_2.b(activity.getApplicationContext());
                // A null path from b_2.b means no route is set; otherwise the route object gets
                // the path in field a and "main" in field b.
                if (path != null) {
                    io.flutter.view.d route = new io.flutter.view.d();
                    route.a = path;
                    route.b = "main";
                    FlutterViewTransHelper.setRoute(flutterView, route);
                }

                // The callback gets the view before suspendView is called and before the view is
                // attached through the Toast.
                callback.onViewReady(flutterView);

                FlutterViewTransHelper.suspendView(flutterView);
                // 通过1x1的Toast把View挂到窗口上，提前完成初始化
                Toast toast = new Toast(activity.getApplication());
                LinearLayout rootLayout = new LinearLayout(activity.getApplication());
                rootLayout.addView(flutterView, 1, 1);
                toast.setView(rootLayout);
                toast.show();
            }
        });
    }


    @Override
    public void onMethodCall(final i call, final j.d result) {
        // May be null; every branch that uses it either checks for null or uses instanceof, which
        // is false for null.
        Activity activity = this.mRegistrar.a();
        if (call.a.equals("getPlatformVersion")) {
            result.a("Android " + Build.VERSION.RELEASE);
        } else if (call.a.equals("destroyFlutterView")) {
            //TODO 页面pop时，此时是否应该执行销毁FlutterView的逻辑
            result.a(null);
        } else if (call.a.equals("onRouteChannelReady")) {
            // Set before the host is notified, so isRouteChannelReady already returns true inside
            // onRouteChannelReady; resetRouteChannel clears it on destroy.
            this.mIsRouteChannelReady = true;
            // The three route branches look up the host the same way: the activity first, and
            // mRegistrar.h() only if the activity is not a RouteHost. If neither is a RouteHost,
            // the call is still answered with null.
            if (activity instanceof RouteHost) {
                ((RouteHost) activity).onRouteChannelReady();
            } else if (this.mRegistrar.h() instanceof RouteHost) {
                ((RouteHost) this.mRegistrar.h()).onRouteChannelReady();
            }
            controlWebServer(true);
            result.a(null);
        } else if (call.a.equals("updateCurFlutterRoute")) {
            if (activity instanceof RouteHost) {
                ((RouteHost) activity).updateCurRouteName((String) call.b);
            } else if (this.mRegistrar.h() instanceof RouteHost) {
                ((RouteHost) this.mRegistrar.h()).updateCurRouteName((String) call.b);
            }
            result.a(null);
        } else if (call.a.equals("openNativeRoute")) {
            // Both the handler and the activity must be non-null; otherwise the reply is error
            // code "1" with the message text.
            if (sNativeRouteHandler != null && activity != null) {
                String openUrl = (String) call.a("openUrl");
                Map extra = (Map) call.a("extras");
                sNativeRouteHandler.openRoute(activity, openUrl, extra);
                result.a(null);
            } else {
                result.a("1", "没有注册NativeRouteHandler", null);
            }
        } else if (call.a.equals("historyChanged")) {
            // Conversion is skipped when no one is listening, but the call is still answered. Each
            // map becomes a RouteHistoryItem from its "name" and "type" entries.
            if (!this.mRouteHistoryListeners.isEmpty()) {

                List<Map<String, String>> originHistoryList = (List<Map<String, String>>) call.a();
                List<RouteHistoryItem> historyList = new LinkedList<>();
                for (Map<String, String> map : originHistoryList) {
                    RouteHistoryItem item = new RouteHistoryItem(map.get("name"), map.get("type"));
                    historyList.add(item);
                }

                for (RouteHistoryListener l : this.mRouteHistoryListeners) {
                    l.onRouteHistoryChanged(historyList);
                }
            }
            result.a(null);
        } else if (call.a.equals("shouldHideStatusBar")) {
            // A missing or null argument leaves the window flags unchanged; true sets
            // FLAG_FULLSCREEN and false clears it.
            Boolean hidden = (Boolean) call.a("shouldHideStatusBar");
            if (hidden != null && activity != null) {
                if (hidden) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            result.a(null);
        } else if (call.a.equals("popFlutterView")) {
            //关闭当前的Activity 或者 Fragment
            if (activity instanceof RouteHost) {
                ((RouteHost) activity).finishPage();
            } else if (this.mRegistrar.h() instanceof RouteHost) {
                ((RouteHost) this.mRegistrar.h()).finishPage();
            }

            result.a(null);
        } else {
            result.a();
        }
    }

    public interface ViewReadyCallback {
        void onViewReady(View view);
    }


    /**
     * The list is static, so a listener stays registered until removeFlutterViewListener is
     * called. Created events come from obtainFlutterView and destroyed events from the delayed
     * destroy runnable.
     */
    public interface FlutterViewListener {
        void onFlutterViewCreated(String cacheKey, View view);

        void onFlutterViewDestroyed(String cacheKey, View view);
    }

    /**
     * 定义Route Host接口
     * 承载Flutter页面的Activity或者View 应该实现该Host
     */
    public interface RouteHost {
        /**
         * 更新当前路由
         *
         * @param name route name
         */
        void updateCurRouteName(String name);

        /**
         * 用来处理finishPage
         */
        void finishPage();

        /**
         * 由Flutter方Plugin被注册后并初始化好Channel后调用
         * 表示Flutter Plugin可以使用 (The preparation is over)
         */
        void onRouteChannelReady();
    }

    /**
     * 路由中包含了基本的名字和类型
     */
    public static class RouteHistoryItem {
        /**
         * Either field is null when the map it was built from has no entry for that key.
         */
        public final String name;
        public final String type;

        public RouteHistoryItem(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    /**
     * 历史变化监听器
     */
    public interface RouteHistoryListener {
        /**
         * A new list is built for each historyChanged call, and every listener receives that same
         * instance.
         */
        void onRouteHistoryChanged(List<RouteHistoryItem> newRouteHistories);
    }
}
