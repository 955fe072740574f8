package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video;

/**
 * The encoding of the published video: size, frame rate, bitrate (kbps), lowest bitrate and
 * whether frame rate (1) or quality (0) is kept first.
 */
public class ZegoVideoEncoderConfiguration {

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions;
    public int frameRate;
    public int bitrate;
    public int minBitrate;
    public int degradationPrefer;

    public ZegoVideoEncoderConfiguration(VideoDimensions dimensions, int frameRate, int bitrate, int minBitrate,
                                         int degradationPrefer) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.minBitrate = minBitrate;
        this.degradationPrefer = degradationPrefer;
    }
}
