/*
 * create fixes the context, debug flag, url config and a_2 value; the optional setters chain, and
 * build copies everything into a TeaConfig.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.a_2;

/**
 * Stand-in for the maker's analytics SDK (not served): builds the TeaConfig the SDK starts with.
 */
public final class TeaConfigBuilder {
    final Context context;
    final boolean debug;
    final UrlConfig urlConfig;
    final a_2 appContext;
    String releaseBuild;
    AppLog.ILogEncryptConfig encryptConfig;
    Bundle customerHeader;
    boolean touristMode;

    private TeaConfigBuilder(Context context, boolean debug, UrlConfig urlConfig, a_2 appContext) {
        this.context = context;
        this.debug = debug;
        this.urlConfig = urlConfig;
        this.appContext = appContext;
    }

    public static TeaConfigBuilder create(Context context, boolean debug, UrlConfig urlConfig, a_2 appContext) {
        return new TeaConfigBuilder(context, debug, urlConfig, appContext);
    }

    public TeaConfigBuilder setReleaseBuild(String releaseBuild) {
        this.releaseBuild = releaseBuild;
        return this;
    }

    public TeaConfigBuilder setEncryptConfig(AppLog.ILogEncryptConfig encryptConfig) {
        this.encryptConfig = encryptConfig;
        return this;
    }

    public TeaConfigBuilder setCustomerHeader(Bundle customerHeader) {
        this.customerHeader = customerHeader;
        return this;
    }

    public TeaConfigBuilder setTouristMode(boolean touristMode) {
        this.touristMode = touristMode;
        return this;
    }

    public TeaConfig build() {
        return new TeaConfig(this);
    }
}
