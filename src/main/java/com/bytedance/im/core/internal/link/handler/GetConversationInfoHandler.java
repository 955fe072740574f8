/*
 * Fetches one conversation's info by id and merges it, through saveSingleConversation, over the
 * stored row, its first page of members and its last message, under the conversation list's lock.
 * get sets WaitChecker's getting flag for the id, so duplicate fetches are dropped until
 * handleResponse clears it. The id, request time and notify flag travel as request params.
 * Database work runs in a Task, and the listener is called from its callback.
 * handleConversationResponse finishes other conversation commands the same way, and
 * syncBuildLocalConversation stores a conversation known only from a message.
 */
package com.bytedance.im.core.internal.link.handler;

import android.util.Pair;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.ConversationCoreInfo;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;

/**
 * Fetches one conversation's info (core, setting, first page of members) and stores it.
 */
public class GetConversationInfoHandler extends IMBaseHandler<Conversation> {

    public GetConversationInfoHandler() {
        super(IMCMD.GET_CONVERSATION_INFO_V2.getValue());
    }

    public GetConversationInfoHandler(IRequestListener<Conversation> listener) {
        super(IMCMD.GET_CONVERSATION_INFO_V2.getValue(), listener);
    }

    /** Whether the info is stored; GetConversationInfoNoSavaDbHandler only builds the conversation. */
    protected boolean saveToDb() {
        return true;
    }

