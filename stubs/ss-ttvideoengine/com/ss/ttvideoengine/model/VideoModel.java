package com.ss.ttvideoengine.model;

/** Stand-in for the video engine's video model: the play info of one video. */
public class VideoModel implements IVideoModel {
    private VideoRef videoRef;

    @Override
    public VideoRef getVideoRef() {
        return videoRef;
    }

    public void setVideoRef(VideoRef videoRef) {
        this.videoRef = videoRef;
    }
}
