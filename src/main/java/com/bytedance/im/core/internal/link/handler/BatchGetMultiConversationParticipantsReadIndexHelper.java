/*
 * Works out, for a list of messages, which conversation members have read each one.
 * batchGetMessageReadStatusModel builds one request that lists each distinct conversation of the
 * messages once, then sends it through an anonymous IMBaseHandler. In handleResponse, the returned
 * per-conversation read positions are matched back to every message, in input order. The results
 * go to read-count observers first and then to the listener, and doneCall runs last.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageReadStatusModel;
import com.bytedance.im.core.proto.BatchGetParticipantsReadIndexRequestBody;
import com.bytedance.im.core.proto.ConversationReadIndexes;
import com.bytedance.im.core.proto.ConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ParticipantReadIndex;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which members have read each of the given messages: the members' read positions of the
 * messages' conversations are asked for in one request; a member has read a message when its read
 * position is at the message's index or later. The participant ids (comma-separated), when given,
 * limit the members considered.
 */
final class BatchGetMultiConversationParticipantsReadIndexHelper {

    /**
     * Single shared instance, created eagerly when the class loads; it holds no state of its own
     * between calls.
     */
    private static final BatchGetMultiConversationParticipantsReadIndexHelper sInstance =
            new BatchGetMultiConversationParticipantsReadIndexHelper();

    static BatchGetMultiConversationParticipantsReadIndexHelper inst() {
        return sInstance;
    }

    void batchGetMessageReadStatusModel(final List<Message> messages, String participantIds,
                                        final IRequestListener<List<MessageReadStatusModel>> listener) {
        // Null or empty input answers at once with an empty list and sends nothing.
        if (messages == null || messages.isEmpty()) {
            if (listener != null) {
                listener.onSuccess(new ArrayList<MessageReadStatusModel>());
            }
            return;
        }
        // Participant filter. It stays empty when participantIds is null or has only blank pieces,
        // and an empty set means every member is considered. A piece that is not a number makes
        // Long.parseLong throw before any request is sent: "12, 34,,x" adds 12 and 34, then throws
        // on x.
        final Set<Long> only = new LinkedHashSet<>();
        if (participantIds != null) {
            for (String id : participantIds.split(",")) {
                if (!id.trim().isEmpty()) {
                    only.add(Long.parseLong(id.trim()));
                }
            }
        }
        Set<String> conversationIds = new LinkedHashSet<>();
        List<ConversationRequestBody> requests = new ArrayList<>();
        // The request goes out on one inbox: that of the last distinct conversation found in the
        // conversation list, or 0 when none is found.
        int inboxType = 0;
        for (Message message : messages) {
            // The add call doubles as a duplicate check, so three messages in conversations A, B,
            // A yield two request entries, A then B.
            if (conversationIds.add(message.getConversationId())) {
                Conversation conversation = ConversationListModel.inst().getConversation(message.getConversationId());
                if (conversation != null) {
                    inboxType = conversation.getInboxType();
                }
                requests.add(new ConversationRequestBody.Builder()
                        .conversation_id(message.getConversationId())
                        .conversation_short_id(message.getConversationShortId())
                        .conversation_type(message.getConversationType())
                        .build());
            }
        }
        new IMBaseHandler<List<MessageReadStatusModel>>(IMCMD.BATCH_GET_CONVERSATION_PARTICIPANTS_READINDEX.getValue(), listener) {
            @Override
            protected boolean isSuccess(RequestItem item) {
                return item.getResponse() != null && item.getResponse().body != null
                        && item.getResponse().body.batch_get_participants_read_index_body != null;
            }

            @Override
            protected void handleResponse(RequestItem item, Runnable doneCall) {
                // A transport failure and a reply without the read-index body both end as an
                // error; doneCall still runs so the queued request is finished.
                if (!item.isSuccess() || !isSuccess(item)) {
                    callbackError(item);
                    doneCall.run();
                    return;
                }
                // Read positions keyed by conversation id. A conversation missing from the reply
                // leaves its messages with empty read and unread sets, and a repeated id keeps the
                // last entry.
                Map<String, List<ParticipantReadIndex>> byConversation = new HashMap<>();
                for (ConversationReadIndexes indexes : item.getResponse().body.batch_get_participants_read_index_body.conversations) {
                    byConversation.put(indexes.conversation_id, indexes.indexes);
                }
                List<MessageReadStatusModel> result = new ArrayList<>();
                for (Message message : messages) {
                    MessageReadStatusModel model = new MessageReadStatusModel(message);
                    List<ParticipantReadIndex> indexes = byConversation.get(message.getConversationId());
                    if (indexes != null) {
                        for (ParticipantReadIndex index : indexes) {
                            // Skipped: entries without a user id, the message's own sender and,
                            // when a filter was given, anyone outside it.
                            if (index.user_id == null || index.user_id == message.getSender()
                                    || (!only.isEmpty() && !only.contains(index.user_id))) {
                                continue;
                            }
                            // For a message at index 50, a member at position 50 or 60 counts as
                            // read; one at 49 or with no position counts as unread.
                            boolean read = index.index != null && index.index >= message.getIndex();
                            (read ? model.getReadMembers() : model.getUnreadMembers()).add(index.user_id);
                        }
                    }
                    result.add(model);
                }
                // Observers see the models before the listener does, and both before doneCall
                // finishes the request.
                ObserverUtils.inst().onMsgReadCountChange(result);
                callbackResult(result);
                doneCall.run();
            }
        }.sendRequest(inboxType, new RequestBody.Builder().batch_get_participants_read_index_body(
                new BatchGetParticipantsReadIndexRequestBody.Builder().conversations(requests).build()).build(), null);
    }
}
