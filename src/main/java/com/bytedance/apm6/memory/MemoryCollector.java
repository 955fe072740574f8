/*
 * Samples the process's memory on each collect call: Java heap use from Runtime, PSS figures from
 * Debug.getMemoryInfo, and GC counters from ART runtime stats. The sample is marked as background
 * and as reaching the top of the heap, passed to every listener, then partly reported as a
 * "memory" event through ApmMonitor. The config is fetched anew on each call, so a provider may
 * change the threshold between samples.
 */
package com.bytedance.apm6.memory;

import android.os.Debug;

import com.bytedance.apm6.memory.config.MemoryConfig;
import com.bytedance.apm6.memory.config.MemoryConfigProvider;
import com.bytedance.apm6.memory.info.MemoryCollectInfo;
import com.bytedance.apm6.memory.listener.MemoryInfoListener;
import com.bytedance.apm6.service.lifecycle.ForegroundProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for part of the maker's APM SDK, which is not served: samples the process's memory (Java heap, PSS, GC counts), marks a sample whose Java heap use
 * passes the configured share of the maximum, tells the listeners and reports it as a "memory"
 * event of the APM agent.
 */
public class MemoryCollector {
    private final MemoryConfigProvider configProvider;
    private final ForegroundProvider foregroundProvider;
    /**
     * Copy-on-write, so a listener added while collect is iterating does not break that loop.
     */
    private final List<MemoryInfoListener> listeners = new CopyOnWriteArrayList<>();

    public MemoryCollector(MemoryConfigProvider configProvider, ForegroundProvider foregroundProvider) {
        this.configProvider = configProvider;
        this.foregroundProvider = foregroundProvider;
    }

    public void addListener(MemoryInfoListener listener) {
        listeners.add(listener);
    }

    /**
     * A missing or non-numeric stat (parseLong throws on null) reads as 0 instead of failing the
     * whole sample.
     */
    private static long runtimeStat(String name) {
        try {
            return Long.parseLong(Debug.getRuntimeStat(name));
        } catch (Exception e) {
            return 0;
        }
    }

    public MemoryCollectInfo collect() {
        MemoryConfig config = configProvider.getConfig();
        Runtime runtime = Runtime.getRuntime();
        MemoryCollectInfo info = new MemoryCollectInfo();
        // Heap in use is allocated minus free: 64 MB allocated with 16 MB free gives 48 MB.
        info.javaUsedMemory = runtime.totalMemory() - runtime.freeMemory();
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        info.totalPss = memoryInfo.getTotalPss();
        info.nativePss = memoryInfo.nativePss;
        info.dalvikUsedSize = memoryInfo.dalvikPss;
        info.gcCount = runtimeStat("art.gc.gc-count");
        info.gcTime = runtimeStat("art.gc.gc-time");
        info.blockingGcCount = runtimeStat("art.gc.blocking-gc-count");
        info.blockingGcTime = runtimeStat("art.gc.blocking-gc-time");
        // With no foreground provider the sample counts as foreground.
        info.isBackground = foregroundProvider != null && !foregroundProvider.isForeground();
        // The threshold is a factor of the maximum heap: with 0.8 and a 256 MB maximum, use above
        // 204.8 MB marks the sample.
        info.isMemoryReachTop = info.javaUsedMemory > config.getMemoryTopCheckThreshold() * runtime.maxMemory();
        for (MemoryInfoListener listener : listeners) {
            listener.onMemoryInfo(info);
        }
        JSONObject category = new JSONObject();
        JSONObject metric = new JSONObject();
        try {
            category.put("is_background", info.isBackground);
            category.put("reach_top", info.isMemoryReachTop);
            metric.put("java_used", info.javaUsedMemory);
            metric.put("total_pss", info.totalPss);
            metric.put("native_pss", info.nativePss);
            metric.put("dalvik_pss", info.dalvikUsedSize);
            metric.put("gc_count", info.gcCount);
            metric.put("gc_time", info.gcTime);
        } catch (JSONException ignored) {
            // only numbers are put
        }
        // Blocking GC figures stay on the returned info but are not part of this event.
        com.bytedance.apm.ApmMonitor.a("memory", category, metric, null);
        return info;
    }
}
