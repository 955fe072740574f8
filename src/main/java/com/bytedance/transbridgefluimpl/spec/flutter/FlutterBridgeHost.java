/*
 * Host that delivers bridge events to Flutter by invoking, on its channel, a method named after
 * the event. On dispose it also detaches the channel's call handler.
 */
package com.bytedance.transbridgefluimpl.spec.flutter;

import android.app.Activity;
import android.view.View;

import com.bytedance.channel.EventSender;
import com.bytedance.transbridge.core.IBridgeHost;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.google.gson.JsonElement;

public class FlutterBridgeHost extends BridgeHost {
    private EventSender mChannel;

    @Override
    public void dispose() {
        super.dispose();
        if (mChannel != null) {
            // Clearing the handler stops later channel calls from reaching the bridge through this
            // host.
            mChannel.setMethodCallHandler(null);
        }
    }

    FlutterBridgeHost(Activity activity, View view, EventSender channel) {
        super(activity, view);
        this.mChannel = channel;
    }


    @Override
    public void sendEvent(String eventName, JsonElement data) {
        // Passes the call on to the codec overload, which ignores the codec and sends the data as
        // it is.
        sendEvent(eventName, data, codec);
    }

    @Override
    public <T> void sendEvent(String eventName, Object data, IBridgeHost.EventCodec<T> codec) {
        // With no channel the event is dropped without an error.
        if (mChannel != null) {
            mChannel.invokeMethod(eventName, data);
        }
    }
}
