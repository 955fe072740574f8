package com.bytedance.im.core.model;

/**
 * A member to mute or unmute, and for how long.
 */
public class SilentMemberInfo {

    public long uid;
    public String secUid;
    /** Seconds the mute lasts; 0 for no end. */
    public long silentTime;

    public SilentMemberInfo(long uid, long silentTime) {
        this.uid = uid;
        this.silentTime = silentTime;
    }
}
