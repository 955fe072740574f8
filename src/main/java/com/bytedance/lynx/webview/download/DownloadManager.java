/*
 * Downloads, verifies, unpacks and switches to a named package, keeping all its state in a
 * DownloadPreferences store of the same name, with one shared instance per name from getInstance.
 * update drives the flow. It returns early when the requested md5 is already in use. Otherwise it
 * downloads through either an app-provided handler or DownloadPluginUtil, then checks the md5 and
 * unzips in decompressPackage. Finally applyUpdate copies the pending keys into the in-use keys
 * and clears the pending ones. getInstalledInfo caches the in-use record, and cleanStaleFiles
 * removes download-directory entries not tied to a known md5.
 */
package com.bytedance.lynx.webview.download;

import android.os.Bundle;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.internal.EventReporter;
import com.bytedance.lynx.webview.internal.SdkSettings;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.AssetUtils;
import com.bytedance.lynx.webview.util.CorePathUtil;
import com.bytedance.lynx.webview.util.Logger2;

import java.io.File;
import java.util.HashMap;

public class DownloadManager {
    /**
     * Lazily created map from name to its single manager; it is only read and written inside the
     * class-synchronized getInstance.
     */
    private static HashMap<String, DownloadManager> instances;
    private final String name;
    /**
     * Guards building the cached installedInfo and writing the in-use keys in saveInfo, so those
     * two never interleave.
     */
    private final Object lock = new Object();

    /**
     * Progress hooks passed to update: onStart and onDownloadResult fire only when a download
     * actually runs, and onDecompressResult only when unzipping is attempted.
     */
    public interface DownloadCallback {
        void onStart();
        void onDownloadResult(boolean isSuccess);
        void onDecompressResult(boolean isSuccess);
    }

    /**
     * Immutable snapshot of the in-use package; the abi field is stored but has no getter.
     */
    public static class InstalledInfo {
        private final String decompressPath;

        public String getDecompressPath() {
            return this.decompressPath;
        }
        public String getMd5() {
            return this.md5;
        }
        public String getVersion() {
            return this.version;
        }
        private final String md5;
        private final String version;
        private final String abi;

        public InstalledInfo(String decompressPath, String md5, String version, String abi) {
            this.decompressPath = decompressPath;
            this.md5 = md5;
            this.version = version;
            this.abi = abi;
        }
    }

    /**
     * Holds both the pending download keys and the in-use keys for this manager's name.
     */
    private final DownloadPreferences prefs;
    /**
     * Set once a valid in-use record is found; volatile so the unlocked fast-path read sees a
     * value another thread wrote under the lock.
     */
    private volatile InstalledInfo installedInfo;

    /**
     * 如果多次解压缩失败，那么清空数据，让WebView内核可以重新下载
     */
    public void clearAfterFailures() {
        // decompressPackage adds one to this count on each failed unzip.
        int decompressFailCount = prefs.getDecompressFailCount();

        // The package and pending keys are dropped only after more than five failures, e.g. at a
        // count of 6 but not 5; clear also resets the count and the pending md5, so the next
        // update downloads again.
        if (decompressFailCount > 5) {
            deleteFile(prefs.getPath());
            prefs.clear();
        }
    }

    /**
     * 返回已安装的包的信息
     * @return 包信息
     */
    public InstalledInfo getInstalledInfo() {
        // Fast path without the lock once a record has been cached.
        if (installedInfo != null) {
            return installedInfo;
        } else {
            synchronized (lock) {
                String decompressPath = prefs.getUseDecompressPath();
                String md5 = prefs.getUseMd5();
                String version = prefs.getUseVersion();
                String abi = prefs.getUseAbi();

                // A record counts only if path and md5 are set and the stored abi matches the
                // current one; otherwise nothing is cached and each later call rereads the
                // preferences.
                if (!decompressPath.isEmpty() && !md5.isEmpty() && abi.equals(TTWebContext.getAbi())) {
                    installedInfo = new InstalledInfo(decompressPath, md5, version, abi);
                    return installedInfo;
                }
            }
        }

        // Callers get empty strings rather than null when no usable package is installed.
        return new InstalledInfo("", "", "", "");
    }

    /**
     * Promotes the pending download to in use; it needs a decompress path, which only a successful
     * unzip records, and otherwise fails without touching any keys.
     */
    private boolean applyUpdate() {
        String url = prefs.getUrl();
        String md5 = prefs.getMd5();
        String path = prefs.getPath();
        String version = prefs.getVersion();
        String abi = prefs.getAbi();
        String decompressPath = prefs.getDecompressPath();
        long size = prefs.getSize();

        if (decompressPath.isEmpty()) {
            Logger2.log("DownloadManager", "update fail. Reason: decompress. DownloadName: " + name +
                    " url: " + url);
            return false;
        }

        // The in-use keys are written under the lock before the pending set is cleared.
        saveInfo(url, md5, path, decompressPath, version, abi, size);
        prefs.clear();

        Logger2.log("DownloadManager", "update success. DownloadName: " + name + " url: " + url);
        return true;
    }

