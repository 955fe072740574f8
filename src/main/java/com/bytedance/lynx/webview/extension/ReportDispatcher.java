/*
 * Forwards report events to a single static listener, doing nothing when none is set.
 */
package com.bytedance.lynx.webview.extension;

import java.util.Set;

public class ReportDispatcher {
    private static ReportListener listener;

    public interface ReportListener {
        void onReport(String tag, long timestamp, long category, long connectionId, Set<String> urlHostSet);
    }

    public static void dispatch(String tag, long timestamp, long category, long connectionId, Set<String> urlHostSet) {
        // Read once into a local so the null check and the call use the same listener even if the
        // field changes in between.
        ReportListener current = listener;
        if (current != null) {
            current.onReport(tag, timestamp, category, connectionId, urlHostSet);
        }
    }
}
