/*
 * Applies a mark-read notification from the server to the locally stored conversation.
 * handleResponse runs the database work as a task. It loads the conversation, advances its read
 * index, lowers the unread count by the messages now read, refreshes the stored mentions and saves
 * the result. The callback pushes the saved conversation to ConversationListModel; every early
 * exit returns null, which the callback ignores.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMentionDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.TraceStruct;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MarkConversationReadNotify;
import com.bytedance.im.core.proto.ResponseBody;

final class MarkReadNotifyHandler extends BaseNotifyHandler {

    MarkReadNotifyHandler() {
        super(IMCMD.MARK_READ_NOTIFY.getValue());
    }

    @Override
    protected void handleResponse(int cmd, ResponseBody body, TraceStruct traceStruct) {
        final MarkConversationReadNotify notify = body.mark_conversation_read_notify;
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                Conversation conversation = IMConversationDao.getConversation(notify.conversation_id);
                if (conversation == null) {
                    return null;
                }

                // A notify whose read_index is not past the stored one is stale or repeated, so it
                // changes nothing.
                if (notify.read_index <= conversation.getReadIndex()) {
                    return null;
                }
                // 减去新读取的消息量
                long unreadCount = conversation.getUnreadCount();
                // Example: unread count 5, stored read index 100, notify read index 110. If 3
                // unread messages lie in that range, the count becomes 2; if 7 do, it becomes -2
                // and is stored as 0.
                unreadCount -= IMMsgDao.computeUnreadMsgCount(conversation.getConversationId(),
                        conversation.getReadIndex(),
                        notify.read_index, IMClient.inst().getBridge().getUid());
                conversation.setUnreadCount(unreadCount < 0 ? 0 : unreadCount);
                conversation.setReadIndex(notify.read_index);

                // 清除已读@
                if (unreadCount <= 0) {
                    // The unclamped count is tested here, so a negative result such as -2 also
                    // clears every stored mention for the conversation.
                    IMMentionDao.deleteAll(notify.conversation_id);
                    conversation.setUnreadSelfMentionedMessages(null);
                } else {
                    conversation.setUnreadSelfMentionedMessages(
                            IMMentionDao.getUnreadSelfMentionedMsg(notify.conversation_id,
                                    notify.read_index));
                }
                // 更新read_index
                return IMConversationDao.updateConversation(conversation) ? conversation : null;
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                if (conversation != null) {
                    ConversationListModel.inst()
                            .onUpdateConversation(conversation, 3);
                }
            }
        });
    }
}
