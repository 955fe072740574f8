package com.bytedance.timonbase.scene.config;

/**
 * Stand-in for part of the maker's privacy SDK (timon), which is not served: the scene settings, which its server sends; without them the foreground state comes from
 * ForegroundMonitor and any time in the background counts.
 */
public final class SceneConfig {
    private SceneConfig() {
    }

    public static boolean useStateHolder() {
        return false;
    }

    public static long getBackgroundThreshold() {
        return 0L;
    }
}
