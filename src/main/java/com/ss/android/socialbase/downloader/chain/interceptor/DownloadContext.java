package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.constants.RunStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadEngine;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoReporter;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoStore;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoTracker;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadModel;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * What the steps of one download run share: the download and its engine, settings, store, speed
 * tracker and reporter, how the run was asked to end, and the transfer in progress (the try, the
 * answer, the streams).
 */
public class DownloadContext {
    public DownloadModel model;
    public DownloadInfo info;
    public DownloadEngine engine;
    public DownloadSettings settings;
    public DownloadInfoStore infoStore;
    public DownloadInfoTracker tracker;
    public DownloadInfoReporter reporter;
    public volatile RunStatus runStatus = RunStatus.RUN_STATUS_NONE;
    public boolean skipped;
    public boolean held;

    /** The try of the transfer (0 the main url, then each backup). */
    public int tryIndex;
    /** Where the transfer resumes from (bytes already in the temp file). */
    public long resumeFrom;
    public Response response;
    public InputStream input;
    public OutputStream output;
}
