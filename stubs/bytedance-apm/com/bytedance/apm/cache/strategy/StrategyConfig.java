package com.bytedance.apm.cache.strategy;

/**
 * Stand-in for the maker's APM SDK (its cache core is not in the first commit): a cache
 * strategy's config that CacheConfig carries; the files call none of its members.
 */
public class StrategyConfig {
}
