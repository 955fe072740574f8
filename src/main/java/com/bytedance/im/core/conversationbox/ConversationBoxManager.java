package com.bytedance.im.core.conversationbox;

/**
 * The box that gathers conversations marked "a:s_is_in_box"; the list screen shows it as one row.
 */
public final class ConversationBoxManager {

    private static final ConversationBoxManager sInstance = new ConversationBoxManager();
    private static volatile boolean sEnabled;

    private volatile long mUpdateTime;

    public static ConversationBoxManager inst() {
        return sInstance;
    }

    /** Whether this app uses the box; off unless the app turns it on. */
    public static boolean enableConversationBox() {
        return sEnabled;
    }

    public static void setEnableConversationBox(boolean enabled) {
        sEnabled = enabled;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }
}
