package com.ss.android.socialbase.downloader.chain.interceptor.seventh;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;


/**
 * Transfer step 7: a transfer that got fewer or more bytes than the file's size fails the try (SIZE_MISMATCH).
 */
public class NestedSeventhInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        if (info.getTotalBytes() > 0 && info.getCurBytes() != info.getTotalBytes()) {
            throw new BaseException(BaseException.SIZE_MISMATCH, info.getCurBytes() + " of " + info.getTotalBytes() + " bytes");
        }
        chain.proceed();
    }
}
