package com.ss.ttvideoengine.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the video engine's video reference, read from play info JSON:
 * {"video_id", "video_duration" (seconds), "video_list": {"video_1": {...}, ...}}, each entry as
 * {@link VideoInfo} reads it.
 */
public class VideoRef {
    private String videoId;
    private double duration;
    private final List<VideoInfo> videoInfos = new ArrayList<>();

    public void extractFields(JSONObject json) {
        videoId = json.optString("video_id", null);
        duration = json.optDouble("video_duration", 0);
        videoInfos.clear();
        JSONObject list = json.optJSONObject("video_list");
        if (list != null) {
            for (Iterator<String> keys = list.keys(); keys.hasNext(); ) {
                JSONObject entry = list.optJSONObject(keys.next());
                if (entry != null) {
                    videoInfos.add(new VideoInfo(entry));
                }
            }
        }
    }

    public String getVideoId() {
        return videoId;
    }

    /** Duration in seconds. */
    public double getDuration() {
        return duration;
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoInfos;
    }
}
