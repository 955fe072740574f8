package com.bytedance.lynx.webview.adblock;

import java.lang.ref.Cleaner;

/**
 * Stand-in for the maker's TTWebView SDK (not served): runs an engine's release action once, when
 * clean() is called or when the owner is no longer reachable.
 */
final class EngineReleaser {
    private static final Cleaner CLEANER = Cleaner.create();
    private final Cleaner.Cleanable cleanable;

    EngineReleaser(Object owner, Runnable action) {
        cleanable = CLEANER.register(owner, action);
    }

    void clean() {
        cleanable.clean();
    }
}
