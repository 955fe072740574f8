/*
 * Holds one conversation's per-user settings as plain fields with getters and setters, and is
 * Serializable so it can be stored or passed whole; each field is a primitive, a String or a
 * HashMap. No setter checks another field, so keeping stickTop in step with setTopTime and favor
 * with setFavoriteTime is up to the caller.
 */
package com.bytedance.im.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This user's own settings of a conversation: stick on top, mute, favorite.
 */
public class ConversationSettingInfo implements Serializable {

    private String conversationId;
    private long version;
    private boolean stickTop;
    private boolean mute;
    private boolean favor;
    private long setTopTime;
    private long setFavoriteTime;
    /**
     * Never null: it starts empty, and setExt turns null into a new empty map.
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

    public boolean isStickTop() {
        return stickTop;
    }

    public void setStickTop(boolean stickTop) {
        this.stickTop = stickTop;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public long getSetTopTime() {
        return setTopTime;
    }

    public void setSetTopTime(long setTopTime) {
        this.setTopTime = setTopTime;
    }

    public long getSetFavoriteTime() {
        return setFavoriteTime;
    }

    public void setSetFavoriteTime(long setFavoriteTime) {
        this.setFavoriteTime = setFavoriteTime;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // Copies the entries, so later changes to the caller's map do not reach this object;
        // getExt, by contrast, returns the live map.
        this.ext = ext == null ? new HashMap<String, String>() : new HashMap<>(ext);
    }
}
