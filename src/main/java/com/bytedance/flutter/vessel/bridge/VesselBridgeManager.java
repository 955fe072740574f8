package com.bytedance.flutter.vessel.bridge;

import android.view.View;

import com.bytedance.flutter.vessel.bridge.api.package_manager.VLPackageManagerBridge;
import com.bytedance.flutter.vessel.bridge.api.settings.VLSettingsBridge;
import com.bytedance.flutter.vessel.bridge.api.websocket.VLWebSocketBridge;
import com.bytedance.flutter.vessel.component.image.VLImageBridge;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridgefluimpl.Bridges;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.google.gson.JsonElement;

import io.flutter.plugin.common.PluginRegistry;

/**
 * The vessel's bridge: its plugin on each engine, the bridge methods it serves to the Dart side,
 * and events sent to the pages.
 */
public final class VesselBridgeManager {
    static final String PLUGIN_KEY = "com.bytedance.flutter.vessel.VesselPlugin";

    private VesselBridgeManager() {
    }

    /**
     * Registers the vessel's plugin on a registry once; its holder is published under PLUGIN_KEY.
     */
    public static void registerWith(PluginRegistry registry) {
        if (registry.hasPlugin(PLUGIN_KEY)) {
            return;
        }
        PluginRegistry.Registrar registrar = registry.registrarFor(PLUGIN_KEY);
        registrar.publish(new VesselPluginHolder(registrar));
    }

    public static VesselPluginHolder getVesselPluginHolder(PluginRegistry registry) {
        if (registry == null || !registry.hasPlugin(PLUGIN_KEY)) {
            return null;
        }
        return registry.valuePublishedByPlugin(PLUGIN_KEY);
    }

    /**
     * The vessel's own bridge modules; a module's methods are called as "module.method".
     */
    public static void registerGlobalMethods() {
        register("settings", new VLSettingsBridge(), VLSettingsBridge.class);
        register("packageManager", new VLPackageManagerBridge(), VLPackageManagerBridge.class);
        register("webSocket", new VLWebSocketBridge(), VLWebSocketBridge.class);
        register("image", new VLImageBridge(), VLImageBridge.class);
    }

    public static void register(String methodName, IBridgeMethod bridgeMethod) {
        Bridges.getInstance().register(methodName, bridgeMethod);
    }

    public static void register(String methodName, BridgeMethods.ComposeMethod composeMethod,
            Class<? extends BridgeMethods.ComposeMethod> callMethodClazz) {
        Bridges.getInstance().register(methodName, callMethodClazz, composeMethod);
    }

    public static void register(String methodName, Class<? extends IBridgeMethod> methodClazz) {
        Bridges.getInstance().register(methodName, methodClazz);
    }

    /**
     * Sends an event to the page of the view, or to every page when the view is null.
     */
    public static void postEventToFlutter(View view, String event, JsonElement data) {
        if (view == null) {
            BridgeHost.broadcast(event, data);
        } else {
            BridgeHost.sendEvent(view, event, data);
        }
    }
}
