/*
 * Passes an anti-hijack check for a download to the IDownloadAhUtilsService that ServiceLocator
 * returns. It also declares a callback type that hands over a download's info and its task.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.appdownloader.service.IDownloadAhUtilsService;
import com.ss.android.socialbase.appdownloader.service.ServiceLocator;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class AntiHijackHelper {

    /**
     * Implementers get the download's DownloadInfo together with its AppDownloadTask in one call.
     */
    public interface AntiHijackCallback {

        void onHijackCheck(DownloadInfo downloadInfo, AppDownloadTask downloadTask);
    }


    // 交给注册的反劫持服务处理
    public static boolean checkAntiHijack(Context context,
                                          DownloadInfo downloadInfo,
                                          Intent intent,
                                          boolean hideToast) {
        // The boolean comes straight from the service's antiHijack, and context, intent and
        // hideToast are passed through unchanged.
        return ServiceLocator.getService(IDownloadAhUtilsService.class)
                .antiHijack(context, downloadInfo, intent, hideToast);
    }
}
