/*
 * Sends the dissolve command for a conversation found in the in-memory list, with the conversation
 * and the force flag attached as request params. On the answer it records a monitor event. It then
 * deletes the conversation's row on a background Task, removes the conversation from the list and
 * tells observers. dissolve must run first, because handleResponse reads the params it attached,
 * by position. A refused request without force only reports the error; with force the local
 * removal still happens and the listener then gets the error.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.ConversationDissolveRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

/**
 * Ends a group conversation for all its members (its owner's command); here it is deleted. With
 * isForce it is deleted here even when the server refuses.
 */
final class DissolveConversationHandler extends IMBaseHandler<String> {

    DissolveConversationHandler(IRequestListener<String> listener) {
        super(IMCMD.DISSOLVE_CONVERSATION.getValue(), listener);
    }

    /**
     * An id missing from the in-memory list fails at once with error -1017 and sends nothing; the
     * short id, type and inbox type all come from that stored conversation.
     */
    void dissolve(String conversationId, boolean isForce) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }
        ConversationDissolveRequestBody body = new ConversationDissolveRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .build();
        // The conversation and isForce travel with the request item and come back as params 0 and
        // 1 in handleResponse, so their order here must match there.
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().dissolve_conversation_body(body).build(), null,
                conversation, isForce);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.dissolve_conversation_body != null;
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        final Conversation conversation = (Conversation) item.getParams()[0];
        boolean isForce = (Boolean) item.getParams()[1];
        // Success needs both the transport result and a dissolve body in the answer; either one
        // missing counts as failure.
        final boolean success = item.isSuccess() && isSuccess(item);
        IMMonitor.wrapMonitor(item, success).putParam("conversation_id", conversation.getConversationId()).monitor();
        // Example: the server refuses and isForce is false, so the error is reported and nothing
        // is deleted; the server refuses and isForce is true, so this falls through to the local
        // delete.
        if (!success && !isForce) {
            callbackError(item);
            doneCall.run();
            return;
        }
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMConversationDao.deleteConversation(conversation.getConversationId());
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean deleted) {
                // The list and observers are told whatever deleteConversation returned, so the
                // conversation leaves memory even when the row delete reports false.
                ConversationListModel.inst().onDeleteConversation(conversation);
                ObserverUtils.inst().onDissolveConversation(conversation);
                if (success) {
                    callbackResult(conversation.getConversationId(), item);
                } else {
                    callbackError(item);
                }
                // doneCall runs last on this path, after the listener has been called.
                doneCall.run();
            }
        });
    }
}
