/*
 * Callbacks through which Downloader reports loaded tasks, state changes and completion.
 */
package com.ss.ttvideoengine.download;

import com.ss.ttvideoengine.utils.Error;

import java.util.List;

/** Stand-in for the video engine's downloader callbacks. */
public interface IDownloaderListener {
    void downloaderDidLoadAllTask(Downloader downloader, List<DownloadTask> allTasks, Error error);

    void downloaderStateChanged(Downloader downloader, DownloadTask task, int state);

    void downloaderWriteData(Downloader downloader, DownloadTask task, long writtenBytes, long totalBytes);

    void downloaderDidComplete(Downloader downloader, DownloadTask task, Error error);

    void downloaderDidResume(Downloader downloader, DownloadTask task, long offset, long expectedTotalBytes);
}
