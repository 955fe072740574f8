package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoModel;

/**
 * Stand-in for the video engine's model callback: returning true means the app takes over and the
 * engine does not go on with the model.
 */
public interface VideoInfoListener {
    boolean onFetchedVideoInfo(VideoModel videoModel);
}
