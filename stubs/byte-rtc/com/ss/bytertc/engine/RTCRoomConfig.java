package com.ss.bytertc.engine;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public class RTCRoomConfig {
    public RTCEngine.ChannelProfile profile;
    public boolean isAutoPublish;
    public boolean isAutoSubscribeAudio;
    public boolean isAutoSubscribeVideo;

    public RTCRoomConfig(RTCEngine.ChannelProfile profile, boolean isAutoPublish,
                         boolean isAutoSubscribeAudio, boolean isAutoSubscribeVideo) {
        this.profile = profile;
        this.isAutoPublish = isAutoPublish;
        this.isAutoSubscribeAudio = isAutoSubscribeAudio;
        this.isAutoSubscribeVideo = isAutoSubscribeVideo;
    }
}
