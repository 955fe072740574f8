/*
 * Answers calls on the "hardware_info" method channel, currently only with the Android release
 * string.
 */
package com.alvabex.xg_hardware_info;

import android.os.Build;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class XgHardwareInfoPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "hardware_info");
        channel.setMethodCallHandler(new XgHardwareInfoPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any other method name gets notImplemented, so the Dart side sees a
        // missing-implementation error, not a null result.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else {
            result.notImplemented();
        }
    }
}
