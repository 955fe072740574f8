/*
 * Turns a library load result into a state update for the installed plugin that owns the library
 * path. It publishes that update through PackageStateDispatcher.
 */
package com.bytedance.flutter.dynamicart.state;

import android.text.TextUtils;

import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.b.DynamicArtLog;
import com.bytedance.flutter.dynamicart.install.ArtPaths;
import com.bytedance.flutter.dynamicart.manage.PluginInfo;

/**
 *  usage:
 *      DynamicPackageLoadStateNotifier.loadDynamicPackageState(path, isSuccess)
 */
public class DynamicPackageLoadStateNotifier {
    public static PluginInfo getKernelAppByPath(final String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String rootPath = ArtPaths.getInstalledDir();
        if (path.contains(rootPath)) {
            // Skips the install root and one separator character, then takes the text before the
            // last underscore as the plugin name; for example, root /r and path /r/foo_bar_3 give
            // foo_bar.
            String kernelStr = path.substring(rootPath.length() + 1);
            if (!TextUtils.isEmpty(kernelStr) && kernelStr.contains("_")) {
                return DynamicArt.getPackage(kernelStr.substring(0, kernelStr.lastIndexOf("_")));
            }

        }

        return null;
    }

    public static void loadDynamicPackageState(final String libPath, final boolean isSuccess) {
        DynamicArtLog.logDebug("loadDynamicPackageState", libPath + " isSuccess: " + isSuccess);
        if (TextUtils.isEmpty(libPath)) {
            return;
        }
        PluginInfo info = getKernelAppByPath(libPath);
        if (info != null) {
            // Status 10 marks a successful load and 11 a failed one, and a failure also clears the
            // plugin's package cache. A path that maps to no plugin sends nothing.
            DynamicPackageState newState = DynamicPackageState.fromPluginInfo(info, isSuccess ? 10 : 11);
            PackageStateDispatcher.getInstance().updateState(newState);
            if (!isSuccess) {
                DynamicArt.clearPackageCache(info.getPluginName());
            }
        }
    }
}
