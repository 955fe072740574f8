/*
 * Gson-mapped polling schedule: the cursor for the next poll, the fetch interval and the server's
 * "now" time. The field initializers act as defaults when the JSON omits a field, because Gson
 * runs the implicit no-arg constructor.
 */
package com.edu.classroom.channel.net.response;

import com.google.gson.annotations.SerializedName;

public class PollSchedule {
    @SerializedName("cursor")
    private String cursor = "1";
    @SerializedName("fetch_interval")
    private int fetchInterval = 1000;
    @SerializedName("now")
    private long serverTime;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getFetchInterval() {
        return fetchInterval;
    }

    public void setFetchInterval(int fetchInterval) {
        this.fetchInterval = fetchInterval;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        return "PollSchedule{" +
                "cursor='" + cursor + '\'' +
                ", fetchInterval=" + fetchInterval +
                ", serverTime=" + serverTime +
                '}';
    }
}
