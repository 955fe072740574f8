/*
 * Coordinates the app-update flow through one instance created by init. It loads persisted
 * update-check data through an UpdateHelper, decides when to pre-download or fully download the
 * APK, spaces out update hints, and reports outcomes as integer message codes on an
 * UpdateMsgHandler. There are two download paths, each with its own file paths and
 * DownloadByteInfo progress holder: the full update (updateApkPath, lock) and the background
 * pre-download (preDownloadApkPath, preDownloadLock). The updating, preDownloading and suppressed
 * flags feed isIdle, which gates dialogs. Most methods first offer their arguments to PatchProxy,
 * and they return early, or return the proxied result, when that call reports isSupported.
 */
package com.bytedance.ep.m_update;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Message;

import com.bytedance.ep.i_update.UpdateDependencies;
import com.bytedance.ep.m_update.download.DownloadByteInfo;
import com.bytedance.ep.m_update.download.UpdateDownloader;
import com.bytedance.ep.m_update.dialog.UpdateDialogController;
import com.bytedance.ep.m_update.handler.UpdateMsgHandler;
import com.bytedance.ep.m_update.notification.UpdateNotifier;
import com.bytedance.ep.m_update.notification.UpdateProgressThread;
import com.bytedance.ep.m_update.updateinfo.UpdateCheckData;
import com.bytedance.ep.m_update.updateinfo.UpdateHelper;
import com.bytedance.ep.utils.CoverFileUtils;
import com.bytedance.ep.utils.TaskExecutor;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;

import java.io.File;

import org.json.JSONObject;

