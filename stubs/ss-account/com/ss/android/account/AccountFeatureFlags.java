package com.ss.android.account;

import android.content.Context;

/**
 * Stand-in for the maker's account SDK settings (sign-in is not rebuilt): the passport host that
 * account URLs are built with, and the application context. Requests to that host go to the
 * server replacement through the setting ep.server.url.
 */
public class AccountFeatureFlags {
    private static final AccountFeatureFlags INSTANCE = new AccountFeatureFlags();

    private volatile String host = "passport.invalid";
    private volatile Context applicationContext;

    private volatile com.ss.android.FeatureConfig config = new com.ss.android.FeatureConfig();

    /** Takes the app's feature settings (the requests' timeout). */
    public static void setConfig(com.ss.android.FeatureConfig config) {
        INSTANCE.config = config;
    }

    public com.ss.android.FeatureConfig getConfig() {
        return config;
    }

    public static AccountFeatureFlags getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        return host;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void init(Context context, String host) {
        this.applicationContext = context == null ? null : context.getApplicationContext();
        if (host != null && !host.isEmpty()) {
            this.host = host;
        }
    }

    /**
     * Takes the app's host description: the passport host and the context that account requests
     * use from now on.
     */
    public static void setHost(com.ss.android.a_2 accountHost) {
        INSTANCE.init(accountHost.b(), accountHost.a());
    }
}
