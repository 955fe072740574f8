package com.bytedance.im.core.internal.utils;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules about single messages.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /** A message body can be shown when it names its conversation and the server has not hidden it. */
    public static boolean isMsgEnable(MessageBody body) {
        return body != null && !TextUtils.isEmpty(body.conversation_id)
                && (body.status == null || body.status == 0);
    }

    /** Only a message that reached the server is recalled there; others are recalled here alone. */
    public static boolean isMsgEnableRecall(Message message) {
        return message != null && message.getMsgId() > 0;
    }

    /**
     * The messages that deserve a local notification: those of other members, in a conversation
     * that is not muted.
     */
    public static List<Message> getLocalPushMsg(String conversationId, List<Message> messages) {
        List<Message> result = new ArrayList<>();
        if (messages == null) {
            return result;
        }
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation != null && conversation.getSettingInfo() != null && conversation.getSettingInfo().isMute()) {
            return result;
        }
        long self = IMClient.inst().getBridge().getUid();
        for (Message message : messages) {
            if (message != null && message.getSender() != self && !message.isRecalled()) {
                result.add(message);
            }
        }
        return result;
    }
}
