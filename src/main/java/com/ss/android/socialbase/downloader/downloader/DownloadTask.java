package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.listener.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadModel;

import java.util.List;

/**
 * One download as the app describes it: url (and backup urls), file name, folder, how often a
 * failed transfer is tried again, and its listener; download() starts it and gives its id. The
 * one-letter forms are the same under the short names the app also calls (c url, a name, d save
 * path or backup urls, a retry count, b and a listener, p download).
 */
public final class DownloadTask {
    private final Downloader downloader;
    private String url;
    private List<String> backUpUrls;
    private String name;
    private String savePath;
    private int retryCount;
    private IDownloadListener listener;
    private boolean resumable;
    private String mimeType;

    DownloadTask(Downloader downloader) {
        this.downloader = downloader;
    }

    public DownloadTask url(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask backUpUrls(List<String> backUpUrls) {
        this.backUpUrls = backUpUrls;
        return this;
    }

    public DownloadTask name(String name) {
        this.name = name;
        return this;
    }

    public DownloadTask savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadTask listener(IDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public int download() {
        DownloadInfo info = new DownloadInfo(Downloader.ID_GENERATOR.generate(url, savePath), url, backUpUrls, name, savePath, retryCount);
        return downloader.start(info, new DownloadModel(info, listener));
    }

    public DownloadTask c(String url) {
        return url(url);
    }

    public DownloadTask a(String name) {
        return name(name);
    }

    public DownloadTask d(String savePath) {
        return savePath(savePath);
    }

    public DownloadTask d(List<String> backUpUrls) {
        return backUpUrls(backUpUrls);
    }

    public DownloadTask a(int retryCount) {
        return retryCount(retryCount);
    }

    public DownloadTask b(IDownloadListener listener) {
        return listener(listener);
    }

    public DownloadTask a(IDownloadListener listener) {
        return listener(listener);
    }

    /** Whether a partly downloaded file is resumed. */
    public DownloadTask c(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    /** The file's MIME type. */
    public DownloadTask f(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public int p() {
        return download();
    }
}
