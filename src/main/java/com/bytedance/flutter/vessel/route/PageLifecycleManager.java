/*
 * Sends a page's appear, disappear and destroy events, tagged with its unique name, to the
 * RouteAppPlugin found in the given plugin registry. An event is dropped silently when the name is
 * empty, the registry is null or no plugin is found.
 */
package com.bytedance.flutter.vessel.route;

import android.text.TextUtils;

import io.flutter.plugin.common.PluginRegistry;

public class PageLifecycleManager {
    private String mUniquePageName;
    private PluginRegistry mPluginRegistry;
    public void onAppear(){
        postLifecycleEvent(LifecycleState.appear);
    }

    public void onDestroy(){
        postLifecycleEvent(LifecycleState.destroy);
    }

    public void onDisappear(){
        postLifecycleEvent(LifecycleState.disappear);
    }

    private void postLifecycleEvent(LifecycleState lifecycleState) {
        if (!TextUtils.isEmpty(mUniquePageName) && mPluginRegistry != null) {
            RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (plugin != null) {
                plugin.postLifecycle(mUniquePageName, lifecycleState);
            }
        }
    }

    /**
     * Both values are fixed here and have no setters, so a manager built with an empty name never
     * posts anything.
     */
    public PageLifecycleManager(String uniquePageName, PluginRegistry pluginRegistry) {
        mUniquePageName = uniquePageName;
        mPluginRegistry = pluginRegistry;
    }
}
