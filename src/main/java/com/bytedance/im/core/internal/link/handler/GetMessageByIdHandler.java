/*
 * Answers a lookup of one message by server id, from the local message store when it holds the id,
 * and otherwise with one request to the server. get chooses between the two, doRequest builds and
 * sends the request, and handleResponse turns the reply into a Message for the listener. The base
 * class routes the reply there and is told through doneCall when handling is over.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.GetMessageByIdRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.RequestBody;

/**
 * One message by its server id: the stored one if there is one, else the server's (not stored).
 */
public class GetMessageByIdHandler extends IMBaseHandler<Message> {

    public GetMessageByIdHandler(IRequestListener<Message> listener) {
        super(IMCMD.GET_MESSAGE_BY_ID.getValue(), listener);
    }

    /**
     * A stored hit is answered at once with no request. A miss with no conversation fails with
     * error -1017, because the request needs the conversation's ids.
     */
    public void get(long serverId, Conversation conversation) {
        Message local = IMMsgDao.getMsg(serverId);
        if (local != null) {
            callbackResult(local);
            return;
        }
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }
        doRequest(serverId, conversation.getConversationId(), conversation.getConversationShortId(),
                conversation.getConversationType(), conversation.getInboxType());
    }

    /**
     * Can be called directly when the caller has the ids but no Conversation. inboxType only
     * chooses where sendRequest sends the request.
     */
    public void doRequest(long serverId, String conversationId, long conversationShortId, int conversationType, int inboxType) {
        GetMessageByIdRequestBody body = new GetMessageByIdRequestBody.Builder()
                .server_message_id(serverId)
                .conversation_id(conversationId)
                .conversation_short_id(conversationShortId)
                .conversation_type(conversationType)
                .build();
        sendRequest(inboxType, new RequestBody.Builder().get_message_by_id_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.get_message_by_id_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        boolean success = item.isSuccess() && isSuccess(item);
        if (success) {
            // A reply with no msg still counts as success and gives the listener null.
            MessageBody body = item.getResponse().body.get_message_by_id_body.msg;
            // The client id comes from the message's ext map under s:client_message_id. It is null
            // when the body or its ext map is missing.
            String clientId = body != null && body.ext != null ? body.ext.get("s:client_message_id") : null;
            callbackResult(body == null ? null : ConvertUtils.convert(clientId, null, body, false, true));
        } else {
            callbackError(item);
        }
        doneCall.run();
        IMMonitor.wrapMonitor(item, success).monitor();
    }

    @Override
    protected boolean forceHttp() {
        return true;
    }
}
