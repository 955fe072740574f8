/*
 * Plain holder that pairs a room id with the local user's uid and account; the no-argument form
 * leaves all three as empty strings.
 */
package com.ss.video.rtc.oner.user;

/**
 * The local user in one room.
 */
public class OnerUserRoomInfo {
    public String roomId = "";
    public String uid = "";
    public String userAccount = "";

    public OnerUserRoomInfo() {
    }

    public OnerUserRoomInfo(String roomId, String uid, String userAccount) {
        this.roomId = roomId;
        this.uid = uid;
        this.userAccount = userAccount;
    }
}
