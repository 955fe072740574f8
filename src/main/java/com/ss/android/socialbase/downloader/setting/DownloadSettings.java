package com.ss.android.socialbase.downloader.setting;

import org.json.JSONObject;

/**
 * The settings a download runs with: the app's global ones (setGlobal) unless the task has its own
 * (put). buffer_size: bytes read at a time; progress_interval_ms: least time between progress
 * reports.
 */
public final class DownloadSettings {
    private static volatile JSONObject global = new JSONObject();
    private static final android.util.SparseArray<JSONObject> perTask = new android.util.SparseArray<>();

    private final JSONObject values;

    private DownloadSettings(JSONObject values) {
        this.values = values;
    }

    public static void setGlobal(JSONObject settings) {
        global = settings == null ? new JSONObject() : settings;
    }

    public static synchronized void put(int id, JSONObject settings) {
        perTask.put(id, settings);
    }

    public static synchronized DownloadSettings obtain(int id) {
        JSONObject own = perTask.get(id);
        return new DownloadSettings(own != null ? own : global);
    }

    public int optInt(String name, int fallback) {
        return values.optInt(name, fallback);
    }

    public int bufferSize() {
        return optInt("buffer_size", 8192);
    }

    public int progressIntervalMs() {
        return optInt("progress_interval_ms", 100);
    }
}
