/*
 * Loads one page of up to PAGE_SIZE messages of a conversation, from an anchor index in one
 * direction. pull builds the request from the conversation in ConversationListModel.
 * handleResponse saves the page in a background task, then on the callback notifies observers and
 * the listener. direction, anchor and notifyLoaded are the hooks LoadNewerHandler overrides to
 * page the other way. The conversation id rides with the request as its first param, so the reply
 * can be matched to it.
 */
package com.bytedance.im.core.internal.link.handler;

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
import com.bytedance.im.core.model.SaveMsgResult;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageDirection;
import com.bytedance.im.core.proto.MessagesInConversationRequestBody;
import com.bytedance.im.core.proto.MessagesInConversationResponseBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulls the page of a conversation's messages older than the oldest one stored, stores it and
 * tells the conversation's message observers (onLoadOlder).
 */
class LoadHistoryHandler extends IMBaseHandler<List<Message>> {

    /**
     * The page limit sent with each request.
     */
    static final int PAGE_SIZE = 50;

    LoadHistoryHandler() {
        super(IMCMD.GET_MESSAGES_BY_CONVERSATION.getValue());
    }

    /**
     * Older is the default; a subclass flips it together with anchor.
     */
    protected MessageDirection direction() {
        return MessageDirection.OLDER;
    }

    /** The index the page is taken from: the oldest stored, 0 meaning from the newest. */
    protected long anchor(String conversationId) {
        return IMMsgDao.getMinIndex(conversationId);
    }

    public void pull(String conversationId) {
        // A conversation not in the model is skipped with no request and no callback, so the
        // listener hears nothing.
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        MessagesInConversationRequestBody body = new MessagesInConversationRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .direction(direction())
                .anchor_index(anchor(conversationId))
                .limit((long) PAGE_SIZE)
                .build();
        // The trailing conversationId comes back as item.getParams()[0] in handleResponse.
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().messages_in_conversation_body(body).build(), null,
                conversationId);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.messages_in_conversation_body != null;
    }

    /** Tells the observers of the stored page. */
    protected void notifyLoaded(String conversationId, List<Message> messages) {
        ObserverUtils.inst().onLoadOlder(conversationId, messages);
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        // Read before the success check, so failures are also monitored with the conversation id.
        final String conversationId = (String) item.getParams()[0];
        if (!item.isSuccess() || !isSuccess(item)) {
            callbackError(item);
            doneCall.run();
            IMMonitor.wrapMonitor(item, false).putParam("conversation_id", conversationId).monitor();
            return;
        }
        final MessagesInConversationResponseBody body = item.getResponse().body.messages_in_conversation_body;
        // Saving runs off the response path; the callback then does the notifying.
        Task.execute(new ITaskRunnable<List<Message>>() {
            @Override
            public List<Message> onRun() {
                List<Message> messages = new ArrayList<>();
                for (MessageBody messageBody : body.messages) {
                    SaveMsgResult result = NewMsgNotifyHandler.saveMessage(messageBody, false, 1);
                    // A message is reported only if it was saved and has server status 0; any
                    // other message is left out of the list and the count.
                    if (result != null && result.success && result.message.getSvrStatus() == 0) {
                        messages.add(result.message);
                    }
                }
                return messages;
            }
        }, new ITaskCallback<List<Message>>() {
            @Override
            public void onCallback(List<Message> messages) {
                // Observers hear nothing for an empty page, while the listener still gets the
                // empty list and the monitor records a count of 0.
                if (!messages.isEmpty()) {
                    notifyLoaded(conversationId, messages);
                }
                callbackResult(messages);
                doneCall.run();
                IMMonitor.wrapMonitor(item, true).putParam("conversation_id", conversationId)
                        .putParam("count", messages.size()).monitor();
            }
        });
    }
}
