/*
 * Supplies the default download components for DownloadServiceProvider.Factory: each call builds a
 * fresh handler, controller or store. The store is a DownloadCache that receives the caller's
 * callback before it is returned.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.storage.DownloadCache;

public class DefaultComponentFactory implements DownloadServiceProvider.Factory {

    @Override
    public DownloadServiceHandler createHandler() {
        return new com.ss.android.socialbase.downloader.impls.DefaultDownloadServiceHandler();
    }

    @Override
    public DownloadController createController() {
        return new com.ss.android.socialbase.downloader.impls.DefaultDownloadController();
    }

    @Override
    public RestorableDownloadInfoStore createInfoStore(Callback callback) {
        DownloadCache stor = new DownloadCache();
        stor.setCallback(callback);
        return stor;
    }
}
