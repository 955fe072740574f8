package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;


/**
 * Main step 2: a download paused or canceled before it ran goes no further.
 */
public class MainSecondInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        if (isPausedOrCanceled()) {
            return;
        }
        chain.proceed();
    }
}
