/*
 * Settings for the offline interceptor, made only through Builder. build refuses a null context
 * and a null or empty access key, while the lists default to empty and the event listener may stay
 * null. FalconXCache reads the prefixes, folders and access key from it, and InterceptorStatistics
 * reads the listener.
 */
package com.bytedance.falconx;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * What a FalconXInterceptor serves: urls that a cache prefix pattern finds are read as
 * prefix/channel/bundle and served from the access key's packages in the cache folders. The
 * request interceptors are asked first.
 */
public class FalconXConfig {
    /**
     * Where the interceptor's events go.
     */
    public interface EventListener {
        void onEvent(String event, JSONObject params);
    }

    private final Context context;
    private final String accessKey;
    /**
     * Tried in list order by FalconXCache, and the first pattern whose file exists answers the
     * request.
     */
    private final List<Pattern> cachePrefix;
    /**
     * Searched in order for each url; FalconXInit also registers the first one as the access key's
     * root folder.
     */
    private final List<Uri> cacheDirs;
    private final List<RequestInterceptor> requestInterceptors;
    private final EventListener eventListener;

    private FalconXConfig(Builder builder) {
        context = builder.context;
        accessKey = builder.accessKey;
        // The builder's lists are kept as given, not copied, so changing one afterwards changes
        // what the config returns.
        cachePrefix = builder.cachePrefix;
        cacheDirs = builder.cacheDirs;
        requestInterceptors = builder.requestInterceptors;
        eventListener = builder.eventListener;
    }

    public Context getContext() {
        return context;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public List<Pattern> getCachePrefix() {
        return cachePrefix;
    }

    public List<Uri> getCacheDirs() {
        return cacheDirs;
    }

    public List<RequestInterceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public static class Builder {
        private final Context context;
        private String accessKey;
        /**
         * Empty defaults keep the getters from returning null unless a caller passes null to a
         * setter.
         */
        private List<Pattern> cachePrefix = Collections.emptyList();
        private List<Uri> cacheDirs = Collections.emptyList();
        private List<RequestInterceptor> requestInterceptors = Collections.emptyList();
        private EventListener eventListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder accessKey(String accessKey) {
            this.accessKey = accessKey;
            return this;
        }

        public Builder cachePrefix(List<Pattern> cachePrefix) {
            this.cachePrefix = cachePrefix;
            return this;
        }

        public Builder cacheDirs(List<Uri> cacheDirs) {
            this.cacheDirs = cacheDirs;
            return this;
        }

        public Builder requestInterceptors(List<RequestInterceptor> requestInterceptors) {
            this.requestInterceptors = requestInterceptors;
            return this;
        }

        public Builder eventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public FalconXConfig build() {
            // Checked here and the constructor is private, so every config has a context and a
            // non-empty access key.
            if (context == null || accessKey == null || accessKey.isEmpty()) {
                throw new IllegalArgumentException("context and access key are needed");
            }
            return new FalconXConfig(this);
        }
    }
}
