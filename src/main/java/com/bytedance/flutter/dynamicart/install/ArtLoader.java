package com.bytedance.flutter.dynamicart.install;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.common.utility.d_2;
import com.bytedance.common.utility.io.a_2;
import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.http.DownloadTask2;
import com.bytedance.flutter.dynamicart.manage.PluginManager;
import com.bytedance.flutter.dynamicart.manage.PluginInfo;
import com.bytedance.flutter.dynamicart.manage.PluginInstaller;
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class ArtLoader {
    /**
     * Returns false for empty content or any other prefix. It also returns false, after a failure
     * toast, if parsing or starting the download throws. Otherwise it returns true, even when
     * download_url is absent and no download starts.
     */
    public static boolean handleQrCodeUrl(final Context context, String content, final DownloadCallback callback) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        if (!content.startsWith("flutter://qrcodetest?")) {
            return false;
        }

        try {
            Uri uri = Uri.parse(content);
            final String downloadUrl = uri.getQueryParameter("download_url");
            final String packageName = uri.getQueryParameter("package_name");
            // A null install path means the package is not installed, so version 1 is used;
            // otherwise the installed plugin's version is reused for the download and the
            // overwrite.
            final String installPath = PluginManager.getInstance().getPluginPath(packageName);
            int version = installPath == null ? 1 : PluginManager.getInstance().getPlugin(packageName).getPluginVersion();
            if (!TextUtils.isEmpty(downloadUrl)) {
                // The version is copied into a final local so the anonymous listener can read it,
                // and it later locates the zip file.
                final int finalVersion = version;
                DynamicArt.getConfig().getDynamicDownloader().downloadToFile(downloadUrl, packageName, version, new DownloadListenerAdapter() {
                    // Callbacks are reposted to the main looper, so the toasts and the install
                    // work below run on the UI thread.
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void onSuccessed(DownloadInfo downloadInfo) {
                        super.onSuccessed(downloadInfo);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The callback is told before any install work, so it fires even
                                // if the unzip below fails.
                                if (callback != null) {
                                    callback.onPackageDownloaded(packageName);
                                }
                                // The zip is looked up by the same name and version passed to
                                // downloadToFile. For example, package demo at version 1 gives
                                // downloaded dir/demo_1.zip.
                                File zipFile = new File(ArtPaths.getDownloadedDir(), ArtPaths.formatZipName(packageName, finalVersion));
                                // Installed case: old files are removed and the zip is unpacked
                                // into the same name_version directory. The zip path is then
                                // passed to a_2.a and the overwrite toast is shown. The unzip
                                // result is not checked.
                                if (!TextUtils.isEmpty(installPath)) {
                                    PluginInfo pluginInfo = PluginManager.getInstance().getPlugin(packageName);
                                    FileUtil.deletePackageFiles(pluginInfo);
                                    PackageInstaller.unzipPackage(pluginInfo, zipFile);
                                    a_2.a(zipFile.getAbsolutePath());
                                    Toast.makeText(context, "二维码包已覆盖原有动态包", Toast.LENGTH_LONG).show();
                                } else {
                                    // New-package case: the zip's d_2.a value goes into md5 and
                                    // also serves as the key for saving the task. The task allows
                                    // app versions 0 to Integer.MAX_VALUE.
                                    // PluginInstaller.clearOldPackages then receives the name and
                                    // the zip.
                                    String md5 = d_2.a(zipFile);
                                    DownloadTask2 downloadTask = new DownloadTask2();
                                    downloadTask.packageId = "1";
                                    downloadTask.displayName = packageName;
                                    downloadTask.versionCode = finalVersion;
                                    downloadTask.maxAppVersion = Integer.MAX_VALUE;
                                    downloadTask.minAppVersion = 0;
                                    downloadTask.md5 = md5;
                                    PluginManager.getInstance().saveDownloadTask(md5, downloadTask);
                                    PluginInstaller.clearOldPackages(packageName, zipFile);
                                    PluginManager.getInstance().runAsync(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "二维码包下载成功", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(DownloadInfo downloadInfo, BaseException baseException) {
                        // A failed download only shows the failure toast; the callback is not
                        // invoked.
                        super.onFailed(downloadInfo, baseException);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "二维码包下载失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after parsing or starting the download throws.
        Toast.makeText(context, "二维码包下载失败", Toast.LENGTH_LONG).show();

        return false;
    }

    /**
     * Whether the named package is installed.
     */
    public static boolean checkPackage(Context context, String name, DownloadCallback callback) {
        // A null path and an empty path both count as not installed.
        return !TextUtils.isEmpty(PluginManager.getInstance().getPluginPath(name));
    }

    /**
     * Receives the package_name of a finished QR download, on the main thread, before it is
     * installed.
     */
    public interface DownloadCallback {
        void onPackageDownloaded(String pluginName);
    }
}
