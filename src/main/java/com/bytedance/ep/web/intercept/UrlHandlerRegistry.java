/*
 * Process-wide singleton that maps lower-cased URL schemes to UrlHandler instances; both the
 * intercept check and the handling resolve a URL to its handler by scheme and delegate to it,
 * returning false when no handler matches.
 */
package com.bytedance.ep.web.intercept;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * {@link UrlHandler} 注册到这里进行派发
 *
 */
public class UrlHandlerRegistry {

    /**
     * Keys are stored and looked up in lower case.
     */
    private Map<String, UrlHandler> handlers = new ConcurrentHashMap<>();

    private UrlHandlerRegistry() {

    }

    private static class SingletonHolder {

        private static UrlHandlerRegistry instance = new UrlHandlerRegistry();

    }

    public static UrlHandlerRegistry getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Registering the same scheme again, in any letter case, replaces the earlier handler; a null
     * scheme throws.
     */
    public void register(String scheme, UrlHandler handler) {
        handlers.put(scheme.toLowerCase(), handler);
    }

    private UrlHandler findHandler(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return null;
        }
        // Lower-casing mirrors register, so a URL starting with HTTPS: finds a handler registered
        // as "https"; a URL with no scheme, such as a relative path, already returned null above.
        scheme = scheme.toLowerCase();
        return handlers.get(scheme);
    }

    public boolean shouldIntercept(String url) {
        UrlHandler urlHandler = findHandler(url);
        if (urlHandler == null) {
            return false;
        }
        return urlHandler.shouldIntercept(url);
    }

    public boolean handleUrl(Context context, String url) {
        UrlHandler urlHandler = findHandler(url);
        if (urlHandler == null) {
            return false;
        }
        return urlHandler.handleUrl(context, url);
    }
}
