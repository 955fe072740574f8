/*
 * Sends a call that came in on the channel to the Bridges registry. It uses a global context when
 * no view came with the call and a view-bound context otherwise, and both contexts reply through
 * the same result object.
 */
package com.bytedance.transbridgefluimpl.spec.flutter;

import android.view.View;

import com.bytedance.channel.EventSender;
import com.bytedance.transbridge.core.IBridgeCall;
import com.bytedance.transbridgefluimpl.Bridges;
import com.google.gson.JsonObject;

public class HybridCall extends IBridgeCall.BridgeCallStub {


    @Override
    public void call(String methodName, JsonObject params, View view, EventSender.serverStarted result) {
        if (view == null) {
            Bridges.getInstance().call(methodName, params, new FlutterBridgeGlobalContext(result));
        }else {
            Bridges.getInstance().call(methodName, params, new FlutterBridgeContext(view, result));
        }
    }
}
