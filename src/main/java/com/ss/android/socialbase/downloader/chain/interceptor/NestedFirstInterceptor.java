package com.ss.android.socialbase.downloader.chain.interceptor;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Transfer step 1: the request for the file, from the url of this try (the main one, then the backups), asking for the rest only when resuming.
 */
public class NestedFirstInterceptor extends ChainStep {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void intercept(ChainController chain) throws BaseException {
        String url = info.getUrlOfTry(context.tryIndex);
        Request.Builder request = new Request.Builder().url(url);
        if (context.resumeFrom > 0) {
            request.header("Range", "bytes=" + context.resumeFrom + "-");
        }
        Response response;
        try {
            response = CLIENT.newCall(request.build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            throw new BaseException(BaseException.IO, e);
        }
        context.response = response;
        model.getSession().add(response);
        chain.proceed();
    }
}
