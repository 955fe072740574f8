package com.ss.android.common.applog;

import java.util.List;

/**
 * Stand-in for the maker's analytics SDK (not served): how the SDK reports what became of the
 * records it was handed and of the batches it sent.
 */
public final class LogTrace {
    private LogTrace() {
    }

    public interface LogRequestTraceCallback {
        /** A record was queued (true, its id) or refused. */
        void onEventInsertResult(boolean success, long eventId);

        /** A batch went out (true) or failed and stays queued (false); the ids of its records. */
        void onLogRequestResult(boolean success, List<Long> eventIds);

        void onLogDataStateChange(String logType, String key, String value, boolean success, String message);

        void onEventExpired(List<Long> eventIds);

        /** Records dropped before queueing (by the event filter). */
        void onEventDiscard(int count);

        void onPackSizeOverflow(String message);

        void onEventSizeOverflow(String category, String tag, String label, int size);
    }
}
