package com.ss.ttvideoengine.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the video engine's video reference, read from play info JSON:
 * {"video_id", "video_duration" (seconds), "video_list": {"video_1": {...}, ...}}, each entry as
 * {@link VideoInfo} reads it, and "big_thumbs": [{@link VideoThumbInfo}, ...].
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
        thumbInfos.clear();
        org.json.JSONArray thumbs = json.optJSONArray("big_thumbs");
        if (thumbs != null) {
            for (int i = 0; i < thumbs.length(); i++) {
                JSONObject entry = thumbs.optJSONObject(i);
                if (entry != null) {
                    thumbInfos.add(new VideoThumbInfo(entry));
                }
            }
        }
    }

    private final List<VideoThumbInfo> thumbInfos = new ArrayList<>();

    /** The thumbnail sheets of "big_thumbs" (empty without). */
    public List<VideoThumbInfo> getThumbInfoList() {
        return thumbInfos;
    }

    /** Binds the entries' definition names to levels through {@code resolutions} (name to level). */
    public void setUpResolution(java.util.Map<String, com.ss.ttvideoengine.Resolution> resolutions) {
        boundResolutions = resolutions;
    }

    private java.util.Map<String, com.ss.ttvideoengine.Resolution> boundResolutions;

    /** The levels of the entries, each by its definition name (through the bound names where set). */
    public com.ss.ttvideoengine.Resolution[] getResolutions() {
        List<com.ss.ttvideoengine.Resolution> levels = new ArrayList<>();
        for (VideoInfo info : videoInfos) {
            com.ss.ttvideoengine.Resolution level = boundResolutions != null ? boundResolutions.get(info.getDefinition()) : null;
            level = level != null ? level : info.getResolution();
            if (level != com.ss.ttvideoengine.Resolution.Undefine && !levels.contains(level)) {
                levels.add(level);
            }
        }
        return levels.toArray(new com.ss.ttvideoengine.Resolution[0]);
    }

    /** A string value of the reference by key: 2 is the video id. */
    public String getValueStr(int key) {
        return key == VALUE_VIDEO_ID ? videoId : null;
    }

    public static final int VALUE_VIDEO_ID = 2;

    /** The kind of name a resolution gives for a video stream (Resolution.toString(kind)). */
    public static final int TYPE_VIDEO = 0;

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
