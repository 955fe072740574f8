/*
 * mark updates the stored conversation in a background task under a lock on ConversationListModel.
 * The callback then refreshes the list and sends the new read index and unread count to the
 * server. The conversation rides as the request's param and is handed back to the listener on
 * success. The listener therefore gets the locally computed state, not one taken from the reply.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMentionDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MarkConversationReadRequestBody;
import com.bytedance.im.core.proto.RequestBody;

/**
 * Marks a conversation read up to an index (its last message unless given): the read position
 * moves there here at once, the unread count and mentions before it are cleared, and the server is
 * told, which tells this user's other devices.
 */
final class MarkConversationReadHandler extends IMBaseHandler<Conversation> {

    MarkConversationReadHandler() {
        super(IMCMD.MARK_CONVERSATION_READ.getValue());
    }

    void mark(String conversationId) {
        // -1 stands for no index given, and any negative index is treated the same way.
        mark(conversationId, -1);
    }

    void mark(final String conversationId, final long readIndex) {
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                // Holding the model's monitor keeps this read-modify-write from interleaving with
                // other code that locks the same instance.
                synchronized (ConversationListModel.inst()) {
                    return markLocked(conversationId, readIndex);
                }
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                // An unknown conversation ends here, with no request and no callback.
                if (conversation == null) {
                    return;
                }
                ConversationListModel.inst().onUpdateConversation(conversation, 3);
                MarkConversationReadRequestBody body = new MarkConversationReadRequestBody.Builder()
                        .conversation_id(conversationId)
                        .conversation_short_id(conversation.getConversationShortId())
                        .conversation_type(conversation.getConversationType())
                        .read_message_index(conversation.getReadIndex())
                        .conv_unread_count(conversation.getUnreadCount())
                        .build();
                sendRequest(conversation.getInboxType(), new RequestBody.Builder().mark_conversation_read_body(body).build(), null,
                        conversation);
            }
        });
    }

    private static Conversation markLocked(String conversationId, long readIndex) {
        Conversation conversation = IMConversationDao.getConversation(conversationId);
        if (conversation == null) {
            return null;
        }
        // With no index given, the newer of the conversation's last index and the stored max is
        // used: last 45 and stored 47 gives 47. The read position only moves forward, so a given
        // 30 leaves a read index of 40 unchanged.
        long index = readIndex >= 0 ? readIndex : Math.max(conversation.getLastMessageIndex(), IMMsgDao.getMaxIndex(conversationId));
        if (index > conversation.getReadIndex()) {
            conversation.setReadIndex(index);
        }
        // Unread is recounted from the final read index to the end, so it is recomputed even when
        // the index did not move.
        long unread = IMMsgDao.computeUnreadMsgCount(conversationId, conversation.getReadIndex(), Long.MAX_VALUE,
                IMClient.inst().getBridge().getUid());
        conversation.setUnreadCount(unread);
        conversation.setBadgeCount(0);
        conversation.setReadBadgeCount(0);
        // No unread messages means the mentions are cleared too; otherwise the conversation keeps
        // only the mentions after the read index.
        if (unread == 0) {
            IMMentionDao.deleteAll(conversationId);
            conversation.setUnreadSelfMentionedMessages(null);
        } else {
            conversation.setUnreadSelfMentionedMessages(IMMentionDao.getUnreadSelfMentionedMsg(conversationId, conversation.getReadIndex()));
        }
        IMConversationDao.updateConversation(conversation);
        // Saved to the database and synced into the model while still under the lock.
        ConversationListModel.inst().syncUpdateConversation(conversation);
        return conversation;
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.mark_conversation_read_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        boolean success = item.isSuccess() && isSuccess(item);
        if (success) {
            callbackResult((Conversation) item.getParams()[0], item);
        } else {
            callbackError(item);
        }
        doneCall.run();
        IMMonitor.wrapMonitor(item, success).monitor();
    }
}