    /**
     * 清除无用压缩包和无用解压路径
     */
    public void cleanStaleFiles() {
        String cs = CorePathUtil.getDownloadDir(this.name);
        File file = new File(cs);
        if (file.exists() && file.isDirectory()) {
            String using_md5 = prefs.getUseMd5();
            String downloading_md5 = prefs.getMd5();
            // Comes from getInstalledInfo, so it is empty when the stored abi no longer matches
            // the current one.
            String tobe_using_md5 = getInstalledInfo().getMd5();

            // An entry survives if it is a prefix of the in-use, pending or installed md5, or if
            // it is not a plain alphanumeric name of at least seven characters; every other entry
            // is deleted recursively.
            String[] filename = file.list();
            for (int i = 0; i < filename.length; ++i) {
                if (using_md5 != null && using_md5.startsWith(filename[i])) {
                    continue;
                }

                if (downloading_md5 != null && downloading_md5.startsWith(filename[i])) {
                    continue;
                }

                if (tobe_using_md5 != null && tobe_using_md5.startsWith(filename[i])) {
                    continue;
                }

                if (!isValidDirName(filename[i])) {
                    continue;
                }

                deleteFile(cs + filename[i]);
                Logger2.log("DownloadManager", "clean dir: " + cs + filename[i]);
            }
        }
    }

    /**
     * Private so each name gets exactly one instance through getInstance; the preferences file
     * shares the manager's name.
     */
    private DownloadManager(String name) {
        this.name = name;
        prefs = new DownloadPreferences(name);
    }

    /**
     * Empty paths, the default for unset preference keys, are ignored; an existing file or
     * directory is passed to AssetUtils.delete.
     */
    private void deleteFile(String path) {
        if (path.isEmpty()) {
            return;
        }

        final File file = new File(path);
        if (file.exists()) {
            AssetUtils.delete(file, true);
        }
    }

