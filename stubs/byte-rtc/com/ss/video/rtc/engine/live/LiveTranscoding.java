package com.ss.video.rtc.engine.live;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public class LiveTranscoding {

    public enum AACProfile {
        MAIN,
        HEV1,
        HEV2,
        LC
    }

    public static class AudioConfig {
        public String codec = "AAC";
        public AACProfile aacProfile = AACProfile.LC;
        public int kBitRate = 64;
        public int channels = 2;
        public int sampleRate = 48000;

        public AudioConfig setAacProfile(AACProfile profile) {
            aacProfile = profile;
            return this;
        }

        public AudioConfig setCodec(String codec) {
            this.codec = codec;
            return this;
        }

        public AudioConfig setKBitRate(int kBitRate) {
            this.kBitRate = kBitRate;
            return this;
        }

        public AudioConfig setChannels(int channels) {
            this.channels = channels;
            return this;
        }

        public AudioConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }
    }

    public static class VideoConfig {
        public String codec = "H264";
        public int kBitRate = 500;
        public int fps = 15;
        public int gop = 60;
        public boolean lowLatency = true;
        public int width = 360;
        public int height = 640;

        public VideoConfig setCodec(String codec) {
            this.codec = codec;
            return this;
        }

        public VideoConfig setKBitRate(int kBitRate) {
            this.kBitRate = kBitRate;
            return this;
        }

        public VideoConfig setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public VideoConfig setGop(int gop) {
            this.gop = gop;
            return this;
        }

        public VideoConfig setLowLatency(boolean lowLatency) {
            this.lowLatency = lowLatency;
            return this;
        }

        public VideoConfig setWidth(int width) {
            this.width = width;
            return this;
        }

        public VideoConfig setHeight(int height) {
            this.height = height;
            return this;
        }
    }

    public static class Layout {
        public final List<Region> regions;
        public final String appData;
        public String backgroundColor = "#000000";

        private Layout(List<Region> regions, String appData) {
            this.regions = regions;
            this.appData = appData;
        }

        public void setBackgroundColor(String color) {
            backgroundColor = color;
        }

        public static class Region {
            public String uid;
            public int zorder;
            public double alpha = 1.0;
            public double x;
            public double y;
            public double width;
            public double height;
            public int renderMode;
            public int contentControl;

            public Region uid(String uid) {
                this.uid = uid;
                return this;
            }

            public Region zorder(int zorder) {
                this.zorder = zorder;
                return this;
            }

            public Region alpha(double alpha) {
                this.alpha = alpha;
                return this;
            }

            public Region position(double x, double y) {
                this.x = x;
                this.y = y;
                return this;
            }

            public Region size(double width, double height) {
                this.width = width;
                this.height = height;
                return this;
            }

            public Region renderMode(int renderMode) {
                this.renderMode = renderMode;
                return this;
            }

            public Region contentControl(int contentControl) {
                this.contentControl = contentControl;
                return this;
            }
        }

        public static class Builder {
            private final List<Region> regions = new ArrayList<>();
            private String appData = "";

            public Builder addRegoin(Region region) {
                regions.add(region);
                return this;
            }

            public Builder appData(String appData) {
                this.appData = appData;
                return this;
            }

            public Layout builder() {
                return new Layout(new ArrayList<>(regions), appData);
            }
        }
    }

    private String url = "";
    private final AudioConfig audio = new AudioConfig();
    private final VideoConfig video = new VideoConfig();
    private Layout layout = new Layout.Builder().builder();

    public static LiveTranscoding getDefualtLiveTranscode() {
        return new LiveTranscoding();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AudioConfig getAudio() {
        return audio;
    }

    public VideoConfig getVideo() {
        return video;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }
}
