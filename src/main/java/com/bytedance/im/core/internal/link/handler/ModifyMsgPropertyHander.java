package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ModifyMessagePropertyRequestBody;
import com.bytedance.im.core.proto.PropertyOperation;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adds or removes property values of a message on the server; the message's properties are
 * stored as the server answers. A change the server did not get is kept and sent again by
 * triggerResend.
 */
final class ModifyMsgPropertyHander extends IMBaseHandler<ModifyMsgPropertyMsg> {

    private static final List<ModifyMsgPropertyMsg> sFailed = new CopyOnWriteArrayList<>();

    ModifyMsgPropertyHander() {
        super(IMCMD.MODIFY_MESSAGE_PROPERTY.getValue());
    }

    ModifyMsgPropertyHander(IRequestListener<ModifyMsgPropertyMsg> listener) {
        super(IMCMD.MODIFY_MESSAGE_PROPERTY.getValue(), listener);
    }

    void triggerResend() {
        for (ModifyMsgPropertyMsg msg : sFailed) {
            sFailed.remove(msg);
            new ModifyMsgPropertyHander().send(msg);
        }
    }

    void send(ModifyMsgPropertyMsg msg) {
        Conversation conversation = msg == null ? null : ConversationListModel.inst().getConversation(msg.getConversationId());
        if (conversation == null) {
            callbackError(RequestItem.buildError(msg == null ? -1015 : -1017));
            return;
        }
        List<PropertyOperation> operations = new ArrayList<>();
        for (LocalPropertyItem item : msg.getAddItems()) {
            operations.add(new PropertyOperation.Builder().key(item.key).idempotent_id(item.idempotentId).value(item.value).remove(false).build());
        }
        for (LocalPropertyItem item : msg.getRemoveItems()) {
            operations.add(new PropertyOperation.Builder().key(item.key).idempotent_id(item.idempotentId).value(item.value).remove(true).build());
        }
        ModifyMessagePropertyRequestBody body = new ModifyMessagePropertyRequestBody.Builder()
                .conversation_id(msg.getConversationId())
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .server_message_id(msg.getServerMessageId())
                .client_message_id(msg.getMessageUuid())
                .operations(operations)
                .build();
        sendRequest(conversation.getInboxType(), new RequestBody.Builder().modify_message_property_body(body).build(), null, msg);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.modify_message_property_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        ModifyMsgPropertyMsg msg = (ModifyMsgPropertyMsg) item.getParams()[0];
        boolean success = item.isSuccess() && isSuccess(item);
        if (success) {
            Message message = IMMsgDao.getMsgByUuid(msg.getMessageUuid());
            if (message != null && item.getResponse().body.modify_message_property_body.msg != null) {
                Map<String, List<LocalPropertyItem>> old = message.getPropertyItemListMap();
                message.updatePropertyFromServer(item.getResponse().body.modify_message_property_body.msg);
                IMMsgDao.updateMessage(message);
                ObserverUtils.inst().onGetModifyPropertyMsg(message, old, message.getPropertyItemListMap());
                ObserverUtils.inst().onUpdateMessage(Collections.singletonList(message));
            }
            callbackResult(msg, item);
        } else {
            sFailed.add(msg);
            callbackError(item);
        }
        ObserverUtils.inst().onSendModifyPropertyMsg(success ? 0 : item.getCode(), msg);
        doneCall.run();
        IMMonitor.wrapMonitor(item, success).monitor();
    }
}
