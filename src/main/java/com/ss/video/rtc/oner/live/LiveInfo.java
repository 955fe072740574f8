package com.ss.video.rtc.oner.live;

/**
 * Holds the live mix setting; both the builder and the int constructor copy mixType in, and the
 * field stays public and mutable after construction.
 */
public class LiveInfo {

    public int mixType = 0;

    /**
     * get the mixType:
     * 0: audio and video mixed stream
     * 1: only audio mixed stream
     */
    public int getMixType() {
        return mixType;
    }

    @Override
    public String toString() {
        return "LiveInfo{" +
                "mixType=" + mixType +
                '}';
    }

    /**
     * Builder defaults mixType to 0, so build() without setMixType yields the audio and video
     * mixed stream.
     */
    public static class Builder {
        private int mixType = 0;

        public Builder(){
        }

        public Builder setMixType(int mixType){
            this.mixType = mixType;
            return this;
        }

        public LiveInfo build() {
            return new LiveInfo(this);
        }
    }

    public LiveInfo(Builder mLiveInfoBuilder) {
        this.mixType = mLiveInfoBuilder.mixType;
    }

    /**
     * set the mix type ：    0: audio video mix stream    1: audio only mix stream
     */
    public void setMixType(int mixType) {
        this.mixType = mixType;
    }

    public LiveInfo(int mixType) {
        this.mixType = mixType;
    }

    public class LiveInfoBuilder {

        // 混合流标签
        // 1、0:音视频混合流   1：只有音频混合流
        public int mixType;
    }
}
