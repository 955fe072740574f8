/*
 * Records the latest time given for each integer scene key in a concurrent map; each getInstance
 * call creates a fresh, separate instance.
 */
package com.bytedance.im.core.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraceStruct {

    public final Map<Integer, Long> innerStorage;
    private final static int DEFAULT_SIZE = 20;

    public static TraceStruct getInstance() {
        return getInstance(DEFAULT_SIZE);
    }

    @Override
    public String toString() {
        return "TraceStruct{" +
                "innerStorage=" + innerStorage +
                '}';
    }

    private TraceStruct(int size) {
        // The size is only the map's initial capacity hint, not a limit on entries.
        innerStorage = new ConcurrentHashMap<>(size);
    }

    public static TraceStruct getInstance(int size) {
        return new TraceStruct(size);
    }


    /**
     * A repeated scene overwrites its earlier time, so only the newest time per scene is kept.
     */
    public void appendScene(int scene, long curTime) {
        innerStorage.put(scene, curTime);
    }
}
