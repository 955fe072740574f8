package com.bytedance.apm;

import com.bytedance.crash.entity.MessageRecord;

import java.util.List;

/**
 * Stand-in for part of the maker's APM SDK, which is not served: the APM's own main-looper
 * recorder, offered to the crash SDK. The APM's recorder is not rebuilt, so there is none.
 */
public final class ApmLooperMonitor {
    public interface MessageProvider {
        List<MessageRecord> getHistoryMessages();

        MessageRecord getCurrentMessage();
    }

    private static volatile MessageProvider provider;

    private ApmLooperMonitor() {
    }

    public static MessageProvider getProvider() {
        return provider;
    }
}
