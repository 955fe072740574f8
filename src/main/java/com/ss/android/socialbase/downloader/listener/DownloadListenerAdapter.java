/*
 * Gives every IDownloadListener method an empty body, so a subclass overrides only the events it
 * needs and ignores the rest.
 */
package com.ss.android.socialbase.downloader.listener;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * An IDownloadListener that ignores everything; a listener overrides what it needs.
 */
public abstract class DownloadListenerAdapter implements IDownloadListener {
    @Override
    public void onPrepare(DownloadInfo info) {
    }

    @Override
    public void onStart(DownloadInfo info) {
    }

    @Override
    public void onProgress(DownloadInfo info) {
    }

    @Override
    public void onPause(DownloadInfo info) {
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
    }

    /**
     * Failures are dropped too unless overridden, so a listener that must react to errors
     * overrides this.
     */
    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
    }

    @Override
    public void onCanceled(DownloadInfo info) {
    }
}
