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

    private org.json.JSONObject jsonInfo;
    private org.json.JSONObject mediaInfo;

    /**
     * Reads the model from play info JSON: either {"video_info": {"data": REF}} or REF itself (a
     * {@link VideoRef}'s JSON). getJsonInfo() gives back what was read.
     */
    public void extractFields(org.json.JSONObject json) {
        jsonInfo = json;
        org.json.JSONObject info = json.optJSONObject("video_info");
        org.json.JSONObject data = info != null ? info.optJSONObject("data") : null;
        videoRef = new VideoRef();
        mediaInfo = data != null ? data : json;
        videoRef.extractFields(mediaInfo);
    }

    /** The media's own fields as read (the ref's JSON), or null before a read. */
    public org.json.JSONObject getMediaInfo() {
        return mediaInfo;
    }

    public org.json.JSONObject getJsonInfo() {
        return jsonInfo;
    }

    public void setUpResolution(java.util.Map<String, com.ss.ttvideoengine.Resolution> resolutions) {
        if (videoRef != null) {
            videoRef.setUpResolution(resolutions);
        }
    }

    /** The levels the model's streams come in. */
    public com.ss.ttvideoengine.Resolution[] getSupportResolutions() {
        return videoRef != null ? videoRef.getResolutions() : new com.ss.ttvideoengine.Resolution[0];
    }

    /** A string value of the model's reference by key (2: the video id). */
    public String getVideoRefStr(int key) {
        return videoRef != null ? videoRef.getValueStr(key) : null;
    }

    /** The model's stream entries; null without a reference. */
    public java.util.List<VideoInfo> getVideoInfoList() {
        return videoRef != null ? videoRef.getVideoInfoList() : null;
    }

    /** The thumbnail sheets of the model's reference; null without a reference. */
    public java.util.List<VideoThumbInfo> getThumbInfoList() {
        return videoRef != null ? videoRef.getThumbInfoList() : null;
    }

    /**
     * The model's stream of the given level; when it has none of that level and {@code closest}
     * is set, the one nearest to it by level number; else null.
     */
    public VideoInfo getVideoInfo(com.ss.ttvideoengine.Resolution resolution, boolean closest) {
        java.util.List<VideoInfo> infos = getVideoInfoList();
        if (infos == null || resolution == null) {
            return null;
        }
        VideoInfo nearest = null;
        for (VideoInfo info : infos) {
            if (info.getResolution() == resolution) {
                return info;
            }
            if (nearest == null || Math.abs(info.getResolution().getIndex() - resolution.getIndex())
                    < Math.abs(nearest.getResolution().getIndex() - resolution.getIndex())) {
                nearest = info;
            }
        }
        return closest ? nearest : null;
    }
}
