package com.bytedance.im.core.model;

import java.util.Map;

/**
 * Told of changes to any conversation of the list, and of the list's loading.
 */
public interface IConversationListObserver extends IConversationObserver {

    void onQueryConversation(Map<String, Conversation> conversations);
}
