/*
 * A frame consumer with a preferred buffer type and lifecycle calls driven by the render managers.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

public interface IZegoVideoSink extends IZegoVideoFrameConsumer {

    int getPixelFormat();

    int getBufferType();

    Object getEGLContext();

    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();
}
