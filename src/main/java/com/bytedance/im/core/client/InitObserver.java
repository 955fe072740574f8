package com.bytedance.im.core.client;

/**
 * Told when the first pull of each inbox, and of all inboxes, has ended.
 */
public interface InitObserver {

    void onInboxInitMessageEnd(int inboxType);

    void onInitMessageEnd();

    void onInboxInitEnd(int inboxType);

    void onInitEnd();
}
