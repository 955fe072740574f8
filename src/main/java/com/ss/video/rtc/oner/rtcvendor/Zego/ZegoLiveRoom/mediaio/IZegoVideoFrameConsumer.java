/*
 * Accepts one video frame as a byte buffer, byte array or texture, with pixel format, size, flip
 * mode and a nanosecond timestamp.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

import java.nio.ByteBuffer;

public interface IZegoVideoFrameConsumer {

    void consumeByteBufferFrame(ByteBuffer byteBuffer, int pixelFormat, int width, int height, int flipMode, long referenceTimeNano);

    void consumeByteArrayFrame(byte[] byteArray, int pixelFormat, int width, int height, int flipMode, long referenceTimeNano);

    void consumeTextureFrame(int textureID, int pixelFormat, int width, int height, int flipMode, long referenceTimeNano, float[] transformMatrix);

}
