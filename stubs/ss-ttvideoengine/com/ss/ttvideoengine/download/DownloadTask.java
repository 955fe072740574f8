package com.ss.ttvideoengine.download;

import com.ss.ttvideoengine.utils.Error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the video engine's download task: one download with a caller's description (the app
 * keys its tasks by it) and the JSON form the engine keeps of it.
 */
public abstract class DownloadTask {
    private String taskDescription;
    Downloader downloader;
    volatile int state;
    volatile boolean invalidated;
    public volatile Error error;
    public long bytesReceived;
    public long bytesExpectedToReceive;

    public int getState() {
        return state;
    }

    public Error getError() {
        return error;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public long getBytesExpectedToReceive() {
        return bytesExpectedToReceive;
    }

    /** Starts or resumes the download through the downloader that made the task. */
    public void resume() {
        if (downloader != null) {
            downloader.resume(this);
        }
    }

    public void suspend() {
        if (downloader != null) {
            downloader.suspend(this);
        }
    }

    /** Drops the task from its downloader; it runs no more. */
    public void invalidateAndCancel() {
        if (downloader != null) {
            downloader.invalidate(this);
        }
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    /** The task as the engine stores it; a subclass adds its own fields. */
    private JSONObject jsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("task_description", taskDescription);
        json.put("state", state);
        fillJson(json);
        return json;
    }

    protected void fillJson(JSONObject json) throws JSONException {
    }
}
