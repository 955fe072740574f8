/*
 * Context for bridge calls that carry no view: the parent holds a null view, and getView throws
 * rather than returning null.
 */
package com.bytedance.transbridgefluimpl.spec.flutter;

import android.view.View;

import com.bytedance.channel.EventSender;

public class FlutterBridgeGlobalContext extends FlutterBridgeContext {
    public FlutterBridgeGlobalContext(EventSender.serverStarted result) {
        super(null, result);
    }

    @Override
    public View getView() {
        throw new IllegalArgumentException("Global Context Cannot get View.");
    }
}
