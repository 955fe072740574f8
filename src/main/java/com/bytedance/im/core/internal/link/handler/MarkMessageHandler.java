package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.MarkMessageModel;
import com.bytedance.im.core.proto.ActionType;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MarkMessageRequestBody;
import com.bytedance.im.core.proto.MarkMessageResponseBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.Collections;

/**
 * Marks one message of a conversation with an action type (pinned, hidden, ...) on the server; the
 * message is named by its server id.
 */
final class MarkMessageHandler extends IMBaseHandler<MarkMessageModel> {

    MarkMessageHandler(IRequestListener<MarkMessageModel> listener) {
        super(IMCMD.MARK_MESSAGE.getValue(), listener);
    }

    void markMessage(String conversationId, long uid, int inboxType, long serverMessageId, boolean isMuteRead,
                     ActionType actionType, long markType, long operateTime) {
        MarkMessageRequestBody body = new MarkMessageRequestBody.Builder()
                .conversation_id(conversationId)
                .server_message_ids(Collections.singletonList(serverMessageId))
                .action_type(actionType)
                .operate_time(operateTime)
                .unmark(false)
                .build();
        sendRequest(inboxType, new RequestBody.Builder().mark_message_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null && item.getResponse().body.mark_message_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            MarkMessageResponseBody body = item.getResponse().body.mark_message_body;
            MarkMessageModel model = new MarkMessageModel();
            model.conversationId = body.conversation_id;
            model.markCount = body.mark_count != null ? body.mark_count : 0;
            model.operateTime = body.operate_time != null ? body.operate_time : 0;
            callbackResult(model, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
    }
}
