/*
 * Holds an encoder setting of width, height, frame rate and bit rate, set once through the
 * constructor and read back through getters. Nothing validates or converts the values, so a null
 * frame rate is stored and returned unchanged.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class AgoraVideoConfigInfo {
    private int mWidth;
    private int mHeight;
    private VideoEncoderConfiguration.FRAME_RATE mFrameRate;
    private int mBitRate;

    public int getBitRate() {
        return mBitRate;
    }

    public VideoEncoderConfiguration.FRAME_RATE getFrameRate() {
        return mFrameRate;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public AgoraVideoConfigInfo(
            int width,
            int height,
            VideoEncoderConfiguration.FRAME_RATE frameRate,
            int bitRate) {
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mBitRate = bitRate;
    }
};
