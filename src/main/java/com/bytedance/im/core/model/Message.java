/*
 * Holds one message's stored state and the logic tied to it: ext and localExt maps whose setters
 * copy, server property values turned into LocalPropertyItem lists, checks for own sender and
 * recall, and a newest-first ordering by index. New outgoing messages come from the nested
 * Builder, which takes the conversation's ids and type and stamps a random uuid, the current user
 * and the current time. isSelf and the Builder both read the user id through IMClient's bridge, so
 * the client must be set up before either is called.
 */
package com.bytedance.im.core.model;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageProperty;
import com.bytedance.im.core.proto.PropertyItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One message of a conversation, as the IM store keeps it. uuid is the client's id, msgId the
 * server's; index orders it in its conversation.
 */
public class Message implements Serializable, Comparable<Message> {

    /** msgStatus: made here, not sent yet. */
    public static final int STATUS_INIT = 0;
    /**
     * Builder always starts a message at STATUS_INIT; only setMsgStatus changes the status
     * afterwards.
     */
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    /** msgStatus: received from another member. */
    public static final int STATUS_RECEIVED = 5;

    private long rowId;
    private String uuid;
    private long msgId;
    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private int msgType;
    private String content;
    /**
     * Never null: both maps start empty, and setExt and setLocalExt turn null into a new empty
     * map.
     */
    private Map<String, String> ext = new HashMap<>();
    private Map<String, String> localExt = new HashMap<>();
    private long createdAt;
    private long sender;
    private String secSender;
    private int msgStatus;
    private int svrStatus;
    private long index;
    private long orderIndex;
    private long indexInConversationV2;
    private int deleted;
    private int readStatus;
    private long version;
    private int tableFlag;
    /**
     * attachments, mentionIds, senderInfo and propertyItemListMap start null and are stored as
     * given by their setters, not copied.
     */
    private List<Attachment> attachments;
    private List<Long> mentionIds;
    private UserInfo senderInfo;
    private Map<String, List<LocalPropertyItem>> propertyItemListMap;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationShortId() {
        return conversationShortId;
    }

    public void setConversationShortId(long conversationShortId) {
        this.conversationShortId = conversationShortId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // Copies the entries, so the caller's map and this message stop sharing changes; getExt
        // still returns the live map.
        this.ext = ext == null ? new HashMap<String, String>() : new HashMap<>(ext);
    }

    /** Replaces the ext map with the given one's entries. */
    public void putExt(Map<String, String> ext) {
        setExt(ext);
    }

    public String getExtValue(String key) {
        return ext == null ? null : ext.get(key);
    }

    public Map<String, String> getLocalExt() {
        return localExt;
    }

    public void setLocalExt(Map<String, String> localExt) {
        this.localExt = localExt == null ? new HashMap<String, String>() : new HashMap<>(localExt);
    }

    /**
     * Writes into the live localExt map; a second call with the same key overwrites the first
     * value.
     */
    public void addLocalExt(String key, String value) {
        localExt.put(key, value);
    }

