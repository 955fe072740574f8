package com.bytedance.flutter.dynamicart.c;

import org.json.JSONObject;

/**
 * The host's monitor, reported the package manager's events.
 */
public interface ArtReporter {
    void report(String type, JSONObject info);
}
