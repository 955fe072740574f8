package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One download: where from (url, then its backup urls), where to (savePath/name, written to a
 * ".tmp" file first), how far it got and its status (DownloadStatus).
 */
public class DownloadInfo {
    private final int id;
    private final String url;
    private final List<String> backUpUrls;
    private final String name;
    private final String savePath;
    private final int retryCount;
    private volatile int status = DownloadStatus.PREPARE;
    private volatile long curBytes;
    private volatile long totalBytes;
    private volatile String mimeType;

    public DownloadInfo(int id, String url, List<String> backUpUrls, String name, String savePath, int retryCount) {
        this.id = id;
        this.url = url;
        this.backUpUrls = backUpUrls == null ? new ArrayList<>() : new ArrayList<>(backUpUrls);
        this.name = name;
        this.savePath = savePath;
        this.retryCount = retryCount;
    }

    /** A copy of this download as it is now. */
    public DownloadInfo snapshot() {
        DownloadInfo copy = new DownloadInfo(id, url, backUpUrls, name, savePath, retryCount);
        copy.status = status;
        copy.curBytes = curBytes;
        copy.totalBytes = totalBytes;
        copy.mimeType = mimeType;
        return copy;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    /** The url of the given try: the main one, then each backup in turn. */
    public String getUrlOfTry(int tryIndex) {
        if (tryIndex <= 0 || backUpUrls.isEmpty()) {
            return url;
        }
        return backUpUrls.get((tryIndex - 1) % backUpUrls.size());
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTargetFilePath() {
        return new File(savePath, name).getPath();
    }

    public String getTempFilePath() {
        return getTargetFilePath() + ".tmp";
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /** How far the download got, in percent of its total bytes (0 while the total is unknown). */
    public int getDownloadProcess() {
        long total = totalBytes;
        return total <= 0 ? 0 : (int) (curBytes * 100 / total);
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** Whether the download ended (succeeded, failed, paused or canceled). */
    public boolean isFinished() {
        return status < 0;
    }
}
