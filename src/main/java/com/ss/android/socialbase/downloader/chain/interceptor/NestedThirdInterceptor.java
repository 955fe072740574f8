package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Transfer step 3: the file's size (what was there plus what comes; 0 when the server does not say) and type.
 */
public class NestedThirdInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        ResponseBody body = context.response.body();
        long length = body == null ? -1 : body.contentLength();
        info.setTotalBytes(length < 0 ? 0 : context.resumeFrom + length);
        MediaType type = body == null ? null : body.contentType();
        if (type != null) {
            info.setMimeType(type.type() + "/" + type.subtype());
        }
        downloader.updateDownloadInfo(info);
        chain.proceed();
    }
}
