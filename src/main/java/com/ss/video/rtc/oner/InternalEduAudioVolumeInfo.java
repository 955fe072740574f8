package com.ss.video.rtc.oner;

/**
 * Volume of one speaker as the native multi-room engine reports it.
 */
public class InternalEduAudioVolumeInfo {
    public String uid = "";
    public String channelId = "";
    public int volume;

    public InternalEduAudioVolumeInfo(String channelId, String uid, int volume) {
        this.channelId = channelId;
        this.uid = uid;
        this.volume = volume;
    }
}
