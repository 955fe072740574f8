package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.model.Conversation;

/**
 * Changes the setting ext keys that put a conversation in or out of the conversation box
 * ("a:s_is_in_box").
 */
final class UpsertConversationBoxSettingExtHandler extends UpsertConversationSettingExtHandler {

    UpsertConversationBoxSettingExtHandler(IRequestListener<Conversation> listener) {
        super(listener);
    }
}
