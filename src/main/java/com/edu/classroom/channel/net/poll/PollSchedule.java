/*
 * Gson-mapped polling schedule carrying a cursor, a fetch interval and a server time, with setters
 * so code can also fill or change it after parsing.
 */
package com.edu.classroom.channel.net.poll;

import com.google.gson.annotations.SerializedName;

public class PollSchedule {

    @SerializedName(value = "cursor")
    private String cursor = "1";

    @SerializedName(value = "fetch_interval")
    private int fetchInterval = 1000;

    @SerializedName(value = "now")
    private long serverTime;


    public String getCursor() {
        return cursor;
    }

    public int getFetchInterval() {
        return fetchInterval;
    }

    @Override
    public String toString() {
        return "PollSchedule{" +
                "cursor='" + cursor + '\'' +
                ", fetchInterval=" + fetchInterval +
                ", serverTime=" + serverTime +
                '}';
    }


    public void setFetchInterval(int fetchInterval) {
        this.fetchInterval = fetchInterval;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
