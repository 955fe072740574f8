/*
 * Turns server-side stranger protos (StrangerConversation and MessageBody) into local Conversation
 * and Message models, and sets a conversation's stranger flag from its mode. The list overload of
 * convertStrangerConversation maps each proto through the single-item overload. That overload
 * builds a two-member single chat, converts last_message with convertStrangerMessage, copies the
 * index and time fields from the result, and merges the proto's ext into the local ext. The
 * stranger check splits the conversation id on colons and compares the parts with the caller's own
 * uid.
 */
package com.bytedance.im.core.stranger;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.internal.utils.AttachmentUtils;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.StrangerConversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StrangerUtil {

    /**
     * Returns early and leaves the stranger flag as it was when the conversation is null, has an
     * empty id, is not a single chat, has no core info, or has a negative mode. Mode 0 or any mode
     * above 3 still reaches the check, which returns false, so the flag is cleared.
     */
    public static void updateStrangerByMode(Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            return;
        }
        if (conversation.getConversationType() != IMEnum.ConversationType.SINGLE_CHAT) {
            return;
        }
        if (conversation.getCoreInfo() == null) {
            return;
        }
        int mode = conversation.getCoreInfo().getMode();
        if (mode < 0) {
            return;
        }
        boolean isStranger = checkStrangerByMode(conversation.getConversationId(), mode);
        conversation.setStranger(isStranger);
    }

    public static Message convertStrangerMessage(MessageBody messageBody) {
        if (messageBody == null) {
            return null;
        }
        // The uuid comes from the "s:client_message_id" ext entry. It falls back to an empty
        // string when ext is null or the key is missing or empty.
        String clientMsgId = (messageBody.ext != null && messageBody.ext.containsKey("s:client_message_id")
                && !TextUtils.isEmpty(messageBody.ext.get("s:client_message_id")))
                ? messageBody.ext.get("s:client_message_id") : "";
        Message message = new Message();
        message.setUuid(clientMsgId);
        // Numeric proto fields are boxed and may be null, so each unset one defaults to 0.
        message.setMsgId(messageBody.server_message_id != null ? messageBody.server_message_id : 0);
        message.setSecSender(messageBody.sec_sender);
        message.setSender(messageBody.sender != null ? messageBody.sender : 0);
        message.setCreatedAt(messageBody.create_time != null ? messageBody.create_time : 0);
        message.setMsgType(messageBody.message_type != null ? messageBody.message_type : 0);
        message.setConversationId(messageBody.conversation_id);
        message.setConversationShortId(messageBody.conversation_short_id != null ? messageBody.conversation_short_id : 0);
        message.setConversationType(messageBody.conversation_type != null ? messageBody.conversation_type : 0);

        message.setContent(messageBody.content);
        // Runs after setContent so the content is already on the message. The returned object
        // replaces the reference, so every later setter applies to it.
        if (IMClient.inst().getOptions().autoMergeAttachment) {
            message = AttachmentUtils.extractAttachmentFromContent(message);
        }
        // A converted message is always marked not deleted and received, and setReadStatus(1)
        // below marks it read.
        message.setDeleted(0);
        message.setMsgStatus(Message.STATUS_RECEIVED);
        message.setIndex(messageBody.index_in_conversation != null ? messageBody.index_in_conversation : 0);
        message.setOrderIndex(messageBody.order_in_conversation != null ? messageBody.order_in_conversation : 0);
        message.setIndexInConversationV2(messageBody.index_in_conversation_v2 != null ? messageBody.index_in_conversation_v2 : 0);
        message.setSvrStatus(messageBody.status != null ? messageBody.status : 0);
        message.updatePropertyFromServer(messageBody);
        message.setVersion(messageBody.version != null ? messageBody.version : 0);
        message.setExt(messageBody.ext);
        message.setReadStatus(1);
        message.setSenderInfo(ConvertUtils.convert(messageBody.user_profile));
        return message;
    }

    /**
     * Does nothing if either argument is null. The conversation's updated time becomes the
     * message's creation time.
     */
    public static void updateConversationWithLastMsg(Conversation conversation, Message message) {
        if (conversation == null || message == null) {
            return;
        }
        conversation.setLastMessage(message);
        conversation.setLastMessageIndex(message.getIndex());
        conversation.setUpdatedTime(message.getCreatedAt());
    }


    // mode 1: stranger when self is the uid in part 3; mode 2: when self is the uid in part 2; mode 3: either
    private static boolean checkStrangerByMode(String conversationID, int mode) {
        // Only an id that splits into exactly four parts is checked; any other id is not a
        // stranger. For example, with id "a:b:5:9" and own uid 9, mode 1 gives true, mode 2 gives
        // false and mode 3 gives true.
        String[] splits = conversationID.split(":");
        if (splits.length != 4) {
            return false;
        }
        long min = CommonUtil.getLong(splits[2]);
        long max = CommonUtil.getLong(splits[3]);
        long uid = CommonUtil.getSelfUid();
        boolean isStranger = false;
        if (mode == 1) {
            isStranger = uid == max;
        } else if (mode == 2) {
            isStranger = uid == min;
        } else if (mode == 3) {
            isStranger = uid == max || uid == min;
        }
        return isStranger;
    }


    /**
     * A null list returns null rather than an empty list. Null entries convert to null and are
     * skipped, so the result may be shorter than the input.
     */
    public static List<Conversation> convertStrangerConversation(int inboxType, List<StrangerConversation> strangerConversationList) {
        if (strangerConversationList == null) {
            return null;
        }
        List<Conversation> conversationList = new ArrayList<>();
        for (StrangerConversation strangerConversation : strangerConversationList) {
            Conversation conversation = convertStrangerConversation(inboxType, strangerConversation);
            if (conversation != null) {
                conversationList.add(conversation);
            }
        }
        return conversationList;
    }

    /**
     * Iterates pbConv.ext directly, so that map must be non-null. Proto entries overwrite local
     * entries with the same key, and other local keys are kept.
     */
    public static void updateConversationWithExt(Conversation conversation, StrangerConversation pbConv) {
        Map<String, String> localExt = conversation.getLocalExt();
        for (Map.Entry<String, String> extEntry : pbConv.ext.entrySet()) {
            localExt.put(extEntry.getKey(), extEntry.getValue());
        }
    }

    public static Conversation convertStrangerConversation(int inboxType, StrangerConversation pbConversation) {
        if (pbConversation == null) {
            return null;
        }
        Conversation conversation = new Conversation();
        conversation.setConversationId(pbConversation.conversation_id);
        conversation.setConversationShortId(pbConversation.conversation_short_id != null ? pbConversation.conversation_short_id : 0);
        conversation.setConversationType(IMEnum.ConversationType.SINGLE_CHAT);

        // Members are fixed to two: the bridge's own uid and the uid derived from the conversation
        // id.
        conversation.setMemberCount(2);
        List<Long> memberIds = new ArrayList<>();
        memberIds.add(IMClient.inst().getBridge().getUid());
        memberIds.add(ConversationModel.getUidFromConversationId(pbConversation.conversation_id));
        conversation.setMemberIds(memberIds);
        conversation.setIsMember(true);
        conversation.setInboxType(inboxType);

        Message lastMsg = convertStrangerMessage(pbConversation.last_message);
        conversation.setLastMessage(lastMsg);
        // A null last_message body gives a null lastMsg; the index fields are then left unset.
        if (lastMsg != null) {
            conversation.setLastMessageIndex(lastMsg.getIndex());
            conversation.setLastMessageOrderIndex(lastMsg.getOrderIndex());
            conversation.setMaxIndexV2(lastMsg.getIndexInConversationV2());
        }
        if (pbConversation.badge_count != null) {
            conversation.setBadgeCount(pbConversation.badge_count);
        }
        // The long unread count is cast to int, so a value above Integer.MAX_VALUE wraps around.
        long unreadCnt = pbConversation.unread;
        conversation.setUnreadCount((int) unreadCnt);

        // Without a last message the updated time stays at the Conversation default.
        if (lastMsg != null) {
            conversation.setUpdatedTime(lastMsg.getCreatedAt());
        }
        // Every converted stranger conversation is flagged as having more history and as a
        // stranger, whatever its mode.
        conversation.setHasMore(true);
        conversation.setStranger(true);
        conversation.setSingleChatMembers(ConvertUtils.convert(pbConversation.conversation_id, pbConversation.participants));
        // The ext merge runs last, after all other fields are set.
        updateConversationWithExt(conversation, pbConversation);

        return conversation;
    }

}
