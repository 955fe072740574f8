/*
 * Forwards app background and foreground changes from ActivityStack to the RouteAppPlugin of each
 * plugin registry. Each registry gets at most one listener, stored in a static map so
 * removeAppLifecycleListener can detach it later. Events are posted through the plugin's
 * postLifecycle with an empty first argument.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Context;

import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class AppLifecycleManager {
    /**
     * Keyed by registry identity and equality, so registering the same registry again does nothing
     * until it is removed.
     */
    private static Map<PluginRegistry, ActivityStack.AppLifecycleListener> mPluginRegistryMap = new HashMap<>();

    private static void onBackground(PluginRegistry pluginRegistry) {
        postLifecycleEvent(pluginRegistry, LifecycleState.background);
    }

    private static void onForeground(PluginRegistry pluginRegistry) {
        postLifecycleEvent(pluginRegistry, LifecycleState.foreground);
    }

    public static void removeAppLifecycleListener(PluginRegistry registry) {
        // An unknown registry gives a null listener here, which ActivityStack.removeListener
        // ignores.
        ActivityStack.AppLifecycleListener listener = mPluginRegistryMap.remove(registry);
        ActivityStack.getInstance().removeListener(listener);
    }

    private static void postLifecycleEvent(PluginRegistry pluginRegistry, LifecycleState state) {
        RouteAppPlugin plugin;
        if (pluginRegistry != null) {
            // If the registry has no route plugin, the event is dropped.
            plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(pluginRegistry);
            if (plugin != null) {
                plugin.postLifecycle("", state);
            }
        }
    }


    public static void addAppLifecycleListener(Context context, final PluginRegistry pluginRegistry) {
        // Safe to call every time, because ActivityStack registers its Application callback only
        // on the first call.
        ActivityStack.getInstance().registerActivityLifecycleCallback(context);
        if (!mPluginRegistryMap.containsKey(pluginRegistry)) {
            ActivityStack.AppLifecycleListener appLifecycleListener = new ActivityStack.AppLifecycleListener() {
                @Override
                public void onLifecycleChanged(boolean background) {
                    if (background) {
                        onBackground(pluginRegistry);
                    } else {
                        onForeground(pluginRegistry);
                    }
                }
            };
            mPluginRegistryMap.put(pluginRegistry, appLifecycleListener);
            ActivityStack.getInstance().addListener(appLifecycleListener);
        }
    }
}
