package com.bytedance.im.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.bytedance.im.core.client.IMClient;

/**
 * The SDK's small persistent values (pull cursors and versions), kept per user.
 */
public final class SPUtils {

    private static final SPUtils sInstance = new SPUtils();

    public static SPUtils get() {
        return sInstance;
    }

    private SharedPreferences sp() {
        long uid = IMClient.inst().getBridge().getUid();
        return IMClient.inst().getContext().getSharedPreferences("imsdk_" + uid, Context.MODE_PRIVATE);
    }

    /** The cursor of the next pull by user of the inbox; 0 before the first pull. */
    public long getCursor(int inboxType) {
        return sp().getLong("cursor_" + inboxType, 0);
    }

    public void setCursor(int inboxType, long cursor) {
        sp().edit().putLong("cursor_" + inboxType, cursor).apply();
    }

    /** The cursor whose messages last failed to save, and how many times in a row; null if none. */
    public Pair<Long, Integer> getErrorCursor(int inboxType) {
        SharedPreferences sp = sp();
        if (!sp.contains("error_cursor_" + inboxType)) {
            return null;
        }
        return Pair.create(sp.getLong("error_cursor_" + inboxType, 0), sp.getInt("error_cursor_count_" + inboxType, 0));
    }

    public void setErrorCursor(int inboxType, long cursor, int count) {
        sp().edit().putLong("error_cursor_" + inboxType, cursor).putInt("error_cursor_count_" + inboxType, count).apply();
    }

    public long getRecentVersion(int inboxType) {
        return sp().getLong("recent_version_" + inboxType, 0);
    }

    public void setRecentVersion(int inboxType, long version) {
        sp().edit().putLong("recent_version_" + inboxType, version).apply();
    }

    public long getCmdIndex(int inboxType) {
        return sp().getLong("cmd_index_" + inboxType, 0);
    }

    public void setCmdIndex(int inboxType, long cmdIndex) {
        sp().edit().putLong("cmd_index_" + inboxType, cmdIndex).apply();
    }

    /** True once the recent link has been used for this user; this SDK pulls by user only. */
    public boolean isEverUseRecentLink() {
        return sp().getBoolean("ever_use_recent_link", false);
    }

    public void setConversationBoxDeleteTime(long time) {
        sp().edit().putLong("conversation_box_delete_time", time).apply();
    }
}
