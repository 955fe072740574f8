package com.ss.ttvideoengine.download;

import java.util.Map;

/** Stand-in for the video engine's play-info source of a video download task. */
public interface IDownloadVidTaskListener {
    String apiString(Map<String, String> param, String videoId, int apiVersion);

    String authString(String videoId, int playId);
}
