/*
 * Entry point that connects Flutter channels to the bridge registry. delegate and delegateGlobal
 * each create a channel whose handler sends incoming calls through a new HybridCall, then register
 * a FlutterBridgeHost that wraps the channel with BridgeHost. Bridge methods and hooks are added
 * and removed by name on the Bridges singleton. unbind disposes the host for a view and removes
 * its module, and sendEvent finds the host by view, so delegate should have run for that view
 * first.
 */
package com.bytedance.transbridgefluimpl.spec.flutter;

import android.app.Activity;
import android.view.View;

import com.bytedance.channel.ApplicationHolder;
import com.bytedance.channel.EventSender;
import com.bytedance.transbridge.FlutterBridge;
import com.bytedance.transbridge.core.AbsBridgetMethodCallHandler;
import com.bytedance.transbridge.core.IBridgeHost;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridgefluimpl.Bridges;
import com.bytedance.transbridgefluimpl.hooks.IBridgeHook;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.google.gson.JsonElement;

public class FlutterBridgeImpl extends FlutterBridge {


    public FlutterBridgeImpl(ApplicationHolder applicationHolder) {
        super(applicationHolder);
    }

    public void delegateGlobal(){
        // Because the view is null, calls on this channel reach HybridCall without a view and get
        // a global context.
        EventSender sender = bindChannel(null);
        BridgeHost.add(new FlutterBridgeHost(null, null, sender));
    }

    public void removeHook(String bridgeName) {

        Bridges.getInstance().unregisterHooks(bridgeName);
    }

    public void removeMethod(String method) {
        Bridges.getInstance().unregister(method);
    }

    private EventSender bindChannel(View view) {
        EventSender channel = createMethodChannel(view);
        // The handler is built with the same view that is passed to createMethodChannel.
        channel.setMethodCallHandler(new AbsBridgetMethodCallHandler.DefaultMethodCallHandler(view, new HybridCall()));
        return channel;
    }

    public void unbind(View view) {
        IBridgeHost host = BridgeHost.get(view);
        if (host != null) {
            host.dispose();
        }
        // The module is removed even when no host was found for the view.
        Bridges.getInstance().removeModule(view, IBridgeHost.class);
    }


    public void addHook(String bridgeName, IBridgeHook hook) {
        Bridges.getInstance().registerHooks(bridgeName, hook);
    }

    public void addMethod(String name, IBridgeMethod method) {
        Bridges.getInstance().register(name, method);
    }

    public void delegate(Activity activity, View view) {
        EventSender channel = bindChannel(view);
        BridgeHost.add(new FlutterBridgeHost(activity, view, channel));
    }

    public void sendEvent(View view, String eventName, JsonElement data) {
        BridgeHost.get(view).sendEvent(eventName, data);
    }

    public <T> void sendEvent(View view, String eventName, Object data, IBridgeHost.EventCodec<T> codec) {
        BridgeHost.get(view).sendEvent(eventName, data, codec);
    }
}
