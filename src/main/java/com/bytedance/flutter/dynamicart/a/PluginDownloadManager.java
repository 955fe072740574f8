/*
 * Turns a DownloadTask2 into a DownloadRequest, hands it to the configured downloader and reacts
 * to the events that come back. Each call builds its own EventReporter, which timestamps the start
 * and forwards progress to PackageStateDispatcher. On success it checks the zip's md5 before
 * saving the task, pruning old packages and rescanning. Failures and md5 mismatches are dispatched
 * as states, reported to PluginMonitor with derived status codes, logged, and sent to the
 * configured ErrorInfoNotifier.
 */
package com.bytedance.flutter.dynamicart.a;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.b.DynamicArtLog;
import com.bytedance.flutter.dynamicart.c.PluginMonitor;
import com.bytedance.flutter.dynamicart.install.ArtPaths;
import com.bytedance.flutter.dynamicart.util.NetworkChecker;
import com.bytedance.flutter.dynamicart.http.DownloadTask2;
import com.bytedance.flutter.dynamicart.manage.PluginInstaller;
import com.bytedance.flutter.dynamicart.manage.PluginManager;
import com.bytedance.flutter.dynamicart.state.DynamicPackageState;
import com.bytedance.flutter.dynamicart.state.PackageStateDispatcher;

import java.io.File;

public class PluginDownloadManager {
    private static final String TAG = "dynamicart-" + PluginDownloadManager.class.getSimpleName();
    private Application application;

    private PluginDownloadManager() {
        // The Application is read from DynamicArt's config once, so DynamicArt must be configured
        // before the first getInstance call; it is used here only for network-type lookups.
        application = DynamicArt.getConfig().getApplication();
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile PluginDownloadManager instance;

    public static PluginDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PluginDownloadManager.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载队列
     */
    public void startDownload(final DownloadTask2 task) {
        // A fresh reporter per call keeps startTime per download, so concurrent tasks get separate
        // durations.
        final EventReporter eventReporter = new EventReporter() {
            private long startTime;
            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                DynamicArtLog.logDebug(TAG, "download start : " + task.displayName + " : " + task.versionCode);
                // Event 10000 marks the start; its -1 duration and network type fall outside every
                // range PluginMonitor checks, so no duration, net_type or throwable is added.
                PluginMonitor.getInstance().reportEvent(10000, task.displayName, task.versionCode, -1, -1, null, System.currentTimeMillis());
            }

            @Override
            public void onProgress(SelectableList list) {
                notifyProgress(list, task);
            }

            @Override
            public void onSuccess(SelectableList list) {
                DynamicArtLog.logDebug(TAG, "download onSuccessed : " + task.displayName + " : " + task.versionCode);
                // The duration is the time from onStart to this callback, in milliseconds.
                verifyAndInstall(list, task, System.currentTimeMillis() - startTime);
            }

            @Override
            public void onFailed(SelectableList list) {
                DynamicArtLog.logDebug(TAG, "download onFailed : " + task.displayName + " : " + task.versionCode, list.exception);
                reportDownloadFailure(task, list.exception, list.errorCode);
                DynamicArtLog.logError("下载失败：" + task.toString());
                DynamicArt.getConfig().getErrorInfoNotifier().onErrorInfo("下载失败：" + task.displayName+"|"+task.versionCode);
            }
        };

        // verifyAndInstall uses the same name formula and directory to find the file again, so
        // both places must stay in step.
        DownloadRequest request = new DownloadRequest(task.url,
                ArtPaths.formatZipName(task.displayName, task.versionCode),
                ArtPaths.getDownloadedDir(),
                task.resumable,
                task.backupUrls,
                eventReporter);
        DynamicArt.getConfig().getDynamicDownloader().download(request);
        // State 0 for the task is dispatched after the request has been handed to the downloader.
        DynamicPackageState state = DynamicPackageState.fromDownloadTask(task, 0);
        PackageStateDispatcher.getInstance().updateState(state);
    }