public class UpdateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until init runs, and getInstance does not create it lazily.
     */
    private static UpdateManager instance;
    private UpdateMsgHandler handler;

    public static UpdateManager getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the instance; later calls keep it, even if they pass a different
     * context or different dependencies.
     */
    static void init(Context context, UpdateDependencies updateHelper) {
        if (PatchProxy.proxy(new Object[]{context, updateHelper}, null, changeQuickRedirect, true, 17236).isSupported) {
            return;
        }
        if (instance == null) {
            instance = new UpdateManager(context, updateHelper);
        }
    }

    private UpdateManager(Context context, UpdateDependencies updateHelper) {
        // The field is assigned before the null check, but a null argument still aborts
        // construction with IllegalArgumentException.
        this.updateHelper = updateHelper;
        if (updateHelper == null) {
            throw new IllegalArgumentException("update helper depend is null");
        }
        // Keeps the application context rather than the caller's, so the long-lived instance does
        // not hold onto an Activity.
        appContext = context.getApplicationContext();
        handler = new UpdateMsgHandler();
        // This fully qualified UpdateHelper is a different class from the imported
        // updateinfo.UpdateHelper used for updateInfoProvider. All four APK paths share its
        // directory: for a directory "/d" they are "/d/update.apk", "/d/update.apk.part",
        // "/d/predownload.apk" and "/d/predownload.apk.part".
        String dir = com.bytedance.ep.m_update.UpdateHelper.INSTANCE.getDownloadDir(appContext);
        updateApkPath = dir + File.separator + "update.apk";
        updateApkPartPath = dir + File.separator + "update.apk.part";
        preDownloadApkPath = dir + File.separator + "predownload.apk";
        preDownloadApkPartPath = dir + File.separator + "predownload.apk.part";
        lock = new DownloadByteInfo();
        preDownloadLock = new DownloadByteInfo();
        notifier = new UpdateNotifier(appContext);
        // Clears any progress notification left over from an earlier run as soon as the manager
        // starts.
        notifier.cancelProgressNotification();
        updateInfoProvider = new UpdateHelper(this.updateHelper);
    }

    private final Context appContext;
    /**
     * Set after a successful load so that ensureUpdateInfo skips later reloads; it stays or goes
     * back to false when loading throws, so the next call retries.
     */
    private boolean loaded = false;
    /**
     * The third condition of isIdle; while true, handleMessage and checkAndShowDialog show
     * nothing.
     */
    private boolean suppressed = false;

    private UpdateDependencies updateHelper;
    private UpdateDownloader updateTask;
    private UpdateDownloader predownloadTask;
    /**
     * Cached check data, refreshed by ensureUpdateInfo and by the dialog and hint checks. It is
     * null until the first successful load, which is why getDownloadUrl and getRealVersionCode
     * fall back to "" and 0.
     */
    private UpdateCheckData updateCheckData;
    /**
     * The progress thread started next to the full update download; both cancel methods stop it
     * through requestStop.
     */
    private UpdateProgressThread downloadTask;
    /**
     * Volatile because these flags are written inside different monitors (this in the start
     * methods, lock in the cancel methods) and are also read without any lock by isIdle.
     */
    private volatile boolean preDownloading = false;
    private volatile boolean updating = false;

    private UpdateHelper updateInfoProvider;

    /**
     * Progress holder for the full update download. It also serves as the monitor for
     * setTimeLimits and both cancel methods, and getDownloadByteInfo exposes it.
     */
    private final DownloadByteInfo lock;
    /**
     * Progress holder for the pre-download; startPreDownload zeroes it before each run.
     */
    private final DownloadByteInfo preDownloadLock;
    private String updateApkPath;
    private String updateApkPartPath;
    private String preDownloadApkPath;
    private String preDownloadApkPartPath;

    private UpdateNotifier notifier;

    public UpdateMsgHandler getHandler() {
        return handler;
    }

    public UpdateHelper getUpdateInfoProvider() {
        return updateInfoProvider;
    }

    public DownloadByteInfo getDownloadByteInfo() {
        return lock;
    }

    /**
     * Writes current and total bytes together under the same monitor that the cancel methods use.
     */
    public void setTimeLimits(long curBytes, long totalBytes) {
        if (PatchProxy.proxy(new Object[]{new Long(curBytes), new Long(totalBytes)}, this, changeQuickRedirect, false, 17234).isSupported) {
            return;
        }
        synchronized (lock) {
            lock.setProgress(curBytes, totalBytes);
        }
    }

    /**
     * Negative delays are clamped to 0, so a time of -500 sends at once. The handler is rebuilt if
     * it is null, and arg1 and obj carry the caller's payload.
     */
    public void sendDelayedMessage(int type, int info1, Object obj, long time) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(info1), obj, new Long(time)}, this, changeQuickRedirect, false, 17226).isSupported) {
            return;
        }
        if (handler == null) {
            handler = new UpdateMsgHandler();
        }
        Message locMsg = handler.obtainMessage(type);
        locMsg.arg1 = info1;
        locMsg.obj = obj;
        handler.sendMessageDelayed(locMsg, time < 0 ? 0 : time);
    }

    /**
     * Unlike startDownload, this does not check the updating flag, delete old files or reset
     * progress; it downloads the given URL directly and starts a fresh progress thread.
     */
    public void startUpdate(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 17258).isSupported) {
            return;
        }
        updating = true;
        updateTask = new UpdateDownloader(appContext, false, handler);
        updateTask.downloadPackage(url);

        downloadTask = new UpdateProgressThread();
        downloadTask.start();
    }

    public void dispatchEvent(String event, int value, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{event, new Integer(value), params}, this, changeQuickRedirect, false, 17230).isSupported) {
            return;
        }
        if (this.updateHelper != null) {
            this.updateHelper.recordEvent(event, value, params);
        }
    }

    /**
     * Ignores the message contents. It shows the update dialog only when the manager is idle and
     * the dependency reports a current activity, building a new controller each time.
     */
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17246).isSupported) {
            return;
        }
        boolean idle = isIdle();
        if (idle) {
            Activity activity = updateHelper.getCurrentActivity();
            if (activity == null) {
                return;
            }
            UpdateDialogController dialogController = new UpdateDialogController(activity);
            dialogController.showUpdateDialog();
        }
    }

    /**
     * Synchronized on this, the same monitor that guards the updating check in startDownload.
     */
    public synchronized boolean isUpdating() {
        return updating;
    }

    /**
     * True only when neither download path is active and hints are not suppressed.
     */
    public boolean isIdle() {
        return !updating && !preDownloading && !suppressed;
    }

    /**
     * The only route into checkAndShowDialog; scheduleDelayedDialog runs it on the handler after
     * the configured latency.
     */
    private void showDialogIfAvailable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17255).isSupported) {
            return;
        }
        Activity activity = updateHelper.getCurrentActivity();
        if (activity != null) {
            checkAndShowDialog(activity);
        }
    }

    /**
     * Sends message 6 when an update is available, otherwise 7; postCheckResult runs it on
     * TaskExecutor.
     */
    private void notifyCheckResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17260).isSupported) {
            return;
        }
        sendMessage(hasUpdate() ? 6 : 7);
    }

    public String getDownloadUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17227);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return updateCheckData == null ? "" : updateCheckData.getDownloadUrl();
    }

    /**
     * Returns the update channel from the dependency, or "" without one. Every notification built
     * here receives this value.
     */
    public String getHelperVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17243);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (updateHelper == null) {
            return "";
        }
        return updateHelper.getUpdateChannel();
    }

    /**
     * Turns the downloader's stop event into message code 11; onDownloadFinished below uses code
     * 10.
     */
    public void onDownloadStopped() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17235).isSupported) {
            return;
        }
        sendMessage(11);
    }

    public void onDownloadFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17240).isSupported) {
            return;
        }
        sendMessage(10);
    }

    /**
     * Posts message 14 with obj Boolean true after 8 * 1000 = 8000 ms, but only when the provider
     * reports a valid real version.
     */
    private void scheduleUpdateHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17251).isSupported) {
            return;
        }
        boolean valid = updateInfoProvider.hasValidRealVersion();
        if (!valid) {
            return;
        }
        sendDelayedMessage(14, 0, true, 8 * 1000);
    }

    /**
     * Loads persisted data at most once per success. On any exception it swaps in a fresh provider
     * and leaves loaded false, while updateCheckData keeps whatever value it held before.
     */
    private void ensureUpdateInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17254).isSupported) {
            return;
        }
        try {
            if (loaded) {
                return;
            }
            if (updateInfoProvider == null) {
                updateInfoProvider = new UpdateHelper(updateHelper);
            }
            updateInfoProvider.loadData();
            updateCheckData = updateInfoProvider.getUpdateCheckData();
            loaded = true;
        } catch (Exception e) {
            updateInfoProvider = new UpdateHelper(updateHelper);
            loaded = false;
        }
    }

    /**
     * False when no provider exists; otherwise the provider's checkForUpdate decides.
     */
    public boolean hasUpdate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17238);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return updateInfoProvider != null && updateInfoProvider.checkForUpdate();
    }

    /**
     * Skipped while a full update is downloading; otherwise the check result is worked out off the
     * calling thread.
     */
    void postCheckResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17228).isSupported) {
            return;
        }
        boolean updating = isUpdating();
        if (updating) {
            return;
        }
        TaskExecutor.getInstance().execute(this::notifyCheckResult);
    }

    /**
     * Stops the progress thread, cancels both downloaders, removes the progress and error
     * notifications and clears both flags, all under lock. It sends no message, unlike
     * cancelTasksAndNotify.
     */
    void cancelTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17229).isSupported) {
            return;
        }
        synchronized (lock) {
            if (downloadTask != null) {
                downloadTask.requestStop();
            }
            if (updateTask != null) {
                updateTask.cancel();
            }
            if (predownloadTask != null) {
                predownloadTask.cancel();
            }
            if (notifier != null) {
                notifier.cancelProgressNotification();
                notifier.cancelErrorNotification();
            }
            updating = false;
            preDownloading = false;
        }
    }

    /**
     * Same cancellation as cancelTasks, but it leaves notifications in place and sends message 13
     * while still holding lock.
     */
    public void cancelTasksAndNotify() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17233).isSupported) {
            return;
        }
        synchronized (lock) {
            if (downloadTask != null) {
                downloadTask.requestStop();
            }
            if (updateTask != null) {
                updateTask.cancel();
            }
            if (predownloadTask != null) {
                predownloadTask.cancel();
            }
            updating = false;
            preDownloading = false;
            sendMessage(13);
        }
    }

    public int getRealVersionCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17257);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return updateCheckData == null ? 0 : updateCheckData.getRealVersionCode();
    }

    /**
     * Always points the install-ready notification at updateApkPath, never at the pre-download
     * file.
     */
    public void showUpdateNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17237).isSupported) {
            return;
        }
        notifier.showInstallReadyNotification(
            appContext,
            updateApkPath,
            updateInfoProvider.getDisplayVersionName(),
            getHelperVersion()
        );
    }

    /**
     * Latency is in seconds: a value of 5 waits 5 * 1000 = 5000 ms before showDialogIfAvailable
     * runs on the handler.
     */
    public void scheduleDelayedDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17249).isSupported) {
            return;
        }
        handler.postDelayed(
            () -> {
                showDialogIfAvailable();
            },
            updateInfoProvider.getLatency() * 1000
        );
    }

    /**
     * Shows the notifier's download-failed notification, passing the valid-real-version result and
     * the channel.
     */
    public void showDownloadingNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17232).isSupported) {
            return;
        }
        notifier.showDownloadFailedNotification(
            appContext,
            updateInfoProvider.hasValidRealVersion(),
            getHelperVersion()
        );
    }

    /**
     * Shows the notifier's update-available notification, with the channel and the display version
     * name.
     */
    public void showInstallNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17248).isSupported) {
            return;
        }
        notifier.showUpdateAvailableNotification(
            appContext,
            updateInfoProvider.hasValidRealVersion(),
            getHelperVersion(),
            updateInfoProvider.getDisplayVersionName()
        );
    }

    private void startPreDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17239).isSupported) {
            return;
        }
        // Synchronized on this so that only one caller can move preDownloading from false to true;
        // the downloader itself is created after the block.
        synchronized (this) {
            ensureUpdateInfo();
            if (preDownloading) {
                return;
            }
            preDownloadLock.setCurBytes(0);
            preDownloadLock.setTotalBytes(0);

            preDownloading = true;

            // Deletes the partial file and the finished pre-download file so that every
            // pre-download starts from nothing.
            deleteFile(preDownloadApkPartPath);
            deleteFile(preDownloadApkPath);

            // When the recorded download version differs from the real version code, it adopts the
            // real one and persists it with preDownload set to true.
            if (updateCheckData.getDownloadVersion() != updateCheckData.getRealVersionCode()) {
                updateCheckData.setDownloadVersion(updateCheckData.getRealVersionCode());
                updateDownloadState(updateCheckData.getDownloadVersion(), true);
            }
        }

        // Created with true, unlike the full update downloader, and shares the same handler for
        // its messages.
        predownloadTask = new UpdateDownloader(appContext, true, handler);
        predownloadTask.checkAndDownload();
    }

    public void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17250).isSupported) {
            return;
        }
        // Returns early when a full download is already running or no check data could be loaded;
        // otherwise it takes the updating flag inside this monitor.
        synchronized (this) {
            if (updating) {
                return;
            }
            ensureUpdateInfo();
            if (updateCheckData == null) {
                return;
            }
            // Resets full-download progress before the old files are removed.
            lock.setProgress(0, 0);
            updating = true;

            deleteFile(updateApkPartPath);
            deleteFile(updateApkPath);

            // Same version reconciliation as the pre-download path, persisted with preDownload set
            // to false.
            if (updateCheckData.getDownloadVersion() != updateCheckData.getRealVersionCode()) {
                updateCheckData.setDownloadVersion(updateCheckData.getRealVersionCode());
                updateDownloadState(updateCheckData.getDownloadVersion(), false);
            }
        }
        // The handler is rebuilt before the downloader is created, because the downloader keeps
        // the reference.
        if (handler == null) {
            handler = new UpdateMsgHandler();
        }
        updateTask = new UpdateDownloader(appContext, false, handler);
        updateTask.checkAndDownload();
        downloadTask = new UpdateProgressThread();
        downloadTask.start();
    }

    /**
     * Synchronized on this and may delete stale files as a side effect. Any exception, for example
     * from missing check data, is printed and the method returns null.
     */
    public synchronized File getValidApkFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17253);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        ensureUpdateInfo();
        try {
            // 1.检查正式的文件有没有下好
            // 2.有正式的，没有预下载的，返回正式
            // 3.有预下载的 没有正式的，返回预下载
            // 4.都有返回正式
            // 5.都没有返回null
            long time = System.currentTimeMillis();
            File apkFile = new File(updateApkPath);
            // A full APK is kept for 24 * 3600 * 1000 = 86,400,000 ms. For example, one written 25
            // hours ago is deleted, even if its version matches.
            if (apkFile.exists()) {
                // 1) >24h, 2) !=checkdataversion
                if (updateCheckData.getDownloadVersion() != updateCheckData.getRealVersionCode()
                    || (time - apkFile.lastModified()) >= 24 * 3600 * 1000) {
                    // Set to null so that a valid pre-download file can take its place below.
                    apkFile.delete();
                    apkFile = null;
                }
            } else {
                apkFile = null;
            }
            File preDownloadFile = new File(preDownloadApkPath);
            // A pre-download is kept for seven times as long, 604,800,000 ms, which still fits in
            // an int. For example, a two-day-old file with a matching version is returned when no
            // full APK survived.
            if (preDownloadFile.exists()) {
                // 1) >7d, 2) !=checkdataversion
                if (updateCheckData.getDownloadVersion() != updateCheckData.getRealVersionCode()
                    || (time - preDownloadFile.lastModified()) >= 24 * 3600 * 1000 * 7) {
                    // Deleting leaves apkFile unchanged, so a surviving full APK is still
                    // returned.
                    preDownloadFile.delete();
                } else if (apkFile == null) {
                    apkFile = preDownloadFile;
                }
            }
            return apkFile;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    // get set
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void setPreDownloading(boolean preDownloading) {
        this.preDownloading = preDownloading;
    }

    /**
     * Sends a message that carries only the code, rebuilding the handler if it is null.
     */
    private void sendMessage(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17252).isSupported) {
            return;
        }
        if (handler == null) {
            handler = new UpdateMsgHandler();
        }
        handler.sendEmptyMessage(type);
    }

    /**
     * Synchronized on this; the lock is reentrant, so calls from inside the start methods' blocks
     * do not block. Failures are printed and swallowed.
     */
    synchronized private void deleteFile(String fileName) {
        if (PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 17241).isSupported) {
            return;
        }
        try {
            File file = new File(fileName);
            CoverFileUtils.deleteRecursively(file, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the progress value, the channel and the display version name to the notifier.
     */
    public Notification buildNotification(int progress) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 17231);
        if (proxyResult.isSupported) {
            return (Notification) proxyResult.result;
        }
        return notifier.buildNotification(appContext,
            progress,
            getHelperVersion(),
            updateInfoProvider.getDisplayVersionName()
        );
    }

    // 判断是否展示
    private void checkAndShowDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17244).isSupported) {
            return;
        }
        // Rechecked here because state may change during the scheduleDelayedDialog delay; a
        // running download or suppression stops the dialog.
        if (!isIdle()) {
            return;
        }

        if (!updateInfoProvider.hasValidRealVersion()) {
            return;
        }

        // Replaces the cached check data with the provider's current copy before any decision is
        // made.
        updateCheckData = updateInfoProvider.getUpdateCheckData();
        long currentTime = System.currentTimeMillis();

        int versionCode = updateCheckData.getTipVersionCode();
        // The first time a new tip version is seen, it records the version, copies the notify
        // intervals into the pre-download delay, stamps the start time and persists everything, so
        // the delay clock starts only once per version.
        if (updateCheckData.preDownload()) {
            if (versionCode != updateCheckData.getPreDownloadVersion()) {
                updateCheckData.setPreDownloadVersion(versionCode);
                updateCheckData.setPreDownloadDelayDays(updateCheckData.getIntervalSinceNotifyUpdate());
                updateCheckData.setPreDownloadDelaySecond(updateCheckData.getIntervalSinceNotifyUpdateSecond());
                updateCheckData.setPreDownloadStartTime(currentTime);
                if (updateInfoProvider != null) {
                    updateInfoProvider.saveData();
                }
            }
            // A background pre-download starts only when no usable APK exists and
            // BaseNetworkUtils.a(context) returns true.
            File apkFile = getValidApkFile();
            if (apkFile == null && BaseNetworkUtils.a(context)) {
                startPreDownload();
            }
        }

        // A seconds value of -1 means the day count applies instead. For example, 3 days gives
        // 259,200,000 ms, and 600 seconds gives 600,000 ms. Either way the dialog is held back
        // until that long after the pre-download start, and only when pre-download is enabled.
        if (updateCheckData.getPreDownloadDelaySecond() == -1L) {
            long delay = updateCheckData.getPreDownloadDelayDays() * 24 * 3600 * 1000L;
            if (updateCheckData.preDownload() && currentTime - updateCheckData.getPreDownloadStartTime() < delay) {
                return;
            }
        } else {
            long delay = updateCheckData.getPreDownloadDelaySecond() * 1000;
            if (updateCheckData.preDownload() && currentTime - updateCheckData.getPreDownloadStartTime() < delay) {
                return;
            }
        }

        // A new tip version resets the backoff, so its first hint passes the day check at once.
        if (versionCode != updateCheckData.getLastHintVersion()) {
            updateCheckData.setHintVersionDelayDays(0);
            updateCheckData.setLastHintVersionTime(0);
        }
        // Hints wait hintVersionDelayDays since the last hint. With 2 days, a hint 30 hours after
        // the last one returns early.
        long delay = updateCheckData.getHintVersionDelayDays() * 24 * 3600 * 1000L;
        if (currentTime - updateCheckData.getLastHintVersionTime() < delay) {
            return;
        }

        // When BaseNetworkUtils.a(context) is false, only a force update continues.
        boolean available = BaseNetworkUtils.a(context);
        if (!available && !updateInfoProvider.isForceUpdate()) {
            return;
        }

        // Doubles the wait, capped at 16: successive hints for one version wait 0, 1, 2, 4, 8, 16,
        // 16 days.
        if (updateCheckData.getHintVersionDelayDays() <= 0) {
            updateCheckData.setHintVersionDelayDays(1);
        } else {
            updateCheckData.setHintVersionDelayDays(updateCheckData.getHintVersionDelayDays() * 2);
            if (updateCheckData.getHintVersionDelayDays() > 16) {
                updateCheckData.setHintVersionDelayDays(16);
            }
        }

        // Persists the hint record before message 14 is scheduled, so the backoff holds even if
        // the message never runs.
        updateCheckData.setLastHintVersion(versionCode);
        updateCheckData.setLastHintVersionTime(currentTime);
        updateInfoProvider.saveData();
        scheduleUpdateHint();
    }

    /**
     * Follows checkAndShowDialog, but without the idle check, the day backoff or a network check
     * before hinting. It also requires a valid update record and continues only for a force
     * update.
     */
    void checkAndShowHint(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17256).isSupported) {
            return;
        }
        if (!updateInfoProvider.hasValidRealVersion()) {
            return;
        }

        boolean useful = updateInfoProvider.isUpdateRecordValid();
        if (!useful) {
            return;
        }
        updateCheckData = updateInfoProvider.getUpdateCheckData();

        long currentTime = System.currentTimeMillis();
        int versionCode = updateCheckData.getTipVersionCode();
        // Same once-per-version pre-download bookkeeping and start as in checkAndShowDialog.
        if (updateCheckData.preDownload()) {
            if (updateCheckData != null) {
                if (versionCode != updateCheckData.getPreDownloadVersion()) {
                    updateCheckData.setPreDownloadVersion(versionCode);
                    updateCheckData.setPreDownloadDelayDays(updateCheckData.getIntervalSinceNotifyUpdate());
                    updateCheckData.setPreDownloadDelaySecond(updateCheckData.getIntervalSinceNotifyUpdateSecond());
                    updateCheckData.setPreDownloadStartTime(currentTime);
                    if (updateInfoProvider != null) {
                        updateInfoProvider.saveData();
                    }
                }
            }
            File apkFile = getValidApkFile();
            if (apkFile == null && BaseNetworkUtils.a(context)) {
                startPreDownload();
            }
        }

        // Same pre-download delay gate as in checkAndShowDialog: for example, 3 days gives
        // 259,200,000 ms.
        if (updateCheckData.getPreDownloadDelaySecond() == -1L) {
            long delay = updateCheckData.getPreDownloadDelayDays() * 24 * 3600 * 1000L;
            if (updateCheckData.preDownload() && currentTime - updateCheckData.getPreDownloadStartTime() < delay) {
                return;
            }
        } else {
            long delay = updateCheckData.getPreDownloadDelaySecond() * 1000;
            if (updateCheckData.preDownload() && currentTime - updateCheckData.getPreDownloadStartTime() < delay) {
                return;
            }
        }

        boolean forceUpdate = updateInfoProvider.isForceUpdate();
        if (!forceUpdate) {
            return;
        }

        // Records the hint version and time, but leaves hintVersionDelayDays unchanged.
        updateCheckData.setLastHintVersion(versionCode);
        updateCheckData.setLastHintVersionTime(currentTime);
        updateInfoProvider.saveData();
        scheduleUpdateHint();
    }

    /**
     * Persists the chosen version through saveDownloadInfo with fixed second and third arguments
     * and the preDownload flag; it does nothing when no provider exists.
     */
    private void updateDownloadState(int versionCode, boolean preDownload) {
        if (PatchProxy.proxy(new Object[]{new Integer(versionCode), new Byte(preDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17259).isSupported) {
            return;
        }
        if (updateInfoProvider != null) {
            updateInfoProvider.saveDownloadInfo(versionCode, -1, "", preDownload);
        }
    }
}
