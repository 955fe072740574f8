/*
 * Acknowledges a single new-message push to the server. wsClientAck copies the pushed message's
 * conversation id and server message id, plus the push's command and log id, into an ack request.
 * The handler is built without a listener, and handleResponse only finishes the request.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.ClientAckRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.Response;

/**
 * Tells the server that one pushed message arrived.
 */
final class ClientAckHandler extends IMBaseHandler<Boolean> {

    ClientAckHandler() {
        super(IMCMD.CLIENT_ACK.getValue());
    }

    void wsClientAck(Response response) {
        // Pushes without a new-message notification that carries a message are ignored, and
        // nothing is sent.
        if (response == null || response.body == null || response.body.has_new_message_notify == null
                || response.body.has_new_message_notify.message == null) {
            return;
        }
        ClientAckRequestBody body = new ClientAckRequestBody.Builder()
                .conversation_id(response.body.has_new_message_notify.message.conversation_id)
                .server_message_id(response.body.has_new_message_notify.message.server_message_id)
                .cmd(response.cmd)
                .log_id(response.log_id)
                .build();
        // A push without an inbox type is acknowledged on inbox 0.
        sendRequest(response.inbox_type != null ? response.inbox_type : 0, new RequestBody.Builder().client_ack_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Success here is only the transport result of the request item; no reply body is checked.
        return item.isSuccess();
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        doneCall.run();
    }
}
