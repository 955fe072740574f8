/*
 * Answers WebView resource requests offline. interceptRequest asks the configured interceptors in
 * list order and returns the first non-null response; if none answers, it returns what the
 * FalconXCache built from the same config gives. The constructor links the config to the
 * statistics singleton and runs FalconXInit, so both are ready before the first request.
 */
package com.bytedance.falconx;

import android.os.SystemClock;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.falconx.statistic.InterceptorModel;
import com.bytedance.falconx.statistic.InterceptorStatistics;
import com.bytedance.falconx.init.FalconXInit;
import com.bytedance.geckox.logger.GeckoLogger;

import java.util.List;

/**
 * FalconX请求拦截器.
 * <p>
 * 请求拦截器的工作流程为:
 * 1. 轮询调用所有RequestInterceptor#shouldInterceptRequest, 尝试提供返回值(WebResourceResponse), 如果不为空则直接返回
 * 2. 如果轮询调用返回的WebResourceResponse都为空, 则调用拦截器内部实现的FalconXCache#shouldInterceptRequest, 作为缓冲器提供最后机会
 */
public class FalconXInterceptor {
    private FalconXConfig config;
    private FalconXCache fallbackInterceptor;
    /**
     * Starts true; while false, interceptRequest returns null for every url.
     */
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public FalconXInterceptor(FalconXConfig config) {
        // A null config is rejected at once, since statistics, cache and init all read it.
        if (config == null) {
            throw new IllegalArgumentException("config == null");
        }
        this.config = config;
        InterceptorStatistics.getInstance(config.getContext()).setConfig(config);
        fallbackInterceptor = new FalconXCache(config);
        FalconXInit.init(config);
    }

    public WebResourceResponse interceptRequest(WebView view, String url) {
        if (!isEnabled()) {
            return null;
        }
        try {
            List<RequestInterceptor> depRequestInterceptorList = config.getRequestInterceptors();
            WebResourceResponse webResourceResponse;
            if (depRequestInterceptorList != null && !depRequestInterceptorList.isEmpty()) {
                InterceptorModel model = new InterceptorModel();
                for (RequestInterceptor depRequestInterceptor : depRequestInterceptorList) {
                    // One model is reused across the loop; startTime is reset before each call, so
                    // a reported hit times only the interceptor that answered.
                    model.startTime = SystemClock.uptimeMillis();
                    webResourceResponse = depRequestInterceptor.shouldInterceptRequest(view, url);
                    if (null != webResourceResponse) {
                        model.loadFinish(true);
                        model.url = url;
                        model.mimeType = webResourceResponse.getMimeType();
                        // Only hits from the listed interceptors are reported here; the fallback's
                        // result is returned without a report.
                        InterceptorReporter.report(view, model, false);
                        return webResourceResponse;
                    }
                }
            }
            webResourceResponse = fallbackInterceptor.shouldInterceptRequest(view, url);
            return webResourceResponse;
        } catch (Throwable t) {
            // Any Throwable yields null, which lets the WebView load the url normally.
            GeckoLogger.error("WebOffline-falcon", "shouldInterceptRequest:", t);
            return null;
        }
    }
}
