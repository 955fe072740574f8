/*
 * Carries the app, server and network values for the process, set once through Builder and read
 * through getters. build checks nothing and fills no defaults beyond env, so unset fields come
 * back null, and appId comes back as 0.
 */
package com.bytedance.geckox;

import android.content.Context;

import com.bytedance.geckox.net.INetWork;
import com.bytedance.geckox.statistic.IStatisticMonitor;

/**
 * What all clients of the process share: the app, the server and the network.
 */
public class GeckoGlobalConfig {
    /**
     * Server environment of the process; this class only stores it and reads nothing from it.
     */
    public enum ENVType {
        DEV, PROD
    }

    private final Context context;
    private final ENVType env;
    private final long appId;
    private final IStatisticMonitor statisticMonitor;
    private final String appVersion;
    private final String deviceId;
    /**
     * May be null: unlike ClientConfig, no DefaultNetWork is put in when none is set.
     */
    private final INetWork netStack;
    private final String host;
    private final String region;

    /**
     * Copies each builder field as is, so later builder calls do not change a config that is
     * already built.
     */
    private GeckoGlobalConfig(Builder builder) {
        context = builder.context;
        env = builder.env;
        appId = builder.appId;
        statisticMonitor = builder.statisticMonitor;
        appVersion = builder.appVersion;
        deviceId = builder.deviceId;
        netStack = builder.netStack;
        host = builder.host;
        region = builder.region;
    }

    public Context getContext() {
        return context;
    }

    public ENVType getEnv() {
        return env;
    }

    public long getAppId() {
        return appId;
    }

    public IStatisticMonitor getStatisticMonitor() {
        return statisticMonitor;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public INetWork getNetStack() {
        return netStack;
    }

    public String getHost() {
        return host;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Setters overwrite earlier values and return this for chaining. One builder can build several
     * configs.
     */
    public static class Builder {
        private final Context context;
        /**
         * Defaults to PROD, so a builder that never calls env targets production.
         */
        private ENVType env = ENVType.PROD;
        private long appId;
        private IStatisticMonitor statisticMonitor;
        private String appVersion;
        private String deviceId;
        private INetWork netStack;
        private String host;
        private String region;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder env(ENVType env) {
            this.env = env;
            return this;
        }

        public Builder appId(long appId) {
            this.appId = appId;
            return this;
        }

        public Builder statisticMonitor(IStatisticMonitor statisticMonitor) {
            this.statisticMonitor = statisticMonitor;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder netStack(INetWork netStack) {
            this.netStack = netStack;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        /**
         * Performs no checks, so a null context or an empty host passes;
         * ClientConfig.Builder.build throws for both.
         */
        public GeckoGlobalConfig build() {
            return new GeckoGlobalConfig(this);
        }
    }
}
