package com.bytedance.push;

import com.bytedance.push.interfaze.x;

import com.ss.android.pushmanager.setting.PushSettings;

import java.util.Map;

/**
 * Of the maker's push SDK (its missing part, written here), under the short name the app imports: the SDK's
 * instance (a()). a(handler) sets the app's handler of notification clicks; without one a click
 * opens the message's URL in the app. a(params, force) takes the device's ids (device_id,
 * install_id, ...) that the push channels address the device by; c(name) reads one.
 */
public final class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private volatile x clickHandler;

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(x handler) {
        clickHandler = handler;
    }

    public void a(Map<String, String> params, boolean force) {
        if (params != null) {
            PushSettings.getInstance().putDeviceParams(params, force);
        }
    }

    public String c(String name) {
        return PushSettings.getInstance().getDeviceParam(name);
    }

    /** The app's click handler, or null. */
    public x b() {
        return clickHandler;
    }
}
