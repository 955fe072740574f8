package com.ss.ttvideoengine.model;

/** Stand-in for the video engine's model type. */
public interface IVideoModel {
    VideoRef getVideoRef();
}
