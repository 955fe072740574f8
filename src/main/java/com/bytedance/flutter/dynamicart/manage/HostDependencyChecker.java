/*
 * Reads two asset JSON files once, at construction: a plugin config array and a host dependency
 * manifest. It then answers three yes/no checks on a PluginInfo. isHostVersionSupported compares
 * the app's update version code with the plugin's app range. isPluginVersionSupported compares the
 * plugin version with the configured bounds. areHostDependenciesMet checks each declared
 * dependency against the host's versions. A null PluginInfo fails all three checks.
 */
package com.bytedance.flutter.dynamicart.manage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.b.DynamicArtLog;
import com.bytedance.flutter.dynamicart.install.StreamCopier;

/**
 * 宿主依赖检查器
 */
class HostDependencyChecker {

    /**
     * Maps a plugin name to its configured bounds: versionCode holds maxPluginVersion and pluginId
     * holds minPluginVersion. A later entry with the same name replaces an earlier one.
     */
    private final Map<String, PluginKey> pluginConfigs = new HashMap<>();
    /**
     * Maps a host dependency name to its parsed version from the manifest; an entry whose version
     * fails to parse is left out.
     */
    private final Map<String, DartVersion> hostDependencies = new HashMap<>();

    HostDependencyChecker() {
        loadPluginConfigs();
        loadHostDependencies();
    }

    private void loadPluginConfigs() {
        String json;
        try {
            InputStream input = DynamicArt.getContext().getAssets().open("dynamicart.json");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            StreamCopier.copyStream(input, output);
            json = output.toString();
        } catch (Exception e) {
            // A missing or unreadable asset leaves pluginConfigs empty, and then
            // isPluginVersionSupported accepts every plugin.
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject pluginInfo = jsonArray.optJSONObject(i);
                if (pluginInfo != null) {
                    PluginKey m = new PluginKey();
                    m.name = pluginInfo.optString("pluginName");
                    // An absent maximum defaults to Integer.MAX_VALUE and an absent minimum to 0
                    // (optInt's default), so an entry with neither bound accepts every version.
                    m.versionCode = pluginInfo.optInt("maxPluginVersion", Integer.MAX_VALUE);
                    m.pluginId = pluginInfo.optInt("minPluginVersion");
                    pluginConfigs.put(m.name, m);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHostDependencies() {
        String json;
        try {
            InputStream input = DynamicArt.getContext().getAssets()
                    .open("flutter_assets/host_manifest.json");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            StreamCopier.copyStream(input, output);
            json = output.toString();
        } catch (Exception e) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(json);
            // If the manifest has no dependencies object, jo becomes null, keys() throws, and the
            // outer catch leaves hostDependencies empty.
            jo = jo.optJSONObject("dependencies");
            Iterator<String> iterator = jo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject v = jo.optJSONObject(key);
                if (v != null) {
                    try {
                        DartVersion version = DartVersion.parse(v.optString("version"));
                        hostDependencies.put(key, version);
                    } catch (DartVersion.InvalidDartVersionException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isHostVersionSupported(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }
        int versionCode = DynamicArt.getConfig().getUpdateVersionCode();
        // The range on the host's update version code is inclusive: with min 100 and max 200, both
        // 100 and 200 pass and 201 fails.
        return pluginInfo.minAppVersion <= versionCode
                && versionCode <= pluginInfo.maxAppVersion;
    }

    boolean isPluginVersionSupported(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }
        PluginKey config = pluginConfigs.get(pluginInfo.pluginName);
        if (config == null) {
            // A plugin with no config entry is not limited.
            return true;
        }
        // Inclusive on both ends: bounds 2..5 accept versions 2 and 5 and reject 6.
        return pluginInfo.pluginVersion <= config.versionCode
                && pluginInfo.pluginVersion >= config.pluginId;
    }

    boolean areHostDependenciesMet(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }
        // A plugin with no declared dependencies passes even if the manifest failed to load. If
        // the manifest did fail, any declared dependency fails, since nothing can match it.
        if (pluginInfo.dependencies.isEmpty()) {
            return true;
        }
        if (hostDependencies.isEmpty()) {
            return false;
        }
        for (PluginDependency req : pluginInfo.dependencies) {
            DartVersion ver = hostDependencies.get(req.name);
            // Stops at the first dependency that is missing from the host or outside the plugin's
            // range. It logs that dependency and sends pluginName|pluginVersion|dependency name to
            // the error notifier.
            if (ver == null || !ver.isInRange(req.minVersion, req.maxVersion)) {
                DynamicArtLog.logError("插件不满足宿主依赖：" + req.name);

                DynamicArt.getConfig().getErrorInfoNotifier()
                        .onErrorInfo("插件不满足宿主依赖：" + pluginInfo.pluginName + "|" + pluginInfo.pluginVersion + "|" + req.name);
                return false;
            }
        }
        return true;
    }
}
