/*
 * A serializable, mutable record of one conversation, with plain getters and setters over its ids,
 * type, inbox, member data, read and message indexes, counts, draft, flags, two nested info
 * objects and a local-only string map. The derived getters only read: isSingleChat and isGroupChat
 * compare the type with IMEnum constants, isWaitingInfo checks coreInfo for null, and
 * isReadBadgeCountUpdated looks up a flag in localExt. ConversationListModel holds these objects
 * in memory by conversationId and hands them to its observers, and MessageUtils reads the mute
 * flag in settingInfo.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.client.IMEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One conversation of this user, as the IM store keeps it: its ids, members, last message, read
 * position and unread count, and its core and setting info.
 */
public class Conversation implements Serializable {

    /**
     * ConversationListModel holds this object under this key. Its map takes no null keys, so a
     * conversation it holds needs an id.
     */
    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private int inboxType;
    /**
     * This is kept apart from memberCount, and no setter here updates one from the other.
     */
    private List<Long> memberIds;
    private int memberCount;
    private int badgeCount;
    private int readBadgeCount;
    private long minIndex;
    /**
     * minIndex and readIndex sit beside their V2 counterparts, and this class converts nothing
     * between the two sets.
     */
    private long readIndex;
    private long minIndexV2;
    private long maxIndexV2;
    private long readIndexV2;
    /**
     * This is stored alongside lastMessageIndex and lastMessageOrderIndex, and the setters do not
     * derive either of those from it.
     */
    private Message lastMessage;
    private long lastMessageIndex;
    private long lastMessageOrderIndex;
    /**
     * This count is a long while badgeCount and readBadgeCount are ints; no setter checks their
     * ranges or keeps them consistent.
     */
    private long unreadCount;
    /**
     * ConversationListModel.getAllConversationSync sorts on this, largest first.
     */
    private long updatedTime;
    private String ticket;
    /**
     * This stays null until it is set, which is the condition isWaitingInfo tests.
     */
    private ConversationCoreInfo coreInfo;
    /**
     * MessageUtils.getLocalPushMsg returns no messages for this conversation when this is non-null
     * and muted.
     */
    private ConversationSettingInfo settingInfo;
    private Member member;
    /**
     * Like memberIds and singleChatMembers, this is null until a setter stores a list, and the
     * setters keep the caller's list itself rather than a copy.
     */
    private List<Message> unreadSelfMentionedMessages;
    private List<Member> singleChatMembers;
    /**
     * This is stored as given; ConversationListModel orders by updatedTime, not by this.
     */
    private long sortOrder;
    private int status;
    private String draftContent;
    /**
     * This is set independently of draftContent, so clearing one does not clear the other.
     */
    private long draftTime;
    private boolean isMember;
    private boolean inBox;
    private boolean preview;
    private boolean stranger;
    private boolean hasMore;
    /**
     * It starts non-null and setLocalExt keeps it so, which lets isReadBadgeCountUpdated read it
     * directly.
     */
    private Map<String, String> localExt = new HashMap<>();
    /**
     * This field is transient, so after Java deserialization it is null even if members were set
     * before.
     */
    private transient List<Member> members;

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

    public int getInboxType() {
        return inboxType;
    }

    public void setInboxType(int inboxType) {
        this.inboxType = inboxType;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public int getReadBadgeCount() {
        return readBadgeCount;
    }

    public void setReadBadgeCount(int readBadgeCount) {
        this.readBadgeCount = readBadgeCount;
    }

    public long getMinIndex() {
        return minIndex;
    }

    public void setMinIndex(long minIndex) {
        this.minIndex = minIndex;
    }

    public long getReadIndex() {
        return readIndex;
    }

    public void setReadIndex(long readIndex) {
        this.readIndex = readIndex;
    }

    public long getMinIndexV2() {
        return minIndexV2;
    }

    public void setMinIndexV2(long minIndexV2) {
        this.minIndexV2 = minIndexV2;
    }

    public long getMaxIndexV2() {
        return maxIndexV2;
    }

    public void setMaxIndexV2(long maxIndexV2) {
        this.maxIndexV2 = maxIndexV2;
    }

    public long getReadIndexV2() {
        return readIndexV2;
    }

    public void setReadIndexV2(long readIndexV2) {
        this.readIndexV2 = readIndexV2;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageIndex() {
        return lastMessageIndex;
    }

    public void setLastMessageIndex(long lastMessageIndex) {
        this.lastMessageIndex = lastMessageIndex;
    }

    public long getLastMessageOrderIndex() {
        return lastMessageOrderIndex;
    }

    public void setLastMessageOrderIndex(long lastMessageOrderIndex) {
        this.lastMessageOrderIndex = lastMessageOrderIndex;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public ConversationCoreInfo getCoreInfo() {
        return coreInfo;
    }

    public void setCoreInfo(ConversationCoreInfo coreInfo) {
        this.coreInfo = coreInfo;
    }

    public ConversationSettingInfo getSettingInfo() {
        return settingInfo;
    }

    public void setSettingInfo(ConversationSettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public List<Message> getUnreadSelfMentionedMessages() {
        return unreadSelfMentionedMessages;
    }

    public void setUnreadSelfMentionedMessages(List<Message> unreadSelfMentionedMessages) {
        this.unreadSelfMentionedMessages = unreadSelfMentionedMessages;
    }

    public List<Member> getSingleChatMembers() {
        return singleChatMembers;
    }

    public void setSingleChatMembers(List<Member> singleChatMembers) {
        this.singleChatMembers = singleChatMembers;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public boolean isMember() {
        return isMember;
    }

    /**
     * This setter is named setIsMember, unlike the other boolean setters, while its getter is
     * isMember.
     */
    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    public boolean isInBox() {
        return inBox;
    }

    public void setInBox(boolean inBox) {
        this.inBox = inBox;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isStranger() {
        return stranger;
    }

    public void setStranger(boolean stranger) {
        this.stranger = stranger;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Map<String, String> getLocalExt() {
        // Returns the live map, so puts through it change this conversation.
        return localExt;
    }

    public void setLocalExt(Map<String, String> localExt) {
        // Copies the argument, so the caller's map stays separate; a null argument gives an empty
        // map.
        this.localExt = localExt == null ? new HashMap<String, String>() : new HashMap<>(localExt);
    }

    /** The members loaded with the conversation's info; not stored with it. */
    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public boolean isSingleChat() {
        // A type that matches neither constant makes both this and isGroupChat false.
        return conversationType == IMEnum.ConversationType.SINGLE_CHAT;
    }

    public boolean isGroupChat() {
        return conversationType == IMEnum.ConversationType.GROUP_CHAT;
    }

    /** True until the conversation's info has come from the server. */
    public boolean isWaitingInfo() {
        return coreInfo == null;
    }

    public boolean isReadBadgeCountUpdated() {
        // Only the exact string "1" under this key counts; a missing key or any other value reads
        // as false.
        return "1".equals(localExt.get("s:read_badge_count_update"));
    }

    @Override
    public String toString() {
        // Reports only the id, type, unread count, readIndex and lastMessageIndex, not the V2
        // indexes or the info objects.
        return "Conversation{conversationId=" + conversationId + ", type=" + conversationType + ", unreadCount="
                + unreadCount + ", readIndex=" + readIndex + ", lastMessageIndex=" + lastMessageIndex + "}";
    }
}
