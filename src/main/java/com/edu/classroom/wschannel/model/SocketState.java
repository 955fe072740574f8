package com.edu.classroom.wschannel.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A connection report of one channel's socket: its state code (1 connecting, 2 failed, 3 closed,
 * 4 connected), the address and, for a failure, the error. It travels as JSON with the keys
 * channel_id, state, url and error.
 */
public class SocketState {
    private final int channelId;
    private final int connectionState;
    private final String url;
    private final String error;

    public SocketState(int channelId, int connectionState, String url, String error) {
        this.channelId = channelId;
        this.connectionState = connectionState;
        this.url = url;
        this.error = error;
    }

    public static SocketState fromJson(JSONObject json) {
        return new SocketState(json.optInt("channel_id"), json.optInt("state"),
                json.optString("url", ""), json.optString("error", ""));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("channel_id", channelId).put("state", connectionState).put("url", url).put("error", error);
        } catch (JSONException e) {
            // the keys are plain strings
        }
        return json;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public String getUrl() {
        return url;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "SocketState" + toJson();
    }
}
