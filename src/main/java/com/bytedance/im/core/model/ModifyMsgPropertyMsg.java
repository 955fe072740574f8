/*
 * Carries one edit to a message's properties: the conversation and message it targets, set through
 * plain setters, and two lists of property items to add and to remove. The two lists are created
 * empty with the object and never replaced, so callers fill them by adding to the lists the
 * getters return rather than by passing new lists in.
 */
package com.bytedance.im.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A change to the properties of one message: the values to add or remove under their keys.
 */
public class ModifyMsgPropertyMsg {

    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private String messageUuid;
    private long serverMessageId;
    /**
     * Both lists are final and handed out directly, so any change a caller makes through
     * getAddItems or getRemoveItems lands in this object.
     */
    private final List<LocalPropertyItem> addItems = new ArrayList<>();
    private final List<LocalPropertyItem> removeItems = new ArrayList<>();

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

    public String getMessageUuid() {
        return messageUuid;
    }

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }

    public long getServerMessageId() {
        return serverMessageId;
    }

    public void setServerMessageId(long serverMessageId) {
        this.serverMessageId = serverMessageId;
    }

    public List<LocalPropertyItem> getAddItems() {
        return addItems;
    }

    public List<LocalPropertyItem> getRemoveItems() {
        return removeItems;
    }
}
