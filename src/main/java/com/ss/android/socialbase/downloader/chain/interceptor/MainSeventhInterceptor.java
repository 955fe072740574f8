package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import java.io.File;

/**
 * Main step 7: once the transfer is done (the steps after this one), the temp file becomes the target file and the download succeeds; a paused or canceled run stops here.
 */
public class MainSeventhInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        chain.proceed();
        if (isPausedOrCanceled()) {
            return;
        }
        File temp = new File(info.getTempFilePath());
        File target = new File(info.getTargetFilePath());
        if (target.exists() && !target.delete() || !temp.renameTo(target)) {
            throw new BaseException(BaseException.IO, "can not move " + temp + " to " + target);
        }
        info.setTotalBytes(target.length());
        info.setCurBytes(target.length());
        downloader.updateDownloadInfo(info);
        engine.onSuccess();
    }
}
