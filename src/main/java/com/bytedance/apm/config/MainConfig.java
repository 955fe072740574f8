/*
 * Holds app-wide monitoring settings such as app id, upload interval, timeout, slow-call delay,
 * size and count limits, trace and cache configs, a launch callback and a metrics sink, built
 * through a Builder. The constructor also writes two flags into ApmEnv's static state, so
 * constructing a config changes global state. getMaxSize consults the LaunchManager singleton at
 * each call and falls back to the stored value. Several fields stay mutable after construction
 * through setters for slow delay, upload interval, network, trace config and debug mode.
 */
package com.bytedance.apm.config;

import com.bytedance.apm.ApmEnv;
import com.bytedance.apm.launch.LaunchCallback;
import com.bytedance.apm.launch.LaunchManager;
import com.bytedance.apm.metrics.DefaultMetricsSink;
import com.bytedance.apm.metrics.MetricsSink;
import com.bytedance.apm.trace.TraceConfig;

public class MainConfig {
    private int appId;
    private boolean debugMode;
    private long uploadInterval;
    private long timeout;
    private TraceConfig traceConfig;
    private boolean enableNetwork;
    private long slowDelay;

    private boolean enableA;
    private boolean enableB;
    private boolean enableC;

    /**
     * Returned by getMaxSize only when the launch config reports -1.
     */
    private long maxSize;
    private int maxCount;

    private CacheConfig cacheConfig;
    private boolean enableF;

    private LaunchCallback launchCallback;

    private boolean enableD;
    private boolean enableE;

    private MetricsSink metrics;

    /**
     * Copied from the builder but read by no getter in this class.
     */
    private String prefix;
    private String name;

    public int getAppId() {
        return appId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    public TraceConfig getTraceConfig() {
        return traceConfig;
    }

    public boolean isEnableNetwork() {
        return enableNetwork;
    }

    public long getSlowDelay() {
        return slowDelay;
    }

    public boolean isEnableA() {
        return enableA;
    }

    public boolean isEnableB() {
        return enableB;
    }

    public boolean isEnableC() {
        return enableC;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isEnableF() {
        return enableF;
    }

    public String getName() {
        return name;
    }

    public LaunchCallback getLaunchCallback() {
        return launchCallback;
    }

    public boolean isEnableD() {
        return enableD;
    }

    public boolean isEnableE() {
        return enableE;
    }

    public MetricsSink getMetrics() {
        return metrics;
    }

    /**
     * Copies each builder field by reference; the builder exposes no setter for traceConfig, name
     * or prefix, so those arrive as null from it.
     */
    public MainConfig(Builder builder) {
        appId = builder.appId;
        debugMode = builder.debugMode;
        uploadInterval = builder.uploadInterval;
        timeout = builder.timeout;
        traceConfig = builder.traceConfig;
        enableNetwork = builder.enableNetwork;
        slowDelay = builder.slowDelay;
        enableA = builder.enableA;
        enableB = builder.enableB;
        enableC = builder.enableC;
        maxSize = builder.maxSize;
        maxCount = builder.maxCount;
        prefix = builder.prefix;
        name = builder.name;
        cacheConfig = builder.cacheConfig;
        launchCallback = builder.launchCallback;
        enableD = builder.enableD;
        enableE = builder.enableE;
        metrics = builder.metrics;
        enableF = builder.enableF;
        // Pushes the builder's two env flags, false unless assigned, into ApmEnv on every
        // construction, so the most recently built config sets them.
        ApmEnv.setEnvFlagB(builder.envFlagB);
        ApmEnv.setEnvFlagC(builder.envFlagC);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The launch config wins unless it reports -1: a launch value of 50000 returns 50000, while -1
     * returns this config's maxSize, 30000 by default. The lookup runs on every call, so the
     * result can change between calls.
     */
    public long getMaxSize() {
        long ret = LaunchManager.getInstance().getLaunchConfig().getMaxSize();
        if (ret != -1L)
            return ret;
        return maxSize;
    }

    /**
     * Setters from here on change a built config in place, and readers of the same instance see
     * the new value.
     */
    public void setSlowDelay(long numMillis) {
        this.slowDelay = numMillis;
    }

    public void setUploadInterval(long numMillis) {
        this.uploadInterval = numMillis;
    }

    public void setEnableNetwork(boolean val) {
        this.enableNetwork = val;
    }

    public void setTraceConfig(TraceConfig config) {
        this.traceConfig = config;
    }

    public void setDebugMode(boolean val) {
        this.debugMode = val;
    }


    /**
     * Defaults: appId 1000, uploadInterval 20000, timeout 15000, slowDelay 1000, maxCount 0,
     * maxSize 30000, network off.
     */
    public static final class Builder {
        private int appId = 1000;
        private boolean debugMode = false;
        private long uploadInterval = 20 * 1000L;
        private long timeout = 15 * 1000L;
        private TraceConfig traceConfig;
        private boolean enableNetwork = false;
        private long slowDelay = 1000L;

        private boolean enableA;
        private boolean enableB;
        private boolean enableC;

        private int maxCount = 0;
        private long maxSize = 30 * 1000L;

        private String name;
        private String prefix;

        private CacheConfig cacheConfig;

        private LaunchCallback launchCallback;

        private boolean enableD;
        private boolean enableE;
        /**
         * Each builder creates its own DefaultMetricsSink, so configs never share a sink unless
         * one is passed in.
         */
        private MetricsSink metrics = new DefaultMetricsSink();

        private boolean enableF = false;
        private boolean envFlagC;
        private boolean envFlagB;

        public Builder setAppId(int val) {
            appId = val;
            return this;
        }

        public Builder setMaxCount(int val) {
            maxCount = val;
            return this;
        }

        public Builder setEnableB(boolean val) {
            enableB = val;
            return this;
        }

        public Builder setSlowDelay(long val) {
            slowDelay = val;
            return this;
        }

        public Builder setMaxSize(long val) {
            maxSize = val;
            return this;
        }

        public Builder setCacheConfig(CacheConfig val) {
            cacheConfig = val;
            return this;
        }

        public Builder setEnableA(boolean val) {
            enableA = val;
            return this;
        }

        public Builder setLaunchCallback(LaunchCallback callback) {
            this.launchCallback = callback;
            return this;
        }

        public Builder setEnableNetwork(boolean val) {
            enableNetwork = val;
            return this;
        }

        /**
         * Private, so builders come only from MainConfig.builder().
         */
        private Builder() {
        }

        /**
         * No validation: the values pass to the constructor as set.
         */
        public MainConfig build() {
            return new MainConfig(this);
        }
    }
}