    /**
     * Inbox type, short id and type come from the in-memory conversation, or 0 each when the id is
     * unknown; the request time is now and notify is on.
     */
    public void get(String conversationId) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        int inboxType = conversation != null ? conversation.getInboxType() : 0;
        long shortId = conversation != null ? conversation.getConversationShortId() : 0;
        int type = conversation != null ? conversation.getConversationType() : 0;
        get(inboxType, conversationId, shortId, type, System.currentTimeMillis(), true);
    }

    /** conversationType: the conversation's type; requestTime becomes its update time when new. */
    public void get(int inboxType, String conversationId, long shortId, int conversationType, long requestTime, boolean notify) {
        // While a fetch for this id is pending, a second call returns without sending and without
        // calling the listener; handleResponse clears the flag as soon as any answer arrives.
        if (WaitChecker.hasGettingConversation(conversationId)) {
            return;
        }
        WaitChecker.addGettingConversation(conversationId);
        GetConversationInfoV2RequestBody body = new GetConversationInfoV2RequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(shortId)
                .conversation_type(conversationType)
                .build();
        // Params go in the order id, request time, notify, and handleResponse reads them at
        // indexes 0, 1 and 2.
        sendRequest(inboxType, new RequestBody.Builder().get_conversation_info_v2_body(body).build(), null,
                conversationId, requestTime, notify);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.get_conversation_info_v2_body != null
                && item.getResponse().body.get_conversation_info_v2_body.conversation != null;
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        final String conversationId = (String) item.getParams()[0];
        final long requestTime = (Long) item.getParams()[1];
        final boolean notify = (Boolean) item.getParams()[2];
        // The flag is cleared before the success check, so a failed fetch can be requested again.
        WaitChecker.removeGettingConversation(conversationId);
        if (!item.isSuccess() || !isSuccess(item)) {
            callbackError(item);
            doneCall.run();
            IMMonitor.wrapMonitor(item, false).putParam("conversation_id", conversationId).monitor();
            return;
        }
        final ConversationInfoV2 info = item.getResponse().body.get_conversation_info_v2_body.conversation;
        // The inbox type is taken from the answer, or 0 when absent, not from the request.
        final int inboxType = item.getResponse().inbox_type != null ? item.getResponse().inbox_type : 0;
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                // Without storing, the info is converted over the stored row (if any) with
                // requestTime, no last message and the first page of members, and nothing is
                // written.
                if (!saveToDb()) {
                    List<Member> members = ConvertUtils.convert(info.conversation_id,
                            info.first_page_participants != null ? info.first_page_participants.participants : null);
                    return ConvertUtils.convert(inboxType, IMConversationDao.getConversation(info.conversation_id), info,
                            requestTime, null, members, false);
                }
                Pair<Conversation, ConversationCoreInfo> saved = saveSingleConversation(inboxType, requestTime, info);
                // The conversation leaves WaitChecker's wait list for its inbox only on the
                // storing path, whether or not the store succeeded.
                WaitChecker.removeWaitConversation(inboxType, conversationId);
                return saved == null ? null : saved.first;
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                if (conversation == null) {
                    // A null conversation from either path becomes error -3001 for the listener.
                    callbackError(RequestItem.buildError(-3001));
                } else {
                    // The update broadcast, with type 4, goes out only when notify was set and
                    // storing is on; the listener gets the conversation either way.
                    if (notify && saveToDb()) {
                        ConversationListModel.inst().onUpdateConversation(conversation, 4);
                    }
                    callbackResult(conversation, item);
                }
                doneCall.run();
                IMMonitor.wrapMonitor(item, conversation != null).putParam("conversation_id", conversationId).monitor();
            }
        });
    }

    /**
     * Stores one conversation from its info, over the stored one, with its first page of members;
     * its unread count is counted again from the stored messages. Null when it could not be stored.
     */
    public static Pair<Conversation, ConversationCoreInfo> saveSingleConversation(int inboxType, long updateTime, ConversationInfoV2 info) {
        // Missing info or id returns null before the lock is taken.
        if (info == null || info.conversation_id == null) {
            return null;
        }
        // Read, merged and written under the list's lock, so a read position moved meanwhile is not lost.
        synchronized (ConversationListModel.inst()) {
            return saveSingleConversationLocked(inboxType, updateTime, info);
        }
    }

    private static Pair<Conversation, ConversationCoreInfo> saveSingleConversationLocked(int inboxType, long updateTime,
                                                                                         ConversationInfoV2 info) {
        String conversationId = info.conversation_id;
        // The stored row, if any, decides insert versus update and supplies the stranger flag and
        // whether the update time is passed on.
        Conversation origin = IMConversationDao.getConversation(conversationId);
        List<Member> members = ConvertUtils.convert(conversationId,
                info.first_page_participants != null ? info.first_page_participants.participants : null);
        // The stored last message is preferred; the one in the info is saved only when no message
        // is stored yet.
        Message last = IMMsgDao.getLastMsg(conversationId);
        if (last == null && info.last_message != null) {
            last = NewMsgNotifyHandler.saveMessage(info.last_message, false, 4).message;
        }
        // Update time passed: when there is no stored row or its time is 0, the last message's
        // creation time, else updateTime; for a stored row with a time, 0. Example: new
        // conversation, last message created at 1000, updateTime 5000, so 1000 is passed; with no
        // message, 5000.
        Conversation conversation = ConvertUtils.convert(inboxType, origin, info,
                origin == null || origin.getUpdatedTime() == 0 ? (last != null ? last.getCreatedAt() : updateTime) : 0,
                last, members, origin != null && origin.isStranger());
        // Unread is counted over stored messages from the merged read index up to Long.MAX_VALUE,
        // with the current user's uid passed along.
        conversation.setUnreadCount(IMMsgDao.computeUnreadMsgCount(conversationId, conversation.getReadIndex(),
                Long.MAX_VALUE, IMClient.inst().getBridge().getUid()));
        // An empty first page leaves the stored members untouched.
        if (!members.isEmpty()) {
            IMConversationMemberDao.insertOrUpdateMember(conversationId, conversation.getConversationType(), members);
        }
        // A new id is inserted and a known one updated; a failed write returns null and the
        // in-memory list is not touched.
        boolean ok = origin == null ? IMConversationDao.insertConversation(conversation) : IMConversationDao.updateConversation(conversation);
        if (!ok) {
            return null;
        }
        // The in-memory list is updated only after the database write succeeds.
        ConversationListModel.inst().syncUpdateConversation(conversation);
        return new Pair<>(conversation, info.conversation_core_info);
    }

    /**
     * The common end of the commands that change a conversation on the server: the conversation
     * in the answer is stored and told (updateType), then handed to the handler's listener.
     */
    static void handleConversationResponse(final IMBaseHandler<Conversation> handler, final RequestItem item,
                                           final Runnable doneCall, final int updateType) {
        // operationBody picks the first non-null body among several conversation commands, so one
        // method serves all of them.
        final com.bytedance.im.core.proto.ConversationOperationResponseBody body = item.getResponse() != null
                && item.getResponse().body != null ? operationBody(item.getResponse().body) : null;
        // Success needs transport success, a body that has a conversation, and a status that is
        // either absent or equal to OP_SUCCEED.
        boolean success = item.isSuccess() && body != null && body.conversation != null
                && (body.status == null || body.status == com.bytedance.im.core.proto.ConversationOperationStatus.OP_SUCCEED.getValue());
        if (!success) {
            handler.callbackError(item);
            doneCall.run();
            IMMonitor.wrapMonitor(item, false).monitor();
            return;
        }
        final int inboxType = item.getResponse().inbox_type != null ? item.getResponse().inbox_type : 0;
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                // Update time 0 is passed, so a new conversation takes its last message's creation
                // time, or 0 when it has none.
                Pair<Conversation, ConversationCoreInfo> saved = saveSingleConversation(inboxType, 0, body.conversation);
                return saved == null ? null : saved.first;
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                if (conversation == null) {
                    handler.callbackError(RequestItem.buildError(-3001));
                } else {
                    // The caller's updateType is broadcast before the handler's listener gets the
                    // conversation.
                    ConversationListModel.inst().onUpdateConversation(conversation, updateType);
                    handler.callbackResult(conversation, item);
                }
                doneCall.run();
                IMMonitor.wrapMonitor(item, conversation != null).monitor();
            }
        });
    }

    /** The conversation answer of whichever conversation command the body carries. */
    private static com.bytedance.im.core.proto.ConversationOperationResponseBody operationBody(
            com.bytedance.im.core.proto.ResponseBody body) {
        // When the answer carries more than one of these bodies, the first non-null in this order
        // wins; null when none is set.
        com.bytedance.im.core.proto.ConversationOperationResponseBody[] all = {
                body.set_conversation_core_info_body, body.upsert_conversation_core_ext_body,
                body.set_conversation_setting_info_body, body.upsert_conversation_setting_ext_body,
                body.set_conversation_silent_body, body.get_conversation_info_v2_body};
        for (com.bytedance.im.core.proto.ConversationOperationResponseBody one : all) {
            if (one != null) {
                return one;
            }
        }
        return null;
    }

    public static Conversation syncBuildLocalConversation(int inboxType, String conversationId, long shortId, int type,
                                                          long createTime, int badgeCount) {
        // No message is given here, so the last stored message is looked up instead.
        return syncBuildLocalConversation(inboxType, conversationId, shortId, type, createTime, badgeCount, null);
    }

    /**
     * Stores a conversation known only from one of its messages, until its info comes; the given
     * message is its last one.
     */
    public static Conversation syncBuildLocalConversation(int inboxType, String conversationId, long shortId, int type,
                                                          long createTime, int badgeCount, Message lastMessage) {
        Conversation conversation = new Conversation();
        conversation.setConversationId(conversationId);
        conversation.setConversationShortId(shortId);
        conversation.setConversationType(type);
        conversation.setInboxType(inboxType);
        conversation.setUpdatedTime(createTime);
        conversation.setBadgeCount(badgeCount);
        // The conversation is marked as a member with createTime as its update time; unread is
        // counted from index 0 up to Long.MAX_VALUE.
        conversation.setIsMember(true);
        if (lastMessage == null) {
            lastMessage = IMMsgDao.getLastMsg(conversationId);
        }
        if (lastMessage != null) {
            conversation.setLastMessage(lastMessage);
            conversation.setLastMessageIndex(lastMessage.getIndex());
            conversation.setLastMessageOrderIndex(lastMessage.getOrderIndex());
        }
        long self = IMClient.inst().getBridge().getUid();
        conversation.setUnreadCount(IMMsgDao.computeUnreadMsgCount(conversationId, 0, Long.MAX_VALUE, self));
        // Null when the insert fails; unlike saveSingleConversation, this takes no list lock and
        // does not update the in-memory list.
        return IMConversationDao.insertConversation(conversation) ? conversation : null;
    }
}
