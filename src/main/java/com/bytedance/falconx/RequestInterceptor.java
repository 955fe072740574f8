/*
 * Hook for an integrating app to answer a WebView request, or return null to pass.
 */
package com.bytedance.falconx;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 对接入方请求拦截器接口
 */
public interface RequestInterceptor {
    WebResourceResponse shouldInterceptRequest(WebView view, String url);
}
