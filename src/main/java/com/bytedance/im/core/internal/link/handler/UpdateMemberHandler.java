/*
 * Sends an update-participant request that changes a member's alias or role in a cached
 * conversation. Both public calls put the user id and the one changed field on a builder. update
 * then adds the conversation identifiers and an optional biz ext, and passes the conversation as a
 * request param. On success, handleResponse converts the returned participant into a Member,
 * writes it to the member DAO, tells observers and hands it to the listener, so local state
 * follows the server's copy rather than the values sent.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.UpdateConversationParticipantRequestBody;

import java.util.Collections;
import java.util.Map;

/**
 * Changes one member's alias or role on the server and stores the member as the server has it.
 */
final class UpdateMemberHandler extends IMBaseHandler<Member> {

    UpdateMemberHandler() {
        super(IMCMD.UPDATE_CONVERSATION_PARTICIPANT.getValue());
    }

    UpdateMemberHandler(IRequestListener<Member> listener) {
        super(IMCMD.UPDATE_CONVERSATION_PARTICIPANT.getValue(), listener);
    }

    /**
     * Only alias is set on the builder, so the request carries no role.
     */
    long changeAlias(String conversationId, long uid, String alias, Map<String, String> ext, RequestCallback callback) {
        return update(conversationId, new UpdateConversationParticipantRequestBody.Builder().user_id(uid).alias(alias), ext, callback);
    }

    /**
     * role is passed as given, with no range check.
     */
    long changeRole(String conversationId, long uid, int role, Map<String, String> ext, RequestCallback callback) {
        return update(conversationId, new UpdateConversationParticipantRequestBody.Builder().user_id(uid).role(role), ext, callback);
    }

    /**
     * When the conversation is not cached, this reports error -1017 and returns -1 without
     * sending; otherwise it returns sendRequest's value.
     */
    private long update(String conversationId, UpdateConversationParticipantRequestBody.Builder builder, Map<String, String> ext,
                        RequestCallback callback) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return -1;
        }
        builder.conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType());
        // A null ext leaves biz_ext unset.
        if (ext != null) {
            builder.biz_ext(ext);
        }
        // The conversation passed last becomes item.getParams()[0], which handleResponse reads
        // back for its id and type.
        return sendRequest(conversation.getInboxType(),
                new RequestBody.Builder().update_conversation_participant_body(builder.build()).build(), callback, conversation);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Unlike the conversation handlers, success also needs the participant itself, because
        // handleResponse converts it without a null check.
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.update_conversation_participant_body != null
                && item.getResponse().body.update_conversation_participant_body.participant != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        Conversation conversation = (Conversation) item.getParams()[0];
        boolean success = item.isSuccess() && isSuccess(item);
        if (success) {
            // The member is built from the response, not from the alias or role that was sent.
            Member member = ConvertUtils.convert(conversation.getConversationId(),
                    item.getResponse().body.update_conversation_participant_body.participant);
            // The member is stored under the conversation's id and type as a one-element list
            // before observers are told.
            IMConversationMemberDao.insertOrUpdateMember(conversation.getConversationId(), conversation.getConversationType(),
                    Collections.singletonList(member));
            ObserverUtils.inst().onUpdateMembers(Collections.singletonList(member));
            callbackResult(member, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
        // The monitor reports after doneCall on both paths.
        IMMonitor.wrapMonitor(item, success).monitor();
    }
}
