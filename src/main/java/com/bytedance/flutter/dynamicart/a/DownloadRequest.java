/*
 * Carries everything one download needs from PluginDownloadManager to a PluginDownloadCallback:
 * the main and backup URLs, the target file name and directory, whether to resume, and the
 * EventReporter that receives progress and outcome events.
 */
package com.bytedance.flutter.dynamicart.a;

import java.util.List;

public class DownloadRequest {
    public final String url;
    public final String fileName;
    public final String dir;
    public final boolean resumable;
    public final EventReporter listener;
    public final List<String> extraUrls;


    public DownloadRequest(String url,
                           String fileName,
                           String dir,
                           boolean resumable,
                           List<String> extraUrls,
                           EventReporter listener) {
        this.url = url;
        this.fileName = fileName;
        this.dir = dir;
        this.resumable = resumable;
        this.extraUrls = extraUrls;
        this.listener = listener;
    }
}
