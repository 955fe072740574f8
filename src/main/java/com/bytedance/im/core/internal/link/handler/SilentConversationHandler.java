/*
 * Sends a set-silent request for a cached conversation and, on success, updates the local copy.
 * setConversationSilent turns the boolean into 1 or 0 and passes both the conversation and that
 * int as extra request params. handleResponse reads them back by position, writes the silent value
 * into the conversation's core info and its core DAO row, notifies observers and hands the
 * conversation id to the listener. Unlike the core and setting handlers, it returns nothing and
 * takes no per-call callback.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationCoreDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SetConversationSilentRequestBody;

/**
 * Mutes or unmutes a whole group conversation (only its managers may speak); with propagation the
 * other members are told.
 */
final class SilentConversationHandler extends IMBaseHandler<String> {

    SilentConversationHandler(IRequestListener<String> listener) {
        super(IMCMD.SET_CONVERSATION_SILENT.getValue(), listener);
    }

    void setConversationSilent(boolean silent, boolean propagation, String conversationId) {
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        // An uncached conversation reports error -1017, and nothing is sent.
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }
        SetConversationSilentRequestBody body = new SetConversationSilentRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .silent(silent ? 1 : 0)
                .propagation(propagation)
                .build();
        // The trailing conversation and int become item.getParams()[0] and [1] in handleResponse,
        // so their order and types must stay as they are.
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().set_conversation_silent_body(body).build(), null,
                conversation, silent ? 1 : 0);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.set_conversation_silent_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        // These casts depend on the params order that setConversationSilent sets.
        Conversation conversation = (Conversation) item.getParams()[0];
        int silent = (Integer) item.getParams()[1];
        // Both the transport outcome and the presence of the silent body must hold.
        boolean success = item.isSuccess() && isSuccess(item);
        if (success) {
            // Without core info nothing is stored, but observers and the listener are still told
            // of the change.
            if (conversation.getCoreInfo() != null) {
                conversation.getCoreInfo().setSilent(silent);
                IMConversationCoreDao.insertOrUpdate(conversation.getConversationId(), conversation.getCoreInfo());
            }
            ObserverUtils.inst().onSilentConversation(conversation.getConversationId(), silent);
            callbackResult(conversation.getConversationId(), item);
        } else {
            callbackError(item);
        }
        // On both paths doneCall runs after the listener is called and before the monitor reports.
        doneCall.run();
        IMMonitor.wrapMonitor(item, success).monitor();
    }
}
