/*
 * Keeps, per page name, the uptime at which each launch step was recorded. recordFirstFrame adds
 * the first frame, turns every step into its offset from start_create_container and reports them.
 * notifyOnDestroy drops the page's record. Every access to the shared map holds the class lock.
 */
package com.bytedance.flutter.vessel.monitor.detail;

import android.os.SystemClock;

import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.VesselMonitor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Times a page's launch: each step's time since the container started, reported with the first
 * frame as the event "flutter_page_launch".
 */
public final class PageLaunchMonitor {
    private static final String START = "start_create_container";
    /**
     * Maps page name to step name to SystemClock.uptimeMillis. Recording a step again overwrites
     * its earlier time.
     */
    private static final Map<String, Map<String, Long>> sTimestamps = new HashMap<>();
    public static String currentTopUniquePageName;

    private PageLaunchMonitor() {
    }

    /**
     * A null page is ignored. A page seen for the first time gets a new step map.
     */
    public static synchronized void recordTimestamp(String page, String step) {
        if (page == null) {
            return;
        }
        Map<String, Long> steps = sTimestamps.get(page);
        if (steps == null) {
            steps = new HashMap<>();
            sTimestamps.put(page, steps);
        }
        steps.put(step, SystemClock.uptimeMillis());
    }

    public static Map notifyOnCreate(Map params, String page, IPageInfo pageInfo) {
        recordTimestamp(page, "on_create");
        currentTopUniquePageName = page;
        return params;
    }

    public static void notifyOnResume(String page) {
        currentTopUniquePageName = page;
    }

    public static synchronized void notifyOnDestroy(String page, boolean isRoutePushed) {
        sTimestamps.remove(page);
    }

    public static void recordFirstFrame(String page) {
        JSONObject metric = new JSONObject();
        synchronized (PageLaunchMonitor.class) {
            Map<String, Long> steps = sTimestamps.get(page);
            // A page whose start step was never recorded reports nothing. A second first frame for
            // the same page reports nothing until notifyOnDestroy clears the page's record.
            if (steps == null || !steps.containsKey(START) || steps.containsKey("first_frame")) {
                return;
            }
            steps.put("first_frame", SystemClock.uptimeMillis());
            // For example, with start at 1000, on_create at 1040 and first_frame at 1500, the
            // metric is start_create_container 0, on_create 40, first_frame 500.
            long start = steps.get(START);
            try {
                for (Map.Entry<String, Long> step : steps.entrySet()) {
                    metric.put(step.getKey(), step.getValue() - start);
                }
            } catch (JSONException e) {
                return;
            }
        }
        // The event is sent after the lock is released, so monitors never run while holding it.
        VesselMonitor.getInstance().monitorEvent("flutter_page_launch", getCategory(page), metric, null);
    }

    public static JSONObject getCategory(String page) {
        JSONObject category = new JSONObject();
        try {
            category.put("page", page);
        } catch (JSONException ignored) {
        }
        return category;
    }
}
