package com.ss.video.rtc.oner.user;

/**
 * The local user as the engine knows it.
 */
public class OnerUserInfo {
    public String uid = "";
    public String userAccount = "";

    public OnerUserInfo() {
    }

    public OnerUserInfo(String uid, String userAccount) {
        this.uid = uid;
        this.userAccount = userAccount;
    }
}
