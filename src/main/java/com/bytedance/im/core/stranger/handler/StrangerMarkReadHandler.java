/*
 * Marks one stranger conversation read. The work is done on the local store first, and the server
 * is told only after that. Task.execute runs the store step and then passes its result to the
 * callback. The callback refreshes the conversation list and sends the request with the
 * conversation's inbox type.
 */
package com.bytedance.im.core.stranger.handler;

import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.ConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

/**
 * Marks a stranger's conversation read: here its unread count is cleared, and the server is told.
 */
public class StrangerMarkReadHandler extends IMBaseHandler<Boolean> {

    /**
     * Registers this handler for the command of marking a stranger conversation read.
     */
    public StrangerMarkReadHandler() {
        super(IMCMD.MARK_STRANGER_CONVERSATION_READ.getValue());
    }

    /**
     * Nothing is sent when the conversation is not in the store.
     */
    public void mark(final String conversationId) {
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                Conversation conversation = IMConversationDao.getConversation(conversationId);
                if (conversation == null) {
                    return null;
                }
                // The read index only moves forward: read 40 and last 45 gives 45, and read 50 and
                // last 45 stays 50.
                conversation.setReadIndex(Math.max(conversation.getReadIndex(), conversation.getLastMessageIndex()));
                conversation.setUnreadCount(0);
                conversation.setBadgeCount(0);
                IMConversationDao.updateConversation(conversation);
                return conversation;
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                if (conversation == null) {
                    return;
                }
                // The list model is updated before the request, so the local view is read even if
                // sending fails.
                ConversationListModel.inst().onUpdateConversation(conversation, 3);
                ConversationRequestBody body = new ConversationRequestBody.Builder()
                        .conversation_id(conversationId)
                        .conversation_short_id(conversation.getConversationShortId())
                        .conversation_type(conversation.getConversationType())
                        .build();
                // Short id and type come from the stored conversation. A null third argument means
                // no callback.
                sendRequest(conversation.getInboxType(), new RequestBody.Builder().mark_stranger_conversation_read_body(body).build(), null);
            }
        });
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Success is the request item's own outcome.
        return item.isSuccess();
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        // The reply carries nothing to store, so the only step is finishing the request.
        doneCall.run();
    }
}
