/*
 * Sends an add-participants request for a conversation and, on success, writes the added members
 * to the local database and updates the stored conversation. The add overloads build the request
 * through doRealRequest and pass the conversation id and member id list as request params, which
 * handleResponse reads back by position. On response, a background task drops failed ids, may
 * create the conversation locally, stores members, raises the member count and reloads them; its
 * callback then updates the conversation list model, notifies the listener and monitor, and runs
 * doneCall last. The shortId field carries a value from add into response handling.
 */
package com.bytedance.im.core.internal.link.handler;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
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
import com.bytedance.im.core.proto.ConversationAddParticipantsRequestBody;
import com.bytedance.im.core.proto.ConversationAddParticipantsResponseBody;
import com.bytedance.im.core.proto.ConversationOperationStatus;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SecUidPair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AddMemberHandler extends IMBaseHandler<List<Member>> {
    /**
     * Stays -1 until an add overload sets it; the RequestCallback overload leaves it as it was on
     * this handler.
     */
    private long shortId = -1;

    AddMemberHandler() {
        super(IMCMD.ADD_CONVERSATION_PARTICIPANTS.getValue());
    }

    AddMemberHandler(IRequestListener<List<Member>> listener) {
        super(IMCMD.ADD_CONVERSATION_PARTICIPANTS.getValue(), listener);
    }

    /**
     * Inserts a minimal group-chat row with the current user as member, using the shortId field.
     */
    private void localCreateConversation(String conversationId) {
        Conversation conversation = new Conversation();
        conversation.setConversationId(conversationId);
        conversation.setConversationShortId(shortId);
        conversation.setConversationType(IMEnum.ConversationType.GROUP_CHAT);
        conversation.setIsMember(true);
        IMConversationDao.insertConversation(conversation);
    }

    /**
     * Null when the body or its sec list is missing or empty; null pairs and null uids are
     * skipped, and a later pair with the same uid overwrites an earlier one.
     */
    private Map<Long, String> combineUidAndSecUid(ConversationAddParticipantsResponseBody responseBody) {
        if (responseBody == null) {
            return null;
        }
        List<SecUidPair> secSuccessParticipants = responseBody.sec_success_participants;
        if (secSuccessParticipants == null || secSuccessParticipants.isEmpty()) {
            return null;
        }

        Map<Long, String> result = new HashMap<>();
        for (SecUidPair secUidPair : secSuccessParticipants) {
            if (secUidPair == null || secUidPair.uid == null) {
                continue;
            }

            result.put(secUidPair.uid, secUidPair.sec_uid);
        }
        return result;
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Each level is null-checked before the status is compared with OP_SUCCEED.
        return item.getResponse().body != null &&
                item.getResponse().body.conversation_add_participants_body != null &&
                item.getResponse().body.conversation_add_participants_body.status != null &&
                item.getResponse().body.conversation_add_participants_body.status == ConversationOperationStatus.OP_SUCCEED.getValue();
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        // Needs both transport success and a succeeded operation status.
        boolean success = item.isSuccess() && isSuccess(item);
        final String conversationId = (String) item.getParams()[0];
        final List<Long> needAddIds = (List<Long>) item.getParams()[1];

        // Taken before failed ids are removed, so total_count is the requested count: 5 requested
        // with 2 failed still logs 5.
        final int totalCount = needAddIds.size();
        if (!success) {
            // Failure path: error to the listener, doneCall, then the monitor entry.
            callbackError(item);
            doneCall.run();
            IMMonitor.wrapMonitor(item, false)
                    .putParam("conversation_id", conversationId)
                    .putParam("total_count", totalCount)
                    .monitor();
            return;
        }

        final ConversationAddParticipantsResponseBody body = item.getResponse().body.conversation_add_participants_body;
        Task.execute(new ITaskRunnable<Pair<Conversation, List<Member>>>() {
            @Override
            public Pair<Conversation, List<Member>> onRun() {
                if (body.failed_participants != null) {
                    // From here needAddIds holds only ids that were added, and it drives the
                    // database rows, the count increase and the reload.
                    needAddIds.removeAll(body.failed_participants);
                }
                long order = IMConversationMemberDao.getLargestOrder(conversationId);
                // Read from the list model rather than the database; when absent, type -1 is
                // stored with the members below.
                Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
                // A local row is created only when add set a positive shortId and the model has no
                // such conversation.
                if (shortId > 0 && (conversation == null)) {
                    localCreateConversation(conversationId);
                }

                //直接把成功的数据入库
                IMConversationMemberDao.insertOrUpdateMember(
                        conversationId,
                        conversation == null ? -1 : conversation.getConversationType(),
                        ConvertUtils.convert(conversationId, needAddIds, combineUidAndSecUid(body), order));

                //返回更新后的conversation
                Conversation conv = IMConversationDao.getConversation(conversationId);
                if (conv != null) {
                    if (item.getResponse() != null) {
                        conv.setInboxType(item.getResponse().inbox_type);
                    }
                    // Example: a stored count of 10 with 3 successful ids becomes 13.
                    conv.setMemberCount(conv.getMemberCount() + needAddIds.size());
                    IMConversationDao.updateConversation(conv);
                }
                List<Member> memberList = IMConversationMemberDao.getMemberList(conversationId, needAddIds);
                return new Pair<>(conv, memberList);
            }
        }, new ITaskCallback<Pair<Conversation, List<Member>>>() {
            @Override
            public void onCallback(Pair<Conversation, List<Member>> result) {
                // The conversation update is sent before the listener gets the member list, and
                // member observers are told after that.
                if (result.first != null) {
                    ConversationListModel.inst().onUpdateConversation(result.first, 1);
                }

                callbackResult(result.second, item);

                ConversationListModel.inst().onAddMembers(result.second);
                // count is the reloaded list size, which can differ from total_count.
                IMMonitor.wrapMonitor(item, true)
                        .putParam("conversation_id", conversationId)
                        .putParam("total_count", totalCount)
                        .putParam("count", result.second.size())
                        .monitor();
                // doneCall runs only after listener, list model and monitor are done.
                doneCall.run();
            }
        });
    }

    /**
     * Fixes the type to group chat and the inbox type to 0.
     */
    public long add(String conversationId, long shortId, List<Long> memberIds, Map<String, String> bizExt) {
        this.shortId = shortId;
        return add(conversationId, shortId, memberIds, IMEnum.ConversationType.GROUP_CHAT, 0, bizExt);
    }

    public long add(String conversationId, List<Long> memberIds, Map<String, String> bizExt, RequestCallback callback) {
        // Returns -1 with no request when ids are empty or the conversation is not in the list
        // model; short id, type and inbox come from that cached conversation.
        long reqId = -1;
        if (memberIds == null || memberIds.isEmpty()) {
            return reqId;
        }
        Conversation conv = ConversationListModel.inst().getConversation(conversationId);
        if (conv == null) {
            return reqId;
        }

        reqId = doRealRequest(conversationId, conv.getConversationShortId(), memberIds, conv.getConversationType(), conv.getInboxType(), bizExt, callback);
        return reqId;
    }

    public long add(String conversationId, long shortId, List<Long> memberIds, int convType, int inboxType, Map<String, String> bizExt) {
        this.shortId = shortId;
        return doRealRequest(conversationId, shortId, memberIds, convType, inboxType, bizExt, null);
    }

    private long doRealRequest(String conversationId, long shortId, List<Long> memberIds, int convType, int inboxType, Map<String, String> bizExt, RequestCallback callback) {
        // Returns -1 before sending when ids or conversation id are empty; otherwise the id from
        // sendRequest.
        if (memberIds == null || memberIds.isEmpty() || TextUtils.isEmpty(conversationId)) {
            return -1;
        }

        ConversationAddParticipantsRequestBody.Builder builder = new ConversationAddParticipantsRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(shortId)
                .conversation_type(convType)
                .participants(memberIds);
        if (bizExt != null) {
            builder.biz_ext(bizExt);
        }
        ConversationAddParticipantsRequestBody requestBody = builder.build();

        // Param order matters: handleResponse casts index 0 to String and index 1 to List<Long>.
        long reqId = sendRequest(inboxType,
                new RequestBody.Builder()
                        .conversation_add_participants_body(requestBody)
                        .build(),
                callback,
                new Object[]{conversationId, memberIds});

        return reqId;
    }

}
