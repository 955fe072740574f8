/*
 * Common decision point for the event and sampling filters, keyed by monitor key, category and
 * label.
 */
package com.bytedance.applog.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.monitor.MonitorKey;

public interface MonitorFilter {
    /**
     * 返回true，表示需要过滤掉，即不发送 <br>
     * 返回false，表示需要发送
     * */
    boolean filter(MonitorKey monitorKey, @NonNull String eventCategory, @Nullable String eventLabel);
}
