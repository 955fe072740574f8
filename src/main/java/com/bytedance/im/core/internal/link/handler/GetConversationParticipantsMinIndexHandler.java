/*
 * Looks up a conversation in the in-memory list and sends a participants-min-index request with
 * its id, short id and type on the conversation's inbox. The answer's indexes list goes to the
 * listener when the transport succeeds and the body is present; otherwise the listener gets the
 * error. doneCall runs after either path. An unknown id fails at once with error -1017 and sends
 * nothing.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.ConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ParticipantMinIndex;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;

/**
 * Asks the server, for each member of a conversation, the oldest message each member can see.
 */
final class GetConversationParticipantsMinIndexHandler extends IMBaseHandler<List<ParticipantMinIndex>> {

    GetConversationParticipantsMinIndexHandler(IRequestListener<List<ParticipantMinIndex>> listener) {
        super(IMCMD.GET_CONVERSATION_PARTICIPANTS_MIN_INDEX.getValue(), listener);
    }

    void get(String conversationId) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }
        ConversationRequestBody body = new ConversationRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .build();
        // No params are attached, so handleResponse reads everything from the answer itself.
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().participants_min_index_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // A present body counts as success whatever its indexes list holds.
        return item.getResponse() != null && item.getResponse().body != null && item.getResponse().body.participants_min_index_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            // Nothing is stored; the indexes go only to the listener.
            callbackResult(item.getResponse().body.participants_min_index_body.indexes, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
    }
}
