package com.bytedance.flutter.vessel.bridge;

import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.transbridge.integrete.GsonMethodCodec;
import com.bytedance.flutter.vessel.transbridge.integrete.VesselFlutterAdapter;
import com.bytedance.flutter.vessel.transbridge.integrete.VesselMethodCallHandler;
import com.bytedance.transbridge.FlutterBridge;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * What the vessel registers on one engine: its route plugin and its bridge, whose channel
 * carries bridge calls from the Dart side in the Gson method format.
 */
public class VesselPluginHolder {
    private final RouteAppPlugin mRouteAppPlugin;
    private final FlutterBridgeImpl mFlutterBridge;

    VesselPluginHolder(PluginRegistry.Registrar registrar) {
        mRouteAppPlugin = RouteAppPlugin.registerWith(registrar);
        MethodChannel channel = new MethodChannel(registrar.messenger(), FlutterBridge.getGlobalChannelName(),
                GsonMethodCodec.INSTANCE);
        mFlutterBridge = new FlutterBridgeImpl(new VesselFlutterAdapter(channel, new VesselMethodCallHandler(registrar)));
    }

    public RouteAppPlugin getRouteAppPlugin() {
        return mRouteAppPlugin;
    }

    public FlutterBridgeImpl getFlutterBridge() {
        return mFlutterBridge;
    }
}
