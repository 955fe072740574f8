/*
 * Handler that answers every call with error code -1000 and the message "Interface method not
 * found"; the registrar passed to its constructor is not kept.
 */
package com.bytedance.flutter.vessel.transbridge.integrete;

import com.bytedance.channel.EventSender;
import com.bytedance.channel.SelectableList;

import io.flutter.plugin.common.PluginRegistry;

public class VesselMethodCallHandler implements EventSender.GestureListener {
    public VesselMethodCallHandler(PluginRegistry.Registrar registrar) {

    }

    @Override
    public void onMethodCall( SelectableList call,  EventSender.serverStarted result) {
        result.error("-1000","Interface method not found",null);
    }
}
