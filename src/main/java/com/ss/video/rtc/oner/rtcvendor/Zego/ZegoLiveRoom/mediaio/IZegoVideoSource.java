/*
 * Produces frames into the consumer given at initialization, with start, stop and dispose calls.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

public interface IZegoVideoSource {

    int getBufferType();

    boolean onInitialize(IZegoVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();
}
