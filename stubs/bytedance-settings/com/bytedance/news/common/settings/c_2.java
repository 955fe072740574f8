package com.bytedance.news.common.settings;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's settings SDK: the config of one settings manager, i.e. the context and
 * the service that fetches the settings.
 */
public final class c_2 {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "settings");
        thread.setDaemon(true);
        return thread;
    });

    final Context context;
    final com.bytedance.news.common.settings.api.a_2 requestService;


    private c_2(Builder builder) {
        this.context = builder.context;
        this.requestService = builder.requestService;
    }

    public Context getContext() {
        return context;
    }

    public com.bytedance.news.common.settings.api.a_2 getRequestService() {
        return requestService;
    }

    Executor getExecutor() {
        return EXECUTOR;
    }

    /** A new builder. */
    public static Builder b() {
        return new Builder();
    }

    /** The builder under the name callers construct it by. */
    public static class a_2 extends Builder {
    }

    public static class Builder {
        private Context context;
        private com.bytedance.news.common.settings.api.a_2 requestService;

        public Builder a(Context context) {
            this.context = context;
            return this;
        }

        public Builder a(com.bytedance.news.common.settings.api.a_2 requestService) {
            this.requestService = requestService;
            return this;
        }

        public c_2 a() {
            if (context == null) {
                throw new IllegalArgumentException("context is required");
            }
            if (requestService == null) {
                throw new IllegalArgumentException("request service is required");
            }
            return new c_2(this);
        }
    }
}
