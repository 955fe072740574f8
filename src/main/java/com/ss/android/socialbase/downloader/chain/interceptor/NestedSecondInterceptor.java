package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;


/**
 * Transfer step 2: the answer's status: 206 resumes; 200 to a resume means the whole file comes again; anything else fails the try (HTTP_STATUS).
 */
public class NestedSecondInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        int code = context.response.code();
        if (code == 200) {
            context.resumeFrom = 0;
        } else if (code != 206) {
            throw new BaseException(BaseException.HTTP_STATUS, "HTTP " + code + " for " + context.response.request().url());
        }
        chain.proceed();
    }
}
