package com.ss.android.socialbase.downloader.aidl;

/**
 * A callback a download hands its results to; each kind (DownloadInfoCallback ...) says what it
 * gets.
 */
public interface DownloadCallback {
}
