package com.ss.android.socialbase.downloader.constants;

/**
 * The stored status of a download. Negative values are the ends a download reaches (the chain
 * checks -2 paused and -4 canceled).
 */
public final class DownloadStatus {
    public static final int PREPARE = 1;
    public static final int START = 2;
    public static final int DOWNLOADING = 4;
    public static final int FAILED = -1;
    public static final int PAUSED = -2;
    public static final int SUCCESSED = -3;
    public static final int CANCELED = -4;

    private DownloadStatus() {
    }
}
