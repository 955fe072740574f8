package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import java.io.File;

/**
 * Main step 6: an unfinished transfer (the temp file) is resumed from where it stopped.
 */
public class MainSixthInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        File temp = new File(info.getTempFilePath());
        context.resumeFrom = temp.isFile() ? temp.length() : 0;
        info.setCurBytes(context.resumeFrom);
        chain.proceed();
    }
}
