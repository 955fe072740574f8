package com.ss.ttvideoengine.download;

import android.content.Context;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video engine's downloader (the maker's video SDK is not part of this build). It
 * keeps the tasks of this process and tells its listener of their states on its own thread. The
 * video cloud that the engine downloads from can't be reached, so a resumed task ends with the
 * engine's network error (-9994).
 */
public final class Downloader {
    /** Task states as the engine numbers them. */
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUSPENDED = 2;
    public static final int STATE_FAILED = 4;
    public static final int ERROR_NETWORK = -9994;

    private static final Downloader INSTANCE = new Downloader();

    private final List<DownloadTask> tasks = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "engine-downloader");
        thread.setDaemon(true);
        return thread;
    });
    private volatile IDownloaderListener listener;
    private int maxDownloadOperationCount = 1;
    private long limitFreeDiskSize;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void setListener(IDownloaderListener listener) {
        this.listener = listener;
    }

    public void setMaxDownloadOperationCount(int count) {
        maxDownloadOperationCount = count;
    }

    public void setLimitFreeDiskSize(long bytes) {
        limitFreeDiskSize = bytes;
    }

    /** Hands the listener every task this process made. */
    public void loadAllTasks(Context context) {
        worker.execute(() -> {
            List<DownloadTask> all;
            synchronized (tasks) {
                all = new ArrayList<>(tasks);
            }
            IDownloaderListener l = listener;
            if (l != null) {
                l.downloaderDidLoadAllTask(this, all, null);
            }
        });
    }

    /** A new task for the video at the resolution; null without a video model. */
    public DownloadVidTask vidTask(VideoModel videoModel, Resolution resolution) {
        if (videoModel == null) {
            return null;
        }
        DownloadVidTask task = new DownloadVidTask(videoModel, resolution);
        task.downloader = this;
        synchronized (tasks) {
            tasks.add(task);
        }
        return task;
    }

    void resume(DownloadTask task) {
        worker.execute(() -> {
            if (task.invalidated) {
                return;
            }
            task.error = null;
            task.state = STATE_RUNNING;
            notifyState(task);
            // The video cloud the engine fetches the play info and streams from is out of reach
            // here, so the task fails as the engine fails offline.
            task.error = new Error("kTTVideoErrorDomainDownload", ERROR_NETWORK, ERROR_NETWORK, "video cloud unreachable");
            task.state = STATE_FAILED;
            notifyState(task);
            IDownloaderListener l = listener;
            if (l != null) {
                l.downloaderDidComplete(this, task, task.error);
            }
        });
    }

    void suspend(DownloadTask task) {
        worker.execute(() -> {
            task.state = STATE_SUSPENDED;
            notifyState(task);
        });
    }

    void invalidate(DownloadTask task) {
        task.invalidated = true;
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    private void notifyState(DownloadTask task) {
        IDownloaderListener l = listener;
        if (l != null) {
            l.downloaderStateChanged(this, task, task.state);
        }
    }
}
