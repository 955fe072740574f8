/*
 * Holds up to fourteen step timestamps for one ANR capture in memory and rewrites them to
 * timestamps.txt in the capture directory. Static readers later parse that file to report which
 * steps happened and the gaps between them. The reporting code reads slot 2 as the signal time,
 * slot 3 as the ANR info time and slot 4 as the crash time.
 */
package com.bytedance.crash.anr;

import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JSONUtils;
import com.bytedance.crash.util.TimeUtils;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

public class AnrTimestamps {

    /**
     * Step timestamps, persisted to timestamps.txt.
     */
    private final long[] timestamps = new long[14];

    private final File timestampFile;

    AnrTimestamps(File root) {
        timestampFile = new File(root, "timestamps.txt");
    }

    /**
     * Missing content, a wrong field count or any parse error yields all zeros. For example, "[5,
     * 0, 7]" has three fields and is ignored entirely.
     */
    private static long[] readTimestamps(File timeFile) {
        long[] l = new long[14];
        String s = FileUtils2.readFileToString(timeFile);
        if (s != null) {
            try {
                // Strips brackets and spaces so that only comma-separated numbers remain.
                s = s.replace("[", "").replace("]", "").replace(" ", "");
                String[] split = s.split(",");
                if (split.length == 14) {
                    for (int i = 0; i < 14; i++) {
                        l[i] = Long.parseLong(split[i]);
                    }
                }
            } catch (Throwable e) {
                //ignore
            }

        }
        return l;
    }

    /**
     * Sets the slot in memory only; the file is not rewritten.
     */
    void restoreStepTime(int stepInIndex, long timestamp) {
        recordStep(stepInIndex, timestamp, false);
    }

    void markStepTime(int stepInIndex, long timestamp) {
        recordStep(stepInIndex, timestamp, true);
    }

    /**
     * Passing 0 makes recordStep stamp the current time.
     */
    void markStep(int index) {
        recordStep(index, 0, true);
    }

    static void fillStepState(JSONObject object, File logDir) {
        long[] ts = readTimestamps(new File(logDir, "timestamps.txt"));
        int[] pm = new int[14];

        for (int i = 0; i < ts.length; i++) {
            // Each slot becomes a 1/0 flag, so ts [0, 3, 9, ...] reports "[0, 1, 1, ...]".
            pm[i] = ts[i] > 0 ? 1 : 0;
        }

        JSONUtils.putValue(object, "anr_step",
                           Arrays.toString(pm));
        JSONUtils.putValue(object, "has_signal",
                           ts[2] > 0 ? "true" : "false");
    }

    static void fillTimestampDetails(JSONObject object, File logDir) {
        long[] ts = readTimestamps(new File(logDir, "timestamps.txt"));

        JSONObject timestamps = new JSONObject();
        // Each entry is "" when its guarding slot is 0. Costs are differences between slots, so
        // ts[4]=1500 and ts[6]=1800 give dump_main_stack_cost "300".
        JSONUtils.putValue(timestamps, "make_trace_dir_cost", ts[1] > 0 ? String.valueOf(ts[1]) : "");
        JSONUtils.putValue(timestamps, "anr_sig_time", ts[2] > 0 ? TimeUtils.formatTime(ts[2]) : "");
        JSONUtils.putValue(timestamps, "sig_to_begin_dump_cost", ts[2] > 0 ? String.valueOf(ts[4] - ts[2]) : "");
        JSONUtils.putValue(timestamps, "anr_info_time", ts[3] > 0 ? TimeUtils.formatTime(ts[3]) : "");
        JSONUtils.putValue(timestamps, "anr_to_sig_cost", ts[3] > 0 && ts[2] > 0 ? String.valueOf((ts[3] - ts[2])) : "");
        // Filled only when there is no signal time, so it and anr_to_sig_cost are never both set.
        JSONUtils.putValue(timestamps, "anrinfo_to_begin_dump_cost", ts[3] > 0 && ts[2] <= 0 ? String.valueOf((ts[4] - ts[3])) : "");
        JSONUtils.putValue(timestamps, "crash_time", ts[4] > 0 ? TimeUtils.formatTime(ts[4]) : "");
        JSONUtils.putValue(timestamps, "dump_main_stack_cost", ts[6] > 0 ? String.valueOf(ts[6] - ts[4]) : "");
        JSONUtils.putValue(timestamps, "dump_loop_msg_cost", ts[8] > 0 ? String.valueOf(ts[8] - ts[6]) : "");
        JSONUtils.putValue(timestamps, "dump_trace_cost", ts[9] > 0 ? String.valueOf((ts[9] - ts[8])) : "");
        JSONUtils.putValue(timestamps, "dump_native_files_cost", ts[10] > 0 ? String.valueOf((ts[10] - ts[9])) : "");
        // This is the time the report is built; it is not read from the file.
        JSONUtils.putValue(timestamps, "anr_upload_time", TimeUtils.formatTime(System.currentTimeMillis()));

        // Added only when slot 7 is later than slot 6.
        if (ts[7] > ts[6]) {
            JSONUtils.putValue(timestamps, "write_main_stack_cost", String.valueOf((ts[7] - ts[6])));
        }

        JSONUtils.putValue(object, "anr_timestamp", timestamps);
        // Also copies the trace cost, possibly "", into the custom object.
        putCustom(object, "npth_trace_cost", timestamps.optString("dump_trace_cost"));
    }

    private void recordStep(int stepInIndex, long timestamp, boolean persist) {
        // Indexes 14 and above are ignored.
        if (stepInIndex >= 14) return;
        // A timestamp of zero or below is replaced with the current time.
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }
        timestamps[stepInIndex] = timestamp;
        if (persist) {
            // Every persisting call rewrites the whole array, including slots that are still 0.
            FileUtils2.writeString(timestampFile, Arrays.toString(timestamps));
        }
    }

    /**
     * JSON errors are swallowed, and a null object is skipped.
     */
    private static void putCustom(JSONObject object, String key, Object value) {
        if (object == null) {
            return;
        }
        try {
            JSONObject custom = object.optJSONObject("custom");
            if (custom == null) {
                custom = new JSONObject();
                object.put("custom", custom);
            }
            custom.put(key, value);
        } catch (Exception e) {
            // ignore
        }
    }
}
