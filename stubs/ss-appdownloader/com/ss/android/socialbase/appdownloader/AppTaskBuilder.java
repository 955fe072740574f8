package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.listener.IDownloadListener;

/**
 * Stand-in for the maker's app downloader (not served): what an app download is: its url, the
 * listener that hears of it on the main thread and a tag.
 */
public class AppTaskBuilder {
    final Context context;
    final String url;
    IDownloadListener mainThreadListener;
    String tag;

    public AppTaskBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public AppTaskBuilder mainThreadListener(IDownloadListener listener) {
        this.mainThreadListener = listener;
        return this;
    }

    public AppTaskBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }
}
