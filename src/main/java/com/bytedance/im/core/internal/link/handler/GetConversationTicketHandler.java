/*
 * Sends a get-ticket request with the ticket type and ticket value on the given inbox. The ticket
 * from the answer goes to the listener, or the error when the transport fails or the answer has no
 * ticket body. doneCall runs after either path.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.GetTicketRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

/**
 * Asks the server for a ticket, which lets this user send into a conversation it is not a member
 * of.
 */
final class GetConversationTicketHandler extends IMBaseHandler<String> {

    GetConversationTicketHandler(IRequestListener<String> listener) {
        super(IMCMD.GET_TICKET.getValue(), listener);
    }

    void getTicket(int inboxType, long ticketType, long ticket) {
        GetTicketRequestBody body = new GetTicketRequestBody.Builder().ticket_type(ticketType).ticket(ticket).build();
        sendRequest(inboxType, new RequestBody.Builder().get_ticket_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.get_ticket_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            // Nothing is stored; the ticket goes only to the listener.
            callbackResult(item.getResponse().body.get_ticket_body.ticket, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
    }
}
