package com.ss.android.socialbase.downloader.downloader;

import android.os.SystemClock;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The speed of a download: bytes got over the time since its transfer began (bytes per second).
 */
public class DownloadInfoTracker {
    private final DownloadInfo info;
    private long startTime;
    private long startBytes;

    public DownloadInfoTracker(DownloadInfo info) {
        this.info = info;
    }

    public void begin() {
        startTime = SystemClock.elapsedRealtime();
        startBytes = info.getCurBytes();
    }

    public double speed() {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        return elapsed <= 0 ? 0 : (info.getCurBytes() - startBytes) * 1000.0 / elapsed;
    }
}
