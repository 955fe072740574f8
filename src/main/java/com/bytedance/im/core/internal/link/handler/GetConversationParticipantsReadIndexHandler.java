/*
 * Looks up a conversation in the in-memory list and sends a participants-read-index request with
 * its id, short id and type on the conversation's inbox. The answer's indexes list is passed to
 * the listener when the transport succeeds and the body is present; otherwise the listener gets
 * the error. doneCall runs after either path. An unknown id fails at once with error -1017 and
 * nothing is sent.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.ConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ParticipantReadIndex;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;

/**
 * Asks the server, for each member of a conversation, how far each member has read.
 */
final class GetConversationParticipantsReadIndexHandler extends IMBaseHandler<List<ParticipantReadIndex>> {

    GetConversationParticipantsReadIndexHandler(IRequestListener<List<ParticipantReadIndex>> listener) {
        super(IMCMD.GET_CONVERSATION_PARTICIPANTS_READ_INDEX.getValue(), listener);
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
        // No params are attached, so handleResponse works only from the answer.
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().participants_read_index_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // A present body counts as success whatever its indexes list holds.
        return item.getResponse() != null && item.getResponse().body != null && item.getResponse().body.participants_read_index_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            // Nothing is stored; the indexes go only to the listener.
            callbackResult(item.getResponse().body.participants_read_index_body.indexes, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
    }
}
