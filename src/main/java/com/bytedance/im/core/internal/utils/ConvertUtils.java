/*
 * Maps the server's protobuf messages onto the store's models. Most converters fill a stored
 * object when one is given, so fields that the server leaves out can survive. Missing numbers
 * become 0 or another default. The conversation converter builds its core info, setting info and
 * single member with the other converters here. The message converter ends by reading attachments
 * out of the content when `autoMergeAttachment` is on.
 */
package com.bytedance.im.core.internal.utils;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.model.BlockListInfo;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationCoreInfo;
import com.bytedance.im.core.model.ConversationSettingInfo;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.UserInfo;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.GetBlockListResponseBody;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.Participant;
import com.bytedance.im.core.proto.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the link's messages into the store's models.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * The message that a body describes. A stored message (local) keeps its own uuid, attachments
     * and local ext and takes the server's fields; received marks a message of another member.
     */
    public static Message convert(String clientMsgId, Message local, MessageBody body, boolean keepLocalStatus, boolean received) {
        // Reusing the stored message keeps its local fields. Every server field below is still
        // overwritten, with null content and ext copied as they come.
        Message message = local != null ? local : new Message();
        if (local == null) {
            // Only a new message gets an id here: the client id, or, if that is empty, "server_"
            // plus the server id, so server id 42 gives server_42.
            message.setUuid(!TextUtils.isEmpty(clientMsgId) ? clientMsgId : "server_" + body.server_message_id);
        }
        // Missing numbers in the body become 0 in the lines below, except the order index.
        message.setMsgId(body.server_message_id != null ? body.server_message_id : 0);
        message.setConversationId(body.conversation_id);
        message.setConversationShortId(body.conversation_short_id != null ? body.conversation_short_id : 0);
        message.setConversationType(body.conversation_type != null ? body.conversation_type : 0);
        message.setMsgType(body.message_type != null ? body.message_type : 0);
        message.setContent(body.content);
        message.setExt(body.ext);
        message.setCreatedAt(body.create_time != null ? body.create_time : 0);
        message.setSender(body.sender != null ? body.sender : 0);
        message.setSecSender(body.sec_sender);
        message.setIndex(body.index_in_conversation != null ? body.index_in_conversation : 0);
        // Without an order from the server, the order index falls back to the index just set, so
        // index 7 gives order 7.
        message.setOrderIndex(body.order_in_conversation != null ? body.order_in_conversation : message.getIndex());
        message.setIndexInConversationV2(body.index_in_conversation_v2 != null ? body.index_in_conversation_v2 : 0);
        message.setSvrStatus(body.status != null ? body.status : 0);
        message.setVersion(body.version != null ? body.version : 0);
        message.updatePropertyFromServer(body);
        if (body.user_profile != null) {
            message.setSenderInfo(convert(body.user_profile));
        }
        // With `keepLocalStatus` the stored status is left alone. Otherwise a message is
        // `STATUS_RECEIVED` only when it is marked received and its sender is not the current
        // user, so our own pulled message gets `STATUS_SUCCESS`.
        if (!keepLocalStatus) {
            boolean self = message.getSender() == IMClient.inst().getBridge().getUid();
            message.setMsgStatus(received && !self ? Message.STATUS_RECEIVED : Message.STATUS_SUCCESS);
        }
        // Runs after the content is copied from the body. Content with "__files" replaces the
        // attachments, while content without it, or content that is not JSON, leaves them as they
        // were.
        if (IMClient.inst().getOptions().autoMergeAttachment) {
            message = AttachmentUtils.extractAttachmentFromContent(message);
        }
        return message;
    }

    /**
     * Never returns null: null participants give an empty list, and null entries are skipped.
     */
    public static List<Member> convert(String conversationId, List<Participant> participants) {
        List<Member> members = new ArrayList<>();
        if (participants == null) {
            return members;
        }
        for (Participant participant : participants) {
            Member member = convert(conversationId, participant);
            if (member != null) {
                members.add(member);
            }
        }
        return members;
    }

    public static Member convert(String conversationId, Participant participant) {
        if (participant == null) {
            return null;
        }
        Member member = new Member();
        member.setConversationId(conversationId);
        member.setUid(participant.user_id != null ? participant.user_id : 0);
        member.setSortOrder(participant.sort_order != null ? participant.sort_order : 0);
        member.setRole(participant.role != null ? participant.role : 0);
        member.setAlias(participant.alias);
        member.setSecUid(participant.sec_uid);
        member.setSilent(participant.silent != null ? participant.silent : 0);
        member.setSilentTime(participant.silent_time != null ? participant.silent_time : 0);
        return member;
    }

    /** Members for the given users, with their sec uids where known, ordered after order. */
    public static List<Member> convert(String conversationId, List<Long> uids, Map<Long, String> secUids, long order) {
        List<Member> members = new ArrayList<>();
        for (Long uid : uids) {
            Member member = new Member();
            member.setConversationId(conversationId);
            member.setUid(uid);
            member.setSecUid(secUids == null ? null : secUids.get(uid));
            // Pre-increment numbers the members from order plus one, so order 10 with three uids
            // gives 11, 12 and 13.
            member.setSortOrder(++order);
            members.add(member);
        }
        return members;
    }

    public static UserInfo convert(Profile profile) {
        if (profile == null) {
            return null;
        }
        return new UserInfo(profile.nick_name, profile.protrait, profile.basic_ext_info, profile.detail_ext_info);
    }

    public static ConversationCoreInfo convert(String conversationId, ConversationCoreInfo local,
                                               com.bytedance.im.core.proto.ConversationCoreInfo info) {
        ConversationCoreInfo core = local != null ? local : new ConversationCoreInfo();
        core.setConversationId(conversationId);
        // Version and owner are set only when sent, so a partial info keeps the stored ones. Name,
        // desc, icon, notice and ext are always overwritten, even with null.
        if (info.info_version != null) {
            core.setVersion(info.info_version);
        }
        core.setName(info.name);
        core.setDesc(info.desc);
        core.setIcon(info.icon);
        core.setNotice(info.notice);
        core.setExt(info.ext);
        if (info.owner != null) {
            core.setOwner(info.owner);
        }
        core.setSecOwner(info.sec_owner);
        core.setSilent(info.silent != null ? info.silent : 0);
        core.setSilentNormalOnly(info.silent_normal_only != null ? info.silent_normal_only : 0);
        // A missing mode becomes -1, not 0.
        core.setMode(info.mode != null ? info.mode : -1);
        return core;
    }

    public static ConversationSettingInfo convert(ConversationSettingInfo local, com.bytedance.im.core.proto.ConversationSettingInfo info) {
        ConversationSettingInfo setting = local != null ? local : new ConversationSettingInfo();
        // The id comes from the info itself, while the core converter takes it from its caller.
        setting.setConversationId(info.conversation_id);
        if (info.setting_version != null) {
            setting.setVersion(info.setting_version);
        }
        // Each flag is true only when the server sends true; null or false clears a stored true.
        setting.setStickTop(Boolean.TRUE.equals(info.stick_on_top));
        setting.setMute(Boolean.TRUE.equals(info.mute));
        setting.setFavor(Boolean.TRUE.equals(info.favorite));
        setting.setSetTopTime(info.set_top_time != null ? info.set_top_time : 0);
        setting.setSetFavoriteTime(info.set_favorite_time != null ? info.set_favorite_time : 0);
        setting.setExt(info.ext);
        return setting;
    }

    /**
     * The conversation that the server's info describes, over the stored one (origin) if any.
     * The read position only moves forward; updatedTime 0 keeps the one it has.
     */
    public static Conversation convert(int inboxType, Conversation origin, ConversationInfoV2 info, long updatedTime,
                                       Message lastMessage, List<Member> members, boolean isStranger) {
        Conversation conversation = origin != null ? origin : new Conversation();
        conversation.setConversationId(info.conversation_id);
        conversation.setConversationShortId(info.conversation_short_id != null ? info.conversation_short_id : 0);
        conversation.setConversationType(info.conversation_type != null ? info.conversation_type : 0);
        // The inbox comes from the info, falling back to the caller's `inboxType`.
        conversation.setInboxType(info.inbox_type != null ? info.inbox_type : inboxType);
        conversation.setTicket(info.ticket);
        conversation.setIsMember(Boolean.TRUE.equals(info.is_participant));
        conversation.setStranger(isStranger);
        // The stored member count is kept when the server leaves it out.
        if (info.participants_count != null) {
            conversation.setMemberCount(info.participants_count);
        }
        // Null or empty members leave the stored members and ids alone; otherwise the ids are
        // rebuilt in the members' order.
        if (members != null && !members.isEmpty()) {
            List<Long> ids = new ArrayList<>();
            for (Member member : members) {
                ids.add(member.getUid());
            }
            conversation.setMemberIds(ids);
            conversation.setMembers(members);
        }
        if (info.user_info != null) {
            conversation.setMember(convert(info.conversation_id, info.user_info));
        }
        if (info.badge_count != null) {
            conversation.setBadgeCount(info.badge_count);
        }
        if (info.conversation_core_info != null) {
            // Passing the stored core info lets its version and owner carry over when unsent.
            conversation.setCoreInfo(convert(info.conversation_id, conversation.getCoreInfo(), info.conversation_core_info));
        }
        com.bytedance.im.core.proto.ConversationSettingInfo setting = info.conversation_setting_info;
        if (setting != null) {
            conversation.setSettingInfo(convert(conversation.getSettingInfo(), setting));
            // Read index, min index and read index v2 only move forward: stored 20 against a
            // server 15 stays 20, and a server 25 sets 25.
            if (setting.read_index != null && setting.read_index > conversation.getReadIndex()) {
                conversation.setReadIndex(setting.read_index);
            }
            if (setting.min_index != null && setting.min_index > conversation.getMinIndex()) {
                conversation.setMinIndex(setting.min_index);
            }
            if (setting.read_index_v2 != null && setting.read_index_v2 > conversation.getReadIndexV2()) {
                conversation.setReadIndexV2(setting.read_index_v2);
            }
            // Unlike the three indexes above, min index v2 is taken as sent, even if smaller.
            if (setting.min_index_v2 != null) {
                conversation.setMinIndexV2(setting.min_index_v2);
            }
            if (setting.read_badge_count != null) {
                conversation.setReadBadgeCount(setting.read_badge_count);
                // Flags in local ext that the read badge count was just set from the server.
                conversation.getLocalExt().put("s:read_badge_count_update", "1");
            }
        }
        if (lastMessage != null) {
            conversation.setLastMessage(lastMessage);
            // The last message's index and order index are copied with it; a null message keeps
            // the stored ones.
            conversation.setLastMessageIndex(lastMessage.getIndex());
            conversation.setLastMessageOrderIndex(lastMessage.getOrderIndex());
        }
        // An `updatedTime` of 0 or less keeps the stored time.
        if (updatedTime > 0) {
            conversation.setUpdatedTime(updatedTime);
        }
        return conversation;
    }

    public static BlockListInfo convertBlockListInfo(GetBlockListResponseBody body) {
        // A missing cursor becomes 0, and a missing `has_more` becomes false.
        return new BlockListInfo(body.users, body.next_cursor != null ? body.next_cursor : 0, Boolean.TRUE.equals(body.has_more));
    }
}
