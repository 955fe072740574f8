/*
 * Keeps a process-wide cache of Flutter views keyed by a view token and tracks which unique page
 * names currently use each view. A view is destroyed once its last page leaves, either at once or
 * after a retain time. obtainFlutterView creates or reuses a view, records the page and cancels
 * any pending destruction for that token. onPageDestroyed removes the page and, when no page is
 * left, schedules destroyFlutterView with the retain time from RouteDestroyConfig.
 * preCreateFlutterView warms a view up ahead of use. Registered listeners hear about each creation
 * and destruction. None of the maps is synchronized, and the delayed and init callbacks run on the
 * main looper.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.flutter.vessel.utils.CpuBoostUtils;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterTextureView;
import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FlutterViewManager {
    /**
     * Maps each token to its live view; an entry exists from creation until destroyFlutterView
     * removes it.
     */
    private final Map<String, View> mFlutterViews = new HashMap<>();
    private final List<RouteAppPlugin.IFlutterViewListener> mFlutterViewListeners = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each token to an identity object used as Message.obj, so that
     * removeCallbacksAndMessages cancels only that token's pending destroy. Entries are never
     * removed, so a token keeps the same object across destroy and recreate.
     */
    private final Map<String, Object> mTokens = new HashMap<>();
    /**
     * Maps each token to the unique page names using its view; an empty set means the view is
     * idle. Entries are kept after the view is destroyed.
     */
    private final Map<String, Set<String>> mTokenToPageMap = new HashMap<>();

    /**
     * The instance is built when SingletonHolder is first loaded, on the first call, and the JVM's
     * class initialization guards that creation.
     */
    static FlutterViewManager instance() {
        return SingletonHolder.sFlutterViewManager;
    }

    static class SingletonHolder {
        static FlutterViewManager sFlutterViewManager = new FlutterViewManager();
    }

    private FlutterViewManager() {
    }

    void addFlutterViewListener(RouteAppPlugin.IFlutterViewListener listener) {
        mFlutterViewListeners.add(listener);
    }

    void removeFlutterViewListener(RouteAppPlugin.IFlutterViewListener listener) {
        mFlutterViewListeners.remove(listener);
    }


    View getFlutterView(String viewToken) {
        return mFlutterViews.get(viewToken);
    }

    /**
     * 维护viewToken到delayToken的映射
     */
    private Object obtainToken(String viewToken) {
        // Repeated calls for one token return the same object, so a later cancel matches messages
        // posted earlier.
        if (mTokens.containsKey(viewToken)) {
            return mTokens.get(viewToken);
        }
        Object token = new Object();
        mTokens.put(viewToken, token);
        return token;
    }

    /**
     * Tears down in order: destroy the route plugin, drop the app lifecycle listener, tell the
     * registry the view is destroyed, destroy the view and remove it from the map. Listeners are
     * notified last and receive the already destroyed view. An unknown token does nothing.
     */
    private void destroyFlutterView(String viewToken) {
        View view = mFlutterViews.get(viewToken);
        if (view != null) {
            FlutterPluginRegistry registry = FlutterViewTransHelper.getPluginRegistry(view);
            if (registry != null) {
                RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(registry);
                if (plugin != null) {
                    plugin.destroy();
                }
                AppLifecycleManager.removeAppLifecycleListener(registry);
                registry.onViewDestroy(FlutterViewTransHelper.getFlutterNativeView(view));
            }
            FlutterViewTransHelper.destroy(view);
            mFlutterViews.remove(viewToken);
            for (RouteAppPlugin.IFlutterViewListener listener : mFlutterViewListeners) {
                listener.onFlutterViewDestroyed(viewToken, view);
            }
        }
    }

    /**
     * @param viewToken flutter view token
     * @param uniquePageName 唯一页面名
     */
    void onPageDestroyed(final String viewToken, String uniquePageName) {
        // Only tokens with a live view are handled, and removing a page name that is not in the
        // set is harmless.
        if (mFlutterViews.containsKey(viewToken)) {
            Set<String> pageSet = mTokenToPageMap.get(viewToken);
            if (pageSet != null) {
                pageSet.remove(uniquePageName);
            }
            // Destruction is considered only when this removal leaves the set empty, that is, when
            // the last page has gone.
            if (pageSet != null && pageSet.isEmpty()) {
                RouteAppPlugin.IDestroyConfigProvider provider = RouteAppPlugin.getDestroyConfigProvider();
                RouteDestroyConfig destroyConfig = null;
                if (provider != null) {
                    destroyConfig = provider.getDestroyConfig(viewToken);
                }
                if (destroyConfig == null) {
                    destroyConfig = RouteDestroyConfig.DEFAULT_CONFIG;
                }
                // A negative retain time means the view is never destroyed automatically, 0
                // destroys it at once, and for example 3000 posts the destroy 3 seconds later,
                // tagged with the token's object.
                long delayTime = destroyConfig.getRetainTimeMillis();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checks again when it runs, because a page may have taken the view during
                        // the delay.
                        Set<String> routes = mTokenToPageMap.get(viewToken);
                        if (routes != null &&
                                routes.isEmpty()) {
                            destroyFlutterView(viewToken);
                        }
                    }
                };
                if (delayTime >= 0) {
                    if (delayTime == 0) {
                        runnable.run();
                    } else {
                        Message msg = Message.obtain(mHandler, runnable);
                        msg.obj = obtainToken(viewToken);
                        mHandler.sendMessageDelayed(msg, delayTime);
                    }
                }
            }
        }
    }

    void preCreateFlutterView(final Activity activity,
                          final RouteAppPlugin.IPluginRegistrantCallback callback,
                          final FlutterViewTransHelper.ViewType type,
                          final String viewToken,
                          final String dynamicDartPath) {
        // A token that already has a view is not warmed up again.
        if (mFlutterViews.containsKey(viewToken)) {
            return;
        }

        CpuBoostUtils.tryBoost();

        String[] args = FlutterRouteActivityDelegate.getArgsFromIntent(activity.getIntent());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Engine initialization finishes asynchronously, and the callback runs on the main looper.
        // The callback checks the map again because a page may have created the view while it
        // waited.
        FlutterMain.ensureInitializationCompleteAsync(
                activity.getApplicationContext(),
                args,
                mainHandler,
                new Runnable() {
                    @Override
                    public void run() {
                        if (mFlutterViews.containsKey(viewToken)) {
                            return;
                        }
                        // A null page name creates an empty page set, so a pre-created view is not
                        // scheduled for destruction until some page has obtained it and then left.
                        View flutterView = obtainFlutterView(activity, viewToken, null, dynamicDartPath, type);
                        String bundlePath = FlutterMain.findAppBundlePath(activity.getApplicationContext());
                        // Without a bundle path the view is not run, but plugins are still
                        // registered and the activity is still detached.
                        if (bundlePath != null) {
                            FlutterRunArguments arguments = new FlutterRunArguments();
                            arguments.bundlePath = bundlePath;
                            arguments.entrypoint = "main";
                            FlutterViewTransHelper.runFromBundle(flutterView, arguments);
                        }
                        callback.onRegisterPlugins(flutterView);
                        FlutterViewTransHelper.detachActivity(flutterView);
                    }
                });
    }

    View obtainFlutterView(final Activity activity,
                           String viewToken,
                           String uniquePageName,
                           String dynamicDartPath,
                           FlutterViewTransHelper.ViewType type) {
        // Reuses the cached view for the token. Otherwise it creates a FlutterView for the Surface
        // type and a FlutterTextureView for any other type.
        View flutterView = mFlutterViews.get(viewToken);
        if (flutterView == null) {
            flutterView = type == FlutterViewTransHelper.ViewType.Surface
                    ? new FlutterView(activity, null)
                    : new FlutterTextureView(activity, null);

            // update dart bundle from the dynamic path
            if (!TextUtils.isEmpty(dynamicDartPath)) {
                // updateNative is looked up by reflection and given the dynamic Dart path. Any
                // failure is only printed, and the view is still cached and returned.
                try {
                    FlutterNativeView.class
                            .getMethod("updateNative", String.class)
                            .invoke(FlutterViewTransHelper.getFlutterNativeView(flutterView), dynamicDartPath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            mFlutterViews.put(viewToken, flutterView);
            for (RouteAppPlugin.IFlutterViewListener listener : mFlutterViewListeners) {
                listener.onFlutterViewCreated(viewToken, flutterView);
            }
        }
        Set<String> pageSet = mTokenToPageMap.get(viewToken);
        if (pageSet == null) {
            pageSet = new HashSet<>();
            mTokenToPageMap.put(viewToken, pageSet);
        }
        // Empty or null page names are not recorded, so they never keep a view alive.
        if (!TextUtils.isEmpty(uniquePageName)) {
            pageSet.add(uniquePageName);
        }
        // Every obtain cancels a pending delayed destroy for this token, including when the view
        // was just created.
        mHandler.removeCallbacksAndMessages(obtainToken(viewToken));
        return flutterView;
    }
}
