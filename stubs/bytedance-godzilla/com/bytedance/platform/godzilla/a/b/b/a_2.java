package com.bytedance.platform.godzilla.a.b.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: the
 * registry of provider-install hooks. The SDK hooks the system's main-thread handler to catch
 * crashes while content providers are installed; that hook into the framework is not rebuilt:
 * a() only marks the registry started, and a(hook) keeps the hook.
 */
public final class a_2 {
    private static final List<com.bytedance.platform.godzilla.a.b.a.b.a_2> hooks = new CopyOnWriteArrayList<>();
    private static volatile boolean started;

    private a_2() {
    }

    public static void a() {
        started = true;
    }

    public static void a(com.bytedance.platform.godzilla.a.b.a.b.a_2 hook) {
        if (hook != null) {
            hooks.add(hook);
        }
    }
}
