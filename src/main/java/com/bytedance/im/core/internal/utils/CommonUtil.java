package com.bytedance.im.core.internal.utils;

import com.bytedance.im.core.client.IMClient;

/**
 * Small helpers shared by the SDK.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    public static int[] getInboxes() {
        return IMClient.inst().getOptions().inboxes;
    }

    public static int getInboxCount() {
        return getInboxes().length;
    }

    /** Bytes to whole kilobytes, rounded down: 2047 gives 1. */
    public static long convertToKB(long bytes) {
        return bytes / 1024;
    }

    public static long getSelfUid() {
        return IMClient.inst().getBridge().getUid();
    }

    /** The number in the text, or 0 when it is not one. */
    public static long getLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
