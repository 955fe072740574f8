/*
 * Leaves a conversation. leave() looks the conversation up in ConversationListModel, reports error
 * -1017 if it is missing, and otherwise sends a leave request built from the conversation's ids,
 * type and inbox type. It passes conversationId and isReqDelete along as request params.
 * handleResponse reads these back; on failure it reports the error, while on success it deletes
 * the local row on a Task, removes the conversation from the list model, may send a delete request
 * and reports the conversation id. Each path runs doneCall and records a metric.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.ConversationLeaveRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

final class LeaveConversationHandler extends IMBaseHandler<String> {

    LeaveConversationHandler() {
        super(IMCMD.LEAVE_CONVERSATION.getValue());
    }

    LeaveConversationHandler(IRequestListener<String> callback) {
        super(IMCMD.LEAVE_CONVERSATION.getValue(), callback);
    }

    // 默认同时向服务器请求删除会话
    public long leave(String conversationId, RequestCallback callback) {
        // Returns the request's sequence id, or 0 when the conversation is not in the list model.
        return leave(conversationId, callback, true);
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        // Params are read by position in the order leave passes them: index 0 is the conversation
        // id and index 1 is the isReqDelete flag. Reordering them there breaks these casts.
        final String conversationId = (String) item.getParams()[0];
        final boolean isReqDelete = (boolean) item.getParams()[1];
        // isSuccess here is always true, so only the item's own status decides the branch.
        if (!item.isSuccess() || !isSuccess(item)) {
            // The listener hears about the error before doneCall passes the failure to the
            // RequestCallback.
            this.callbackError(item);
            doneCall.run();

            IMMonitor.wrapMonitor(item, false)
                    .putParam("conversation_id", conversationId).monitor();
        } else {
            // The database delete runs through Task, and the list-model and listener updates
            // follow in the callback.
            Task.execute(new ITaskRunnable<Boolean>() {

                @Override
                public Boolean onRun() {
                    IMConversationDao.deleteConversation(conversationId);
                    return true;
                }
            }, new ITaskCallback<Boolean>() {

                @Override
                public void onCallback(Boolean bool) {
                    if (bool) {
                        // The lookup happens after the database row is deleted. The server delete
                        // below only runs when the model still returns the conversation and
                        // isReqDelete is true.
                        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
                        ConversationListModel.inst().onDeleteConversation(conversation);

                        if (conversation != null && isReqDelete) {
                            // 向服务器请求删除
                            new DeleteConversationHandler().doDeleteReq(conversation);
                        }

                        // 退出会话成功
                        callbackResult(conversationId);
                    }
                    // Runs after the listener callback, whatever the task result was.
                    doneCall.run();
                    IMMonitor.wrapMonitor(item, true)
                            .putParam("conversation_id", conversationId).monitor();
                }
            });
        }
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return true;
    }

    public long leave(String conversationId, RequestCallback callback, boolean isReqDelete) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        // With no conversation in the model, nothing is sent: the listener gets the -1017 error,
        // the RequestCallback is never called, and 0 is returned.
        if (conversation == null) {
            callbackError(IMError.from(RequestItem.buildError(-1017)));
            return 0;
        }
        ConversationLeaveRequestBody body = new ConversationLeaveRequestBody
                .Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .build();
        RequestBody requestBody = new RequestBody
                .Builder()
                .leave_conversation_body(body)
                .build();
        // Uses the conversation's own inbox type instead of the default 0.
        return sendRequest(conversation.getInboxType(), requestBody, callback, conversationId, isReqDelete);
    }
}
