/*
 * A serializable value object reached through Conversation.coreInfo and matched to it by
 * conversationId. Every field is a plain value set by callers, and the class checks nothing beyond
 * keeping ext non-null.
 */
package com.bytedance.im.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The shared part of a conversation that its owner edits: name, icon, description, notice.
 */
public class ConversationCoreInfo implements Serializable {

    private String conversationId;
    /**
     * This starts at 0 and is only stored here; nothing in this class compares versions.
     */
    private long version;
    private String name;
    private String icon;
    private String desc;
    private String notice;
    /**
     * This starts at -1, so an instance whose owner was never set reports -1 rather than 0.
     */
    private long owner = -1;
    private String secOwner;
    /**
     * silent and silentNormalOnly are ints stored as given, with no range checks here.
     */
    private int silent;
    private int silentNormalOnly;
    /** Which side of a single chat sees it as a stranger's; below 0 when unknown. */
    private int mode = -1;
    /**
     * This starts as an empty map. setExt copies its argument and turns null into an empty map,
     * while getExt returns the live map.
     */
    private Map<String, String> ext = new HashMap<>();

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public String getSecOwner() {
        return secOwner;
    }

    public void setSecOwner(String secOwner) {
        this.secOwner = secOwner;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public int getSilentNormalOnly() {
        return silentNormalOnly;
    }

    public void setSilentNormalOnly(int silentNormalOnly) {
        this.silentNormalOnly = silentNormalOnly;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext == null ? new HashMap<String, String>() : new HashMap<>(ext);
    }
}
