/*
 * Holds the metadata of a plugin package and converts it to and from JSON. fromPackageFile hashes
 * the package, reads manifest.json from the zip, builds the object with fromJson, passes it with
 * the md5 to PluginManager.loadPluginInfo, and then returns null for entries without a positive
 * id, a name or a positive version. fromJson fills missing fields with the opt defaults (0, empty
 * string, false) and parses version strings into DartVersion, leaving null for invalid ones.
 * toJson writes the same keys that fromJson reads.
 */
package com.bytedance.flutter.dynamicart.manage;

import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.b.DynamicArtLog;
import com.bytedance.flutter.dynamicart.install.StreamCopier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo {

    /**
     * 插件包名
     */
    String packageName;
    /**
     * 插件id
     */
    int pluginId;
    /**
     * 插件名字
     */
    String pluginName;
    /**
     * 插件版本
     */
    DartVersion version;
    /**
     * 插件的版本号
     */
    int pluginVersion;
    /**
     * 插件要求的最小APP版本
     */
    int minAppVersion;
    /**
     * 插件最大的APP版本
     */
    int maxAppVersion;
    /**
     * 插件优先级
     */
    int priority;
    /**
     * 额外信息
     */
    String extra;
    /**
     * md5值
     */
    String md5;
    /**
     * 是否是页面类型插件
     */
    boolean isPage;
    /**
     * 插件状态
     */
    int state;

    /**
     * Filled by fromJson with one entry per key of the "dependencies" object; either bound may be
     * null, meaning no limit.
     */
    final List<PluginDependency> dependencies = new LinkedList<>();

    public String getExtra() {
        return extra;
    }

    public int getPluginId() {
        return pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public int getPluginVersion() {
        return pluginVersion;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        // Delegates to toJson, so it prints the same keys that fromJson accepts.
        return this.toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("pluginId", pluginId);
            result.put("pluginName", pluginName);
            result.put("packageName", packageName);
            // A null version is written as an empty string, which fromJson fails to parse and
            // turns back into null.
            result.put("version", version != null ? version.toString() : "");
            result.put("state", state);
            result.put("pluginVersion", pluginVersion);
            result.put("minAppVersion", minAppVersion);
            result.put("maxAppVersion", maxAppVersion);
            result.put("priority", priority);
            result.put("extra", extra);
            result.put("md5", md5);
            result.put("page", isPage);
            // The "dependencies" key is left out when the list is empty.
            if (!dependencies.isEmpty()) {
                JSONObject deps = new JSONObject();
                for (PluginDependency dep : dependencies) {
                    JSONObject pluginMap = new JSONObject();
                    if (dep.minVersion != null) {
                        pluginMap.put("minVersion", dep.minVersion.toString());
                    }
                    if (dep.maxVersion != null) {
                        pluginMap.put("maxVersion", dep.maxVersion.toString());
                    }
                    // Keyed by dependency name, so a later dependency with the same name replaces
                    // an earlier one; one without bounds is written as an empty object.
                    deps.put(dep.name, pluginMap);
                }
                result.put("dependencies", deps);
            }
        } catch (JSONException e) {
            // ignore
        }
        // If a put throws, the object filled so far is returned.
        return result;
    }

    public static PluginInfo fromPackageFile(File packageFile) {
        if (packageFile == null) {
            return null;
        }
        ZipFile zipFile = null;
        try {
            // The md5 covers the whole package file and is computed before the zip is opened.
            String md5 = DigestUtils.md5Hex(packageFile);
            // The zip file, and with it its stream, is closed on every path.
            zipFile = new ZipFile(packageFile);
            ZipEntry manifestEntry = zipFile.getEntry("manifest.json");
            if (manifestEntry == null) {
                // A package without manifest.json yields null.
                return null;
            }
            InputStream is = zipFile.getInputStream(manifestEntry);
            ByteArrayOutputStream jsonBaos = new ByteArrayOutputStream();
            StreamCopier.copyStream(is, jsonBaos);
            // Decoded with the platform default charset.
            String jsonString = jsonBaos.toString();
            JSONObject object = new JSONObject(jsonString);
            PluginInfo pluginInfo = PluginInfo.fromJson(object);
            if (pluginInfo == null) {
                return null;
            }

            // Runs before the validity check below, so an entry that is then rejected has still
            // reached PluginManager.
            PluginManager.getInstance().loadPluginInfo(md5, pluginInfo);

            // Example: a manifest with pluginId 0 is logged, reported through the error notifier
            // and rejected.
            if (pluginInfo.pluginId <= 0 || TextUtils.isEmpty(pluginInfo.pluginName) || pluginInfo.pluginVersion <= 0) {
                DynamicArtLog.logDebug("KernelApp的插件名或插件版本号为空：" + pluginInfo.toString());
                DynamicArt.getConfig().getErrorInfoNotifier()
                        .onErrorInfo("KernelApp的插件名或插件版本号为空：" + pluginInfo.pluginName + "|" + pluginInfo.pluginVersion);
                return null;
            }
            return pluginInfo;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Private, so instances come only from fromJson, directly or through fromPackageFile.
     */
    private PluginInfo() {
    }

    public static PluginInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.packageName = object.optString("packageName");
        pluginInfo.pluginId = object.optInt("pluginId");
        pluginInfo.pluginName = object.optString("pluginName");
        pluginInfo.pluginVersion = object.optInt("pluginVersion");
        pluginInfo.minAppVersion = object.optInt("minAppVersion");
        pluginInfo.maxAppVersion = object.optInt("maxAppVersion");
        pluginInfo.priority = object.optInt("priority");
        pluginInfo.extra = object.optString("extra");
        pluginInfo.md5 = object.optString("md5");
        pluginInfo.isPage = object.optBoolean("page");
        // A missing or invalid "version" leaves version null after the exception is printed.
        String versionCode = object.optString("version");
        try {
            pluginInfo.version = DartVersion.parse(versionCode);
        } catch (DartVersion.InvalidDartVersionException e) {
            e.printStackTrace();
        }
        pluginInfo.state = object.optInt("state", 0);

        // Every key becomes a dependency, even when its value is not an object; it then has no
        // bounds.
        JSONObject deps = object.optJSONObject("dependencies");
        if (deps != null) {
            Iterator<String> keys = deps.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                PluginDependency dep = new PluginDependency();
                dep.name = key;
                JSONObject depObj = deps.optJSONObject(key);
                if (depObj != null) {
                    String minVersion = depObj.optString("minVersion");
                    // An empty bound is skipped and an unparseable one is printed, so either way
                    // the bound stays null and is open in isInRange.
                    if (!TextUtils.isEmpty(minVersion)) {
                        try {
                            dep.minVersion = DartVersion.parse(minVersion);
                        } catch (DartVersion.InvalidDartVersionException e) {
                            e.printStackTrace();
                        }
                    }
                    String maxVersion = depObj.optString("maxVersion");
                    if (!TextUtils.isEmpty(maxVersion)) {
                        try {
                            dep.maxVersion = DartVersion.parse(maxVersion);
                        } catch (DartVersion.InvalidDartVersionException e) {
                            e.printStackTrace();
                        }
                    }
                }
                pluginInfo.dependencies.add(dep);
            }
        }
        return pluginInfo;
    }
}
