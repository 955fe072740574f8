/*
 * Abstract base, generic over a type and a PrivilegeConfig subtype, that nests a LinkedHashMap
 * bounded to a maximum entry count.
 */
package com.bytedance.sdk.bridge.auth.privilege;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BridgeConfigTask<T, B extends PrivilegeConfig> {
    private static class MaxSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
        final int mMaxSize;

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return (size() > this.mMaxSize);
        }

        public MaxSizeLinkedHashMap(int maxSize, int initCapacity) {
            this(maxSize, initCapacity, false);
        }

        public MaxSizeLinkedHashMap(int maxSize, int initCapacity, boolean accessOrder) {
            // With accessOrder true, iteration order is access order, so reading an entry keeps it from eviction.
            super(initCapacity, 0.75F, accessOrder);
            this.mMaxSize = maxSize;
            if (maxSize <= 0)
                throw new IllegalArgumentException("maxSize <= 0");
        }
    }
}
