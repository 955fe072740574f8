package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.net.Uri;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.listener.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

/**
 * Stand-in for the maker's app downloader (not served): downloads an app's package into the app's
 * download folder through the downloader; the events go to the listener that the downloader holds
 * for the download as its main-thread listener (the builder's at first).
 */
public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    private static String savePath(Context context) {
        return new File(context.getFilesDir(), "app_download").getAbsolutePath();
    }

    public int getDownloadId(Context context, String url) {
        return Downloader.ID_GENERATOR.generate(url, savePath(context));
    }

    public int addDownloadTask(AppTaskBuilder builder) {
        final Context context = builder.context.getApplicationContext();
        final Downloader downloader = Downloader.getInstance(context);
        final int id = getDownloadId(context, builder.url);
        downloader.setMainThreadListener(id, builder.mainThreadListener);
        String name = Uri.parse(builder.url).getLastPathSegment();
        return Downloader.with(context).url(builder.url).savePath(savePath(context))
                .name(name == null ? "download.apk" : name)
                .listener(new IDownloadListener() {
                    private IDownloadListener target() {
                        return downloader.getMainThreadListener(id);
                    }

                    @Override
                    public void onPrepare(DownloadInfo info) {
                        if (target() != null) target().onPrepare(info);
                    }

                    @Override
                    public void onStart(DownloadInfo info) {
                        if (target() != null) target().onStart(info);
                    }

                    @Override
                    public void onProgress(DownloadInfo info) {
                        if (target() != null) target().onProgress(info);
                    }

                    @Override
                    public void onPause(DownloadInfo info) {
                        if (target() != null) target().onPause(info);
                    }

                    @Override
                    public void onSuccessed(DownloadInfo info) {
                        if (target() != null) target().onSuccessed(info);
                    }

                    @Override
                    public void onFailed(DownloadInfo info, BaseException e) {
                        if (target() != null) target().onFailed(info, e);
                    }

                    @Override
                    public void onCanceled(DownloadInfo info) {
                        if (target() != null) target().onCanceled(info);
                    }
                }).download();
    }
}
