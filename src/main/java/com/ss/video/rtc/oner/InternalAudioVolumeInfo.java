package com.ss.video.rtc.oner;

/**
 * Volume of one speaker as the native engine reports it; an empty uid is the local user.
 */
public class InternalAudioVolumeInfo {
    public String uid = "";
    public String channelId = "";
    public int volume;

    public InternalAudioVolumeInfo(String channelId, String uid, int volume) {
        this.channelId = channelId;
        this.uid = uid;
        this.volume = volume;
    }
}
