package io.agora.rtc.video;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class VideoEncoderConfiguration {
    public enum FRAME_RATE {
        FRAME_RATE_FPS_1(1),
        FRAME_RATE_FPS_7(7),
        FRAME_RATE_FPS_10(10),
        FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24),
        FRAME_RATE_FPS_30(30);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE,
        ORIENTATION_MODE_FIXED_LANDSCAPE,
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public enum DEGRADATION_PREFERENCE {
        MAINTAIN_QUALITY,
        MAINTAIN_FRAMERATE,
        MAINTAIN_BALANCED
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions = new VideoDimensions(640, 360);
    public int frameRate = 15;
    public int minFrameRate = -1;
    public int bitrate = 0;
    public int minBitrate = -1;
    public ORIENTATION_MODE orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
    public DEGRADATION_PREFERENCE degradationPrefer = DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;

    public VideoEncoderConfiguration() {
    }

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate.getValue();
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    public VideoEncoderConfiguration(int width, int height, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this(new VideoDimensions(width, height), frameRate, bitrate, orientationMode);
    }
}
