package com.ss.android.socialbase.downloader.chain;

import com.ss.android.socialbase.downloader.chain.interceptor.DownloadContext;
import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * One step of a download chain: init takes the run's context (null leaves the step out); intercept
 * does the step and moves the chain on with chain.proceed().
 */
public interface Interceptor {
    Interceptor init(DownloadContext context);

    void intercept(ChainController chain) throws BaseException;

    void onPause();

    void onProgress(long curBytes, int progress);

    void onCancel();
}
