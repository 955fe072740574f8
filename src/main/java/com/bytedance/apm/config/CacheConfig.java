/*
 * Holds settings for a cache feature (an on/off flag, an interval, stack collection and logging
 * flags, and a strategy object), filled through a Builder whose private constructor means
 * instances start from CacheConfig.builder().
 */
package com.bytedance.apm.config;

import com.bytedance.apm.cache.strategy.StrategyConfig;

public class CacheConfig {

    private boolean enabled;
    private long interval;
    private boolean collectStack;
    private boolean logEnabled;
    private StrategyConfig strategy;

    /**
     * Copies builder values once; there are no setters, so a built config does not change.
     */
    public CacheConfig(Builder builder) {
        enabled = builder.enabled;
        interval = builder.interval;
        collectStack = builder.collectStack;
        logEnabled = builder.logEnabled;
        strategy = builder.strategy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isCollectStack() {
        return collectStack;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public StrategyConfig getStrategy() {
        return strategy;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {
        private boolean enabled = false;
        /**
         * Default interval is 60 * 1000, that is 60000; logging defaults to on and stack
         * collection to off.
         */
        private long interval = 60 * 1000;
        private boolean collectStack = false;
        private boolean logEnabled = true;
        /**
         * Left null unless setStrategy is called.
         */
        private StrategyConfig strategy;

        private Builder() {
        }

        /**
         * No validation: any values set, including a null strategy or a zero interval, pass
         * through as given.
         */
        public CacheConfig build() {
            return new CacheConfig(this);
        }

        public Builder setInterval(long val) {
            interval = val;
            return this;
        }

        public Builder setCollectStack(boolean val) {
            collectStack = val;
            return this;
        }

        public Builder setLogEnabled(boolean val) {
            logEnabled = val;
            return this;
        }

        public Builder setStrategy(StrategyConfig val) {
            strategy = val;
            return this;
        }

        public Builder setEnabled(boolean val) {
            enabled = val;
            return this;
        }
    }
}
