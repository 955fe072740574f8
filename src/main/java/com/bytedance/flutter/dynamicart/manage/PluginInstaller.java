/*
 * Installs downloaded plugin zips in the background and, in offline mode, copies zips from an
 * external debug directory into the copied directory. For each new zip, installZip reads the
 * package info, checks host version, plugin version and host dependencies through PluginManager's
 * store, and asks PluginManager whether to install it. It then unpacks and verifies the package,
 * registers it with PluginManager and publishes a state change. The static processedFiles set is
 * shared with PluginManager and stops the same zip path from being handled again until it is
 * removed from the set. Failures are reported to PluginMonitor, logged, and passed to the
 * configured error notifier.
 */
package com.bytedance.flutter.dynamicart.manage;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.utility.io.IoUtils;
import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.b.DynamicArtLog;
import com.bytedance.flutter.dynamicart.c.PluginMonitor;
import com.bytedance.flutter.dynamicart.install.ArtPaths;
import com.bytedance.flutter.dynamicart.install.PackageInstaller;
import com.bytedance.flutter.dynamicart.state.DynamicPackageState;
import com.bytedance.flutter.dynamicart.state.PackageStateDispatcher;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class PluginInstaller {

    /**
     * The scan runs on the configured executor instead of AsyncTask's default one. postExecute may
     * be null; otherwise onPostExecute runs it once both passes finish.
     */
    public static void runAsync(Runnable postExecute) {
        new CopyPackagesTask(postExecute).executeOnExecutor(
                DynamicArt.getConfig().getExecutor());
    }

    public static class CopyPackagesTask extends AsyncTask<Void, String, Void> {

        /**
         * Holds absolute paths of zips already passed to installZip. A path stays here until
         * PluginManager.releasePlugin or clearAll removes it, so a deferred or rejected zip left
         * on disk is not handled again on later scans.
         */
        public static final Set<String> processedFiles = new HashSet<String>();
        private Runnable callback;

        CopyPackagesTask(Runnable callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both passes run on the executor thread; only progress messages and the callback
            // reach the main thread.
            installCachedZips();
            copyDebugZips();
            return null;
        }

        private void installCachedZips() {
            // listFiles returns null when the directory is missing or unreadable, which is treated
            // the same as an empty directory.
            File[] files = new File(ArtPaths.getDownloadedDir()).listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                String fileName = file.getName();
                // Only names ending in .zip are considered; other files stay untouched.
                if (!fileName.endsWith(".zip")) {
                    continue;
                }
                if (processedFiles.contains(file.getAbsolutePath())) {
                    continue;
                }
                // The path is recorded only after installZip returns, whether it installed,
                // deferred or rejected the package; an exception thrown from installZip leaves the
                // path unrecorded.
                installZip(file);
                processedFiles.add(file.getAbsolutePath());
            }
        }

        private void copyDebugZips() {
            // Debug copying happens only in offline mode.
            if (!DynamicArt.isOfflineMode()) {
                return;
            }
            File debugDir = new File(ArtPaths.getExternalDynamicDir());
            File[] files = debugDir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }

            for (File file : files) {
                if (file == null) {
                    continue;
                }
                String fileName = file.getName();
                if (!fileName.endsWith(".zip")) {
                    continue;
                }
                String copyScAbsolutePath = ArtPaths.getCopiedDir() + File.separator + fileName;
                if (TextUtils.isEmpty(copyScAbsolutePath)) {
                    // publishProgress hands the message to onProgressUpdate on the main thread.
                    publishProgress("Debug:mkdir Fail");
                    continue;
                }
                boolean copyFileSuccess = IoUtils.copy(
                        file.getAbsolutePath(), copyScAbsolutePath);
                // The source is deleted only after a successful copy, so a failed copy leaves it
                // in the debug directory for the next scan.
                if (copyFileSuccess) {
                    IoUtils.delete(file.getAbsolutePath());
                    publishProgress("Debug:Copy " + fileName + " Success");
                }
                else {
                    publishProgress("Debug:Copy " + fileName + " Fail");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (callback != null) {
                callback.run();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Only the first value is forwarded, and every publishProgress call here passes
            // exactly one string.
            DynamicArt.getConfig().getErrorInfoNotifier().onErrorInfo(values[0]);
        }
    }

    /**
     * The checks run in a fixed order, and the first failure returns. The zip is deleted when its
     * info cannot be read, when shouldInstall rejects it with state 4, and after any verify
     * attempt. It stays on disk when a host, plugin or dependency check fails, or when the install
     * is deferred with state 0.
     */
    private static void installZip(File zipFile) {
        long startTime = System.currentTimeMillis();
        // A null result means the archive could not be read as a package, so it is deleted without
        // any report.
        PluginInfo packageInfo = PluginInfo.fromPackageFile(zipFile);

        if (packageInfo == null) {
            IoUtils.delete(zipFile.getAbsolutePath());
            return;
        }
        PluginMonitor.getInstance().reportEventWithTime(
                20000,
                packageInfo.pluginName,
                packageInfo.pluginVersion,
                System.currentTimeMillis());

        if (!matchesHostVersion(packageInfo)) {
            postErrorState(packageInfo);
            // The exception is never thrown; it only carries the host version, the package details
            // and the current stack to the monitor.
            RuntimeException exception = new RuntimeException(
                    "宿主版本：" + DynamicArt.getConfig().getUpdateVersionCode() +
                            "，插件信息：" + packageInfo.toString());
            exception.setStackTrace(Thread.currentThread().getStackTrace());
            PluginMonitor.getInstance().reportEventWithError(
                    22001,
                    packageInfo.pluginName,
                    packageInfo.pluginVersion,
                    exception,
                    System.currentTimeMillis());
            DynamicArtLog.logError("宿主版本号不满足saveu配置：" + packageInfo.toString());
            DynamicArt.getConfig().getErrorInfoNotifier().onErrorInfo(
                    "宿主版本号不满足saveu配置：" + packageInfo.pluginName + "|" +
                            packageInfo.pluginVersion);
            return;
        }

        if (!matchesPluginVersion(packageInfo)) {
            postErrorState(packageInfo);
            RuntimeException exception = new RuntimeException(
                    "宿主版本：" + DynamicArt.getConfig().getUpdateVersionCode() +
                            "，插件信息：" + packageInfo.toString());
            exception.setStackTrace(Thread.currentThread().getStackTrace());
            PluginMonitor.getInstance().reportEventWithError(
                    22002,
                    packageInfo.pluginName,
                    packageInfo.pluginVersion,
                    exception,
                    System.currentTimeMillis());
            DynamicArtLog.logError("插件版本号不满足宿主配置：" + packageInfo.toString());
            DynamicArt.getConfig().getErrorInfoNotifier().onErrorInfo(
                    "插件版本号不满足宿主配置：" + packageInfo.pluginName + "|" +
                            packageInfo.pluginVersion);
            return;
        }

        // A failed dependency check posts the error state and reports it, but unlike the two
        // checks above it neither logs nor calls the error notifier.
        if (!matchesPluginRange(packageInfo)) {
            postErrorState(packageInfo);
            RuntimeException exception = new RuntimeException(
                    "宿主版本：" + DynamicArt.getConfig().getUpdateVersionCode() +
                            "，插件信息：" + packageInfo.toString());
            exception.setStackTrace(Thread.currentThread().getStackTrace());
            PluginMonitor.getInstance().reportEventWithError(
                    22003,
                    packageInfo.pluginName,
                    packageInfo.pluginVersion,
                    exception,
                    System.currentTimeMillis());
            return;
        }

        // When shouldInstall returns false it has already set packageInfo.state. The value is 0
        // when an older installed copy is in use and the new version must wait, and 4 otherwise.
        if (!PluginManager.getInstance().shouldInstall(packageInfo)) {
            if (packageInfo.state == 0) {
                // The zip stays on disk and in processedFiles. PluginManager.releasePlugin drops
                // that entry and rescans once the plugin is no longer in use.
                postPendingState(packageInfo);
                DynamicArtLog.logError("下次启动时安装该包：" + packageInfo.toString());
            }
            else if (packageInfo.state == 4) {
                IoUtils.delete(zipFile.getAbsolutePath());
                PluginInfo savedPackageInfo = PluginManager.getInstance().getPlugin(
                        packageInfo.pluginName);
                // When nothing is installed under that name, the message shows version 0.
                int savedVersion = savedPackageInfo == null ? 0 :
                        savedPackageInfo.pluginVersion;
                RuntimeException exception =
                        new RuntimeException("宿主已安装版本：" + savedVersion +
                                "，插件信息：" + packageInfo.toString());
                exception.setStackTrace(Thread.currentThread().getStackTrace());
                PluginMonitor.getInstance().reportEventWithError(
                        22005,
                        packageInfo.pluginName,
                        packageInfo.pluginVersion,
                        exception,
                        System.currentTimeMillis());
                DynamicArtLog.logError("下发的包较旧：" + packageInfo.toString());
                DynamicArt.getConfig().getErrorInfoNotifier().onErrorInfo(
                        "下发的包较旧：" + packageInfo.pluginName + "|" +
                                packageInfo.pluginVersion);
            }
            return;
        }

        // On success verifyPackage sets state 1, which putPlugin then persists.
        boolean verified = verifyPackage(packageInfo, zipFile);
        if (verified) {
            // The plugin is registered and saved before the installed state is published.
            PluginManager.getInstance().putPlugin(packageInfo);
            postInstallState(packageInfo);
            PluginMonitor.getInstance().reportEventWithDurationAndTime(
                    21000,
                    packageInfo.pluginName,
                    packageInfo.pluginVersion,
                    (System.currentTimeMillis() - startTime),
                    System.currentTimeMillis());
        }
        else {
            postFailedState(packageInfo);
            packageInfo.state = 3;
            RuntimeException exception = new RuntimeException(
                    "宿主版本：" + DynamicArt.getConfig().getUpdateVersionCode() +
                            "，插件信息：" + packageInfo.toString());
            exception.setStackTrace(Thread.currentThread().getStackTrace());
            PluginMonitor.getInstance().reportEventWithError(
                    22004,
                    packageInfo.pluginName,
                    packageInfo.pluginVersion,
                    exception,
                    System.currentTimeMillis());
            DynamicArtLog.logError("安装失败：" + packageInfo.toString());
            DynamicArt.getConfig().getErrorInfoNotifier().onErrorInfo(
                    "安装失败：" + packageInfo.pluginName + "|" + packageInfo.pluginVersion);
        }
        // The archive is removed after both successful and failed verification; any unpacked files
        // are left in place.
        IoUtils.delete(zipFile.getAbsolutePath());
    }

    // Unpacks the package up to three times until its verify file is present.
    private static boolean verifyPackage(PluginInfo packageInfo, File zipFile) {
        // The existence of the assets directory is taken as proof that unpacking produced usable
        // content.
        File verifyDirFile = ArtPaths.getAssetsDir(packageInfo);
        for (int i = 0; i < 3; ++i) {
            if (PackageInstaller.unzipPackage(packageInfo, zipFile)) {
                if (verifyDirFile.exists()) {
                    packageInfo.state = 1;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each match helper sets state 4 on failure, so installZip's rejection paths do not set the
     * state themselves.
     */
    private static boolean matchesHostVersion(PluginInfo packageInfo) {
        boolean matchHost = PluginManager.getInstance().getStore().isHostVersionSupported(
                packageInfo);
        if (!matchHost) {
            packageInfo.state = 4;
            return false;
        }
        return true;
    }

    private static boolean matchesPluginVersion(PluginInfo packageInfo) {
        boolean matchVersion = PluginManager.getInstance().getStore().isPluginVersionSupported(
                packageInfo);
        if (!matchVersion) {
            packageInfo.state = 4;
            return false;
        }
        return true;
    }

    private static boolean matchesPluginRange(PluginInfo packageInfo) {
        boolean allDepMet = PluginManager.getInstance().getStore().areHostDependenciesMet(
                packageInfo);
        if (!allDepMet) {
            packageInfo.state = 4;
            return false;
        }
        return true;
    }

    /**
     * Deletes every file in the downloaded directory whose name starts with packageName plus "_",
     * then moves latestPackageFile in. For example, "demo" removes "demo_3.zip" but keeps
     * "demo2_1.zip". The deletion must come before the move, or a new file with the same prefix
     * would be deleted too.
     */
    public static void clearOldPackages(final String packageName,
                                        final File latestPackageFile) {
        DynamicArt.getConfig().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File cacheDir = new File(ArtPaths.getDownloadedDir());
                File[] files = cacheDir.listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (file == null) {
                        continue;
                    }
                    if (file.getName().startsWith(packageName + "_")) {
                        file.delete();
                    }
                }
                moveToCacheDir(latestPackageFile);
            }
        });
    }

    /**
     * The file keeps its name. renameTo returns false and leaves the file where it was if the move
     * fails, and clearOldPackages ignores that result.
     */
    private static boolean moveToCacheDir(File file) {
        File dir = new File(ArtPaths.getDownloadedDir());
        File targetFile = new File(dir, file.getName());
        return file.renameTo(targetFile);
    }

    /**
     * Each post helper builds a DynamicPackageState from the info with a fixed state code and
     * hands it to the dispatcher; installZip chooses the helper for each outcome.
     */
    private static void postInstallState(PluginInfo packageInfo) {
        PackageStateDispatcher.getInstance()
                .updateState(DynamicPackageState.fromPluginInfo(packageInfo, 5));
    }

    private static void postFailedState(PluginInfo packageInfo) {
        PackageStateDispatcher.getInstance()
                .updateState(DynamicPackageState.fromPluginInfo(packageInfo, 6));
    }

    private static void postErrorState(PluginInfo packageInfo) {
        PackageStateDispatcher.getInstance()
                .updateState(DynamicPackageState.fromPluginInfo(packageInfo, 8));
    }

    private static void postPendingState(PluginInfo packageInfo) {
        PackageStateDispatcher.getInstance()
                .updateState(DynamicPackageState.fromPluginInfo(packageInfo, 4));
    }
}