    /**
     * Accepts names of seven or more characters made only of ASCII letters and digits; the {len,}
     * bound equals the name's own length, so the regex only checks the characters. For example
     * abc1234 passes, abc-123 fails on the dash and abc12 fails on length.
     */
    private boolean isValidDirName(String filename) {
        int MIN_FILE_LEN = 7;

        if (filename.length() < MIN_FILE_LEN) {
            return false;
        }

        int len = filename.length();
        String regex = "^[A-Za-z0-9]{" + len + ",}$";
        if (filename.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过名字，返回相应的 DownloadManager 实例
     * @param name 下载管理器的名字
     * @return 下载管理器实例
     */
    public static synchronized DownloadManager getInstance(String name) {
        // The whole method is synchronized on the class, so concurrent callers with the same name
        // share one manager.
        if (instances == null) {
            instances = new HashMap<>();
        }

        DownloadManager manager = instances.get(name);
        if (manager == null) {
            manager = new DownloadManager(name);
            instances.put(name, manager);
        }

        return manager;
    }

    /**
     * Unzips the finished download into decompressPath only if the pending path is set, the finish
     * flag is true and the file's md5 equals the pending md5. On success it records the path and
     * deletes the zip. On unzip failure it raises the fail count that clearAfterFailures checks
     * and removes the partial output.
     */
    private boolean decompressPackage(String decompressPath) {
        String path = prefs.getPath();
        boolean isFinished = prefs.isFinished();

        if (path.isEmpty() || !isFinished) {
            Logger2.log("DownloadManager", "decompress fail: not download finish. file: " + path + " decompressPath: " + decompressPath);
            return false;
        }

        String md5 = prefs.getMd5();
        String realMd5 = AssetUtils.getMd5(path);
        // The comparison is exact, so the md5 passed to update must match AssetUtils.getMd5's
        // output in case and format.
        if (!md5.equals(realMd5)) {
            Logger2.log("DownloadManager", "decompress fail. md5 error. md5: " + md5 + " realMd5: " + realMd5);
            return false;
        }

        boolean ret = AssetUtils.unzip(path, decompressPath);
        if (ret) {
            prefs.setDecompressPath(decompressPath);
            deleteFile(path);
            Logger2.log("DownloadManager", "decompress success. file: " + path + " decompressPath: " + decompressPath);
        } else {
            int count = prefs.getDecompressFailCount();
            prefs.setDecompressFailCount(count + 1);
            deleteFile(decompressPath);
            Logger2.log("DownloadManager", "decompress fail: unzip error. file: " + path + " decompressPath: " + decompressPath);
        }

        return ret;
    }

    /**
     * Picks the app's handler when one is registered and sdk_use_app_download_handler is true,
     * otherwise DownloadPluginUtil with segementCount; only a successful download writes the
     * pending keys.
     */
    private boolean doDownload(String url, String md5, String path, String updateVersionCode,
                            String lynxVersion, int segementCount)
    {
        Logger2.log("DownloadManager", "doDownload. DownloadName: " + name + " url: " + url + " path: " + path);
        boolean downloadSuccess = false;

        SdkSettings settings = SdkSettings.getInstance();
        boolean useAppHandler = settings.getBoolean("sdk_use_app_download_handler", false);
        TTWebSdk.DownloadHandler downloader = TTWebContext.getDownloadHandler();
        if (downloader != null && useAppHandler) {
            // Switching handler type wipes all pending state, per-segment flags included, so
            // progress recorded under the other handler is not resumed.
            if (!"app_handler".equals(prefs.getDownloadHandlerType())) {
                prefs.clear();
                prefs.setDownloadHandlerType("app_handler");
            }

            int versionManagerType = settings.getInt("sdk_download_handler_type", 0);
            Bundle bundle = new Bundle();
            bundle.putInt("sdk_download_handler_type", versionManagerType);
            // With handler type 0 any existing file at path is deleted before the app handler
            // starts; other types keep it.
            if (versionManagerType == 0) {
                deleteFile(path);
            }

            downloadSuccess = downloader.download(url, path, bundle);
            if (downloadSuccess) {
                Logger2.log("DownloadManager", "downloadByAppHandler download success. DownloadName: " + this.name + " url: " + url + " path: " + path);
            } else {
                Logger2.log("DownloadManager", "downloadByAppHandler download fail. DownloadName: " + this.name + " url: " + url + " path: " + path);
            }
        } else {
            if (!"sdk_handler".equals(prefs.getDownloadHandlerType())) {
                prefs.clear();
                prefs.setDownloadHandlerType("sdk_handler");
            }

            DownloadPluginUtil downloadUtil = new DownloadPluginUtil(url, path, segementCount, prefs);

            downloadSuccess = downloadUtil.download();
            if (downloadSuccess) {
                Logger2.log("DownloadManager", "downloadBySDK download success. DownloadName: " + this.name + " url: " + url + " path: " + path);
            } else {
               Logger2.log("DownloadManager", "downloadBySDK download fail. DownloadName: " + this.name + " url: " + url + " path: " + path);
            }
        }

        // These keys and the finish flag let a later update with the same md5 skip downloading;
        // lynxVersion is stored under the abi key.
        if (downloadSuccess) {
            prefs.setUrl(url);
            prefs.setPath(path);
            prefs.setVersion(updateVersionCode);
            prefs.setAbi(lynxVersion);
            prefs.setMd5(md5);

            prefs.setFinished(true);
        }



        return downloadSuccess;
    }

    private void saveInfo(String url, String md5, String path, String decompressPath, String version, String abi, long size) {
        synchronized (lock) {
            prefs.saveDownloadInfo(url, md5, path, decompressPath, version, abi, size);
        }
    }

    /**
     * Returns true only when the package for md5 ends up in use, reporting downloading,
     * downloadSuccess, decompressSuccess and updateSuccess to reportKey as each stage passes.
     */
    public boolean update(String url, String md5, String path, String updateVersionCode,
                          String lynxVersion, int segementCount, String reportKey,
                          DownloadCallback callback) {
        EventReporter.report(reportKey, (Object) "downloading");

        // 不需要下载，使用最新的解压路径
        if (prefs.getUseMd5().equals(md5)) {
            Logger2.log("No need download. Only update version and abi. DownloadName: " + this.name);

            prefs.setUseVersion(updateVersionCode);
            prefs.setUseAbi(lynxVersion);
            EventReporter.report(reportKey, (Object) "updateSuccess");
            return true;
        }

        // A pending download is reused only when its md5 matches and doDownload set the finish
        // flag.
        boolean isFinishedDownload = prefs.getMd5().equals(md5) && prefs.isFinished();
        boolean result;

        if (isFinishedDownload) {
            result = true;
        } else {
            if (callback != null) {
                callback.onStart();
            }

            result = doDownload(url, md5, path, updateVersionCode, lynxVersion, segementCount);

            if (callback != null) {
                callback.onDownloadResult(result);
            }
        }

        if (result) {
            EventReporter.report(reportKey, (Object) "downloadSuccess");
            // Unzipping is skipped whenever a pending decompress path is already recorded.
            boolean alreadyDecompress = !prefs.getDecompressPath().isEmpty();

            if (!alreadyDecompress) {
                String decompressPath = CorePathUtil.getDecompressDir(name, md5);
                alreadyDecompress = decompressPackage(decompressPath);

                if (callback != null) {
                    callback.onDecompressResult(alreadyDecompress);
                }
            }

            if (alreadyDecompress) {
                EventReporter.report(reportKey, (Object) "decompressSuccess");
                boolean success = applyUpdate();

                if (success) {
                    EventReporter.report(reportKey, (Object) "updateSuccess");
                }
                return success;
            }
        }

        // Reached on any download, decompress or apply failure; the reset itself happens only past
        // the failure threshold.
        clearAfterFailures();
        return false;
    }
}
