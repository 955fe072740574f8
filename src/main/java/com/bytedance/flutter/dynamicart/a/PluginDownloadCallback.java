/*
 * Pluggable downloader contract: one download driven by a DownloadRequest, and one plugin-zip
 * download that reports to a caller-supplied listener.
 */
package com.bytedance.flutter.dynamicart.a;

public interface PluginDownloadCallback {

    void download(DownloadRequest request);

    void downloadToFile(String pluginUrl, String pluginName, int version, com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter downLoadResultHandler);

}
