package com.bytedance.im.core.stranger;

import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.MessageBody;

/**
 * Conversations with users who are not contacts. A stranger conversation becomes a normal one when
 * the server sends a transfer message for it ("s:stranger_transfer" = "1"); that message is not
 * stored.
 */
public final class StrangerManager {

    private static final StrangerManager sInstance = new StrangerManager();

    public static StrangerManager inst() {
        return sInstance;
    }

    public static boolean isStrangerTransferMsg(MessageBody body) {
        return body != null && body.ext != null && "1".equals(body.ext.get("s:stranger_transfer"));
    }

    /** Marks the conversation of the transfer message as no longer a stranger's. */
    public void handleStrangerTransfer(final int inboxType, final MessageBody body) {
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                Conversation conversation = IMConversationDao.getConversation(body.conversation_id);
                if (conversation == null || !conversation.isStranger()) {
                    return null;
                }
                conversation.setStranger(false);
                conversation.setInboxType(inboxType);
                return IMConversationDao.updateConversation(conversation) ? conversation : null;
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                if (conversation != null) {
                    ConversationListModel.inst().onUpdateConversation(conversation, 0);
                }
            }
        });
    }
}
