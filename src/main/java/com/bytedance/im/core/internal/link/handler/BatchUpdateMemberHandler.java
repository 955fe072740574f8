/*
 * Changes the role of several members of one known conversation in a single server request, and
 * mirrors the server's answer locally. changeRole checks the conversation and the ids, then sends
 * the request with the Conversation as its parameter. handleResponse reads that parameter back,
 * converts the returned participants to Member objects, stores them, and tells member observers
 * and then the listener. Every response is also reported to IMMonitor with its outcome.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.proto.BatchUpdateConversationParticipantRequestBody;
import com.bytedance.im.core.proto.BatchUpdateConversationParticipantResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;
import java.util.Map;

/**
 * Gives several members one role on the server; the members changed are stored.
 */
final class BatchUpdateMemberHandler extends IMBaseHandler<BatchUpdateConversationParticipantResponseBody> {

    BatchUpdateMemberHandler(IRequestListener<BatchUpdateConversationParticipantResponseBody> listener) {
        super(IMCMD.BATCH_UPDATE_CONVERSATION_PARTICIPANT.getValue(), listener);
    }

    void changeRole(String conversationId, List<Long> uids, int role, Map<String, String> ext) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null || uids == null || uids.isEmpty()) {
            // Fails without a request: -1017 when the conversation is not in the conversation
            // list, otherwise -1015 for null or empty uids. The conversation check wins when both
            // apply.
            callbackError(RequestItem.buildError(conversation == null ? -1017 : -1015));
            return;
        }
        BatchUpdateConversationParticipantRequestBody.Builder builder = new BatchUpdateConversationParticipantRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .user_ids(uids)
                .role(role);
        // biz_ext is set only when ext is given, so a null map leaves the field unset in the
        // request.
        if (ext != null) {
            builder.biz_ext(ext);
        }
        // The Conversation is passed as the only request parameter so handleResponse can reach its
        // id and type after the round trip.
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().batch_update_conversation_participant_body(builder.build()).build(),
                null, conversation);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.batch_update_conversation_participant_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        Conversation conversation = (Conversation) item.getParams()[0];
        boolean success = item.isSuccess() && isSuccess(item);
        if (success) {
            BatchUpdateConversationParticipantResponseBody body = item.getResponse().body.batch_update_conversation_participant_body;
            // Only the participants the server returns are converted and stored, under the
            // conversation's id and type.
            List<Member> members = ConvertUtils.convert(conversation.getConversationId(), body.participants);
            IMConversationMemberDao.insertOrUpdateMember(conversation.getConversationId(), conversation.getConversationType(), members);
            ObserverUtils.inst().onUpdateMembers(members);
            callbackResult(body, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
        // Monitoring runs after doneCall, so it follows the listener callback on both paths.
        IMMonitor.wrapMonitor(item, success).monitor();
    }
}
