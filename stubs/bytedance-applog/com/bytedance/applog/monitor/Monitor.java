package com.bytedance.applog.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's event-log SDK (not served): the SDK's own counters, kept in memory: how
 * many records of a kind ended in a state, and how often an event name was recorded under a key.
 */
public class Monitor {
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    public void recordState(MonitorKey key, MonitorState state) {
        counter(key + "/" + state).incrementAndGet();
    }

    public void recordEvent(MonitorKey key, String name) {
        counter(key + ":" + name).incrementAndGet();
    }

    /** How often recordState(key, state) was called. */
    public int count(MonitorKey key, MonitorState state) {
        AtomicInteger n = counts.get(key + "/" + state);
        return n == null ? 0 : n.get();
    }

    private AtomicInteger counter(String name) {
        return counts.computeIfAbsent(name, k -> new AtomicInteger());
    }
}
