/*
 * Sends each event first to the host's monitor service, looked up again on every call, then to the
 * monitors added so far. All callers share one process-wide instance.
 */
package com.bytedance.flutter.vessel.monitor;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the vessel's events to the host's monitor service and to each monitor added.
 */
public final class VesselMonitor {
    private static final VesselMonitor sInstance = new VesselMonitor();

    /**
     * Guarded by this instance's lock, which addMonitor and the copy in monitorEvent both hold.
     */
    private final List<IMonitor> mMonitors = new ArrayList<>();
    private Map<String, Integer> mMonitorType;

    private VesselMonitor() {
    }

    public static VesselMonitor getInstance() {
        return sInstance;
    }

    public synchronized void init(Map<String, Integer> monitorType) {
        mMonitorType = monitorType;
    }

    public synchronized void addMonitor(IMonitor monitor) {
        mMonitors.add(monitor);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service != null) {
            service.monitorEvent(serviceName, category, metric, extra);
        }
        List<IMonitor> monitors;
        // The list is copied under the lock and the monitors run outside it. A monitor's callback
        // or another thread's addMonitor then can't change the list while the loop walks it.
        synchronized (this) {
            monitors = new ArrayList<>(mMonitors);
        }
        for (IMonitor monitor : monitors) {
            monitor.monitorEvent(serviceName, category, metric, extra);
        }
    }
}
