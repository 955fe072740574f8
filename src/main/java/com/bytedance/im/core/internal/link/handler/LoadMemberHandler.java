/*
 * Replaces a conversation's stored member list with the server's. load checks the conversation and
 * a per-conversation busy mark in WaitChecker, then sends the request. handleResponse clears the
 * mark and converts the participants. A background task then rewrites the member table and the
 * conversation's member count and ids, and the callback tells the conversation list and the
 * listener. Only one load per conversation is in flight at a time, and a second one is refused.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.proto.ConversationParticipantsListRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;

/**
 * Fetches all members of a conversation and stores them in place of the stored ones.
 */
public class LoadMemberHandler extends IMBaseHandler<List<Member>> {

    public LoadMemberHandler() {
        super(IMCMD.GET_CONVERSATION_PARTICIPANTS.getValue());
    }

    public LoadMemberHandler(IRequestListener<List<Member>> listener) {
        super(IMCMD.GET_CONVERSATION_PARTICIPANTS.getValue(), listener);
    }

    /**
     * Returns what sendRequest returns, or -1 when refused. A conversation not in the model, or a
     * load already running, gives the listener error -1017 without a request.
     */
    public long load(String conversationId, RequestCallback callback) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null || WaitChecker.hasGettingMember(conversationId)) {
            callbackError(RequestItem.buildError(-1017));
            return -1;
        }
        // The mark is set before sending and cleared first thing in handleResponse.
        WaitChecker.addGettingMember(conversationId);
        ConversationParticipantsListRequestBody body = new ConversationParticipantsListRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .build();
        // conversationId and the type travel as params 0 and 1, so the reply can be stored without
        // looking the conversation up again.
        return sendRequest(conversation.getInboxType(), new RequestBody.Builder().conversation_participants_body(body).build(),
                callback, conversationId, conversation.getConversationType());
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.conversation_participants_body != null;
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        final String conversationId = (String) item.getParams()[0];
        final int conversationType = (Integer) item.getParams()[1];
        // Cleared on success and failure alike, so a failed load does not block the next one.
        WaitChecker.removeGettingMember(conversationId);
        if (!item.isSuccess() || !isSuccess(item)) {
            callbackError(item);
            doneCall.run();
            IMMonitor.wrapMonitor(item, false).putParam("conversation_id", conversationId).monitor();
            return;
        }
        // Converted here, before the task, so the same list is stored and handed to the listener.
        final List<Member> members = ConvertUtils.convert(conversationId, item.getResponse().body.conversation_participants_body.participants);
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                // Deleting and then inserting makes the stored set exactly the server's, so
                // members no longer in the reply are gone.
                IMConversationMemberDao.deleteMembers(conversationId);
                IMConversationMemberDao.insertOrUpdateMember(conversationId, conversationType, members);
                Conversation conversation = IMConversationDao.getConversation(conversationId);
                if (conversation != null) {
                    // The count comes from the reply, and the ids are reread from the table just
                    // written.
                    conversation.setMemberCount(members.size());
                    conversation.setMemberIds(IMConversationMemberDao.getMemberId(conversationId));
                    IMConversationDao.updateConversation(conversation);
                }
                return conversation;
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                // The model is told of the members even when the conversation is no longer stored;
                // only the conversation update needs the conversation.
                ConversationListModel.inst().onLoadMember(conversationId, members);
                if (conversation != null) {
                    ConversationListModel.inst().onUpdateConversation(conversation, 5);
                }
                callbackResult(members, item);
                doneCall.run();
                IMMonitor.wrapMonitor(item, true).putParam("conversation_id", conversationId).monitor();
            }
        });
    }
}
