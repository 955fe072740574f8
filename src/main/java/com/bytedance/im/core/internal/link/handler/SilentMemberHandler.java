/*
 * Sends an update-participant-silent request that mutes or unmutes the given members of a cached
 * conversation, each with its own silent time. The conversation id and the 1/0 silent value travel
 * as request params. handleResponse passes them, together with the server's list of successfully
 * changed participants, first to observers and then to the listener. A failure of either the
 * transport or the body check goes to callbackError.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.SilentMemberInfo;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SilentMember;
import com.bytedance.im.core.proto.UpdateParticipantSilentRequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mutes or unmutes members of a group conversation; the listener gets the members changed.
 */
final class SilentMemberHandler extends IMBaseHandler<List<Long>> {

    SilentMemberHandler(IRequestListener<List<Long>> listener) {
        super(IMCMD.UPDATE_CONVERSATION_PARTICIPANT_SILENT.getValue(), listener);
    }

    void setMemberSilent(boolean silent, String conversationId, List<SilentMemberInfo> members, Map<String, String> ext) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        // A missing conversation is checked first and reports -1017. Only when the conversation is
        // found does a null or empty member list report -1015. In both cases nothing is sent.
        if (conversation == null || members == null || members.isEmpty()) {
            callbackError(RequestItem.buildError(conversation == null ? -1017 : -1015));
            return;
        }
        List<SilentMember> list = new ArrayList<>();
        // Each SilentMemberInfo maps field by field to a SilentMember; uid, secUid and silentTime
        // are copied without any checks.
        for (SilentMemberInfo info : members) {
            list.add(new SilentMember.Builder().user_id(info.uid).sec_uid(info.secUid).silent_time(info.silentTime).build());
        }
        UpdateParticipantSilentRequestBody.Builder builder = new UpdateParticipantSilentRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .silent(silent ? 1 : 0)
                .members(list);
        // A null ext leaves biz_ext unset.
        if (ext != null) {
            builder.biz_ext(ext);
        }
        // conversationId and the silent int become params [0] and [1], which handleResponse reads
        // back by cast.
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().update_participant_silent_body(builder.build()).build(),
                null, conversationId, silent ? 1 : 0);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.update_participant_silent_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        boolean success = item.isSuccess() && isSuccess(item);
        if (success) {
            // The uids reported come from the response's success_participants, not from the
            // members that were requested.
            List<Long> uids = item.getResponse().body.update_participant_silent_body.success_participants;
            ObserverUtils.inst().onSilentMembers((String) item.getParams()[0], (Integer) item.getParams()[1], uids);
            callbackResult(uids, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
        // The monitor reports after doneCall on both the success and the failure path.
        IMMonitor.wrapMonitor(item, success).monitor();
    }
}
