/*
 * Plain Serializable record of one member of a conversation, with one getter and setter per field.
 * No setter validates its value or ties one field to another, so silent and silentTime are kept in
 * step only by the caller.
 */
package com.bytedance.im.core.model;

import java.io.Serializable;

/**
 * One member of a conversation.
 */
public class Member implements Serializable {

    private String conversationId;
    private long uid;
    private String secUid;
    private int role;
    private String alias;
    private long sortOrder;
    private int silent;
    private long silentTime;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSecUid() {
        return secUid;
    }

    public void setSecUid(String secUid) {
        this.secUid = secUid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public long getSilentTime() {
        return silentTime;
    }

    public void setSilentTime(long silentTime) {
        this.silentTime = silentTime;
    }

    @Override
    public String toString() {
        // Prints only conversationId, uid and role, so secUid, alias, sort order and silence state
        // never appear in this text.
        return "Member{conversationId=" + conversationId + ", uid=" + uid + ", role=" + role + "}";
    }
}
