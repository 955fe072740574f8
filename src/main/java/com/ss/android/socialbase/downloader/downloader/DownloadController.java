/*
 * Declares the control surface for download tasks. Most operations address one task by an int id,
 * while queries return DownloadInfo lists matched by url, path, name, tag or mime type. The
 * interface also covers listener registration, per-task flags such as foreground, wifi-only,
 * notification and priority, and whole-service actions such as pause, clear, cancel all and
 * shutdown. Implementations such as DefaultDownloadController come from
 * DownloadServiceProvider.Factory.createController.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.aidl.DownloadCallback;
import com.ss.android.socialbase.downloader.aidl.DownloadListener;
import com.ss.android.socialbase.downloader.aidl.GlobalDownloadCallback;
import com.ss.android.socialbase.downloader.aidl.TaskHandler;
import com.ss.android.socialbase.downloader.aidl.UriResolver;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadModel;

import java.util.List;

public interface DownloadController {

    void setForeground(int id, boolean foreground);

    void setNotification(int id, Notification notification);

    void setListener(int id, DownloadListener listener);

    /**
     * Two separate connectivity flags are passed together, so callers report both in one call.
     */
    void setNetworkState(boolean connected, boolean noConnection);

    void restartTask(DownloadInfo info);

    void resumeTasks(List<String> list);

    boolean startDownload(DownloadInfo info);

    List<DownloadInfo> getTasksByName(String name);

    DownloadInfo getTaskInfo(int id);

    boolean isTaskFinished(int id);

    void setDownloadSetting(DownloadModel model);

    void pauseTasks(List<String> list);

    boolean hasActiveTasks();

    void clearTasks();

    void pauseTask(int id);

    UriResolver getTaskExtras(int id);

    List<DownloadInfo> getTasksByUrl(String url);

    DownloadInfo getDownloadInfo(String url, String path);

    void addCallback(GlobalDownloadCallback callback);

    void cancelTask(int id);

    List<DownloadInfo> getTasksByPath(String path);

    boolean hasPendingTasks();

    void retryTask(int id);

    void shutdown();

    void updateDownloadSetting(DownloadModel model);

    void setPriority(int id, int priority);

    boolean isRunning(int id);

    TaskHandler getTaskHandler(int id);

    void setNotificationVisible(int id, boolean visible);

    /**
     * Both a raw byte count (long) and a separate int progress value are reported for the same
     * task id.
     */
    void updateProgress(int id, long bytes, int progress);

    /**
     * The untyped int sits beside the task id; unregisterListener takes the same five arguments,
     * so a registration can be undone with matching values.
     */
    void registerListener(int id, int i, DownloadCallback callback, ListenerType listenerType, boolean flag);

    DownloadListener getDownloadListener(int id);

    boolean removeTask(DownloadInfo info);

    /**
     * Same arguments as registerListener plus one more boolean, placed before the final flag.
     */
    void registerListenerWithRetry(int id, int i, DownloadCallback callback, ListenerType listenerType, boolean overwrite,
            boolean flag);

    void cancelAll();

    boolean isInitialized();

    void setRetryPolicy(int id, boolean enabled, boolean force);

    void deleteTask(int id);

    List<DownloadInfo> getTasksByMimeType(String mimeType);

    /**
     * Resolves a task id from the same url and path pair that getDownloadInfo accepts.
     */
    int getTaskId(String url, String path);

    long getDownloadedBytes(int id);

    boolean isFailed(int id);

    List<DownloadInfo> getTasksByTag(String tag);

    void setWifiOnly(int id, boolean wifiOnly);

    boolean isServiceRunning();

    List<DownloadInfo> getAllTasks();

    boolean isCompleted(int id);

    int getStatus(int id);

    int getRetryCount(int id);

    void unregisterListener(int id, int i, DownloadCallback callback, ListenerType listenerType, boolean flag);

    /**
     * Mirrors DownloadInfoStore.getDownloadInfosByNameAndPath, which has the same parameter names.
     */
    List<DownloadInfo> getTasksByNameAndPath(String name, String extra1);
}
