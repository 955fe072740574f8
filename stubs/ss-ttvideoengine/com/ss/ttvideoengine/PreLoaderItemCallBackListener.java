package com.ss.ttvideoengine;

/** Stand-in for the video engine's preload result callback. */
public interface PreLoaderItemCallBackListener {
    void preloadItemInfo(PreLoaderItemCallBackInfo info);
}
