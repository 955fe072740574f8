/*
 * Sends a user action through SEND_USER_ACTION: send checks the UserAction2, looks up its
 * conversation and passes action type and extra as their own request fields rather than as JSON
 * content. The listener receives -1015 for a null or illegal action and -1017 when the
 * conversation is not in ConversationListModel; otherwise it receives true once any response
 * arrives.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.UserAction2;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendUserActionRequestBody;

public class SendUserActionHandler extends IMBaseHandler<Boolean> {
    public SendUserActionHandler(IRequestListener<Boolean> listener) {
        super(IMCMD.SEND_USER_ACTION.getValue(), listener);
    }

    public SendUserActionHandler() {
        super(IMCMD.SEND_USER_ACTION.getValue());
    }

    public void send(UserAction2 action) {
        if (action == null || !action.isLegal()) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }

        Conversation conversation = ConversationListModel.inst().getConversation(action.getConversationId());
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }

        // Conversation id, short id and type come from the cached conversation rather than from
        // the action.
        SendUserActionRequestBody sendUserActionRequestBody = new SendUserActionRequestBody.Builder()
                .conversation_id(conversation.getConversationId())
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .action_type(action.getActionType())
                .extra(action.getExtra())
                .build();

        RequestBody requestBody = new RequestBody.Builder()
                .send_user_action_body(sendUserActionRequestBody)
                .build();

        sendRequest(conversation.getInboxType(), requestBody, null, new Object[0]);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable callback) {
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
