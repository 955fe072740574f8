package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import java.io.File;

/**
 * Transfer step 4: what is still to come must fit in the free space of the folder (NO_SPACE).
 */
public class NestedFourthInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        long remaining = info.getTotalBytes() - context.resumeFrom;
        if (info.getTotalBytes() > 0 && new File(info.getSavePath()).getUsableSpace() < remaining) {
            throw new BaseException(BaseException.NO_SPACE, "no space for " + remaining + " bytes");
        }
        chain.proceed();
    }
}
