/*
 * Checks the active network once, before the folder and transfer steps, and throws so the chain
 * stops without any request being made.
 */
package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.downloader.downloader.DownloadServiceProvider;

/**
 * Main step 3: without a network connection the download fails (NO_NETWORK).
 */
public class MainThirdInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        // With no context the check is skipped and the chain goes on as if a network were present.
        Context app = DownloadServiceProvider.getContext();
        if (app != null) {
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated the same as no active network.
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            // A network that exists but is not yet connected, such as one still connecting, also
            // fails the download.
            if (network == null || !network.isConnected()) {
                throw new BaseException(BaseException.NO_NETWORK, "no network connection");
            }
        }
        chain.proceed();
    }
}
