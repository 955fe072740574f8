/*
 * Keeps the registry of installed plugins: an in-memory map keyed by plugin name, mirrored in
 * SharedPreferences, plus sets of names that are in use, that have a newer version waiting, or
 * that were dropped as stale. init must run before anything else. It creates the dependency
 * checker that PluginInstaller also uses, loads the saved entries, removes those that no longer
 * qualify, and starts a scan. Callers get a plugin directory from getPluginPath, which marks the
 * plugin in use, and call releasePlugin when finished; a deferred newer version is picked up by
 * the scan that release starts. Removal, re-verification and path lookups synchronize on inUseKeys
 * so a plugin marked in use is not deleted by those paths.
 */
package com.bytedance.flutter.dynamicart.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.common.utility.io.IoUtils;
import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.c.PluginMonitor;
import com.bytedance.flutter.dynamicart.install.ArtPaths;
import com.bytedance.flutter.dynamicart.install.PackageInstaller;
import com.bytedance.flutter.dynamicart.http.DownloadTask2;
import com.bytedance.flutter.dynamicart.state.DynamicPackageState;
import com.bytedance.flutter.dynamicart.state.PackageStateDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件 SharedPreferences 存储结构:
 * 1. installed config: key -> plugin name, value -> plugin info json string
 * 2. app config: ROM_LAST -> last seen ROM incremental version
 * 3. plugin info: key -> plugin zip md5, value -> downloaded plugin info json string
 */
public class PluginManager {
    private static final String TAG = "e";
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile PluginManager instance;

    /**
     * Keyed by plugin name; savePluginInfo writes the prefs under the same key, so
     * loadInstalledPlugins can use the prefs keys directly.
     */
    private final Map<String, PluginInfo> installedPlugins =
            new ConcurrentHashMap<String, PluginInfo>();
    /**
     * A plain HashSet that is read and written only inside synchronized(inUseKeys) blocks,
     * including the isInUse calls.
     */
    private final Set<String> inUseKeys = new HashSet<String>();
    /**
     * Names whose newer package was deferred because the installed one was in use. releasePlugin
     * checks this set to trigger a rescan, and putPlugin clears the name once the new version is
     * installed.
     */
    private final Set<String> replacedKeys =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Names removed at startup because their saved state was 2. This set is only filled and
     * cleared here.
     */
    private final Set<String> staleKeys = new HashSet<String>();
    private HostDependencyChecker store;

    /**
     * These fields are initialized when the singleton is built, so the global context must be
     * available before the first getInstance call.
     */
    private SharedPreferences installedPrefs = DynamicArt.getContext().getSharedPreferences(
            "kernel_app_installed_config", Context.MODE_PRIVATE);
    private SharedPreferences configPrefs = DynamicArt.getContext().getSharedPreferences(
            "kernel_app_config", Context.MODE_PRIVATE);

    /**
     * sp 中补充下载信息 key:md5 value:插件信息(id name version)
     */
    private SharedPreferences pluginInfoPrefs = DynamicArt.getContext().getSharedPreferences(
            "kernel_app_plugin_info", Context.MODE_PRIVATE);

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until init has run.
     */
    HostDependencyChecker getStore() {
        return store;
    }

    public void init() {
        // store must exist before removeStalePlugins, because isReady calls it for every loaded
        // plugin.
        store = new HostDependencyChecker();
        loadInstalledPlugins();
        removeStalePlugins();
        // The scan's completion callback reports plugin versions after any pending zips have been
        // processed.
        runAsync(new Runnable() {
            @Override
            public void run() {
                PluginMonitor.getInstance().reportPluginVersions();
            }
        });
    }

