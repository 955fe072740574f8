/*
 * Upserts keys into a cached conversation's setting ext. It mirrors
 * UpsertConversationCoreExtHandler but uses the setting-ext command, request body and response
 * body. upsertSettingExt checks the conversation and the map, builds the body from the
 * conversation's identifiers, and returns either sendRequest's value or -1. The class is not
 * final; UpsertConversationBoxSettingExtHandler extends it through the listener constructor.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.UpsertConversationSettingExtInfoRequestBody;

import java.util.Map;

/**
 * Adds or changes keys of a conversation's setting ext (this user's own) on the server.
 */
class UpsertConversationSettingExtHandler extends IMBaseHandler<Conversation> {

    UpsertConversationSettingExtHandler() {
        super(IMCMD.UPSERT_CONVERSATION_SETTING_EXT_INFO.getValue());
    }

    UpsertConversationSettingExtHandler(IRequestListener<Conversation> listener) {
        super(IMCMD.UPSERT_CONVERSATION_SETTING_EXT_INFO.getValue(), listener);
    }

    long upsertSettingExt(String conversationId, Map<String, String> ext, RequestCallback callback) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        // The conversation is checked first: an uncached one reports -1017, a null map with a
        // known conversation reports -1015, and an empty map is sent.
        if (conversation == null || ext == null) {
            callbackError(RequestItem.buildError(conversation == null ? -1017 : -1015));
            return -1;
        }
        UpsertConversationSettingExtInfoRequestBody body = new UpsertConversationSettingExtInfoRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .ext(ext)
                .build();
        // Sent on the conversation's own inbox type.
        return sendRequest(conversation.getInboxType(), new RequestBody.Builder().upsert_conversation_setting_ext_body(body).build(), callback);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Only the presence of the setting-ext body is checked; its contents are left to the
        // shared handler.
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.upsert_conversation_setting_ext_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        // Shares GetConversationInfoHandler's conversation handling with the value 7, as the core
        // ext handler does.
        GetConversationInfoHandler.handleConversationResponse(this, item, doneCall, 7);
    }
}
