/*
 * Sends a user action as an ordinary SEND_MESSAGE: send validates the action, looks up its
 * conversation, serialises the action to JSON with Gson and posts it as content of type
 * MESSAGE_TYPE_USER_ACTION together with the conversation's ticket. Failures before sending reach
 * the listener as -1015 for an invalid or unserialisable action, or -1017 for a conversation that
 * is not in ConversationListModel.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.UserAction;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;

public class SendActionHandler extends IMBaseHandler<Boolean> {
    public SendActionHandler(IRequestListener<Boolean> listener) {
        super(IMCMD.SEND_MESSAGE.getValue(), listener);
    }

    public SendActionHandler() {
        super(IMCMD.SEND_MESSAGE.getValue());
    }

    public void send(UserAction action) {
        if (action == null || !action.isLegal()) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }

        Conversation conversation = ConversationListModel.inst().getConversation(action.getConversationId());
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }

        String content = null;
        try {
            // A serialisation exception is caught and reported as -1015, so it does not leave
            // send.
            content = GsonUtil.GSON.toJson(action);
        } catch (Exception e) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }

        SendMessageRequestBody sendMessageRequestBody = new SendMessageRequestBody.Builder()
                .conversation_id(conversation.getConversationId())
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .content(content)
                .message_type(MessageType.MESSAGE_TYPE_USER_ACTION.getValue())
                .ticket(conversation.getTicket())
                .build();

        RequestBody requestBody = new RequestBody.Builder()
                .send_message_body(sendMessageRequestBody)
                .build();

        // The params array is empty because handleResponse reads none.
        sendRequest(conversation.getInboxType(), requestBody, null, new Object[0]);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable callback) {
        // The done callback runs first and the listener then gets true; neither isSuccess, which
        // returns true, nor the item's outcome is checked.
        if (callback != null) {
            callback.run();
        }
        callbackResult(true);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return true;
    }
}
