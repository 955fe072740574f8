/*
 * Builds a set-core-info request that changes one field of a cached conversation: its name,
 * description, icon or notice. Each field has a pair of overloads that differ only in whether a
 * biz ext map goes along. Every path funnels into the private update, which adds the
 * conversation's id, short id and type and sends the body on the conversation's inbox. A reply
 * counts as a success only when it carries the set-core-info body; it then goes through
 * GetConversationInfoHandler's shared conversation handling with the value 6.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SetConversationCoreInfoRequestBody;

import java.util.Map;

/**
 * Changes a conversation's name, description, icon or notice on the server.
 */
final class SetConversationCoreHandler extends IMBaseHandler<Conversation> {

    SetConversationCoreHandler() {
        super(IMCMD.SET_CONVERSATION_CORE_INFO.getValue());
    }

    SetConversationCoreHandler(IRequestListener<Conversation> listener) {
        super(IMCMD.SET_CONVERSATION_CORE_INFO.getValue(), listener);
    }

    /**
     * Delegates with a null ext, so the request carries no biz_ext.
     */
    long updateName(String conversationId, String name, RequestCallback callback) {
        return updateName(conversationId, name, null, callback);
    }

    long updateName(String conversationId, String name, Map<String, String> ext, RequestCallback callback) {
        // The builder arrives with only the changed field set; update adds the conversation
        // identifiers before building it.
        return update(conversationId, new SetConversationCoreInfoRequestBody.Builder().name(name), ext, callback);
    }

    long updateDesc(String conversationId, String desc, RequestCallback callback) {
        return updateDesc(conversationId, desc, null, callback);
    }

    long updateDesc(String conversationId, String desc, Map<String, String> ext, RequestCallback callback) {
        return update(conversationId, new SetConversationCoreInfoRequestBody.Builder().desc(desc), ext, callback);
    }

    long updateIcon(String conversationId, String icon, RequestCallback callback) {
        return updateIcon(conversationId, icon, null, callback);
    }

    long updateIcon(String conversationId, String icon, Map<String, String> ext, RequestCallback callback) {
        return update(conversationId, new SetConversationCoreInfoRequestBody.Builder().icon(icon), ext, callback);
    }

    long updateNotice(String conversationId, String notice, RequestCallback callback) {
        return updateNotice(conversationId, notice, null, callback);
    }

    long updateNotice(String conversationId, String notice, Map<String, String> ext, RequestCallback callback) {
        return update(conversationId, new SetConversationCoreInfoRequestBody.Builder().notice(notice), ext, callback);
    }

    /**
     * When the conversation is not in ConversationListModel's cache, this reports error -1017
     * through callbackError and returns -1 without sending. Otherwise it returns whatever
     * sendRequest returns.
     */
    private long update(String conversationId, SetConversationCoreInfoRequestBody.Builder builder, Map<String, String> ext,
                        RequestCallback callback) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return -1;
        }
        // Short id and type come from the cached conversation, not from the caller, so the request
        // always matches the local copy.
        builder.conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType());
        // A null ext leaves biz_ext unset, while an empty map is still set on the builder.
        if (ext != null) {
            builder.biz_ext(ext);
        }
        return sendRequest(conversation.getInboxType(),
                new RequestBody.Builder().set_conversation_core_info_body(builder.build()).build(), callback);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Each link is checked in order, so a missing response or body yields false instead of a
        // NullPointerException.
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.set_conversation_core_info_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        // Decoding, storing and callbacks are shared with other conversation handlers; 6 is the
        // value this handler passes, where the setting and ext handlers pass 7.
        GetConversationInfoHandler.handleConversationResponse(this, item, doneCall, 6);
    }
}
