package com.alvabex.xg_hardware_info;

import android.os.Build;

import io.flutter.plugin.common.i;
import io.flutter.plugin.common.j;
import io.flutter.plugin.common.l;

public class XgHardwareInfoPlugin implements j.c {
    /**
     * Plugin registration.
     */
    public static void registerWith(l.c registrar) {
        final j channel = new j(registrar.d(), "hardware_info");
        channel.a(new XgHardwareInfoPlugin());
    }

    @Override
    public void onMethodCall(i call, j.d result) {
        // Only this method name is answered; any other name gets the not-implemented reply.
        if (call.a.equals("getPlatformVersion")) {
            result.a("Android " + android.os.Build.VERSION.RELEASE);
        } else {
            result.a();
        }
    }
}
