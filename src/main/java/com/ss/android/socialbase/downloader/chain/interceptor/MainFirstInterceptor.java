/*
 * As the first main step, reports the start through engine.onStart() before any check, then hands
 * on to the next step.
 */
package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;


/**
 * Main step 1: the download starts (its listener hears onStart).
 */
public class MainFirstInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        // Runs before proceed, so the start is reported even when a later step throws.
        engine.onStart();
        chain.proceed();
    }
}
