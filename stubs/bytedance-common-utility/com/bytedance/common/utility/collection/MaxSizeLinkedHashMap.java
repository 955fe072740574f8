package com.bytedance.common.utility.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's utility library (not served): a map that drops its eldest entry once
 * it holds more than maxSize.
 */
public class MaxSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public MaxSizeLinkedHashMap(int initCapacity, int maxSize) {
        super(initCapacity);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
