package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoInfo;

import java.util.List;
import java.util.Map;

/** Stand-in for the video engine's preload listener: the app builds the play-info URL and auth. */
public interface PreloaderVidItemListener {
    void onUsingUrlInfos(List<VideoInfo> urlInfos);

    String authString(String videoId, int version);

    String apiString(Map<String, String> params, String videoId, int apiVersion);
}
