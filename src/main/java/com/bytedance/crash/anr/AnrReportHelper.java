/*
 * Static helpers that merge ANR data into an upload JSON object. They add a second main stack as a
 * line array under custom_long, feature maps filled from the state collector, a feature source,
 * memory figures and looper history, and signal details with a bucketed cost label.
 */
package com.bytedance.crash.anr;

import android.text.TextUtils;

import com.bytedance.crash.looper.LooperDumper;
import com.bytedance.crash.util.JSONUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pure helper that merges ANR-related data into the report JSON. Stateless
 * static utility.
 */
public class AnrReportHelper {

    /** Adds the second-round main-loop stack to {@code custom_long}. No-op when blank. */
    static void addMainStack2nd(JSONObject object, String mainStack) {
        if (TextUtils.isEmpty(mainStack)) return;

        // split drops trailing empty pieces, so "a\nb\n" gives two lines, and a string of only
        // newlines gives none and returns below.
        String[] stack2ndSplit = mainStack.split("\n");
        JSONArray stack2ndJson = new JSONArray();
        for (String line : stack2ndSplit) {
            stack2ndJson.put(line);
        }

        if (stack2ndJson.length() == 0) return;

        // An existing custom_long object is reused, so its other entries stay.
        JSONObject custom = object.optJSONObject("custom_long");
        if (custom == null) {
            custom = new JSONObject();
            JSONUtils.putValue(object, "custom_long", custom);
        }

        JSONUtils.putValue(custom, "main_stack_2nd", stack2ndJson);
    }

    /** Adds java heap usage % and total PSS into {@code numbers}. */
    private static void addMemoryInfo(JSONObject object, JSONObject numbers) {
        JSONObject appMemoryInfo = object.optJSONObject("app_memory_info");
        if (appMemoryInfo != null) {
            long maxMemory = appMemoryInfo.optLong("max_memory");
            long freeMemory = appMemoryInfo.optLong("free_memory");
            long totalMemory = appMemoryInfo.optLong("total_memory");
            // Example: max 512, total 256 and free 64 give 100*192/512 = 37, using integer
            // division. A max of zero or below skips the entry instead of dividing by it.
            if (maxMemory > 0) {
                JSONUtils.putValue(numbers, "java_heap_usage",
                                   100 * (totalMemory - freeMemory) / maxMemory);
            }
        }

        JSONObject memoryInfo = object.optJSONObject("memory_info");
        if (memoryInfo != null) {
            // totalPss is divided by 1048576 with integer division, so smaller values report 0.
            JSONUtils.putValue(numbers, "total_pss",
                               memoryInfo.optLong("totalPss") / (1024 * 1024));
        }
    }

    /**
     * Fills the {@code features_str} and {@code features_num} sections of the
     * report, including the memory snapshot.
     */
    public static void fillFeatures(JSONObject object,
                                    AnrStateCollector stateCollector,
                                    AnrFeatureSource t) {
        JSONObject strFeatures = JSONUtils.getOrCreateJSONObject(object,
                                                                 "features_str");
        JSONObject numFeatures = JSONUtils.getOrCreateJSONObject(object,
                                                                 "features_num");

        // Writers run in this order: collector, feature source, memory, looper averages. A later
        // writer of the same key overwrites an earlier one.
        stateCollector.addFeatures(numFeatures, strFeatures);

        t.fillNumFeatures(numFeatures);
        addMemoryInfo(object, numFeatures);
        LooperDumper.mergeHistoryAverages(object, numFeatures);
    }

    /** Adds anr_step, has_signal, anr_cmsg_wall, and by_signal info to the report. */
    public static void fillSignalInfo(JSONObject object,
                                      JSONObject details,
                                      File logDir,
                                      boolean isBySignal,
                                      AnrStateCollector stateCollector) {
        // Step flags come from timestamps.txt in logDir, not from the collector.
        AnrTimestamps.fillStepState(details, logDir);
        stateCollector.addAnrInfo(details);

        long anrTime = stateCollector.getAnrInfoTime();
        long cMsgCost = 0;
        // The current message cost is queried only when an ANR info time exists; otherwise it
        // stays 0.
        if (anrTime != 0) {
            cMsgCost = LooperDumper.getCurrentMessageCost(object);
        }

        JSONUtils.putValue(details, "anr_cmsg_wall",
                           describeAnrCost(object.optLong("crash_time"), anrTime, cMsgCost));

        JSONUtils.putValue(details, "by_signal", isBySignal ? "true" : "false");
    }

    /**
     * Example: crash 100000, anr 95000 and msg 12000 give 12000 - (100000 - 95000) = 7000, which
     * is ">=5s". A zero ANR time is tested first and wins over a zero message time.
     */
    private static String describeAnrCost(long crashTimeMs, long anrTimeMs, long msgTimeMs) {
        String costRange;
        if (anrTimeMs == 0) {
            costRange = "no_anrinfo_time";
        } else if (msgTimeMs == 0) {
            costRange = "no_cmsg";
        } else {
            long anrCost = msgTimeMs - (crashTimeMs - anrTimeMs);
            if (anrCost >= 60000) {
                costRange = ">=60s";
            } else if (anrCost >= 10000) {
                costRange = ">=10s";
            } else if (anrCost >= 5000) {
                costRange = ">=5s";
            } else if (anrCost > 0) {
                costRange = ">0";
            } else {
                costRange = "<=0";
            }
        }
        return costRange;
    }
}
