/*
 * Builds the on-disk locations used for plugin packages. Four directories sit under the app's
 * internal files dir and one under its external files dir, and each is created on demand.
 * Per-plugin paths are derived from name and version under the installed directory.
 */
package com.bytedance.flutter.dynamicart.install;

import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.manage.PluginInfo;

import java.io.File;

public class ArtPaths {
    public static String getExternalDynamicDir() {
        // Each directory getter creates its directory if it is missing, on every call.
        return ensureDirPath(new File(DynamicArt.getContext().getExternalFilesDir(null), "flutter_dynamic"));
    }

    public static String getDownloadedDir() {
        return ensureDirPath(new File(DynamicArt.getContext().getFilesDir(), ".flutter_downloaded"));
    }

    public static String getInstalledDir() {
        return ensureDirPath(new File(DynamicArt.getContext().getFilesDir(), ".flutter_installed"));
    }

    public static String getPendingInstallDir() {
        return ensureDirPath(new File(DynamicArt.getContext().getFilesDir(), ".flutter_pending_install"));
    }

    public static String getCopiedDir() {
        return ensureDirPath(new File(DynamicArt.getContext().getFilesDir(), ".flutter_copied"));
    }

    /**
     * For plugin demo at version 3 this gives installed/demo_3.zip. getUnpackDir gives
     * installed/demo_3, and getAssetsDir gives installed/demo_3/flutter_assets.
     */
    public static File getInstallDir(PluginInfo pluginInfo) {
        return new File(getInstalledDir(), formatZipName(pluginInfo.getPluginName(), pluginInfo.getPluginVersion()));
    }

    public static File getUnpackDir(PluginInfo pluginInfo) {
        return new File(getInstalledDir(), formatUnpackName(pluginInfo.getPluginName(), pluginInfo.getPluginVersion()));
    }

    public static File getAssetsDir(PluginInfo pluginInfo) {
        return new File(new File(getInstalledDir(), formatUnpackName(pluginInfo.getPluginName(), pluginInfo.getPluginVersion())), "flutter_assets");
    }

    /**
     * The path is returned even when mkdirs fails, because its result is not checked; the result
     * is null only for a null dir.
     */
    private static String ensureDirPath(File dir) {
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getPath();
        }
        return null;
    }

    /**
     * %s prints the int version in decimal, so name demo and version 12 give demo_12.
     */
    public static String formatUnpackName(String pluginName, int version) {
        return String.format("%s_%s", pluginName, version);
    }

    public static String formatZipName(String pluginName, int version) {
        return String.format("%s_%s.zip", pluginName, version);
    }
}
