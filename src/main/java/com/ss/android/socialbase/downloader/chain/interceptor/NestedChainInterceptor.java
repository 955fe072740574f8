package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.chain.InterceptorChain;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;

/**
 * Main step 8: runs the transfer (the nested chain). A try that fails in a way another may mend
 * is tried again, from the next backup url and resuming what the temp file holds, up to the
 * download's retry count.
 */
public class NestedChainInterceptor extends ChainStep {
    private final InterceptorChain nested;

    public NestedChainInterceptor(InterceptorChain nested) {
        this.nested = nested;
    }

    @Override
    public void intercept(ChainController chain) throws BaseException {
        while (true) {
            nested.reset();
            try {
                nested.proceed();
                break;
            } catch (BaseException e) {
                context.reporter.report("failed: " + e.getMessage(), context.tryIndex);
                model.getSession().close();
                if (isPausedOrCanceled() || !e.isRetryable() || context.tryIndex >= info.getRetryCount()) {
                    throw e;
                }
                context.tryIndex++;
                File temp = new File(info.getTempFilePath());
                context.resumeFrom = temp.isFile() ? temp.length() : 0;
            }
        }
        chain.proceed();
    }
}
