package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.model.MarkMessageListModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.ActionType;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.PullMarkMessageRequestBody;
import com.bytedance.im.core.proto.PullMarkMessageResponseBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulls a page of a conversation's messages marked with an action type.
 */
final class PullMarkMessageHandler extends IMBaseHandler<MarkMessageListModel> {

    PullMarkMessageHandler(IRequestListener<MarkMessageListModel> listener) {
        super(IMCMD.PULL_MARK_MESSAGE.getValue(), listener);
    }

    void pullMarkMessage(String conversationId, long uid, long inboxType, boolean isMuteRead, ActionType actionType,
                         long limit, boolean isDesc) {
        PullMarkMessageRequestBody body = new PullMarkMessageRequestBody.Builder()
                .conversation_id(conversationId)
                .action_type(actionType)
                .limit(limit)
                .desc(isDesc)
                .build();
        sendRequest((int) inboxType, new RequestBody.Builder().pull_mark_message_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null && item.getResponse().body.pull_mark_message_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            PullMarkMessageResponseBody body = item.getResponse().body.pull_mark_message_body;
            List<Message> messages = new ArrayList<>();
            for (MessageBody messageBody : body.messages) {
                String clientId = messageBody.ext != null ? messageBody.ext.get("s:client_message_id") : null;
                messages.add(ConvertUtils.convert(clientId, null, messageBody, false, true));
            }
            MarkMessageListModel model = new MarkMessageListModel();
            model.messageList = messages;
            model.hasMore = Boolean.TRUE.equals(body.has_more);
            model.nextCursor = body.next_cursor != null ? body.next_cursor : 0;
            callbackResult(model, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
    }
}
