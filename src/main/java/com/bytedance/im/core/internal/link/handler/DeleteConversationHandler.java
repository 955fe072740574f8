/*
 * Deletes a conversation locally and, unless asked to stay local, on the server for this user.
 * delete looks up and removes the conversation from the database in a background Task. Its
 * callback updates the conversation list, then either answers the listener at once or sends the
 * server request through a new handler bound to that listener. When the server request fails, the
 * conversation id is queued in WaitDelConversationManager, and every response is reported to
 * IMMonitor with the conversation id.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.WaitDelConversationManager;
import com.bytedance.im.core.proto.DeleteConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

/**
 * Deletes a conversation here (with its messages and members) and, unless only locally, on the
 * server for this user; a deletion the server did not get is sent again later.
 */
final class DeleteConversationHandler extends IMBaseHandler<String> {

    DeleteConversationHandler() {
        super(IMCMD.DELETE_CONVERSATION.getValue());
    }

    /**
     * Private: listener-bound instances are created only by delete, after the local removal.
     */
    private DeleteConversationHandler(IRequestListener<String> listener) {
        super(IMCMD.DELETE_CONVERSATION.getValue(), listener);
    }

    static void delete(final String conversationId, final boolean isLocal, final IRequestListener<String> listener) {
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                // The conversation is read before deletion so its short id, type, inbox and last
                // message index are still at hand for the server request.
                Conversation conversation = IMConversationDao.getConversation(conversationId);
                if (conversation != null) {
                    IMConversationDao.deleteConversation(conversationId);
                }
                return conversation;
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                // Not found in the database: the listener gets -1017, and neither the list nor the
                // server is touched.
                if (conversation == null) {
                    if (listener != null) {
                        listener.onFailure(com.bytedance.im.core.model.IMError.from(RequestItem.buildError(-1017)));
                    }
                    return;
                }
                // The in-memory list is updated before either branch, so a later server failure
                // does not bring the conversation back locally.
                ConversationListModel.inst().onDeleteConversation(conversation);
                if (isLocal) {
                    if (listener != null) {
                        listener.onSuccess(conversationId);
                    }
                } else {
                    // The server request carries the last message index read before deletion.
                    new DeleteConversationHandler(listener).doDeleteReq(conversation);
                }
            }
        });
    }

    void doDeleteReq(Conversation conversation) {
        DeleteConversationRequestBody body = new DeleteConversationRequestBody.Builder()
                .conversation_id(conversation.getConversationId())
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .last_message_index(conversation.getLastMessageIndex())
                .build();
        // Only the conversation id travels as the request parameter; handleResponse reads it back
        // as params[0].
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().delete_conversation_body(body).build(), null,
                conversation.getConversationId());
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.delete_conversation_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        String conversationId = (String) item.getParams()[0];
        boolean success = item.isSuccess() && isSuccess(item);
        if (success) {
            callbackResult(conversationId, item);
        } else {
            // Queued in WaitDelConversationManager before the listener hears of the error; the
            // local deletion already done stays.
            WaitDelConversationManager.add(conversationId);
            callbackError(item);
        }
        doneCall.run();
        IMMonitor.wrapMonitor(item, success).putParam("conversation_id", conversationId).monitor();
    }
}
