/*
 * Logs one line per call with the given result, the try number and curBytes/totalBytes as they are
 * at the call. Nothing appears while Logger2 is disabled.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Writes how a download's transfer ended to the downloader's log.
 */
public class DownloadInfoReporter {
    private final DownloadInfo info;

    public DownloadInfoReporter(DownloadInfo info) {
        this.info = info;
    }

    public void report(String result, int tryIndex) {
        Logger2.log("DownloadReporter", info.getId(), result,
                "try " + tryIndex + ", " + info.getCurBytes() + "/" + info.getTotalBytes() + " bytes");
    }
}
