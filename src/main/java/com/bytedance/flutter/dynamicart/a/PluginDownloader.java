/*
 * Implements PluginDownloadCallback on top of the socialbase Downloader builder. download passes a
 * DownloadRequest's URL, file name, resume flag, directory and backup URLs into the builder. It
 * adapts the library's DownloadInfo callbacks into SelectableList events for the request's
 * EventReporter. downloadToFile prepares the downloaded-plugins directory and starts a download
 * whose callbacks go straight to the caller's listener.
 */
package com.bytedance.flutter.dynamicart.a;

import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.install.ArtPaths;
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class PluginDownloader implements PluginDownloadCallback {

    @Override
    public void download(final DownloadRequest request) {
        // Besides the request values, the chain always passes 5 and the "mime_type_plugin" tag,
        // and it ends with p() once the listener is attached.
        Downloader.with(DynamicArt.getContext())
                .c(request.url)
                .a(request.fileName)
                .c(request.resumable)
                .d(request.dir)
                .a(5)
                .f("mime_type_plugin")
                .d(request.extraUrls)
                .b(new DownloadListenerAdapter() {

                    // Each override first calls the adapter's own method. It then copies
                    // totalBytes and curBytes from a non-null DownloadInfo into a new
                    // SelectableList before forwarding; with a null DownloadInfo, the list keeps
                    // its defaults.
                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {
                        super.onProgress(downloadInfo);
                        SelectableList list = new SelectableList();
                        if (downloadInfo != null) {
                            list.totalBytes = downloadInfo.getTotalBytes();
                            list.curBytes = downloadInfo.getCurBytes();
                        }
                        request.listener.onProgress(list);
                    }

                    @Override
                    public void onStart(DownloadInfo downloadInfo) {
                        super.onStart(downloadInfo);
                        SelectableList list = new SelectableList();
                        if (downloadInfo != null) {
                            list.totalBytes = downloadInfo.getTotalBytes();
                            list.curBytes = downloadInfo.getCurBytes();
                        }
                        request.listener.onStart();
                    }

                    @Override
                    public void onSuccessed(DownloadInfo downloadInfo) {
                        super.onSuccessed(downloadInfo);
                        SelectableList list = new SelectableList();
                        if (downloadInfo != null) {
                            list.totalBytes = downloadInfo.getTotalBytes();
                            list.curBytes = downloadInfo.getCurBytes();
                        }
                        request.listener.onSuccess(list);
                    }

                    @Override
                    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
                        super.onFailed(downloadInfo, e);
                        SelectableList list = new SelectableList();
                        if (downloadInfo != null) {
                            list.totalBytes = downloadInfo.getTotalBytes();
                            list.curBytes = downloadInfo.getCurBytes();
                        }
                        // Failures also carry the BaseException and its error code, which
                        // PluginDownloadManager maps to a monitor status.
                        list.exception = e;
                        list.errorCode = e.getErrorCode();
                        request.listener.onFailed(list);
                    }

                }).p();
    }

    @Override
    public void downloadToFile(final String pluginUrl, final String pluginName, final int versionNumber, final DownloadListenerAdapter downLoadResultHandler) {
        // The target directory is always ArtPaths.getDownloadedDir, not a value from the caller.
        File destDir = new File(ArtPaths.getDownloadedDir());
        // A missing directory is created. An existing one is first passed to FileUtils.a, and any
        // exception there is printed and ignored so the download still starts.
        if (!destDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            destDir.mkdirs();
        } else {
            try {
                FileUtils.a(destDir.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unlike download, resuming is always off, no backup URLs are passed, and the file name
        // comes from ArtPaths.formatZipName with the given plugin name and version.
        Downloader.with(DynamicArt.getContext())
                .c(pluginUrl)
                .a(ArtPaths.formatZipName(pluginName, versionNumber))
                .c(false)
                .d(destDir.getAbsolutePath())
                .a(5)
                .f("mime_type_plugin")
                .b(downLoadResultHandler).p();
    }
}
