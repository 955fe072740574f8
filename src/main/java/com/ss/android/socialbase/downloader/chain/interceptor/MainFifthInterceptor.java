package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import java.io.File;

/**
 * Main step 5: a file already at the target (with no unfinished transfer) is the download: it succeeds at once and the run is skipped.
 */
public class MainFifthInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        File target = new File(info.getTargetFilePath());
        if (target.isFile() && target.length() > 0 && !new File(info.getTempFilePath()).exists()) {
            info.setTotalBytes(target.length());
            info.setCurBytes(target.length());
            context.skipped = true;
            downloader.updateDownloadInfo(info);
            engine.onSuccess();
            return;
        }
        chain.proceed();
    }
}
