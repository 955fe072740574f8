package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import java.io.File;

/**
 * Main step 4: the folder the file goes to is made; if it can't be, the download fails (SAVE_PATH).
 */
public class MainFourthInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        File folder = new File(info.getSavePath());
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new BaseException(BaseException.SAVE_PATH, "can not make " + folder);
        }
        chain.proceed();
    }
}
