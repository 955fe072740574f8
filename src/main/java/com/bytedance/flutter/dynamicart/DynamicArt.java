/*
 * Static facade over dynamic art packages. It keeps the host config and application context, and
 * forwards package lookups, removal and state listeners to the PluginManager and
 * PackageStateDispatcher singletons. init must run first; only its first successful call starts
 * the plugin manager, the foreground monitor and the config manager. Path lookup tries a manual
 * override first, then a copied package in offline mode, then the plugin manager.
 */
package com.bytedance.flutter.dynamicart;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.flutter.dynamicart.http.PluginConfigManager;
import com.bytedance.flutter.dynamicart.manage.PluginInfo;
import com.bytedance.flutter.dynamicart.manage.PluginInstaller;
import com.bytedance.flutter.dynamicart.manage.PluginManager;
import com.bytedance.flutter.dynamicart.state.AppForegroundMonitor;
import com.bytedance.flutter.dynamicart.state.PackageStateDispatcher;
import com.bytedance.flutter.dynamicart.state.StateChangeListener;
import com.bytedance.flutter.dynamicart.install.ArtLoader;
import com.bytedance.flutter.dynamicart.install.ArtPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class DynamicArt {
    public static boolean isOfflineMode() {
        return offlineMode;
    }

    private static boolean offlineMode = false;
    private static Context appContext;
    private static DynamicArtConfig config;
    private static boolean initialized;
    private static String overrideName;
    private static String overridePath;

    public static Context getContext() {
        return appContext;
    }

    public static DynamicArtConfig getConfig() {
        return config;
    }

    public static String getOverrideName() {
        return overrideName;
    }

    public static String getOverridePath() {
        return overridePath;
    }

    public static ArrayList<String> getPackageNames() {
        return PluginManager.getInstance().getActivePluginPaths();
    }

    public static LinkedList<PluginInfo> getPackages() {
        return PluginManager.getInstance().getAllPlugins();
    }

    /**
     * Together with setOverridePath, this makes getPackagePath return the given path for this
     * exact package name, ahead of the offline and installed lookups.
     */
    public static void setOverrideName(String overrideName) {
        DynamicArt.overrideName = overrideName;
    }

    public static void setOverridePath(String overridePath) {
        DynamicArt.overridePath = overridePath;
    }

    public static void removeStateListener(StateChangeListener listener) {
        PackageStateDispatcher.getInstance().removeListener(listener);
    }

    public static void removePackage(String name) {
        PluginManager.getInstance().releasePlugin(name);
    }

    public static PluginInfo getPackage(String name) {
        return PluginManager.getInstance().getPlugin(name);
    }

    public static void addStateListener(StateChangeListener listener) {
        PackageStateDispatcher.getInstance().addListener(listener);
    }

    /**
     * The method is synchronized and checks the flag, so concurrent or repeated calls initialise
     * once and later calls ignore their config. The flag is set last, so if any manager call
     * throws, a later init runs the whole sequence again.
     */
    public static synchronized void init(DynamicArtConfig config) {
        if (initialized) {
            return;
        }
        DynamicArt.config = config;
        DynamicArt.appContext = config.getApplication();
        PluginManager.getInstance().init();
        AppForegroundMonitor.getInstance().register(getConfig().getApplication());
        PluginConfigManager.getInstance().init();
        initialized = true;
    }

    /**
     * 清除当前包缓存
     *
     * @param packageName 包名
     */
    public static void clearPackageCache(String packageName) {
        PluginInfo pluginInfo = PluginManager.getInstance().getPlugin(packageName);
        if (pluginInfo != null) {
            int pluginVersion = pluginInfo.getPluginVersion();
            // The zip path is rebuilt from the installed directory and the plugin's current
            // version so that the matching processedFiles entry can be removed before that version
            // is discarded.
            String pathArt = ArtPaths.getInstalledDir() + "/" + ArtPaths.formatZipName(packageName, pluginVersion);
            PluginInstaller.CopyPackagesTask.processedFiles.remove(pathArt);
            PluginManager.getInstance().discardVersion(packageName, pluginVersion);
        }
    }

    public static String getPackagePath(String packageName) {
        // An empty or null name skips the override check; a non-empty name must equal overrideName
        // exactly.
        if (!TextUtils.isEmpty(packageName)) {
            if (packageName.equals(DynamicArt.overrideName)) {
                return DynamicArt.overridePath;
            }
        }

        if (isOfflineMode()) {
            String pkgPath = ArtPaths.getCopiedDir();
            File packDir = new File(pkgPath);
            File[] files = packDir.listFiles();
            // Returns the first entry whose name starts with packageName, so a name that is a
            // prefix of another package's name can match that package's file; listFiles gives no
            // fixed order.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.getName().startsWith(packageName)) {
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        // Reached when no override matches and offline mode found nothing, including when the
        // copied directory is missing or empty.
        return PluginManager.getInstance().getPluginPath(packageName);
    }

    public static void initWithOffline(DynamicArtConfig config, boolean offline) {
        // The flag is stored before init runs, even if init has already run, so a later call can
        // still switch offline mode on or off.
        DynamicArt.offlineMode = offline;
        init(config);
    }

    public static boolean checkPackage(Context context, String name) {
        return ArtLoader.checkPackage(context, name, null);
    }

    public static void cancelDownload(String artName) {
        if (artName == null) {
            return;
        }
        PluginConfigManager.getInstance().fetchPluginByName(artName);
    }
}
