/*
 * Keeps one recent-message pull at a time per inbox. pull marks the inbox busy in WaitChecker and
 * sends the stored version. handleResponse stores the page on the receive-message executor, then
 * reports on the callback to observers, the conversation list and the listener. page, advance and
 * done are hooks that a subclass built with its own cmd can replace, to read another reply field,
 * move another cursor or clear another busy mark. The busy mark is cleared on failure and after a
 * page is stored, so a later pull can start.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.internal.utils.SPUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ReceiveMsgExtra;
import com.bytedance.im.core.model.SaveMsgResult;
import com.bytedance.im.core.proto.GetRecentMessagesRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesPerUserResponseBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulls the inbox's messages newer than its conversation version (the recent link); they are
 * stored with their conversations, and the version moves on.
 */
class GetRecentMsgHandler extends IMBaseHandler<Boolean> {

    /**
     * The inbox this handler pulls for; it keys the busy mark, the stored version and the
     * requests.
     */
    protected final int mInboxType;

    GetRecentMsgHandler(int inboxType) {
        this(IMCMD.GET_RECENT_MESSAGES.getValue(), inboxType, null);
    }

    GetRecentMsgHandler(int inboxType, IRequestListener<Boolean> listener) {
        this(IMCMD.GET_RECENT_MESSAGES.getValue(), inboxType, listener);
    }

    GetRecentMsgHandler(int cmd, int inboxType, IRequestListener<Boolean> listener) {
        super(cmd, listener);
        mInboxType = inboxType;
    }

    void pull(int reason) {
        // A pull already in flight for this inbox wins, and this one is dropped without any
        // callback to the listener.
        if (WaitChecker.hasPullingRecentMsg(mInboxType)) {
            return;
        }
        WaitChecker.addPullingRecentMsg(mInboxType);
        GetRecentMessagesRequestBody body = new GetRecentMessagesRequestBody.Builder()
                .version(SPUtils.get().getRecentVersion(mInboxType)).build();
        sendRequest(mInboxType, new RequestBody.Builder().get_recent_messages_body(body).build(), null, reason);
    }

    protected MessagesPerUserResponseBody page(RequestItem item) {
        return item.getResponse().body.get_recent_messages_body;
    }

    /** Moves the pull position after a stored page. */
    protected void advance(MessagesPerUserResponseBody body) {
        // With no next version the stored one stays, so the next pull asks again from the same
        // point.
        if (body.next_conversation_version != null) {
            SPUtils.get().setRecentVersion(mInboxType, body.next_conversation_version);
        }
    }

    protected void done() {
        WaitChecker.removePullingRecentMsg(mInboxType);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null && page(item) != null;
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        // The busy mark is cleared first, so a failed pull does not block the next one.
        if (!item.isSuccess() || !isSuccess(item)) {
            done();
            callbackError(item);
            doneCall.run();
            IMMonitor.wrapMonitor(item, false).monitor();
            return;
        }
        final MessagesPerUserResponseBody body = page(item);
        Task.execute(new ITaskRunnable<List<Message>>() {
            @Override
            public List<Message> onRun() {
                List<Message> messages = new ArrayList<>();
                for (MessageBody messageBody : body.messages) {
                    SaveMsgResult result = NewMsgNotifyHandler.saveMessage(messageBody, false, 3);
                    // Messages that fail to save or were already stored are left out, so observers
                    // and the count see only new ones.
                    if (result == null || !result.isNew) {
                        continue;
                    }
                    messages.add(result.message);
                    Conversation conversation = IMConversationDao.getConversation(result.message.getConversationId());
                    // A message for a conversation that is not stored yet gets a local
                    // conversation built from it. The message is also queued in WaitChecker, which
                    // checkWait looks at in the callback after the whole page.
                    if (conversation == null) {
                        GetConversationInfoHandler.syncBuildLocalConversation(mInboxType, result.message.getConversationId(),
                                result.message.getConversationShortId(), result.message.getConversationType(),
                                result.message.getCreatedAt(), 0, result.message);
                        WaitChecker.addWaitConversation(mInboxType, result.message);
                    } else {
                        // A known conversation is updated with the message and keeps its current
                        // badge count.
                        NewMsgNotifyHandler.syncUpdateConversation(conversation, result.message, conversation.getBadgeCount());
                    }
                }
                // The version moves on and the busy mark is cleared only after the whole page is
                // stored.
                advance(body);
                done();
                return messages;
            }
        }, new ITaskCallback<List<Message>>() {
            @Override
            public void onCallback(List<Message> messages) {
                for (Message message : messages) {
                    // Observers get each message in its own one-item list, and the conversation
                    // list gets the model's current copy of that message's conversation.
                    ObserverUtils.inst().onGetMessage(java.util.Collections.singletonList(message), 3, new ReceiveMsgExtra());
                    ConversationListModel.inst().onUpdateConversation(ConversationListModel.inst().getConversation(message.getConversationId()), 2);
                }
                WaitChecker.checkWait();
                callbackResult(true, item);
                doneCall.run();
                IMMonitor.wrapMonitor(item, true).putParam("count", messages.size()).monitor();
            }
        }, ExecutorFactory.getReceiveMsgExecutor());
    }
}
