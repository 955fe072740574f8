package com.bytedance.apm;

import android.app.Activity;
import android.app.Application;

import com.bytedance.apm.internal.traffic.TrafficManager;
import com.bytedance.apm.thread.TaskExecutor;
import com.bytedance.apm6.foundation.ForegroundMonitor;
import com.bytedance.apm6.foundation.context.ApmConfig;
import com.bytedance.apm6.memory.MemoryCollector;
import com.bytedance.apm6.memory.config.MemoryConfig;
import com.bytedance.apm6.memory.config.MemoryConfigProvider;
import com.bytedance.apm6.monitor.MonitorUploader;
import com.bytedance.apm6.monitor.MonitorableDispatcher;
import com.bytedance.apm6.service.lifecycle.ActivityStateListener;

import org.json.JSONObject;

/**
 * Stand-in for part of the maker's APM SDK, which is not served: starts monitoring. The agent's events (see ApmMonitor) go through MonitorableDispatcher to the
 * collector; the app's foreground state is followed; traffic and memory figures are reported every
 * collection interval of the memory settings (two minutes without server settings).
 */
public final class ApmAgent {
    private static MemoryCollector memoryCollector;

    private ApmAgent() {
    }

    /** Only the first call has an effect. */
    public static synchronized void start(Application application, boolean debug) {
        if (memoryCollector != null) {
            return;
        }
        ApmConfig.init(application, debug);
        MonitorableDispatcher.register(new MonitorUploader());
        final ForegroundMonitor foreground = new ForegroundMonitor();
        final MemoryConfig memoryConfig = new MemoryConfig(0, 0, true, false, true, false);
        memoryCollector = new MemoryCollector(new MemoryConfigProvider() {
            @Override
            public MemoryConfig getConfig() {
                return memoryConfig;
            }
        }, foreground);
        TrafficManager.getInstance().start();
        foreground.addListener(new ActivityStateListener() {
            @Override
            public void onActivityCreated(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onForeground(Activity activity) {
                TrafficManager.getInstance().setBackground(false);
            }

            @Override
            public void onBackground(Activity activity) {
                TrafficManager.getInstance().setBackground(true);
            }
        });
        final long interval = memoryConfig.getMemoryCollectionInterval() * 1000L;
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                collect();
                TaskExecutor.getInstance().postDelayed(this, interval);
            }
        }, interval);
    }

    /** The app's own event: its service name with category, metric and extra fields (see ApmMonitor). */
    public static void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra) {
        ApmMonitor.a(service, category, metric, extra);
    }

    /** Reports the traffic and memory figures now; nothing before start. */
    public static void collect() {
        MemoryCollector collector;
        synchronized (ApmAgent.class) {
            collector = memoryCollector;
        }
        if (collector != null) {
            TrafficManager.getInstance().collect();
            collector.collect();
        }
    }
}
