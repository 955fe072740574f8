package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;

import org.json.JSONObject;

/**
 * Stand-in for the video engine's stream entry of a model: {"definition", "vwidth", "vheight",
 * "size", "main_url"}. getValueLong(12) is the size in bytes.
 */
public class VideoInfo {
    public static final int VALUE_SIZE = 12;

    private final Resolution resolution;
    private final int width;
    private final int height;
    private final long size;
    private final String mainUrl;
    private final String definition;
    /** The stream file's hash and media type (0 video, 1 audio), as the model's entry gives them. */
    public final String mFileHash;
    public final int mediatype;
    /** The stream file's size in bytes. */
    public final long mSize;

    VideoInfo(JSONObject json) {
        resolution = Resolution.fromDefinition(json.optString("definition"));
        width = json.optInt("vwidth");
        height = json.optInt("vheight");
        size = json.optLong("size");
        mSize = size;
        mainUrl = json.optString("main_url", null);
        definition = json.optString("definition");
        mFileHash = json.optString("file_hash", "");
        mediatype = json.optInt("media_type", 0);
    }

    public Resolution getResolution() {
        return resolution;
    }

    /** The definition name the entry carries ("720p", ...). */
    public String getDefinition() {
        return definition;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public long getValueLong(int key) {
        return key == VALUE_SIZE ? size : 0;
    }
}
