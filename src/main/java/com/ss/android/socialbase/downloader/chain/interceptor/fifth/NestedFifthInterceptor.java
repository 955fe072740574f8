package com.ss.android.socialbase.downloader.chain.interceptor.fifth;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Transfer step 5: the temp file is opened (appended to when resuming) and the answer's body read; both are closed when the later steps are done.
 */
public class NestedFifthInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        if (context.response.body() == null) {
            throw new BaseException(BaseException.IO, "no body");
        }
        try {
            context.output = new FileOutputStream(info.getTempFilePath(), context.resumeFrom > 0);
        } catch (IOException e) {
            throw new BaseException(BaseException.IO, e);
        }
        context.input = context.response.body().byteStream();
        try {
            chain.proceed();
        } finally {
            close(context.output);
            close(context.input);
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // the transfer's result stands
        }
    }
}
