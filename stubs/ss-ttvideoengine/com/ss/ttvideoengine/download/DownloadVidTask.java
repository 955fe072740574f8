/*
 * Holds one video model and one fixed resolution per download; fillJson adds both to the task's
 * stored JSON, with null for either one unset.
 */
package com.ss.ttvideoengine.download;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoModel;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the video engine's task that downloads one video, by its model, at one resolution. */
public class DownloadVidTask extends DownloadTask {
    private final Resolution resolution;
    private VideoModel videoModel;
    public Object netClient;
    public IDownloadVidTaskListener fetchListener;
    public boolean boeEnable;
    public int apiVersion;

    public DownloadVidTask(VideoModel videoModel, Resolution resolution) {
        this.videoModel = videoModel;
        this.resolution = resolution;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    @Override
    protected void fillJson(JSONObject json) throws JSONException {
        json.put("resolution", resolution == null ? null : resolution.name());
        json.put("video_model", videoModel == null ? null : videoModel.getJsonInfo());
    }
}
