/*
 * Holds one volume reading for one user, optionally tagged with the channel it came from.
 */
package com.ss.video.rtc.oner.audio;

public class AudioVolumeInfo {
    public String uid;
    public int volume;
    public String channelId;

    /**
     * channelId stays null when this constructor is used.
     */
    public AudioVolumeInfo(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }

    public AudioVolumeInfo(String channelId, String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
        this.channelId = channelId;
    }
}
