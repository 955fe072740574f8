/*
 * Clears unread state in two steps. A background task walks every stored conversation of each
 * inbox and updates those with anything unread. The callback then tells the conversation list of
 * each change and sends one mark-all request per inbox. The server reply is only acknowledged
 * through doneCall, and the listener is not called back.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMentionDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MarkAllConversationsReadRequestBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks every conversation of every inbox read up to its last message, here and on the server.
 */
final class MarkAllConversationReadHandler extends IMBaseHandler<Boolean> {

    MarkAllConversationReadHandler() {
        super(IMCMD.MARK_ALL_CONVERSATIONS_READ.getValue());
    }

    void markAll() {
        Task.execute(new ITaskRunnable<List<Conversation>>() {
            @Override
            public List<Conversation> onRun() {
                List<Conversation> changed = new ArrayList<>();
                for (int inbox : CommonUtil.getInboxes()) {
                    for (Conversation conversation : IMConversationDao.getAllConversation(inbox)) {
                        // Skipped only when nothing is unread and the read position already
                        // reaches the last message; if either one fails, the conversation is
                        // updated.
                        if (conversation.getUnreadCount() == 0 && conversation.getReadIndex() >= conversation.getLastMessageIndex()) {
                            continue;
                        }
                        // max keeps the read position from moving back: a read index of 60 with a
                        // last index of 55 stays 60.
                        conversation.setReadIndex(Math.max(conversation.getReadIndex(), conversation.getLastMessageIndex()));
                        conversation.setUnreadCount(0);
                        conversation.setBadgeCount(0);
                        // Mentions are cleared both on the conversation and in the mention table.
                        conversation.setUnreadSelfMentionedMessages(null);
                        IMMentionDao.deleteAll(conversation.getConversationId());
                        IMConversationDao.updateConversation(conversation);
                        changed.add(conversation);
                    }
                }
                return changed;
            }
        }, new ITaskCallback<List<Conversation>>() {
            @Override
            public void onCallback(List<Conversation> changed) {
                for (Conversation conversation : changed) {
                    // Reason 3 is the same one MarkConversationReadHandler uses after a read.
                    ConversationListModel.inst().onUpdateConversation(conversation, 3);
                }
                // Requests go out for every inbox even when nothing changed locally.
                for (int inbox : CommonUtil.getInboxes()) {
                    sendRequest(inbox, new RequestBody.Builder().mark_all_conversations_read_body(
                            new MarkAllConversationsReadRequestBody.Builder().inbox_type(inbox).build()).build(), null);
                }
            }
        });
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.isSuccess();
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        // Nothing is read from the reply; the base class is only told that handling is done.
        doneCall.run();
    }
}
