/*
 * Extends DownloadCallback with one hook that receives a DownloadInfo object.
 */
package com.ss.android.socialbase.downloader.aidl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadInfoCallback extends DownloadCallback {

    void handleDownloadInfo(DownloadInfo downloadInfo);
}
