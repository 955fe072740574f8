/*
 * Freezes a builder's settings; the application context is preferred and a null url config becomes
 * CHINA.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.a_2;

/**
 * Stand-in for the maker's analytics SDK (not served): what TeaAgent.init starts the SDK with
 * (made by TeaConfigBuilder).
 */
public final class TeaConfig {
    final Context context;
    final boolean debug;
    final UrlConfig urlConfig;
    final a_2 appContext;
    final String releaseBuild;
    final AppLog.ILogEncryptConfig encryptConfig;
    final Bundle customerHeader;
    final boolean touristMode;

    TeaConfig(TeaConfigBuilder builder) {
        context = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
        debug = builder.debug;
        urlConfig = builder.urlConfig == null ? UrlConfig.CHINA : builder.urlConfig;
        appContext = builder.appContext;
        releaseBuild = builder.releaseBuild;
        encryptConfig = builder.encryptConfig;
        customerHeader = builder.customerHeader;
        touristMode = builder.touristMode;
    }
}
