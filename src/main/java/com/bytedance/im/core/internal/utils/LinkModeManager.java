package com.bytedance.im.core.internal.utils;

/**
 * Which way messages are pulled: 0 pulls by user (one cursor for the inbox), 1 pulls recent
 * conversations and commands. This SDK pulls by user.
 */
public final class LinkModeManager {

    private static final LinkModeManager sInstance = new LinkModeManager();

    private volatile int mLinkMode = 0;
    private volatile boolean mMigrating;

    public static LinkModeManager get() {
        return sInstance;
    }

    public int getLinkMode() {
        return mLinkMode;
    }

    public boolean isMigrating() {
        return mMigrating;
    }

    /** Called when a pull by user has reached its last page; ends a pending migration. */
    public void afterPullMixLink() {
        mMigrating = false;
    }
}
