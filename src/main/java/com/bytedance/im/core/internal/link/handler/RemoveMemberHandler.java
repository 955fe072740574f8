/*
 * Removes participants from a conversation: remove builds a REMOVE_CONVERSATION_PARTICIPANTS
 * request from a conversation cached in ConversationListModel and passes the conversation id and
 * uid list as params. On a successful response, handleResponse drops the ids the server reported
 * as failed, deletes the rest from the member table on a background Task and lowers the stored
 * member count. Its callback then updates the list model, notifies observers and returns the
 * removed members. doneCall runs once per response, after the callback on success or straight away
 * on failure.
 */
package com.bytedance.im.core.internal.link.handler;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.proto.ConversationOperationStatus;
import com.bytedance.im.core.proto.ConversationRemoveParticipantsRequestBody;
import com.bytedance.im.core.proto.ConversationRemoveParticipantsResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 移除成员，并更新DB，通知观察者
 */
final class RemoveMemberHandler extends IMBaseHandler<List<Member>> {

    RemoveMemberHandler(IRequestListener<List<Member>> listener) {
        super(IMCMD.REMOVE_CONVERSATION_PARTICIPANTS.getValue(), listener);
    }

    RemoveMemberHandler() {
        super(IMCMD.REMOVE_CONVERSATION_PARTICIPANTS.getValue());
    }

    @Override
    protected boolean isSuccess(RequestItem item) {

        // Success needs body, conversation_remove_participants_body and status all non-null and
        // status equal to OP_SUCCEED; any missing link yields false instead of an exception.
        return item.getResponse().body != null &&
                item.getResponse().body.conversation_remove_participants_body != null &&
                item.getResponse().body.conversation_remove_participants_body.status != null &&
                item.getResponse().body.conversation_remove_participants_body.status.intValue() == ConversationOperationStatus.OP_SUCCEED.getValue();

    }

    /**
     * 如果本地数据库无任何成员缓存，则手动创建一个成员cache对象用于回调
     */
    private List<Member> createCacheMemberList(String conversationId, List<Long> uids) {
        // Returns null for an empty conversation id or no uids; null entries are skipped, so [1,
        // null, 3] yields two members that carry only uid and conversation id.
        if (TextUtils.isEmpty(conversationId) || uids == null || uids.isEmpty()) {
            return null;
        }
        List<Member> createdMembers = new ArrayList<>();
        for (Long uid : uids) {
            if (uid == null) {
                continue;
            }
            final Member member = new Member();
            member.setUid(uid);
            member.setConversationId(conversationId);
            createdMembers.add(member);
        }
        return createdMembers;
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            // Params come from remove in this order: conversation id, then the uid list.
            final String conversationId = (String) item.getParams()[0];
            final List<Long> needRemoveIds = (List<Long>) item.getParams()[1];
            final ConversationRemoveParticipantsResponseBody body = item.getResponse().body.conversation_remove_participants_body;
            Task.execute(
                    new ITaskRunnable<Pair<Conversation, List<Member>>>() {
                        @Override
                        public Pair<Conversation, List<Member>> onRun() {
                            // removeAll edits the list held in the request params, so the later
                            // steps only see ids the server did not report as failed.
                            if (body.failed_participants != null) {
                                needRemoveIds.removeAll(body.failed_participants);
                            }
                            // When every id failed, onRun returns null, and the callback skips the
                            // model update, observers and success metric and reports null to the
                            // listener.
                            if (needRemoveIds.size() > 0) {
                                //在删除前取出所有被删除的用户
                                final List<Member> oldRemovedMemberList = IMConversationMemberDao.getMemberList(conversationId, needRemoveIds);
                                int result = IMConversationMemberDao.removeMember(conversationId, needRemoveIds);
                                Conversation conversation = IMConversationDao.getConversation(conversationId);
                                if (conversation != null && result > 0) {
                                    // result is the count removeMember reports and the new count
                                    // is clamped at zero: 5 members minus 2 removed gives 3, while
                                    // 2 minus 3 gives 0 rather than -1. The conversation is
                                    // rewritten only if it exists and at least one row went.
                                    conversation.setMemberCount(Math.max(0, conversation.getMemberCount() - result));
                                    IMConversationDao.updateConversation(conversation);
                                }
                                // If the members were not stored in the DB, placeholder members
                                // are built from the ids so observers and the listener still get a
                                // list.
                                return new Pair<>(conversation, (oldRemovedMemberList == null || oldRemovedMemberList.isEmpty()) ? createCacheMemberList(conversationId, needRemoveIds) : oldRemovedMemberList);
                            }
                            return null;
                        }
                    }, new ITaskCallback<Pair<Conversation, List<Member>>>() {
                        @Override
                        public void onCallback(Pair<Conversation, List<Member>> result) {
                            if (result != null) {
                                if (result.first != null) {
                                    //更新conversation数据
                                    ConversationListModel.inst().onUpdateConversation(result.first, 8);
                                }
                                //回调通知观察者
                                ConversationListModel.inst().onRemoveMembers(result.second);
                                // A success metric is recorded only when something was removed.
                                IMMonitor.wrapMonitor(item, true).monitor();
                            }
                            //回调结果给业务方
                            callbackResult(result != null ? result.second : null);
                            // doneCall runs last, after the listener has its result.
                            doneCall.run();
                        }
                    });

        } else {
            // On failure the listener, doneCall and a failure metric are handled at once, without
            // a background task.
            callbackError(item);
            doneCall.run();
            IMMonitor.wrapMonitor(item, false).monitor();
        }
    }

    /**
     * Returns -1 without calling the listener when uids is null or empty; otherwise it returns
     * whatever sendRequest returns.
     */
    public long remove(String conversationId, List<Long> uids, Map<String, String> bizExt, RequestCallback callback) {
        if (uids == null || uids.isEmpty()) {
            return -1;
        }
        // The conversation must already be in ConversationListModel; otherwise the listener gets
        // -1017, -1 is returned and nothing is sent.
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return -1;
        }

        ConversationRemoveParticipantsRequestBody.Builder b = new ConversationRemoveParticipantsRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .participants(uids);
        // biz_ext is set only when given, so a null map is left out of the request.
        if(bizExt != null){
            b.biz_ext(bizExt);
        }
        ConversationRemoveParticipantsRequestBody removeParticipantsRequestBody = b.build();


        RequestBody requestBody = new RequestBody.Builder()
                .conversation_remove_participants_body(removeParticipantsRequestBody)
                .build();
        return sendRequest(conversation.getInboxType(), requestBody, callback, new Object[]{conversationId, uids});
    }

}
