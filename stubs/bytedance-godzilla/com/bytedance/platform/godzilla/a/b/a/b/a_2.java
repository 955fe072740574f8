package com.bytedance.platform.godzilla.a.b.a.b;

/**
 * Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: a hook
 * asked about a crash thrown while the system installs the app's content providers. a() tells
 * whether the hook is on; a(target, th) whether it swallows the crash.
 */
public interface a_2 {
    boolean a();

    boolean a(Object target, Throwable th);
}
