/*
 * Reads one ANR record folder back and sends it as an ANR report. load gathers the archived ANR
 * info (a file whose name starts with anr_info_) and the main stack (extra_data.txt). upload
 * builds the data object, adds the step times from AnrTimestamps and a header from the monitor,
 * writes it to upload.json, lets the callback see it, then posts it. The folder is deleted only
 * when the upload returns true; a failed post or a thrown error leaves it on disk, and errors go
 * to AnrMonitor.reportError.
 */
package com.bytedance.crash.anr;

import android.os.Process;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.crash.CrashCallback;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.upload.UploadUrlBuilder;
import com.bytedance.crash.util.FileUtils2;

import java.io.File;

import org.json.JSONObject;

/**
 * Stand-in for part of the maker's crash SDK (npth), which is not served: one ANR record folder read back for upload: its archived ANR info and main stack, sent with
 * its step times; the folder is removed once the server took it.
 */
class AnrSummary {
    private final File dir;
    private final String anrInfo;
    private final String stack;

    private AnrSummary(File dir, String anrInfo, String stack) {
        this.dir = dir;
        this.anrInfo = anrInfo;
        this.stack = stack;
    }

    /**
     * When more than one file starts with anr_info_, the last one in listFiles order wins. Returns
     * null only when neither the info nor the stack could be read, so callers must check for null.
     */
    static AnrSummary load(File dir) {
        String info = null;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("anr_info_")) {
                    info = FileUtils2.readFileToString(file);
                }
            }
        }
        String stack = FileUtils2.readFileToString(new File(dir, "extra_data.txt"));
        return info == null && stack == null ? null : new AnrSummary(dir, info, stack);
    }

    boolean isDisasterDrop() {
        return false;
    }

    boolean hasAnrInfo() {
        return anrInfo != null;
    }

    boolean hasStack() {
        return stack != null;
    }

    void upload(CrashMonitor monitor, boolean stackOnly, CrashCallback callback, Object extra) {
        try {
            // The folder name must be a plain number, for example "12345" gives crash_time 12345;
            // any other name throws NumberFormatException, which is caught below, so the folder
            // stays.
            long time = Long.parseLong(dir.getName());
            // org.json's put with a null value leaves the key out, so a record without a stack has
            // no main_stack field.
            JSONObject data = new JSONObject().put("main_stack", stack).put("crash_time", time);
            // With stackOnly, anr_info is left out even when it was loaded.
            if (!stackOnly) {
                data.put("anr_info", anrInfo);
            }
            AnrTimestamps.fillStepState(data, dir);
            JSONObject header = Header.createHeader(monitor, time, CrashType.ANR, Process.myPid()).getHeaderJson();
            JSONObject report = new JSONObject().put("header", header).put("data", data);
            File file = new File(dir, "upload.json");
            FileUtils2.writeString(file, report.toString());
            // The callback gets the written file and the report before the upload is tried.
            if (callback != null) {
                callback.collectCrashData(file, report);
            }
            if (CrashUploader.upload(UploadUrlBuilder.buildUrl(CrashType.ANR, header), report.toString())) {
                FileUtils2.deleteRecursively(dir);
            }
        } catch (Exception e) {
            AnrMonitor.reportError(e);
        }
    }
}
