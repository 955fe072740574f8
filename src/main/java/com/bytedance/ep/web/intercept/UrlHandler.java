package com.bytedance.ep.web.intercept;

import android.content.Context;

/**
 * 指定 Url 被拦截后的处理逻辑
 */
public interface UrlHandler {

    /**
     * 判断 {@param url} 是否应该被拦截
     */
    boolean shouldIntercept(String url);

    /**
     * 处理 {@param url} 相关的逻辑
     *
     * @return 是否执行了处理逻辑
     */
    boolean handleUrl(Context context, String url);
}
