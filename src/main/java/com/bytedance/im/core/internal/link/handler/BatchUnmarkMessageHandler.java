/*
 * Sends one request that clears marks of a given action type from messages of a conversation, and
 * reports the mark ids the server could not clear. batchUnmarkMessage builds and sends the
 * request. handleResponse turns a reply carrying the unmark body into a BatchUnmarkMessageModel
 * for the listener, or reports an error.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.BatchUnmarkMessageModel;
import com.bytedance.im.core.proto.ActionType;
import com.bytedance.im.core.proto.BatchUnmarkMessageRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;

/**
 * Removes marks of an action type from messages of a conversation.
 */
final class BatchUnmarkMessageHandler extends IMBaseHandler<BatchUnmarkMessageModel> {

    BatchUnmarkMessageHandler(IRequestListener<BatchUnmarkMessageModel> listener) {
        super(IMCMD.BATCH_UNMARK_MESSAGE.getValue(), listener);
    }

    /**
     * The uid argument is not put into the request body; only the conversation id, mark ids,
     * action type and operate time are sent, on the given inbox.
     */
    void batchUnmarkMessage(String conversationId, long uid, int inboxType, List<Long> markIds, ActionType actionType, long operateTime) {
        BatchUnmarkMessageRequestBody body = new BatchUnmarkMessageRequestBody.Builder()
                .conversation_id(conversationId)
                .mark_ids(markIds)
                .action_type(actionType)
                .operate_time(operateTime)
                .build();
        sendRequest(inboxType, new RequestBody.Builder().batch_unmark_message_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null && item.getResponse().body.batch_unmark_message_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            BatchUnmarkMessageModel model = new BatchUnmarkMessageModel();
            // failedMarkIds carries the server's list as it arrives in the reply.
            model.failedMarkIds = item.getResponse().body.batch_unmark_message_body.failed_mark_ids;
            callbackResult(model, item);
        } else {
            callbackError(item);
        }
        // doneCall runs after the listener is answered, on both the success and the error path.
        doneCall.run();
    }
}