    private void notifyProgress(SelectableList list, DownloadTask2 task) {
        // Progress with a zero total is dropped, so every dispatched progress state carries a
        // non-zero total.
        if (list.totalBytes == 0) {
            return;
        }
        DynamicPackageState state = DynamicPackageState.fromDownloadTask(task, 1);
        state.setTotalBytes(list.totalBytes);
        state.setBytesDownloaded(list.curBytes);
        PackageStateDispatcher.getInstance().updateState(state);
    }

    private void notifyDownloadError(DownloadTask2 task, Exception exception) {
        DynamicPackageState state = DynamicPackageState.fromDownloadTask(task, 3);
        // The error code here is fixed at -100 whatever the downloader reported; the downloader's
        // own code reaches PluginMonitor only through toErrorCode.
        state.setErrorCode(-100);
        state.setException(exception);
        PackageStateDispatcher.getInstance().updateState(state);
    }

    private void reportDownloadFailure(DownloadTask2 task, Exception exception, int errorCode) {
        notifyDownloadError(task, exception);
        PluginMonitor.getInstance().reportEvent(
                toErrorCode(errorCode),
                task.displayName,
                task.versionCode,
                -1,
                NetworkChecker.getNetworkType(application),
                exception,
                System.currentTimeMillis());
    }

    private void notifyDownloadSuccess(SelectableList list, DownloadTask2 task) {
        DynamicPackageState state = DynamicPackageState.fromDownloadTask(task, 2);
        state.setTotalBytes(list.totalBytes);
        state.setBytesDownloaded(list.curBytes);
        PackageStateDispatcher.getInstance().updateState(state);
    }

    private void notifyVerifyFailed(DownloadTask2 task) {
        DynamicPackageState state = DynamicPackageState.fromDownloadTask(task, 8);
        PackageStateDispatcher.getInstance().updateState(state);
    }

    private void verifyAndInstall(SelectableList list, DownloadTask2 task, long duration) {
        File file = new File(ArtPaths.getDownloadedDir(), ArtPaths.formatZipName(task.displayName, task.versionCode));
        // The returned string must be non-empty and equal task.md5; a null or empty result counts
        // as a mismatch.
        String md5 = com.bytedance.common.utility.d_2.a(file);
        boolean md5Result = !TextUtils.isEmpty(md5) && md5.equals(task.md5);
        if (md5Result) {
            PluginMonitor.getInstance().reportEvent(11000, task.displayName, task.versionCode, duration, NetworkChecker.getNetworkType(application), null, System.currentTimeMillis());
            notifyDownloadSuccess(list, task);
            // Success order: event 11000 with duration and network type, then the success state,
            // then the task is saved under its md5, older packages of the plugin are cleared with
            // the new file passed in, and finally packages are rescanned.
            PluginManager.getInstance().saveDownloadTask(md5, task);
            PluginInstaller.clearOldPackages(task.displayName, file);
            PluginManager.getInstance().scanPackages();
        } else {
            RuntimeException throwable = new RuntimeException("Check md5 failed. " + md5 + " != " + task.md5);
            // The current thread's stack is attached so that the monitor's throwable field shows
            // where the check ran.
            throwable.setStackTrace(Thread.currentThread().getStackTrace());
            // On a mismatch, the verify-failed state and event 12001 go out first. The zip is then
            // deleted so it is not left under the name a later attempt for the same plugin and
            // version would use.
            notifyVerifyFailed(task);
            PluginMonitor.getInstance().reportEvent(12001, task.displayName, task.versionCode, -1, NetworkChecker.getNetworkType(application), throwable, System.currentTimeMillis());
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            DynamicArtLog.logError("MD5校验失败："+task.toString());
            DynamicArt.getConfig().getErrorInfoNotifier().onErrorInfo("MD5失败：" + task.displayName+"|"+task.versionCode);
        }
    }

    /**
     * Maps a downloader error code to a monitor status. A non-zero n becomes 11100 + n; for
     * example, 5 becomes 11105, which PluginMonitor tags with net_type but not throwable. Zero
     * becomes 12000, which gets both.
     */
    private int toErrorCode(int errorCode) {
        if (errorCode != 0) {
            return 11100 + errorCode;
        }
        return 12000;
    }
}
