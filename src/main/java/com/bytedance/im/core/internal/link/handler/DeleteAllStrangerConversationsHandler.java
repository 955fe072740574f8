/*
 * Asks the server, over HTTP, to delete every stranger conversation in an inbox, then reports true
 * on success or the item's error otherwise.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.DeleteStrangerAllConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

final class DeleteAllStrangerConversationsHandler extends IMBaseHandler<Boolean> {

    DeleteAllStrangerConversationsHandler(IRequestListener<Boolean> listener) {
        super(IMCMD.DELETE_ALL_STRANGER_CONVERSATIONS.getValue(), listener);
    }

    void delete(int inboxType) {
        // The request body carries no fields, so only inboxType varies between calls.
        DeleteStrangerAllConversationRequestBody requestBody =
                new DeleteStrangerAllConversationRequestBody.Builder().build();
        sendRequest(inboxType,
                new RequestBody.Builder().delete_stranger_all_conversation_body(requestBody).build(), null);
    }

    @Override
    protected boolean forceHttp() {
        return true;
    }

    /**
     * No response body is required, and handleResponse relies on item.isSuccess() alone.
     */
    @Override
    protected boolean isSuccess(RequestItem item) {
        return true;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable dispatchCallbackRunnable) {
        if (item.isSuccess()) {
            // The result is the constant true, and no server data is passed to the listener.
            callbackResult(true);
        } else {
            callbackError(item);
        }
    }
}