    /**
     * 将SharedPreferences中保存的插件信息都读取出来
     */
    private void loadInstalledPlugins() {
        // getAll returns values of any type. Non-string values are skipped, and unparsable JSON is
        // printed and ignored.
        Map<String, ?> map = installedPrefs.getAll();
        if (map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                try {
                    JSONObject packageJson = new JSONObject((String) value);
                    PluginInfo info = PluginInfo.fromJson(packageJson);
                    if (info != null) {
                        installedPlugins.put(entry.getKey(), info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * isRomChanged is evaluated once, before the loop, because it overwrites the saved ROM value.
     * When no plugins are installed it is not called at all, so the saved ROM is not updated.
     * Entries that are kept are published with state 5.
     */
    private void removeStalePlugins() {
        if (installedPlugins.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, PluginInfo>> iter = installedPlugins.entrySet().iterator();
        boolean romChanged = isRomChanged();
        while (iter.hasNext()) {
            PluginInfo info = iter.next().getValue();
            // The check short-circuits, so with a changed ROM hasPackageFile is not called and no
            // background re-verification is scheduled for that entry.
            if (romChanged || isStaleStatus(info) || !hasPackageFile(info) || !isReady(info)) {
                // Stale status is checked again to record only state-2 entries, not those dropped
                // for ROM, missing files or failed checks.
                if (isStaleStatus(info)) {
                    staleKeys.add(info.pluginName);
                }
                deletePlugin(info);
                // Removing through the iterator takes the entry out of the concurrent map without
                // ending the loop.
                iter.remove();
            }
            else {
                PackageStateDispatcher.getInstance()
                        .updateState(DynamicPackageState.fromPluginInfo(info, 5));
            }
        }
    }

    /**
     * Returns true when the unpack directory exists, and otherwise only when the cached archive
     * exists. An existing unpack directory also schedules background re-verification through
     * deleteUnverified.
     */
    private boolean hasPackageFile(PluginInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        }
        File unzipFolder = ArtPaths.getUnpackDir(packageInfo);
        boolean installed = unzipFolder.exists();
        deleteUnverified(installed, packageInfo);
        if (installed) {
            return true;
        }
        File cachePkgFile = ArtPaths.getInstallDir(packageInfo);
        return cachePkgFile.exists();
    }

    /**
     * An empty value on either side counts as unchanged. For example, on first launch with no
     * saved ROM this returns false and saves the current value.
     */
    private boolean isRomChanged() {
        String lastRom = getLastRom();
        String currentRom = Build.VERSION.INCREMENTAL;
        saveRom(currentRom);
        if (TextUtils.isEmpty(lastRom) || TextUtils.isEmpty(currentRom)) {
            return false;
        }
        return !lastRom.equals(currentRom);
    }

    private String getLastRom() {
        return configPrefs.getString("ROM_LAST", "");
    }

    private void saveRom(String rom) {
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putString("ROM_LAST", rom);
        editor.apply();
    }

    /**
     * 保存插件信息
     *
     * @param pluginInfo
     */
    private void savePluginInfo(PluginInfo pluginInfo) {
        // Records are keyed by plugin name, so saving a newer version overwrites the older record.
        if (pluginInfo == null) {
            return;
        }
        installedPrefs.edit()
                .putString(pluginInfo.pluginName, pluginInfo.toJson().toString())
                .apply();
    }

    public PluginInfo getPlugin(String pluginName) {
        return installedPlugins.get(pluginName);
    }

    void putPlugin(PluginInfo packageInfo) {
        if (packageInfo == null) {
            return;
        }
        // The name leaves replacedKeys because the version that was waiting is now the installed
        // one.
        replacedKeys.remove(packageInfo.pluginName);
        installedPlugins.put(packageInfo.pluginName, packageInfo);
        savePluginInfo(packageInfo);
    }

    /**
     * For example, with v3 installed and a v5 package: if v3 is not in use it is removed and the
     * result is true. If v3 is in use, the package gets state 0, its name goes into replacedKeys,
     * and the result is false. A v3 or v2 package gets state 4 and false.
     */
    boolean shouldInstall(PluginInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        }
        PluginInfo current = getPlugin(packageInfo.pluginName);
        if (current == null) {
            return true;
        }
        if (current.pluginVersion < packageInfo.pluginVersion) {
            if (removeIfUnused(current)) {
                return true;
            }
            packageInfo.state = 0;
            replacedKeys.add(packageInfo.pluginName);
        }
        else {
            packageInfo.state = 4;
        }
        return false;
    }

    /**
     * Acts only when the installed version under key equals version exactly. A plugin still in use
     * is marked state 2 and kept, instead of being deleted.
     */
    public void discardVersion(String key, int version) {
        if (!TextUtils.isEmpty(key) && version > 0) {
            PluginInfo pkgInfo = installedPlugins.get(key);
            if (pkgInfo != null && pkgInfo.pluginVersion == version) {
                removeIfUnused(pkgInfo);
            }
        }
    }

    public void scanPackages() {
        PluginInstaller.runAsync(null);
    }

    public void runAsync(Runnable postExecute) {
        PluginInstaller.runAsync(postExecute);
    }

    /**
     * A maxAppVersion of 0 is changed to Integer.MAX_VALUE on the task itself before saving.
     * commit writes synchronously, unlike the apply calls used elsewhere.
     */
    public void saveDownloadTask(String md5, DownloadTask2 task) {
        if (TextUtils.isEmpty(md5) || task.versionCode <= 0) return;
        if (task.maxAppVersion == 0) {
            task.maxAppVersion = Integer.MAX_VALUE;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pluginId", task.packageId);
            jsonObject.put("pluginName", task.displayName);
            jsonObject.put("pluginVersionCode", task.versionCode);
            jsonObject.put("minAppVersion", task.minAppVersion);
            jsonObject.put("maxAppVersion", task.maxAppVersion);
            jsonObject.put("priority", task.priority);
            jsonObject.put("extra", task.extra);
            pluginInfoPrefs.edit().putString(md5, jsonObject.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the fields from the record saveDownloadTask stored under the same md5. md5 is set even
     * when no record exists. A missing maxAppVersion defaults to Integer.MAX_VALUE, which matches
     * the value saveDownloadTask stores for 0.
     */
    void loadPluginInfo(String md5, PluginInfo pluginInfo) {
        if (pluginInfo == null || TextUtils.isEmpty(md5)) {
            return;
        }
        pluginInfo.md5 = md5;
        String jsonStr = pluginInfoPrefs.getString(md5, null);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                pluginInfo.pluginId = jsonObject.optInt("pluginId");
                pluginInfo.pluginName = jsonObject.optString("pluginName");
                pluginInfo.pluginVersion = jsonObject.optInt("pluginVersionCode");
                pluginInfo.minAppVersion = jsonObject.optInt("minAppVersion");
                pluginInfo.maxAppVersion = jsonObject.optInt("maxAppVersion", Integer.MAX_VALUE);
                pluginInfo.priority = jsonObject.optInt("priority");
                pluginInfo.extra = jsonObject.optString("extra");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Unpacks the installed package again in the background; once verified the archive is
    // removed, otherwise the cached package is deleted.
    private void deleteUnverified(boolean installed, final PluginInfo pkgInfo) {
        if (!installed) {
            return;
        }
        DynamicArt.getConfig().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The lock is held through the whole unzip, so getPluginPath, releasePlugin and
                // removeIfUnused wait until re-verification ends.
                synchronized (inUseKeys) {
                    if (isInUse(pkgInfo)) {
                        return;
                    }
                    File verifyFile = ArtPaths.getAssetsDir(pkgInfo);
                    File packageFile = ArtPaths.getInstallDir(pkgInfo);
                    for (int i = 0; i < 3; ++i) {
                        if (PackageInstaller.unzipPackage(pkgInfo, packageFile)) {
                            if (verifyFile.exists()) {
                                IoUtils.delete(packageFile.getAbsolutePath());
                                return;
                            }
                        }
                    }
                    try {
                        File cachedPackageFile = ArtPaths.getInstallDir(pkgInfo);
                        FileUtils.removePath(cachedPackageFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A plugin in use is kept in the map but saved with state 2 and announced as uninstalled;
     * removeStalePlugins treats state 2 as stale on the next start. Otherwise it is removed from
     * the map, and its files and prefs are deleted.
     */
    private boolean removeIfUnused(PluginInfo info) {
        if (info == null) {
            return false;
        }
        synchronized (inUseKeys) {
            if (isInUse(info)) {
                info.state = 2;
                savePluginInfo(info);
                notifyUninstalled(info);
                return false;
            }
            installedPlugins.remove(info.pluginName);
            deletePlugin(info);
            notifyRemoved(info);
            return true;
        }
    }

    private boolean isStaleStatus(PluginInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        }
        return packageInfo.state == 2;
    }

    /**
     * Applies the same three store checks that installZip runs before installing.
     */
    private boolean isReady(PluginInfo pkgInfo) {
        return store.isHostVersionSupported(pkgInfo) &&
                store.isPluginVersionSupported(pkgInfo) &&
                store.areHostDependenciesMet(pkgInfo);
    }

    /**
     * Returns a new list each time, so callers can iterate it while the map changes.
     */
    public LinkedList<PluginInfo> getAllPlugins() {
        return new LinkedList<PluginInfo>(installedPlugins.values());
    }

    /**
     * Only plugins flagged isPage are included. Each path comes from getPluginPath, which marks
     * that plugin in use until releasePlugin is called for it.
     */
    public ArrayList<String> getActivePluginPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        LinkedList<PluginInfo> infoList = getAllPlugins();
        if (infoList.size() > 0) {
            for (PluginInfo info : infoList) {
                if (info.isPage) {
                    paths.add(getPluginPath(info.pluginName));
                }
            }
        }
        return paths;
    }

    private boolean isInUse(PluginInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        }
        return inUseKeys.contains(packageInfo.pluginName);
    }

    /**
     * An unknown key returns null without being marked in use. A known key is marked in use before
     * the lookup. The unpack directory is returned when it exists, otherwise the assets directory.
     */
    public String getPluginPath(String key) {
        synchronized (inUseKeys) {
            if (!installedPlugins.containsKey(key)) {
                return null;
            }
            inUseKeys.add(key);

            PluginInfo pkgInfo = installedPlugins.get(key);
            if (ArtPaths.getUnpackDir(pkgInfo).exists()) {
                return ArtPaths.getUnpackDir(pkgInfo).getAbsolutePath();
            }
            return ArtPaths.getAssetsDir(pkgInfo).getAbsolutePath();
        }
    }

    /**
     * If a newer version is waiting, the processedFiles entry is dropped for the first downloaded
     * file whose name starts with key plus "_". A scan then starts, so installZip handles that zip
     * again now that the plugin is no longer in use.
     */
    public void releasePlugin(String key) {
        synchronized (inUseKeys) {
            inUseKeys.remove(key);
            if (replacedKeys.contains(key)) {
                File cacheDir = new File(ArtPaths.getDownloadedDir());
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file == null) {
                            continue;
                        }
                        if (file.getName().startsWith(key + "_")) {
                            PluginInstaller.CopyPackagesTask.processedFiles.remove(file.getAbsolutePath());
                            break;
                        }
                    }
                }
                scanPackages();
            }
        }
    }

    /**
     * Prefs are cleared with synchronous commit. The in-memory sets and processedFiles are cleared
     * before the three package directories are emptied.
     */
    public void clearAll() {
        pluginInfoPrefs.edit().clear().commit();
        installedPrefs.edit().clear().commit();
        configPrefs.edit().clear().commit();
        installedPlugins.clear();
        synchronized (inUseKeys) {
            inUseKeys.clear();
        }
        replacedKeys.clear();
        staleKeys.clear();
        PluginInstaller.CopyPackagesTask.processedFiles.clear();
        try {
            FileUtils.clearDirectory(ArtPaths.getPendingInstallDir());
            FileUtils.clearDirectory(ArtPaths.getInstalledDir());
            FileUtils.clearDirectory(ArtPaths.getDownloadedDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The prefs entries under the plugin name and md5 are removed after the delete attempts,
     * whether or not the files are gone.
     */
    private void deletePlugin(PluginInfo info) {
        if (info == null) {
            return;
        }
        boolean unzipDelete = false;
        File deleteFile;
        // The unpack folder and the cached archive both go through removePath. Up to three
        // attempts are made, and the prefs entries are removed
        // even if the file remains.
        if (ArtPaths.getUnpackDir(info).exists()) {
            unzipDelete = true;
            deleteFile = ArtPaths.getUnpackDir(info);
        }
        else {
            deleteFile = ArtPaths.getInstallDir(info);
        }
        for (int i = 0; i < 3; ++i) {
            try {
                if (unzipDelete) {
                    FileUtils.removePath(deleteFile.getAbsolutePath());
                }
                else {
                    FileUtils.removePath(deleteFile.getAbsolutePath());
                }
                if (!deleteFile.exists()) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        installedPrefs.edit().remove(info.pluginName).apply();
        pluginInfoPrefs.edit().remove(info.md5).apply();
    }

    /**
     * notifyUninstalled publishes state code 7 for a plugin kept because it is in use;
     * notifyRemoved publishes 9 after it is actually deleted.
     */
    private void notifyUninstalled(PluginInfo info) {
        PackageStateDispatcher.getInstance()
                .updateState(DynamicPackageState.fromPluginInfo(info, 7));
    }

    private void notifyRemoved(PluginInfo info) {
        PackageStateDispatcher.getInstance()
                .updateState(DynamicPackageState.fromPluginInfo(info, 9));
    }

}
