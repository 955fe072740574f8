package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Registers a page's plugins on a new engine, through its registry and (for plugins of the
 * engine's own kind) the engine.
 */
public interface PluginRegisterCallback {
    void onPluginRegister(PluginRegistry registry);

    void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry);
}
