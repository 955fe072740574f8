/*
 * The engine overload runs the registry path first, then adds two plugin objects straight to the
 * engine. The registry path marks the registry under this class's canonical name before
 * registering anything, so later calls for the same registry return at once.
 */
package io.flutter.plugins;

import com.bytedance.flutter.bd_flutter_audio.BdFlutterAudioPlugin;
import com.bytedance.flutter.bd_screen_cast.ScreenCastPlugin;
import com.bytedance.flutter.ep_search_module.EpSearchModulePlugin;
import com.bytedance.flutter.forbidshot.ForbidShotPlugin;
import com.bytedance.flutter.plugin.connectivity.ConnectivityPlugin;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.plugin.sharepreference.SharePreferencePlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

/**
 * The app's Flutter plugins, registered on each engine (the list Flutter's tooling generates from
 * the app's plugins). Plugins of the registrar kind go through the registry, once per registry;
 * those of the engine's own kind through the engine.
 */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine, PluginRegistry registry) {
        registerWith(registry);
        // These adds are outside the alreadyRegisteredWith guard, so each call of this overload
        // adds fresh instances.
        flutterEngine.getPlugins().add(new ForbidShotPlugin());
        flutterEngine.getPlugins().add(new ConnectivityPlugin());
    }

    public static void registerWith(PluginRegistry registry) {
        if (alreadyRegisteredWith(registry)) {
            return;
        }
        VesselBridgeManager.registerWith(registry);
        BdFlutterAudioPlugin.registerWith(registry.registrarFor("com.bytedance.flutter.bd_flutter_audio.BdFlutterAudioPlugin"));
        ScreenCastPlugin.registerWith(registry.registrarFor("com.bytedance.flutter.bd_screen_cast.ScreenCastPlugin"));
        EpSearchModulePlugin.registerWith(registry.registrarFor("com.bytedance.flutter.ep_search_module.EpSearchModulePlugin"));
        SharePreferencePlugin.registerWith(registry.registrarFor("com.bytedance.flutter.plugin.sharepreference.SharePreferencePlugin"));
    }

    /**
     * The registry itself serves as the flag: the first call claims a registrar under this class's
     * name and returns false, after which hasPlugin finds the key and every later call returns
     * true.
     */
    private static boolean alreadyRegisteredWith(PluginRegistry registry) {
        String key = GeneratedPluginRegistrant.class.getCanonicalName();
        if (registry.hasPlugin(key)) {
            return true;
        }
        registry.registrarFor(key);
        return false;
    }
}
