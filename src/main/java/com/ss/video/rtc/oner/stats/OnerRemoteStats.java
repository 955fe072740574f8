package com.ss.video.rtc.oner.stats;

/**
 * One remote user's audio and video receiving stats of one reporting interval.
 */
public class OnerRemoteStats {
    public String uid = "";
    public RemoteAudioStats audioStats;
    public RemoteVideoStats videoStats;
    public boolean isScreen = false;

    public OnerRemoteStats() {
    }

    public OnerRemoteStats(String uid, RemoteAudioStats audioStats, RemoteVideoStats videoStats, boolean isScreen) {
        this.uid = uid;
        this.audioStats = audioStats;
        this.videoStats = videoStats;
        this.isScreen = isScreen;
    }
}
