package com.ss.ttvideoengine.download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the video engine's download task: one download with a caller's description (the app
 * keys its tasks by it) and the JSON form the engine keeps of it.
 */
public abstract class DownloadTask {
    private String taskDescription;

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
        fillJson(json);
        return json;
    }

    protected void fillJson(JSONObject json) throws JSONException {
    }
}
