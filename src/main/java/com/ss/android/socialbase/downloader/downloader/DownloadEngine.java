/*
 * Each method sets the download's status, then hands the matching listener call to tell. tell
 * drops the call when the model has no listener, runs it at once when there is no handler, and
 * otherwise posts it. Posted calls read info() when they run, so they see the download as it is
 * then. Only onProgress passes a copy taken at the call, so the numbers the listener reads cannot
 * move before it reads them.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.Handler;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.listener.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadModel;

/**
 * Moves a download through its statuses and tells its listener of each, on the handler's thread
 * (the main thread) when there is one. Progress is told with the download as it was at that
 * moment (a snapshot), the other events with the download itself.
 */
public class DownloadEngine {
    private final DownloadModel model;
    private final Handler handler;

    public DownloadEngine(DownloadModel model, Handler handler) {
        this.model = model;
        this.handler = handler;
    }

    private DownloadInfo info() {
        return model.getDownloadInfo();
    }

    /**
     * With no handler, the listener runs on whichever thread called the engine method.
     */
    private void tell(Runnable call) {
        if (model.getListener() == null) {
            return;
        }
        if (handler == null) {
            call.run();
        } else {
            handler.post(call);
        }
    }

    /** The download was queued. */
    public void start() {
        info().setStatus(DownloadStatus.PREPARE);
        // The listener is read before posting, so the posted call uses the one present now, even
        // if the model's listener changes before it runs.
        IDownloadListener listener = model.getListener();
        tell(() -> listener.onPrepare(info()));
    }

    public void onStart() {
        info().setStatus(DownloadStatus.START);
        IDownloadListener listener = model.getListener();
        tell(() -> listener.onStart(info()));
    }

    public void onProgress(long curBytes) {
        info().setCurBytes(curBytes);
        info().setStatus(DownloadStatus.DOWNLOADING);
        IDownloadListener listener = model.getListener();
        DownloadInfo now = info().snapshot();
        tell(() -> listener.onProgress(now));
    }

    public void onSuccess() {
        info().setStatus(DownloadStatus.SUCCESSED);
        IDownloadListener listener = model.getListener();
        tell(() -> listener.onSuccessed(info()));
    }

    public void onError(BaseException e) {
        info().setStatus(DownloadStatus.FAILED);
        IDownloadListener listener = model.getListener();
        tell(() -> listener.onFailed(info(), e));
    }

    public void onPause() {
        info().setStatus(DownloadStatus.PAUSED);
        IDownloadListener listener = model.getListener();
        tell(() -> listener.onPause(info()));
    }

    public void onCancel() {
        info().setStatus(DownloadStatus.CANCELED);
        IDownloadListener listener = model.getListener();
        tell(() -> listener.onCanceled(info()));
    }
}
