package com.ss.android.socialbase.downloader.chain.interceptor.eighth;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;


/**
 * Transfer step 8: the transfer is recorded in the store and the downloader's log.
 */
public class NestedEighthInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        downloader.getDownloadInfo(info.getId(), info.getCurBytes());
        downloader.updateDownloadInfo(info);
        context.reporter.report("transferred", context.tryIndex);
        chain.proceed();
    }
}
