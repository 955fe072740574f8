package com.bytedance.im.core.model;

/**
 * Told when a conversation's members change.
 */
public interface IConversationMemberObserver {

    void onMemberChange(Conversation conversation);
}
