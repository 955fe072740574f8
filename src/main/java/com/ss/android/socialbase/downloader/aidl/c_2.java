package com.ss.android.socialbase.downloader.aidl;

import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter;

/**
 * DownloadListenerAdapter under the short name the app also imports.
 */
public abstract class c_2 extends DownloadListenerAdapter {
}
