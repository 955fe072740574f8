/*
 * Process-wide singleton that turns each recorded request into a "falconx_intercept" event
 * carrying a "fallback" flag. It passes the event to the listener of the config set by setConfig;
 * until then, or when that config has no listener, records are dropped.
 */
package com.bytedance.falconx.statistic;

import android.content.Context;

import com.bytedance.falconx.FalconXConfig;
import com.bytedance.geckox.logger.GeckoLogger;

import org.json.JSONException;

/**
 * Sends each intercepted request to the config's event listener.
 */
public class InterceptorStatistics {
    private static volatile InterceptorStatistics instance;

    private final Context context;
    private volatile FalconXConfig config;

    private InterceptorStatistics(Context context) {
        this.context = context;
    }

    public static InterceptorStatistics getInstance(Context context) {
        if (instance == null) {
            synchronized (InterceptorStatistics.class) {
                if (instance == null) {
                    // Built once under the class lock. The application context of the first caller
                    // is kept, and contexts passed later are ignored.
                    instance = new InterceptorStatistics(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setConfig(FalconXConfig config) {
        this.config = config;
    }

    public void record(InterceptorModel model, boolean fromFallback) {
        // Read once so a concurrent setConfig cannot swap the config between the null check and
        // the call.
        FalconXConfig config = this.config;
        if (config == null || config.getEventListener() == null) {
            return;
        }
        try {
            config.getEventListener().onEvent("falconx_intercept", model.toJson().put("fallback", fromFallback));
        } catch (JSONException e) {
            GeckoLogger.error("WebOffline-falcon", "record failed", e);
        }
    }
}
