/*
 * Holds one speaker's volume reading with a numeric uid, built either from the shared
 * AudioVolumeInfo or from explicit values.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.audio.AudioVolumeInfo;

public class InternalAgoraAudioVolumeInfo {
    private int uid;
    private int volume;
    /**
     * Set only by the constructors; there is no setter.
     */
    private String channelId;
    public String getChannelId() { return channelId; }
    public int getUid() {
        return uid;
    }
    public int getVolume() {
        return volume;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public void setVolume(int volume) {
        this.volume = volume;
    }
    public InternalAgoraAudioVolumeInfo(AudioVolumeInfo audioVolumeInfo) {
        // The source uid is a string; parseInt turns "42" into 42 and throws NumberFormatException
        // for a non-numeric id.
        this.uid = Integer.parseInt(audioVolumeInfo.uid);
        this.volume = audioVolumeInfo.volume;
        this.channelId = audioVolumeInfo.channelId;
    }
    public InternalAgoraAudioVolumeInfo(String channelId, int uid, int volume) {
        this.uid = uid;
        this.volume = volume;
        this.channelId = channelId;
    }
}
