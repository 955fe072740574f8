/*
 * Deletes one message for this user, locally and on the server, through the normal or the stranger
 * command chosen at construction. delete removes the local copy first when the message has no
 * server id or isForce is set. It sends a server request whenever there is a server id, carrying
 * the message and the isForce flag as parameters. deleteLocal removes the message and its mention
 * record in a background Task, moves the conversation's last message back if needed, then notifies
 * observers, the conversation list and the listener.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMentionDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.WaitDelMessageManager;
import com.bytedance.im.core.proto.DeleteMessageRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

/**
 * Deletes a message for this user: here at once, and on the server when the server has it; the
 * conversation's last message moves back if it was this one. With isForce the local deletion does
 * not wait for the server.
 */
final class DeleteMsgHandler extends IMBaseHandler<Message> {

    /**
     * Chooses both the command and which request body field carries the deletion.
     */
    private final boolean mIsStranger;

    DeleteMsgHandler(boolean isStranger, IRequestListener<Message> listener) {
        super(isStranger ? IMCMD.DELETE_STRANGER_MESSAGE.getValue() : IMCMD.DELETE_MESSAGE.getValue(), listener);
        mIsStranger = isStranger;
    }

    void delete(final Message message, boolean isForce) {
        // With msgId 0, the message is deleted locally and nothing is sent. With msgId 5 and
        // isForce, it is deleted locally and the server is also asked. With msgId 5 and no
        // isForce, only the server is asked, and local deletion waits for the reply.
        if (message.getMsgId() <= 0 || isForce) {
            deleteLocal(message, null, null);
        }
        if (message.getMsgId() <= 0) {
            return;
        }
        Conversation conversation = ConversationListModel.inst().getConversation(message.getConversationId());
        DeleteMessageRequestBody body = new DeleteMessageRequestBody.Builder()
                .conversation_id(message.getConversationId())
                .conversation_short_id(message.getConversationShortId())
                .conversation_type(message.getConversationType())
                .server_message_id(message.getMsgId())
                .build();
        RequestBody.Builder request = new RequestBody.Builder();
        if (mIsStranger) {
            request.delete_stranger_message_body(body);
        } else {
            request.delete_message_body(body);
        }
        // Inbox 0 is used when the conversation is not in the conversation list. The params order,
        // message then isForce, is what handleResponse reads back.
        sendRequest(conversation != null ? conversation.getInboxType() : 0, request.build(), null, message, isForce);
    }

    private void deleteLocal(final Message message, final RequestItem item, final Runnable doneCall) {
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                IMMsgDao.deleteMessage(message.getUuid());
                IMMentionDao.delete(message.getUuid());
                Conversation conversation = IMConversationDao.getConversation(message.getConversationId());
                // The conversation changes only when the deleted message is its stored last
                // message; the replacement is whatever IMMsgDao.getLastMsg returns after the
                // deletion.
                if (conversation != null && conversation.getLastMessage() != null
                        && message.getUuid().equals(conversation.getLastMessage().getUuid())) {
                    Message last = IMMsgDao.getLastMsg(message.getConversationId());
                    conversation.setLastMessage(last);
                    // With no message left, the last index and order index fall back to 0.
                    conversation.setLastMessageIndex(last != null ? last.getIndex() : 0);
                    conversation.setLastMessageOrderIndex(last != null ? last.getOrderIndex() : 0);
                    IMConversationDao.updateConversation(conversation);
                }
                return conversation;
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                ObserverUtils.inst().onDelMessage(message);
                if (conversation != null) {
                    ConversationListModel.inst().onUpdateConversation(conversation, 2);
                }
                // When called from delete, item is null, so the listener answers before any server
                // reply.
                callbackResult(message, item);
                // doneCall is null on the paths started by delete, which have no queued request to
                // finish here.
                if (doneCall != null) {
                    doneCall.run();
                }
            }
        });
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && (item.getResponse().body.delete_message_body != null || item.getResponse().body.delete_stranger_message_body != null);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        Message message = (Message) item.getParams()[0];
        boolean isForce = (Boolean) item.getParams()[1];
        boolean success = item.isSuccess() && isSuccess(item);
        // Monitoring happens before the outcome is handled, on every path.
        IMMonitor.wrapMonitor(item, success).putParam("message_uuid", message.getUuid()).monitor();
        if (!success) {
            // A failed server deletion is queued in WaitDelMessageManager even with isForce. With
            // isForce the listener, already answered by the local deletion, hears no error.
            WaitDelMessageManager.add(message.getUuid());
            if (!isForce) {
                callbackError(item);
            }
            doneCall.run();
        } else if (isForce) {
            doneCall.run();
        } else {
            // doneCall is handed on and runs only after the local deletion's callback.
            deleteLocal(message, item, doneCall);
        }
    }
}
