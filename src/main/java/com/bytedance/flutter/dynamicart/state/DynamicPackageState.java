/*
 * Mutable snapshot of one plugin package's state: name, version, status code, kind, download
 * progress and error. It is built from a DownloadTask2 or a PluginInfo with a status the caller
 * gives. PackageStateDispatcher keeps one instance per plugin name and copies later updates into
 * it through the setters.
 */
package com.bytedance.flutter.dynamicart.state;

import com.bytedance.flutter.dynamicart.http.DownloadTask2;
import com.bytedance.flutter.dynamicart.manage.PluginInfo;

/**
 * 插件包状态
 */
public class DynamicPackageState {
    private String packageName;
    /**
     * Has no setter because the dispatcher uses it as the map key, so it stays fixed once a
     * factory builds the state.
     */
    private String pluginName;
    private int versionCode;
    /**
     * Status code supplied by the factories' callers, for example 10 or 11 from
     * DynamicPackageLoadStateNotifier.
     */
    private int status;
    private int kind;
    /**
     * Stays 0 unless setErrorCode is called; neither factory sets it.
     */
    private int errorCode = 0;
    private long totalBytes;
    private long bytesDownloaded;
    private Exception exception;

    public String getPackageName() {
        return packageName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public int getStatus() {
        return status;
    }

    public int getKind() {
        return kind;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        // Leaves out packageName and kind.
        return "DynamicartState{" +
                "pluginName='" + pluginName + '\'' +
                ", versionCode=" + versionCode +
                ", status=" + status +
                ", totalBytesToDownload=" + totalBytes +
                ", bytesDownloaded=" + bytesDownloaded +
                ", errorCode=" + errorCode +
                ", exception=" + exception +
                '}';
    }


    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    /**
     * Copies task.displayName to pluginName, task.extra to packageName and task.priority to kind.
     * Byte counts, error code and exception keep their defaults for the caller to fill.
     */
    public static DynamicPackageState fromDownloadTask(DownloadTask2 task, int status) {
        DynamicPackageState state = new DynamicPackageState();
        state.pluginName = task.displayName;
        state.versionCode = task.versionCode;
        state.packageName = task.extra;
        state.status = status;
        state.kind = task.priority;
        return state;
    }

    /**
     * Same mapping from a PluginInfo: plugin name, plugin version, extra as packageName and
     * priority as kind.
     */
    public static DynamicPackageState fromPluginInfo(PluginInfo info, int status) {
        DynamicPackageState state = new DynamicPackageState();
        state.pluginName = info.getPluginName();
        state.versionCode = info.getPluginVersion();
        state.packageName = info.getExtra();
        state.status = status;
        state.kind = info.getPriority();
        return state;
    }
}
