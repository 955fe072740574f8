package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;
import com.bytedance.im.core.proto.SendMessageStatus;

/**
 * Sends a message that is an action (not shown, not stored here); the listener gets it back with
 * its server id once the server took it.
 */
final class SendActionMsgHandler extends IMBaseHandler<Message> {

    SendActionMsgHandler(IRequestListener<Message> listener) {
        super(IMCMD.SEND_MESSAGE.getValue(), listener);
    }

    void send(Message message) {
        if (message == null || message.invalid()) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }
        Conversation conversation = ConversationListModel.inst().getConversation(message.getConversationId());
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }
        SendMessageRequestBody body = new SendMessageRequestBody.Builder()
                .conversation_id(conversation.getConversationId())
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .content(message.getContent())
                .ext(message.getExt())
                .message_type(message.getMsgType())
                .ticket(conversation.getTicket())
                .client_message_id(message.getUuid())
                .build();
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().send_message_body(body).build(), null, message);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.send_message_body != null
                && Integer.valueOf(SendMessageStatus.SEND_SUCCEED.getValue()).equals(item.getResponse().body.send_message_body.status);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        Message message = (Message) item.getParams()[0];
        if (item.isSuccess() && isSuccess(item)) {
            Long id = item.getResponse().body.send_message_body.server_message_id;
            message.setMsgId(id != null ? id : 0);
            message.setMsgStatus(Message.STATUS_SUCCESS);
            callbackResult(message, item);
        } else {
            message.setMsgStatus(Message.STATUS_FAILED);
            callbackError(item);
        }
        doneCall.run();
    }
}