    public void clearLocalExt(String key) {
        localExt.remove(key);
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public String getSecSender() {
        return secSender;
    }

    public void setSecSender(String secSender) {
        this.secSender = secSender;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getSvrStatus() {
        return svrStatus;
    }

    public void setSvrStatus(int svrStatus) {
        this.svrStatus = svrStatus;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public long getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(long orderIndex) {
        this.orderIndex = orderIndex;
    }

    public long getIndexInConversationV2() {
        return indexInConversationV2;
    }

    public void setIndexInConversationV2(long indexInConversationV2) {
        this.indexInConversationV2 = indexInConversationV2;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getTableFlag() {
        return tableFlag;
    }

    public void setTableFlag(int tableFlag) {
        this.tableFlag = tableFlag;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<Long> getMentionIds() {
        return mentionIds;
    }

    public void setMentionIds(List<Long> mentionIds) {
        this.mentionIds = mentionIds;
    }

    public UserInfo getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(UserInfo senderInfo) {
        this.senderInfo = senderInfo;
    }

    public Map<String, List<LocalPropertyItem>> getPropertyItemListMap() {
        return propertyItemListMap;
    }

    public void setPropertyItemListMap(Map<String, List<LocalPropertyItem>> propertyItemListMap) {
        this.propertyItemListMap = propertyItemListMap;
    }

    /** Takes the property values the server holds for this message. */
    public void updatePropertyFromServer(MessageBody body) {
        // With no body or no properties the current map is left as it is, so an empty server list
        // does not clear values already held.
        if (body == null || body.properties == null || body.properties.isEmpty()) {
            return;
        }
        // The new map replaces the old one whole at the end, so items held only locally, such as
        // ones still sending, are not kept.
        Map<String, List<LocalPropertyItem>> map = new HashMap<>();
        for (MessageProperty property : body.properties) {
            List<LocalPropertyItem> items = new ArrayList<>();
            for (PropertyItem item : property.items) {
                LocalPropertyItem local = new LocalPropertyItem();
                local.key = property.key;
                local.idempotentId = item.idempotent_id;
                // Boxed proto fields may be null; a null sender or create time becomes 0.
                local.sender = item.sender != null ? item.sender : 0;
                local.secSender = item.sec_sender;
                local.createTime = item.create_time != null ? item.create_time : 0;
                // status is not set and stays 0, which LocalPropertyItem documents as confirmed by
                // the server.
                local.value = item.value;
                items.add(local);
            }
            // If two properties share a key, the later one's items replace the earlier one's.
            map.put(property.key, items);
        }
        propertyItemListMap = map;
    }

    public boolean isSelf() {
        // Compares against the uid the IMClient bridge reports now, so the same message can give a
        // different answer after that uid changes.
        return sender == IMClient.inst().getBridge().getUid();
    }

    public boolean isRecalled() {
        // Only the exact string "true" under that ext key counts; any other value or a missing key
        // means not recalled.
        return "true".equals(getExtValue("s:is_recalled"));
    }

    /** A message without a conversation or a client id cannot be stored. */
    public boolean invalid() {
        // TextUtils.isEmpty treats null and "" alike, so either field null or empty makes the
        // message invalid; msgId plays no part.
        return TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(uuid);
    }

    /** Newest first: a higher index comes before a lower one. */
    @Override
    public int compareTo(Message other) {
        // Long.compare avoids the overflow a subtraction of indexes could hit; sorting indexes 3,
        // 9, 5 gives 9, 5, 3, and equal indexes compare as 0.
        return Long.compare(other.index, index);
    }

    @Override
    public String toString() {
        return "Message{uuid=" + uuid + ", msgId=" + msgId + ", conversationId=" + conversationId
                + ", index=" + index + ", msgType=" + msgType + ", msgStatus=" + msgStatus + "}";
    }

    /**
     * Makes a new message of this device's user for a conversation.
     */
    public static class Builder {
        private Conversation conversation;
        private int msgType;
        private String content;

        public Builder conversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Message build() {
            Message message = new Message();
            // Each build draws a new random UUID, so calling build twice on one builder gives two
            // distinct messages with the same content.
            message.setUuid(UUID.randomUUID().toString());
            // conversation must be set first: build dereferences it with no null check.
            message.setConversationId(conversation.getConversationId());
            message.setConversationShortId(conversation.getConversationShortId());
            message.setConversationType(conversation.getConversationType());
            message.setMsgType(msgType);
            message.setContent(content);
            // The sender is the current user read from the bridge at build time, and the timestamp
            // is the device clock in milliseconds.
            message.setSender(IMClient.inst().getBridge().getUid());
            message.setCreatedAt(System.currentTimeMillis());
            // msgId, index, orderIndex and ext are left at their defaults, 0 or an empty map.
            message.setMsgStatus(STATUS_INIT);
            message.setReadStatus(1);
            return message;
        }
    }
}
